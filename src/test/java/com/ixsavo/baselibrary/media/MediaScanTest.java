/*
 * Runs the photo, video and audio scanners against a content provider registered for the "media"
 * authority and backed by in-memory SQLite tables, then checks how they group and label the files.
 * insert creates a real empty file under the app's external files folder plus a matching row, so
 * every path the scanners read exists on disk. Photo and video scans finish off the test thread
 * and are polled with await. The audio query returns its list directly.
 */
package com.ixsavo.baselibrary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixsavo.baselibrary.common.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {

    /** MediaStore for the test: one SQLite table per volume and media kind. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path opens an in-memory database, so each provider instance starts with six
            // empty tables.
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"external_images", "external_video", "external_audio",
                    "internal_images", "internal_video", "internal_audio"}) {
                // Every table gets the same columns, so any volume and media kind is served alike
                // whatever projection the code under test asks for.
                db.execSQL("create table " + t + " (_id integer primary key, _data text, _display_name text,"
                        + " date_modified integer, date_added integer, _size integer, resolution text,"
                        + " duration integer, title_key text, album text, artist text)");
            }
            return true;
        }

        private String table(Uri uri) {
            return uri.getPathSegments().get(0) + "_" + uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order go straight to SQLite; groupBy and having are
            // always null.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends with the new row id, which SQLite gives as -1 if the insert
            // failed.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Registering under the "media" authority makes the app's content resolver send MediaStore
     * URIs to this provider.
     */
    private final MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
    private final File root = context.getExternalFilesDir(null);

    /** A file under the app's external files folder, listed by the media provider with its name and time. */
    public static void insert(Uri uri, String relPath, long modified) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), relPath);
        // For "DCIM/Camera/a.jpg" this creates DCIM/Camera first; createNewFile then leaves an
        // empty file.
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("date_modified", modified);
        // Every row gets a duration of 1000, and title_key and artist come from the file name, so
        // "song.mp3" gets the artist "Artist song".
        values.put("duration", 1000L);
        values.put("title_key", file.getName());
        values.put("artist", "Artist " + file.getName());
        context.getContentResolver().insert(uri, values);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about five seconds, and returns without failing; the
        // asserts that follow report a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void photoVideoAndAudioAreListedByFolder() throws Exception {
        AppInfo.getInstance().init(context);
        // The date_modified values 3, 2 and 1 set the newest-first order that the groups are
        // checked against.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/a.jpg", 3);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Screens/b.png", 2);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/c.jpg", 1);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/clip.mp4", 5);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/song.mp3", 5);

        MediaPhotoManager photos = MediaPhotoManager.getInstance();
        photos.startPhoto(0L);
        await(() -> !photos.isScanning);
        assertFalse(photos.isScanning);
        // Camera and Screens both sit under DCIM and fold into one DCIM entry; Pictures is a
        // folder of its own.
        assertEquals(List.of(root + "/DCIM", root + "/Pictures"), MediaPhotoManager.dirList);
        List<List<String>> names = new ArrayList<>();
        for (List<MediaLocalInfo> group : MediaPhotoManager.imageArrayList) {
            List<String> groupNames = new ArrayList<>();
            for (MediaLocalInfo info : group) {
                groupNames.add(info.name);
                // Photos carry mediaType 1000, against 1001 for the video and 1002 for the audio
                // below.
                assertEquals(1000, info.mediaType);
            }
            names.add(groupNames);
        }
        // the DCIM subfolders form one group, newest first
        assertEquals(List.of(List.of("a", "b"), List.of("c")), names);

        MediaVideoManager.getInstance().schedule(0L);
        await(() -> MediaVideoManager.videoList != null && !MediaVideoManager.videoList.isEmpty());
        MediaLocalInfo video = MediaVideoManager.videoList.get(0);
        assertEquals(root + "/Movies/clip.mp4", video.path);
        assertEquals("clip", video.name);
        // thumbPath keeps the file name with its extension, while name drops it.
        assertEquals("clip.mp4", video.thumbPath);
        assertEquals(1001, video.mediaType);

        List<MediaLocalInfo> audio = MediaScanner.queryAudio(context);
        assertEquals(1, audio.size());
        assertEquals("song", audio.get(0).name);
        // The audio title is the artist column that insert filled in.
        assertEquals("Artist song", audio.get(0).title);
        assertEquals(1002, audio.get(0).mediaType);
    }
}
