package com.zalmevik.multiscreen.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pushes a local file to the render that the libmbldlna stand-in finds (MBLDLNA_RENDERER). In the
 * native-graphics sandbox, as the screen tests that start DLNA too: a JNI library loads in one
 * class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDLNATest {

    @Test
    public void pushLocalFileAndControlRender() throws Exception {
        DLNA dlna = IDLNA.getInstance();
        List<DLNADevice> found = new ArrayList<>();
        List<String> events = new ArrayList<>();
        // List.add always returns true, so both listeners return 0.
        dlna.registerDeviceListener((dev, status) -> found.add(dev) ? 0 : 1);
        dlna.registerRenderEventListener((udn, type, value) -> events.add(type + "=" + value) ? 0 : 1);
        assertEquals(0, dlna.start(RuntimeEnvironment.getApplication(), "127.0.0.1"));
        try {
            assertEquals(0, dlna.searchDevices());
            assertEquals(1, found.size());
            String udn = found.get(0).getUdn();
            // The one device found is listed as a render.
            assertEquals(udn, dlna.getDeviceList(DLNADeviceType.DLNA_DEV_TYPE_RENDER).get(0).getUdn());
            // Searching the same address again still leaves a single device: the list holds no
            // duplicate.
            assertEquals(0, dlna.searchDevice("127.0.0.1"));
            assertEquals(1, dlna.getDeviceList(DLNADeviceType.DLNA_DEV_TYPE_ALL).size());
            assertEquals(0, dlna.monitorRenderEvent(udn));

            File clip = File.createTempFile("clip", ".mp4");
            clip.deleteOnExit();
            DLNALocalMediaItem item = new DLNALocalMediaItem();
            item.setPath(clip.getPath());
            assertEquals(0, dlna.pushLocalResource(udn, item));
            // Pushing starts playback, so the first event is a transport state of PLAYING.
            assertEquals(DLNARenderEventType.DLNA_RENDER_TRANSPORTSTATE_EVENT + "=PLAYING", events.get(0));

            dlna.setRenderPlayStatus(udn, DLNAPlayState.DLNA_PLAY_STATE_PAUSE);
            int paused = dlna.getRenderCurrentPos(udn);
            Thread.sleep(30);
            // While paused, the position does not move over 30 ms.
            assertEquals(paused, dlna.getRenderCurrentPos(udn));
            dlna.setRenderSeekPos(udn, 90000);
            assertEquals(90000, dlna.getRenderCurrentPos(udn));
            dlna.setRenderPlayStatus(udn, DLNAPlayState.DLNA_PLAY_STATE_PLAY);
            Thread.sleep(30);
            // After a seek to 90000 and resuming, 30 ms of play gives at least 90030, which fits a
            // position counted in milliseconds.
            assertTrue(dlna.getRenderCurrentPos(udn) >= 90030);

            dlna.setRenderVolume(udn, 150);
            // Volume is clamped to 0..100: 150 is read back as 100, and -5 below as 0.
            assertEquals(100, dlna.getRenderVolume(udn));
            assertEquals(DLNARenderEventType.DLNA_RENDER_VOLUME_EVENT + "=100", events.get(events.size() - 1));
            dlna.setRenderVolume(udn, -5);
            assertEquals(0, dlna.getRenderVolume(udn));
            assertEquals(0, dlna.setRenderMuteState(udn, true));
            // The mute state reads back as 1 for true, and the event carries the same value.
            assertEquals(1, dlna.getRenderMuteState(udn));
            assertEquals(DLNARenderEventType.DLNA_RENDER_MUTE_EVENT + "=1", events.get(events.size() - 1));
            assertEquals(0, dlna.setRenderPlayStatus(udn, DLNAPlayState.DLNA_PLAY_STATE_STOP));
            assertEquals(DLNARenderEventType.DLNA_RENDER_TRANSPORTSTATE_EVENT + "=STOPPED", events.get(events.size() - 1));
            // Stopping resets the position to 0.
            assertEquals(0, dlna.getRenderCurrentPos(udn));

            // a render that isn't there
            assertEquals(IDLNA.DLNA_CODE_NO_SUCH_DEVICE, dlna.pushLocalResource("uuid:absent", item));
            assertEquals(IDLNA.DLNA_CODE_NO_SUCH_DEVICE, dlna.setRenderPlayStatus("uuid:absent", DLNAPlayState.DLNA_PLAY_STATE_PLAY));
        } finally {
            dlna.stop();
        }
    }
}
