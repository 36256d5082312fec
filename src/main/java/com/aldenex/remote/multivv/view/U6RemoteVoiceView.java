/*
 * Voice panel where holding the mic area records and streams speech. A long press sends the
 * voice-down key, calls startVoice, starts AudioCapture asynchronously and shows the wave
 * animation. Releasing or cancelling the touch restores the idle UI and stops the recorder. The
 * recording flag makes stopping a no-op when no recording was started. Tapping the close icon
 * hides the panel.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AudioCapture;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.keys.RemoteKeys;

public class U6RemoteVoiceView extends RelativeLayout implements View.OnClickListener {

    private ImageView micIcon;
    TextView recordingLabel;
    TextView hintLabel;
    private ImageView waveIcon;
    private LinearLayout micButton;

    /**
     * Created once in initListeners and reused for every recording.
     */
    private AudioCapture recorder;
    /**
     * Taken from waveIcon's drawable; setRecordingUi skips all UI changes when it is null.
     */
    private AnimationDrawable waveAnimation;
    /**
     * Set by startRecording and cleared by stopRecording, so each started recording is stopped
     * once.
     */
    boolean recording = false;


    /**
     * Skips initViews, so nothing is inflated and the recorder stays null.
     */
    public U6RemoteVoiceView(Context context) {
        super(context);
    }

    public U6RemoteVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initListeners() {
        recorder = new AudioCapture();
        micIcon.setOnClickListener(this);
        // A click listener on the panel makes it consume taps, so they do not reach views beneath
        // it; onClick only acts on the close icon.
        setOnClickListener(this);

        // Returning false keeps long-click detection working. Release calls releaseRecording even
        // after a short tap, which the recording flag makes harmless.
        micButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Stop VUI
                        releaseRecording();
                        break;
                }
                return false;
            }
        });
        micButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                beginRecording();
                return false;
            }
        });
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.r_u6_remote_voice, this);
        recordingLabel = (TextView) view.findViewById(R.id.text_voice_touch_recording);
        hintLabel = (TextView) view.findViewById(R.id.text_voice_touch_hint);
        // The close icon is found under the id image_remote_title_power, and onClick matches that
        // same id.
        micIcon = (ImageView) view.findViewById(R.id.image_remote_title_power);
        micButton = (LinearLayout) view.findViewById(R.id.layout_startaction_voice);
        waveIcon = (ImageView) view.findViewById(R.id.image_voice_bg);
        waveAnimation = (AnimationDrawable) waveIcon.getDrawable();
        // Sets the idle UI before any listener can fire.
        setRecordingUi(false);
        initListeners();
    }


    /**
     * Sets the flag first so a release arriving during the later calls still stops the recorder.
     * The key and startVoice go out before audio capture begins.
     */
    private void startRecording() {
        recording = true;
        if (null != waveAnimation) {
            waveAnimation.start();
        }
        MqttCommandSender.getInstance().sendKey(RemoteKeys.VOICE_DOWN_KEY);
        MqttCommandSender.getInstance().startVoice();
        recorder.startRecordingAsync();
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            recorder.stopRecording();
        }
    }

    /**
     * The animation start is repeated here after startRecording, and restarting a running
     * AnimationDrawable has no visible effect.
     */
    public void setRecordingUi(boolean recording) {
        if (null != waveAnimation) {
            if (recording) {
                waveAnimation.start();
                hintLabel.setVisibility(View.GONE);
                waveIcon.setVisibility(View.VISIBLE);
                recordingLabel.setText(R.string.voice_button_recording);
                micButton.setAlpha(0.5f);
            } else {
                waveIcon.setVisibility(View.GONE);
                hintLabel.setVisibility(View.VISIBLE);
                waveAnimation.stop();
                recordingLabel.setText(R.string.press_voice_button);
                micButton.setAlpha(1f);
            }
        }
    }

    public void beginRecording() {
        startRecording();
        setRecordingUi(true);
    }

    /**
     * Resets the UI before stopping, so the idle look returns even when no recording was started.
     */
    public void releaseRecording() {
        setRecordingUi(false);
        stopRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets to the idle UI and hides the panel; the recorder is stopped only through
            // releaseRecording.
            case R.id.image_remote_title_power:
                setRecordingUi(false);
                setVisibility(GONE);
                break;
        }
    }


}
