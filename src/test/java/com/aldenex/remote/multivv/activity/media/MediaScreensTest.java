/*
 * Fills a content provider registered under the media authority with two camera photos, one video
 * and one song, then opens the photo, video and music screens and checks what they list. open and
 * start are shared helpers: a plain host activity runs the Navigator call, and the intent it
 * starts is turned into the target activity by class name and driven through setup. listOf polls a
 * list until it holds a given item count, and the other screen tests use it too.
 */
package com.aldenex.remote.multivv.activity.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.ixsavo.baselibrary.media.MediaScanTest;
import com.ixsavo.baselibrary.media.MediaVideoManager;

import java.io.File;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The photo, video and music screens open on the phone's media, as MediaStore lists it. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The player is expected to play Movies/clip.mp4 resolved under this directory.
     */
    private final File root = context.getExternalFilesDir(null);

    @Before
    public void media() throws Exception {
        Robolectric.setupContentProvider(MediaScanTest.MediaProvider.class, "media");
        // Storage permission is granted before any screen opens, so screens that check it go on to
        // read the media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both photos lie in DCIM/Camera, so the album list shows one album holding two photos.
        MediaScanTest.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg", 1L);
        MediaScanTest.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/b.jpg", 1L);
        MediaScanTest.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/clip.mp4", 1L);
        MediaScanTest.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 1L);
    }

    @After
    public void forgetVideos() {
        // videoList is static, so it is emptied after each test to keep one test's videos out of
        // the next.
        MediaVideoManager.videoList.clear();
    }

    public static Activity open(Consumer<Activity> navigate) {
        // The host activity exists only to run the navigation, and its next started intent names
        // the screen to build.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        navigate.accept(from);
        // If the navigation started nothing, getNextStartedActivity returns null and start throws
        // NullPointerException.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so an intent without an explicit
            // component fails here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an AssertionError rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Lets the app's worker threads finish (up to 10 s) and runs what they post to the main thread. */
    public static RecyclerView listOf(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // The loop runs at most 1000 rounds of a 10 ms sleep plus a main-looper idle, about 10 s.
        // It stops early once the adapter exists and holds exactly count items.
        for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If no adapter was ever set, this throws NullPointerException instead of failing the
        // assertion.
        assertEquals(count, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the rows are laid out
        return list;
    }

    @Test
    public void photoAlbumsThenAlbumThenPhoto() throws Exception {
        Activity albums = open(Navigator::openPhotoAll);
        RecyclerView albumList = listOf(albums, R.id.recyclerView, 1);
        // The tap goes to the container view inside the album row, not to the row itself.
        Finger.tap(albumList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));

        Activity album = start(shadowOf(albums).getNextStartedActivity());
        RecyclerView photos = listOf(album, R.id.recyclerView, 2);
        // Position 1 is the album's second photo, and the push screen shows thumbnails for both
        // photos.
        Finger.tap(photos.findViewHolderForAdapterPosition(1).itemView);

        Activity photo = start(shadowOf(album).getNextStartedActivity());
        assertEquals(U6PhotoPushActivity.class, photo.getClass());
        listOf(photo, R.id.thumbnailList, 2);
    }

    @Test
    public void videosThenPlayer() throws Exception {
        listOf(open(Navigator::openVideoDir), R.id.recyclerView, 1);
        Activity player = open(a -> Navigator.openVideoPlay(a, 0));
        // The VideoView is taken as the first child of the controls layout.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.ll_video_play_controls)).getChildAt(0);
        assertEquals(new File(root, "Movies/clip.mp4").getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void musicListsSongs() throws Exception {
        listOf(open(Navigator::openMusic), R.id.music_list, 1);
    }

    /** Without a TV, each screen's push leads through its dialog to the device list. */
    @Test
    public void withoutTvPushLeadsToTheDeviceList() throws Exception {
        Activity music = open(Navigator::openMusic);
        listOf(music, R.id.music_list, 1);
        Activity albums = open(Navigator::openPhotoAll);
        Finger.tap(listOf(albums, R.id.recyclerView, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        Activity album = start(shadowOf(albums).getNextStartedActivity());
        Finger.tap(listOf(album, R.id.recyclerView, 2).findViewHolderForAdapterPosition(0).itemView);
        Activity photo = start(shadowOf(album).getNextStartedActivity());
        listOf(open(Navigator::openVideoDir), R.id.recyclerView, 1);
        Activity video = open(a -> Navigator.openVideoPlay(a, 0));
        // Each of the three screens goes through push button, dialog confirm and device list. The
        // dialog used is the latest shown, which is the one that screen's push tap just opened.
        for (Activity screen : new Activity[]{music, photo, video}) {
            Finger.tap(screen.findViewById(R.id.image_push));
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
            assertEquals(U6DeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
