package com.aldenex.remote.multivv.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import android.view.ViewGroup;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Music, photos and videos from the home tab's media menu, pushed to the stand-in TV's render. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPushTest {

    /** Home tab → media menu page (the pager's third tab). */
    static View mediaMenu(U6MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppStartTest.screenshot(main, "target/media-menu.png");
        return main.findViewById(R.id.layout_one).getRootView();
    }

    // TEMPORARY until the stand-in TV is merged
    private Process broker;
    private org.eclipse.paho.client.mqttv3.MqttClient tv;
    final java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<>();

    void bindTv() throws Exception {
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        Thread.sleep(500);
        System.setProperty("mqtt.port", String.valueOf(port));
        tv = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://127.0.0.1:" + port, "tv", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        tv.connect();
        tv.subscribe("/remoteapp/tv/#", (topic, message) -> received.add(topic + " " + new String(message.getPayload(), "UTF-8")));
        com.aldenex.remote.multicomm.sdk.DeviceBean device = new com.aldenex.remote.multicomm.sdk.DeviceBean();
        device.setIp("127.0.0.1");
        device.setMac("00:11:22:33:44:55");
        device.setVoice("0");
        device.setUuid("uuid:render-1");
        com.aldenex.remote.mqtt.DeviceConnectManager.getInstance().connectTv(device);
        com.aldenex.remote.mqtt.DeviceConnectManager.getInstance().setBoundDevice(device);
        com.zalmevik.multiscreen.dlna.impl.IDLNA.getInstance().start(org.robolectric.RuntimeEnvironment.getApplication(), "127.0.0.1");
    }

    @org.junit.After
    public void unbind() throws Exception {
        if (broker != null) {
            com.aldenex.remote.mqtt.DeviceConnectManager.getInstance().disconnectDevice(com.aldenex.remote.mqtt.DeviceConnectManager.getInstance().getConnectingDevice());
            tv.disconnectForcibly(1000);
            broker.destroy();
        }
    }

    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The song that the phone's player has loaded, and whether it plays. */
    static String playing(android.app.Activity music) {
        android.media.MediaPlayer player = ((com.aldenex.remote.multivv.view.U6MusicProgressView) music.findViewById(R.id.player_controls)).getMediaPlayer();
        org.robolectric.shadows.ShadowMediaPlayer shadow = shadowOf(player);
        String song = null;
        for (String s : MediaFixtures.SONGS) {
            if (org.robolectric.shadows.util.DataSource.toDataSource(new java.io.File(MediaFixtures.root(), s).getPath()).equals(shadow.getDataSource())) {
                song = s.substring(s.indexOf('/') + 1);
            }
        }
        return song + (player.isPlaying() ? " playing" : " " + shadow.getState());
    }

    @Test
    public void music() throws Exception {
        MediaFixtures.install();
        U6MainActivity main = AppStartTest.launch();
        bindTv();
        mediaMenu(main);
        main.findViewById(R.id.layout_one).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Activity music = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = MediaScreensTest.listOf(music, R.id.music_list, 3);
        AppStartTest.screenshot(music, "target/music-1.png");

        // on the phone: the list loops by default, then shuffle, then repeat-one
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(200);
        assertEquals("alpha.wav playing", playing(music));
        AppStartTest.screenshot(music, "target/music-2.png");
        idle(2200);
        assertEquals("bravo.wav playing", playing(music));
        View repeat = music.findViewById(R.id.repeat_button);
        repeat.performClick();
        idle(3200);
        System.out.println("shuffle: " + playing(music));
        assertTrue(playing(music).endsWith(".wav playing"));
        repeat.performClick();
        String song = playing(music);
        idle(4200);
        assertEquals(song, playing(music));
        repeat.performClick();
        AppStartTest.screenshot(music, "target/music-3.png");
    }

    @Test
    public void photos() throws Exception {
        MediaFixtures.install();
        U6MainActivity main = AppStartTest.launch();
        bindTv();
        mediaMenu(main);
        main.findViewById(R.id.layout_two).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Activity albums = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = MediaScreensTest.listOf(albums, R.id.recyclerView, 1);
        AppStartTest.screenshot(albums, "target/photo-1.png");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        android.app.Activity album = MediaScreensTest.start(shadowOf(albums).getNextStartedActivity());
        list = MediaScreensTest.listOf(album, R.id.recyclerView, 2);
        idle(500);
        AppStartTest.screenshot(album, "target/photo-2.png");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.app.Activity photo = MediaScreensTest.start(shadowOf(album).getNextStartedActivity());
        idle(500);
        AppStartTest.screenshot(photo, "target/photo-3.png");
        photo.findViewById(R.id.image_push).performClick();
        idle(1500);
        System.out.println("render: " + tvstub.DlnaRenderReport.state());
        AppStartTest.screenshot(photo, "target/photo-4.png");
        photo.findViewById(R.id.slideShowEntry).performClick();
        idle(1500);
        System.out.println("render: " + tvstub.DlnaRenderReport.state());
        AppStartTest.screenshot(photo, "target/photo-5.png");
    }

    @Test
    public void videos() throws Exception {
        MediaFixtures.install();
        U6MainActivity main = AppStartTest.launch();
        bindTv();
        mediaMenu(main);
        main.findViewById(R.id.layout_three).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Activity dir = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = MediaScreensTest.listOf(dir, R.id.recyclerView, 2);
        idle(500);
        AppStartTest.screenshot(dir, "target/video-1.png");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.app.Activity player = MediaScreensTest.start(shadowOf(dir).getNextStartedActivity());
        idle(500);
        AppStartTest.screenshot(player, "target/video-2.png");
        StringBuilder t = new StringBuilder();
        AppStartTest.printTexts(player.getWindow().getDecorView(), t);
        System.out.println(t);
        player.findViewById(R.id.image_push).performClick();
        idle(1500);
        System.out.println("render: " + tvstub.DlnaRenderReport.state());
        AppStartTest.screenshot(player, "target/video-3.png");
        player.findViewById(R.id.button_next).performClick();
        idle(1500);
        System.out.println("render: " + tvstub.DlnaRenderReport.state());
        AppStartTest.screenshot(player, "target/video-4.png");
    }

    @Test
    public void withoutTvEachEntryLeadsToTheDeviceList() throws Exception {
        U6MainActivity main = AppStartTest.launch();
        mediaMenu(main);
        for (int id : new int[]{R.id.layout_one, R.id.layout_two, R.id.layout_three}) {
            main.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            StringBuilder texts = new StringBuilder();
            AppStartTest.printTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
            dialog.findViewById(R.id.dialog_confirm_button).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(U6DeviceActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
