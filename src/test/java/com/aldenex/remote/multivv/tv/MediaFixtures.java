/*
 * Writes the media files for a run under external storage and registers each one twice. The first
 * is a content provider installed under the "media" authority, so the app's MediaStore queries
 * list it. The second is Robolectric's MediaPlayer shadow, which then knows the file's duration.
 * install must run before the app queries MediaStore. add writes the bytes and makes both
 * registrations, while wav, jpeg, avi and concat build the bytes in memory. The constants are
 * paths relative to root() that tests use to find the files and their expected lengths.
 */
package com.aldenex.remote.multivv.tv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixsavo.baselibrary.media.MediaScanTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's media for a run, made here and listed in Robolectric's MediaStore: WAV songs, JPEG
 * photos (one above 1920x1080) and videos (MJPEG in AVI, and a raw MJPEG stream that the app
 * doesn't play itself). Robolectric's MediaPlayer learns each file's real duration.
 */
final class MediaFixtures {
    /**
     * SONGS and SONG_SECONDS are parallel: index i pairs a path with its length in seconds, and
     * tests look the lengths up by that index.
     */
    static final String[] SONGS = {"Music/alpha.wav", "Music/bravo.wav", "Music/charlie.wav"};
    static final int[] SONG_SECONDS = {20, 30, 40};
    static final String SMALL_PHOTO = "DCIM/Camera/small.jpg", LARGE_PHOTO = "DCIM/Camera/large.jpg";
    static final String VIDEO = "Movies/clip.avi", OTHER_VIDEO = "Movies/scene.mjpeg";

    static File root() {
        return android.os.Environment.getExternalStorageDirectory();
    }

    static void install() throws IOException {
        // "media" is MediaStore's authority, so inserts into the EXTERNAL_CONTENT_URIs below reach
        // this provider.
        Robolectric.setupContentProvider(MediaScanTest.MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < SONGS.length; i++) {
            // Tone frequencies are 220 × (i + 1): 220, 440 and 660 Hz. Durations are passed in
            // milliseconds, for example 20 s as 20000.
            add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONGS[i], wav(SONG_SECONDS[i], 220 * (i + 1)), SONG_SECONDS[i] * 1000, i);
        }
        // The last argument is stored as date_modified: 2 for the small photo, 1 for the large
        // one.
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SMALL_PHOTO, jpeg(640, 480, Color.BLUE), 0, 2);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, LARGE_PHOTO, jpeg(4000, 2250, Color.RED), 0, 1);
        // 120 frames alternate green and yellow at 160x120. At one frame a second the AVI lasts
        // 120 s, which matches the 120000 ms registered for it.
        byte[][] frames = new byte[120][];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = jpeg(160, 120, i % 2 == 0 ? Color.GREEN : Color.YELLOW);
        }
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO, avi(frames, 160, 120), 120000, 2);
        // The same frames are written back to back with no container; its registered duration is
        // also 120000 ms.
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, OTHER_VIDEO, concat(frames), 120000, 1);
    }

    private static void add(Uri uri, String relPath, byte[] data, int durationMs, long modified) throws IOException {
        File file = new File(root(), relPath);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues values = new ContentValues();
        // "_data" carries the absolute path; "duration" is in milliseconds, and "_size" is the
        // byte count written.
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("date_modified", modified);
        values.put("_size", data.length);
        values.put("duration", durationMs);
        values.put("title_key", file.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        // The shadow player keys its info by data source, so the app must open the same path. The
        // 0 is MediaInfo's preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A sine tone, 8 kHz mono 8-bit PCM. */
    private static byte[] wav(int seconds, int hz) {
        // With 8-bit mono at 8000 Hz one sample is one byte, so n is the data size in bytes. For
        // 20 s that is 160000 bytes after a 44-byte header.
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + n is the file length minus 8. The fmt chunk is 16 bytes: PCM (1), one
        // channel, 8000 Hz, a byte rate of 8000, a block align of 1 and 8 bits. The data chunk
        // size is n.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            // Unsigned 8-bit samples centre on 128. An amplitude of 100 keeps them within 28 to
            // 228.
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return b.array();
    }

    private static byte[] jpeg(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** An AVI file of MJPEG frames at one frame a second. */
    private static byte[] avi(byte[][] frames, int w, int h) {
        // Capacity is the "movi" tag plus all frame bytes plus 9 per frame: an 8-byte chunk header
        // and at most one pad byte.
        ByteBuffer movi = ByteBuffer.allocate(4 + concat(frames).length + 9 * frames.length).order(ByteOrder.LITTLE_ENDIAN).put("movi".getBytes());
        ByteBuffer idx = ByteBuffer.allocate(16 * frames.length).order(ByteOrder.LITTLE_ENDIAN);
        for (byte[] f : frames) {
            // Each 16-byte idx1 entry holds the chunk id, flags 0x10, an offset and the unpadded
            // length. The offset is taken before the chunk is written, so it counts from the
            // "movi" tag.
            idx.put("00dc".getBytes()).putInt(0x10).putInt(movi.position()).putInt(f.length);
            movi.put("00dc".getBytes()).putInt(f.length).put(f);
            // RIFF chunks must have even length, so an odd frame gets one zero byte.
            if (f.length % 2 == 1) {
                movi.put((byte) 0);
            }
        }
        // hdrl holds its tag (4), avih with its header (8 + 56 = 64), the strl LIST header (12),
        // strh (8 + 56 = 64) and strf (8 + 40 = 48).
        ByteBuffer hdrl = ByteBuffer.allocate(4 + 64 + 12 + 64 + 48).order(ByteOrder.LITTLE_ENDIAN).put("hdrl".getBytes());
        // avih gives 1000000 µs per frame, which is one frame a second, then the frame count, one
        // stream and the width and height.
        hdrl.put("avih".getBytes()).putInt(56).putInt(1000000).putInt(0).putInt(0).putInt(0x10).putInt(frames.length)
                .putInt(0).putInt(1).putInt(1 << 16).putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
        // The strl LIST size is 116: its "strl" tag plus the 64 bytes of strh and the 48 of strf.
        hdrl.put("LIST".getBytes()).putInt(4 + 64 + 48).put("strl".getBytes());
        hdrl.put("strh".getBytes()).putInt(56).put("vidsMJPG".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1).putInt(1)
                .putInt(0).putInt(frames.length).putInt(1 << 16).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0)
                .putShort((short) w).putShort((short) h);
        hdrl.put("strf".getBytes()).putInt(40).putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .put("MJPG".getBytes()).putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        // size counts everything after the RIFF size field: "AVI " (4), then an 8-byte header plus
        // contents for hdrl, movi and idx1. So 8 + size is exactly what the writes below fill.
        int size = 4 + 8 + hdrl.position() + 8 + movi.position() + 8 + idx.position();
        ByteBuffer avi = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(size).put("AVI ".getBytes());
        avi.put("LIST".getBytes()).putInt(hdrl.position()).put(hdrl.array(), 0, hdrl.position());
        avi.put("LIST".getBytes()).putInt(movi.position()).put(movi.array(), 0, movi.position());
        avi.put("idx1".getBytes()).putInt(idx.position()).put(idx.array());
        return avi.array();
    }

    private MediaFixtures() {
    }
}
