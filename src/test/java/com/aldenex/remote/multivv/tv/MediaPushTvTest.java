/*
 * Drives the music, photo and video screens opened from the home tab's pager and checks two
 * things. One is playback on the phone, through Robolectric's MediaPlayer and VideoView shadows,
 * whose time moves only when the main looper is idled. The other is pushing to the TV, whose DLNA
 * render state DlnaRenderReport exposes as a "|"-separated string. connectTv prepares a fresh
 * process, the media files, the TV and its render-report thread, then connects. openFromMenu and
 * open turn the next started intent into a set-up activity. Waits mix real sleeps with looper time
 * because the TV runs on real threads. stopTvs clears the render thread, the TVs and EventBus, so
 * nothing reaches the next test.
 */
package com.aldenex.remote.multivv.tv;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.account.MediaLocalHolder;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.media.U6MusicActivity;
import com.aldenex.remote.multivv.activity.media.U6PhotoAllActivity;
import com.aldenex.remote.multivv.activity.media.U6PhotoDirActivity;
import com.aldenex.remote.multivv.activity.media.U6PhotoPushActivity;
import com.aldenex.remote.multivv.activity.media.U6VideoDirActivity;
import com.aldenex.remote.multivv.activity.media.U6VideoPlayActivity;
import com.aldenex.remote.multivv.view.U6MusicProgressView;
import com.aldenex.remote.multivv.view.U6VideoProgressView;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import tvstub.DlnaRenderReport;
import tvstub.StandInTv;

