/*
 * Drives the remote screen against a TV object whose functions field records the effect of each
 * command. It covers keys and volume, touch pad gestures, keyboard mirroring, source switching and
 * voice streaming. Every test gets its screen from remote(), which connects to the TV, restarts
 * once when voice is set, and then taps the remote entry on the main screen. Because remote()
 * assigns the tv field, each test calls it before it reads tv.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.activity.remote.U6InputActivity;
import com.aldenex.remote.multivv.activity.remote.U6RemoteActivity;
import com.aldenex.remote.multivv.activity.remote.U6SourceActivity;
import com.aldenex.remote.multivv.view.U6RemoteVolumeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;

import tvstub.StandInTv;
import tvstub.TvEvents;

/** The remote screen's keys, volume and state; its touch pad; the keyboard mirror; sources; voice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteTvTest extends TvRun {

    /**
     * Assigned only in remote(); it stays null until that call.
     */
    private StandInTv tv;
    /**
     * Read by remote() to decide whether to restart before opening the remote screen; only the
     * voice test sets it, and it does so before calling remote().
     */
    private boolean voice;

    private U6RemoteActivity remote() throws Exception {
        tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectFromStart(tv);
        // The restart leads to a second connect to the already paired TV, and the test waits until
        // that TV is bound again.
        if (voice) {
            // the voice connection opens from the second connect to a paired TV on
            processEnds();
            main = laterStart();
            waitFor("connected again", 20000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        }
        Finger.tap(main.findViewById(R.id.ll_remote));
        return next(main, U6RemoteActivity.class);
    }

    @Test
    public void keysReachTheTvAndItsVolumeAndStateAreShown() throws Exception {
        U6RemoteActivity remote = remote();
        U6RemoteVolumeView volume = remote.findViewById(R.id.a_u6_remote_volume_left);
        // The test expects the TV's starting volume of 20 to be shown; the checks below rely on
        // this baseline.
        waitFor("the TV's volume shown", 5000, () -> volume.getVolume() == 20);

        Finger.tap(remote.findViewById(R.id.layout_remote_menu_mute));
        // A press and release on button_remote_volume_y; the check below expects the TV's volume
        // to rise above 20.
        Finger.touch(volume.findViewById(R.id.button_remote_volume_y), MotionEvent.ACTION_DOWN);
        Finger.touch(volume.findViewById(R.id.button_remote_volume_y), MotionEvent.ACTION_UP);
        waitFor("muted and louder on the TV", 5000, () -> tv.functions.muted && tv.functions.volume > 20);
        // The view must then match whatever volume the TV reached, not a fixed number.
        waitFor("the new volume shown", 5000, () -> volume.getVolume() == tv.functions.volume);
        // received() holds topic and key together, so the mute key is checked as it was sent.
        assertTrue(tv.received().contains("remote_service/sendkey KEY_MUTE"));

        TvEvents.playing(tv, "video", "clip", "pause");
        // String.valueOf turns a null info into "null", so the wait keeps polling instead of
        // throwing until the pause state arrives.
        waitFor("the playing state kept", 5000, () -> String.valueOf(RemoteStateManager.getInstance().getInfo()).contains("\"pause\""));
    }

    @Test
    public void aSwipeOnTheTouchPadSendsAnArrowAndATapSendsOk() throws Exception {
        U6RemoteActivity remote = remote();
        AppStartTest.screenshot(remote, "target/remote-connected.png");
        View pad = Finger.reach(remote.findViewById(R.id.tv_control));
        // a finger moving up the pad: down, moves 10 ms apart, up
        long down = SystemClock.uptimeMillis();
        // Trace: the finger starts at 80% of the pad's height and moves up 10% of the height each
        // step, so step 6 lifts at 20%. That is an upward swipe across 60% of the pad in 60 ms.
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() * 0.8f;
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, x, y - i * pad.getHeight() * 0.1f, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
        waitFor("an arrow on the TV", 5000, () -> tv.received().contains("remote_service/sendkey KEY_UP"));

        Finger.touch(pad, MotionEvent.ACTION_DOWN);
        Finger.touch(pad, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // no second tap: a single tap
        waitFor("OK on the TV", 5000, () -> tv.received().contains("remote_service/sendkey KEY_OK"));
    }

    @Test
    public void theTvsKeyboardIsMirrored() throws Exception {
        U6RemoteActivity remote = remote();
        TvEvents.keyboardInvoked(tv);
        U6InputActivity input = next(remote, U6InputActivity.class);
        EditText field = input.findViewById(R.id.a_u6_remote_input_et);
        Finger.tap(field);
        // typed as a user types: each key once the TV's echo of the last one is shown
        for (String typed : new String[]{"a", "ab"}) {
            field.setText(typed);
            waitFor("typed on the TV", 5000, () -> tv.functions.text.toString().equals(typed));
            Thread.sleep(300); // the TV's echoes land
            waitFor("the TV's text shown", 5000, () -> field.getText().toString().equals(typed));
        }
        AppStartTest.screenshot(input, "target/remote-input.png");
        field.setText("a");
        waitFor("deleted on the TV", 5000, () -> tv.functions.text.toString().equals("a"));
        // Pressing Done must close the input screen; the field keeps the last text the TV echoed
        // back.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the input closed with the TV's keyboard", 5000, input::isFinishing);
        assertEquals("a", field.getText().toString());
    }

    @Test
    public void aSourcePickedSwitchesTheTv() throws Exception {
        U6RemoteActivity remote = remote();
        Finger.tap(remote.findViewById(R.id.layout_remote_menu_input));
        U6SourceActivity sources = next(remote, U6SourceActivity.class);
        waitFor("the TV's sources", 5000, () -> withText(sources.getWindow().getDecorView(), "HDMI 1") != null);
        // SourceRow looks the row up again on each get(), so the later checks read whatever view
        // holds the "HDMI 1" text at that moment.
        SourceRow hdmi = () -> (View) withText(sources.getWindow().getDecorView(), "HDMI 1").getParent();
        // Before the tap, the row's signal icon is invisible, so the later change to VISIBLE shows
        // the switch.
        assertEquals(View.INVISIBLE, hdmi.get().findViewById(R.id.signal_icon).getVisibility());
        Finger.tap(hdmi.get());
        // The TV reports the source as "HDMI1", without a space, while the row shows "HDMI 1".
        waitFor("the TV switched", 5000, () -> tv.functions.currentSource.equals("HDMI1"));
        waitFor("the new source shown", 5000, () -> hdmi.get().findViewById(R.id.signal_icon).getVisibility() == View.VISIBLE);
        AppStartTest.screenshot(sources, "target/remote-sources.png");
    }

    /**
     * A one-method type so the row lookup can be written as a lambda and called repeatedly.
     */
    interface SourceRow {
        View get();
    }

    @Test
    public void holdingVoiceStreamsTheMicrophoneOnTheVoiceConnection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: a 440 Hz tone, delivered at its real rate (16 kHz, 16-bit mono)
        long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each sample is two bytes, low byte first, and 8000 stays within the short range.
                // The loop needs a full pair, so an odd trailing byte is left untouched.
                for (int i = offset; i + 1 < offset + size; i += 2, sample[0]++) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0));
                    data[i] = (byte) value;
                    data[i + 1] = (byte) (value >> 8);
                }
                try {
                    // 16000 samples a second at 2 bytes each is 32000 bytes a second, or 32 bytes
                    // per ms. A read of 3200 bytes therefore sleeps 100 ms, which keeps delivery
                    // at real time.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes delivered.
                    return 0;
                }
                return size;
            }
        });
        // Must be set before remote() so that the restart takes place.
        voice = true;
        U6RemoteActivity remote = remote();
        View button = remote.findViewById(R.id.layout_remote_menu_voice);
        // Finger.hold keeps the button pressed; the release comes only later, after more than 3
        // voice chunks have reached the TV.
        Finger.hold(button);
        waitFor("voice started and chunks sent", 10000, () -> tv.functions.voiceOn && tv.functions.voiceChunks > 3);
        AppStartTest.screenshot(remote, "target/remote-voice.png");
        Finger.touch(button, MotionEvent.ACTION_UP);
        // Stopping may take longer than starting, so this wait allows 20 seconds.
        waitFor("voice stopped", 20000, () -> !tv.functions.voiceOn);
        assertTrue(tv.functions.voiceClient.contains("voice"));
        // Releasing the button must also send the voice key release to the TV.
        waitFor("the voice key released", 5000, () -> tv.received().contains("remote_service/sendkey KEY_VOICEUP"));
    }
}