/**
 * Music, photos and videos from the home tab's media menu: played on the phone, pushed to the
 * stand-in TV's DLNA render, whose state the TV reports back over MQTT.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPushTvTest extends TvRun {
    /**
     * tv, render and main are set by connectTv; the first test sets only main.
     */
    private StandInTv tv;
    private Thread render;
    private U6MainActivity main;

    /**
     * The run ends quietly: what the end of the TV and of the app's connections posts to the main
     * thread is delivered, this test's screens unsubscribe, and EventBus waits for no delivery that
     * this test's looper takes along.
     */
    @After
    @Override
    public void stopTvs() {
        // render is null when the test never called connectTv.
        if (render != null) {
            render.interrupt();
        }
        super.stopTvs();
        try {
            // 500 ms of both real and looper time let the posts from closing connections run now
            // rather than in the next test.
            play(500);
            // this test's screens (a main screen reconnects on every loss) hear nothing more
            EventBus bus = EventBus.getDefault();
            // The subscriber keys are copied first because unregister changes the map being read.
            // typesBySubscriber is an EventBus private field, reached by reflection.
            for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) field(bus, "typesBySubscriber")).keySet())) {
                bus.unregister(subscriber);
            }
            Object poster = field(bus, "mainThreadPoster");
            // EventBus's main-thread poster only sends a new handler message when handlerActive is
            // false. Clearing it lets the next test's posts start delivery on their own looper,
            // instead of counting on a message left on this one.
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.set(poster, false);
        } catch (Exception e) {
            // Any reflection failure fails the test instead of leaving EventBus half cleared.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the owner's own runtime class are found, not those of its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The stand-in TV on the LAN, its render reporting; the user adds it and pairs. */
    private void connectTv() throws Exception {
        processEnds(); // a new process: nothing of an earlier run's app is left
        MediaLocalHolder.getInstance().setLoaded(false); // nor its pushed media
        MediaFixtures.install();
        tv = tv("127.0.0.1", "aa:bb:cc:00:00:19", "Living room TV");
        // attach returns the thread that reports the render's state; it is kept so stopTvs can
        // interrupt it.
        render = DlnaRenderReport.attach(tv);
        main = connectFromStart(tv);
    }

    /** Home tab → the pager's media menu → one of its entries; returns the screen it opens. */
    private <T extends Activity> ActivityController<T> openFromMenu(int entry, Class<T> screen) throws Exception {
        // Child 2 of the pager's indicator opens the media menu. One second of looper time lets
        // the page settle before the entry is tapped.
        Finger.tap(((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2));
        ShadowLooper.idleMainLooper(1, SECONDS);
        AppStartTest.screenshot(main, "target/media-menu.png");
        Finger.tap(main.findViewById(entry));
        return open(main, screen);
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The next started intent must target the expected screen. setup then builds that screen
        // from the same intent and brings it to resumed and visible.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** "transport|file name" of the TV's render. */
    private static String renderPlays() {
        // Field 0 is the transport state and field 1 the file path. Field 2 holds the position in
        // milliseconds, and the state ends in "|1" when muted. Only the text after the path's last
        // '/' is kept, so "PLAYING|…/Music/bravo.wav" becomes "PLAYING|bravo.wav".
        String[] f = DlnaRenderReport.state().split("\\|");
        return f[0] + "|" + f[1].substring(f[1].lastIndexOf('/') + 1);
    }

    private static void waitForRender(String expected) throws InterruptedException {
        waitFor("the render: " + expected, 10000, () -> renderPlays().equals(expected));
    }

    private static RecyclerView list(Activity activity, int id, int count) throws InterruptedException {
        return MediaScreensTest.listOf(activity, id, count);
    }

    /** Lets time pass on the phone (its looper clock) and for the TV. */
    private static void play(int ms) throws InterruptedException {
        // Each round sleeps 50 ms and advances the looper 50 ms. For example, 600 gives 12 rounds,
        // and a remainder under 50 ms is dropped.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
        }
    }

    private static void seek(SeekBar bar, int progress) {
        // setProgress alone does not call onStopTrackingTouch. It is called by hand, as at the end
        // of a user's drag.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void withoutTvEachEntryLeadsToTheDeviceList() throws Exception {
        AppStartTest.tvKnown(); // but not on this network
        main = AppStartTest.passGuides(AppStartTest.launch());
        // Each of the three menu entries is tried in turn; with no TV on this network each opens a
        // dialog whose confirm button starts the device list.
        for (int entry : new int[]{R.id.layout_one, R.id.layout_two, R.id.layout_three}) {
            Finger.tap(((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2));
            ShadowLooper.idleMainLooper();
            Finger.tap(main.findViewById(entry));
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            Finger.tap(dialog.findViewById(R.id.dialog_confirm_button));
            ShadowLooper.idleMainLooper();
            assertEquals(U6DeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The song that the phone's player has loaded, and whether it plays. */
    private static String phonePlays(Activity music) {
        // The player's data source is matched against each song's path. The result is the file
        // name, with " playing" added if it plays, or null when no song is loaded.
        MediaPlayer player = ((U6MusicProgressView) music.findViewById(R.id.player_controls)).getMediaPlayer();
        for (String song : MediaFixtures.SONGS) {
            if (DataSource.toDataSource(new File(MediaFixtures.root(), song).getPath()).equals(shadowOf(player).getDataSource())) {
                // "Music/alpha.wav" becomes "alpha.wav".
                return song.substring(song.indexOf('/') + 1) + (player.isPlaying() ? " playing" : "");
            }
        }
        return null;
    }

    /** Whether the list marks the row as playing (its title in the marking red); lets the list lay out first. */
    private static boolean marked(RecyclerView songs, int row) {
        // 50 ms of looper time let the list lay out before its holder is looked up.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        TextView title = songs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.select_title);
        return title.getCurrentTextColor() == title.getResources().getColor(R.color.color_C3111B);
    }

    @Test
    public void musicPlaysOnThePhoneAndOnTheTv() throws Exception {
        connectTv();
        ActivityController<U6MusicActivity> controller = openFromMenu(R.id.layout_one, U6MusicActivity.class);
        U6MusicActivity music = controller.get();
        RecyclerView songs = list(music, R.id.music_list, 3);
        U6MusicProgressView controls = music.findViewById(R.id.player_controls);
        View repeat = music.findViewById(R.id.repeat_button);

        // on the phone: the list loops, then shuffle picks any song, then repeat-one plays it again
        Finger.tap(songs.findViewHolderForAdapterPosition(0).itemView);
        // Idling lets the tap's playback start before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("alpha.wav playing", phonePlays(music));
        AppStartTest.screenshot(music, "target/music-phone.png");
        // alpha lasts 20 s, so 21 s of looper time pass its end, and the list loop moves on to
        // bravo.
        ShadowLooper.idleMainLooper(21, SECONDS);
        assertEquals("bravo.wav playing", phonePlays(music));
        Finger.tap(repeat);
        // 31 s pass the end of bravo's 30 s. Since shuffle may pick any song, only the suffix is
        // checked.
        ShadowLooper.idleMainLooper(31, SECONDS);
        assertTrue(phonePlays(music), phonePlays(music).endsWith(".wav playing"));
        Finger.tap(repeat);
        // The song is captured after the second repeat tap. 41 s exceed the longest song's 40 s,
        // so it ends at least once and must be playing again.
        String song = phonePlays(music).replace(" playing", "");
        ShadowLooper.idleMainLooper(41, SECONDS);
        assertEquals(song + " playing", phonePlays(music));
        // A third repeat tap moves the mode on before the push.
        Finger.tap(repeat);

        // push: the TV plays the song, the phone's player stops, and the controls follow the TV
        Finger.tap(music.findViewById(R.id.image_push));
        waitForRender("PLAYING|" + song);
        // The song's length is found through its index in SONGS. Once the TV reports, the progress
        // bar's maximum is that length in seconds.
        int seconds = MediaFixtures.SONG_SECONDS[java.util.Arrays.asList(MediaFixtures.SONGS).indexOf("Music/" + song)];
        waitFor("the TV's report", 10000, () -> controls.progressBar.getMax() == seconds);
        // The phone's player still holds the pushed song, but it no longer plays.
        assertEquals(song, phonePlays(music));
        AppStartTest.screenshot(music, "target/music-pushed.png");
        ImageView playPause = controls.playPauseButton;
        Finger.tap(playPause);
        waitForRender("PAUSED_PLAYBACK|" + song);
        waitFor("the TV's pause", 10000, () -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.button_selector_11);
        Finger.tap(playPause);
        waitForRender("PLAYING|" + song);
        waitFor("the TV's play", 10000, () -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.button_selector_08);

        // another song goes to the TV; at its end (seek near it) the list loop pushes the next one
        int other = (java.util.Arrays.asList(MediaFixtures.SONGS).indexOf("Music/" + song) + 1) % 3;
        Finger.tap(songs.findViewHolderForAdapterPosition(other).itemView);
        waitForRender("PLAYING|" + MediaFixtures.SONGS[other].substring(6));
        waitFor("its length", 10000, () -> controls.progressBar.getMax() == MediaFixtures.SONG_SECONDS[other]);
        // Seeking to one second before its end lets the TV finish it, and the list loop then
        // pushes index (other + 1) % 3.
        seek(controls.progressBar, MediaFixtures.SONG_SECONDS[other] - 1);
        // substring(6) drops the "Music/" prefix.
        String next = MediaFixtures.SONGS[(other + 1) % 3].substring(6);
        waitForRender("PLAYING|" + next);
        // the list marks the song that the TV plays now, and that one only
        waitFor("the next song marked", 10000, () -> marked(songs, (other + 1) % 3));
        assertFalse("the ended song is still marked", marked(songs, other));

        // mute: the key reaches the TV, which mutes; the TV's own unmute shows on the phone
        Finger.tap(controls.muteButton);
        // The first key the TV receives after the tap must be KEY_MUTE.
        assertEquals("KEY_MUTE", tv.await("sendkey", 1, 5000));
        waitFor("muted", 10000, () -> DlnaRenderReport.state().endsWith("|1") && controls.isMuted());
        play(600); // the TV reports its mute
        assertTrue(controls.isMuted());
        // The mute is cleared on the render directly, as if by the TV itself, and the phone's
        // controls must follow.
        DlnaRenderReport.setMute(0);
        waitFor("unmuted", 10000, () -> !controls.isMuted());

        // leaving stops the TV's render and its DLNA playback
        Finger.tap(music.findViewById(R.id.image_back));
        waitForRender("STOPPED|" + next);
        tv.await("dlnastop", 1, 5000);
        // Leaving must stop the TV's DLNA playback exactly once.
        assertEquals(1, tv.count("dlnastop"));
    }

    @Test
    public void photosPushedOneByOneAndAsASlideshow() throws Exception {
        connectTv();
        Activity albums = openFromMenu(R.id.layout_two, U6PhotoAllActivity.class).get();
        // The fixtures make a single album, whose container opens it.
        Finger.tap(list(albums, R.id.recyclerView, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        AppStartTest.screenshot(albums, "target/photo-albums.png");
        Activity album = open(albums, U6PhotoDirActivity.class).get();
        // The album holds the two photos, and the first row opens the viewer.
        Finger.tap(list(album, R.id.recyclerView, 2).findViewHolderForAdapterPosition(0).itemView);
        AppStartTest.screenshot(album, "target/photo-album.png");
        U6PhotoPushActivity viewer = open(album, U6PhotoPushActivity.class).get();
        RecyclerView thumbnails = list(viewer, R.id.thumbnailList, 2);

        // the shown photo goes to the TV as it is; the large one as a downscaled cache JPEG
        Finger.tap(viewer.findViewById(R.id.image_push));
        waitForRender("PLAYING|small.jpg");
        Finger.tap(thumbnails.findViewHolderForAdapterPosition(1).itemView);
        waitForRender("PLAYING|large_Compress.jpeg");
        String pushed = DlnaRenderReport.state().split("\\|")[1];
        // The compressed copy lives under a PushCompress folder. Its bounds are decoded without
        // pixels, and both sides must be below the original 4000x2250.
        assertTrue(pushed.contains("/PushCompress/"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pushed, size);
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth < 4000 && size.outHeight < 2250);
        AppStartTest.screenshot(viewer, "target/photo-pushed.png");
        // with "original" on, the file itself
        Finger.tap(viewer.findViewById(R.id.originalButton));
        Finger.tap(thumbnails.findViewHolderForAdapterPosition(0).itemView);
        waitForRender("PLAYING|small.jpg");
        Finger.tap(thumbnails.findViewHolderForAdapterPosition(1).itemView);
        waitForRender("PLAYING|large.jpg");

        // slideshow: it moves on at once, then after the 10 s it started with, then at the chosen 5 s
        Finger.tap(viewer.findViewById(R.id.slideShowEntry));
        waitForRender("PLAYING|small.jpg");
        Finger.tap(viewer.findViewById(R.id.speedButton));
        ViewGroup speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.speedList);
        ShadowLooper.idleMainLooper(100, MILLISECONDS); // the popup lays out its rows
        // The speed popup's first row picks the 5 s interval.
        Finger.tap(speeds.getChildAt(0).findViewById(R.id.push_time));
        AppStartTest.screenshot(viewer, "target/photo-slideshow.png");
        // After the 10 s the slideshow started with, large.jpg shows. 4 s plus 300 ms then stay
        // under the new 5 s, so large.jpg is still shown; one more second makes 5.3 s and
        // small.jpg follows.
        ShadowLooper.idleMainLooper(10, SECONDS);
        waitForRender("PLAYING|large.jpg");
        ShadowLooper.idleMainLooper(4, SECONDS);
        play(300);
        assertEquals("PLAYING|large.jpg", renderPlays());
        ShadowLooper.idleMainLooper(1, SECONDS);
        waitForRender("PLAYING|small.jpg");

        Finger.tap(viewer.findViewById(R.id.image_back));
        waitForRender("STOPPED|small.jpg");
        assertTrue(tv.await("dlnastop", 1, 5000) != null);
    }

    @Test
    public void videosPlayOnThePhoneAndOnTheTv() throws Exception {
        connectTv();
        Activity videos = openFromMenu(R.id.layout_three, U6VideoDirActivity.class).get();
        RecyclerView list = list(videos, R.id.recyclerView, 2);
        // clip.avi's 120000 ms are listed as "02:00".
        assertEquals("02:00", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_date)).getText().toString());
        AppStartTest.screenshot(videos, "target/video-list.png");
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView);
        U6VideoPlayActivity player = open(videos, U6VideoPlayActivity.class).get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.ll_video_play_controls)).getChildAt(0);
        // The first row opens clip.avi, which the phone plays at once.
        assertEquals(new File(MediaFixtures.root(), MediaFixtures.VIDEO).getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        U6VideoProgressView controls = player.findViewById(R.id.ll_widget_video_progress);
        View playPause = player.findViewById(R.id.button_play_pause);

        // push: the TV plays it, follows pause, resume and seek; next pushes the next video
        Finger.tap(player.findViewById(R.id.image_push));
        waitForRender("PLAYING|clip.avi");
        // When pushed, the phone's VideoView stops. MediaLocalHolder's loaded flag follows the TV:
        // true while it plays, false while paused.
        waitFor("the TV's report", 10000, () -> !video.isPlaying() && MediaLocalHolder.getInstance().isLoaded());
        AppStartTest.screenshot(player, "target/video-pushed.png");
        Finger.tap(playPause);
        waitForRender("PAUSED_PLAYBACK|clip.avi");
        waitFor("the TV's pause", 10000, () -> !MediaLocalHolder.getInstance().isLoaded());
        Finger.tap(playPause);
        waitForRender("PLAYING|clip.avi");
        waitFor("the TV's play", 10000, () -> MediaLocalHolder.getInstance().isLoaded());
        // The seek bar's range is the 120 s of the video.
        assertEquals(120, controls.seekBar.getMax());
        seek(controls.seekBar, 60);
        // The position field is in milliseconds; integer division gives the whole second.
        waitFor("the TV at 60 s", 10000, () -> Integer.parseInt(DlnaRenderReport.state().split("\\|")[2]) / 1000 == 60);
        Finger.tap(player.findViewById(R.id.button_next));
        // Next moves the TV on to the following video, scene.mjpeg.
        waitForRender("PLAYING|scene.mjpeg");

        // repeat / single / loop when a video ends on the phone
        Finger.tap(player.findViewById(R.id.image_push));
        waitForRender("STOPPED|scene.mjpeg");
        assertTrue(tv.await("dlnastop", 1, 5000) != null);
        View single = player.findViewById(R.id.repeat_button);
        // The first repeat tap sets single: at the end the current scene.mjpeg loads again. The
        // second tap sets loop, so the end moves on, wrapping round to clip.avi.
        Finger.tap(single);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(shadowOf(video).getVideoPath().endsWith(MediaFixtures.OTHER_VIDEO));
        Finger.tap(single);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // loop: the next one is clip.avi, which plays here
        assertTrue(shadowOf(video).getVideoPath().endsWith(MediaFixtures.VIDEO));
        assertTrue(video.isPlaying());

        // a format the phone's player doesn't take goes to another app through the FileProvider
        Finger.tap(player.findViewById(R.id.button_next));
        assertTrue(shadowOf(video).getVideoPath().endsWith(MediaFixtures.OTHER_VIDEO));
        // scene.mjpeg may or may not be playing after next, so it is paused first. The following
        // play tap then hands it to another app.
        if (video.isPlaying()) {
            Finger.tap(playPause);
        }
        Finger.tap(playPause);
        Intent external = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The FileProvider URI is its authority, then "external/", then the path relative to
        // external storage.
        assertEquals("content://com.aldenex.remote.multivv.provider/external/" + MediaFixtures.OTHER_VIDEO, external.getData().toString());
        assertEquals("video/*", external.getType());
        assertTrue((external.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void afterAMediaScreenStopsTheNextDestroyStopsTheRender() throws Exception {
        connectTv();
        ActivityController<U6MusicActivity> controller = openFromMenu(R.id.layout_one, U6MusicActivity.class);
        Finger.tap(list(controller.get(), R.id.music_list, 3).findViewHolderForAdapterPosition(1).itemView);
        Finger.tap(controller.get().findViewById(R.id.image_push));
        waitForRender("PLAYING|bravo.wav");
        // Pausing and stopping the screen must leave the TV playing.
        controller.pause().stop();
        assertEquals("PLAYING|bravo.wav", renderPlays());
        // the system reclaims the screen in the background
        controller.destroy();
        waitForRender("STOPPED|bravo.wav");
        assertTrue(tv.await("dlnastop", 1, 5000) != null);
    }
}
