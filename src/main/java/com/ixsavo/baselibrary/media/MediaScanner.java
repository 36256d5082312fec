/*
 * Reads the Android MediaStore through a ContentResolver and turns its rows into MediaLocalInfo
 * records or folder lists. The video and audio queries drop rows whose file is missing on disk.
 * The image queries select rows by a DATA path prefix. The two photo-dir methods reduce every
 * image's parent folder to a short list: DCIM folders are cut back to their DCIM root, one WEIXIN
 * folder is cut back to its WEIXIN root, and every other folder is kept as is. All state is
 * static, so the dir methods share dirSet and dirList, and each call clears and refills them.
 */
package com.ixsavo.baselibrary.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaScanner {
    /**
     * Parent folders of every image row, filled by the photo-dir methods; being a set, each folder
     * takes part in the grouping passes once however many images it holds.
     */
    private static Set<String> dirSet = new HashSet<String>();
    /**
     * Result of the photo-dir methods; the same list object is cleared and returned on each call,
     * so a caller still holding an earlier result sees it emptied and refilled by the next call.
     */
    private static List<String> dirList = new ArrayList<String>();

    /**
     * Lists videos on the internal MediaStore volume, most recently modified first. It returns
     * null when the resolver gives no cursor, and otherwise a possibly empty list.
     */
    public static ArrayList<MediaLocalInfo> queryInternalVideos(Context context) {
        // Clears the shared static path caches before the scan starts.
        pathSet.clear();
        pathList.clear();
        pathCache.clear();
        String[] projecVideoitem = new String[]{
                MediaStore.Video.Media.DATA,       //视频路径
                MediaStore.Video.Media._ID,        // 视频id
                MediaStore.Video.Media.DISPLAY_NAME,//视频名
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DURATION};

        ArrayList<MediaLocalInfo> videoArrayList = new ArrayList<>();
        // The sort order is SQL text; "desc" on DATE_MODIFIED puts the newest file at index 0.
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projecVideoitem, null, null, sortOrder);
        // 时间从新到旧
        if (videoCursor == null) {
            Log.d("media", "video null");
            return null;
        }
        while (videoCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            // A MediaStore row can outlive its file, so such rows are dropped before any other
            // column is read.
            if (!FileUtils.fileExists(audio.path)) {
                continue;
            }
            // name is the display name passed through FileUtils.removeExtension, while thumbPath
            // on the next line keeps the display name unchanged.
            audio.name = FileUtils.removeExtension(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))); //视频名字
            audio.thumbPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)); //视频名字
            audio.id = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
            audio.detail = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
            // Every video record gets mediaType 1001, the image queries set 1000 and queryAudio
            // sets 1002, so records from different queries can be told apart by this field.
            audio.mediaType = 1001;
            audio.duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            videoArrayList.add(audio);
        }
        videoCursor.close();
        return videoArrayList;
    }

    /**
     * Same as queryInternalVideos but on the external volume. A SecurityException from the query,
     * as when storage read permission is not granted, also yields null. MediaVideoManager treats
     * null or empty as the cue to fall back to the internal volume.
     */
    public static ArrayList<MediaLocalInfo> queryExternalVideos(Context context) {
        pathSet.clear();
        pathList.clear();
        pathCache.clear();
        String[] projecVideoitem = new String[]{
                MediaStore.Video.Media.DATA,       //视频路径
                MediaStore.Video.Media._ID,        // 视频id
                MediaStore.Video.Media.DISPLAY_NAME,//视频名
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DURATION};

        ArrayList<MediaLocalInfo> videoArrayList = new ArrayList<>();
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor videoCursor = null;
        try {
            videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projecVideoitem, null, null, sortOrder);
            // 时间从新到旧
            if (videoCursor == null) {
                Logger.logInfo("video is null");
                return null;
            }
        } catch (SecurityException e) {
            return null;
        }

        while (videoCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            if (!FileUtils.fileExists(audio.path)) {
                continue;
            }
            audio.name = FileUtils.removeExtension(videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))); //视频名字
            audio.thumbPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)); //视频名字
            audio.id = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
            audio.detail = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
            audio.mediaType = 1001;
            audio.duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            videoArrayList.add(audio);
            Log.d("media", "video" + audio.path);
            Log.d("media", "video" + audio.duration);
        }
        videoCursor.close();

        return videoArrayList;
    }

    /**
     * 当前为单个目录
     */

    public static ArrayList<MediaLocalInfo> queryExternalImagesInDir(Context context, String dirPath) {
        // Used only for the depth check in the loop; its last slash sits at index
        // dirPath.length().
        String dirPathWithSeparate = dirPath + "/";
        // LIKE with dirPath followed by % matches every path that starts with dirPath, including
        // files in subfolders and in sibling folders whose name extends dirPath, so the loop
        // narrows the result.
        String whereCaluse = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {dirPath + "%"};

        ArrayList<MediaLocalInfo> imageArrayList = new ArrayList<>();
        String[] projecVideoitem = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        Cursor imageCursor = null;
        try {
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projecVideoitem, whereCaluse, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (imageCursor == null) {
                return null;
            }
        } catch (Exception e) {
            // Any exception from the query, not only SecurityException, gives null here.
            return null;
        }

        while (imageCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Keeps a row only when the row's last slash is at the same index as the slash
            // appended to dirPath, meaning the file sits directly in dirPath. With dirPath
            // /sdcard/DCIM (12 chars), /sdcard/DCIM/a.jpg has its last slash at 12 and is kept,
            // while /sdcard/DCIM/Camera/a.jpg (19) and /sdcard/DCIMX/a.jpg (13) are skipped.
            if (dirPathWithSeparate.lastIndexOf("/") != audio.path.lastIndexOf("/")) {
                continue;
            }
            audio.name = FileUtils.removeExtension(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            audio.thumbPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            audio.id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            // Image records fill dateModified with the raw column string; duration and detail stay
            // unset.
            audio.dateModified = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            audio.mediaType = 1000;
            imageArrayList.add(audio);
        }

        imageCursor.close();
        return imageArrayList;
    }

    /**
     * 当前为路径前缀
     */

    public static ArrayList<MediaLocalInfo> queryExternalImagesByPrefix(Context context, String dirPath) {
        // Unlike queryExternalImagesInDir, no depth check is made: every image whose DATA starts
        // with dirPath is returned, subfolders and sibling folders included, newest first.
        String dirPathWithSeparate = dirPath + "/";
        String whereCaluse = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {dirPath + "%"};
        ArrayList<MediaLocalInfo> imageArrayList = new ArrayList<>();
        String[] projecVideoitem = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        Cursor imageCursor = null;
        try {
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projecVideoitem, whereCaluse, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (imageCursor == null) {
                return null;
            }
        } catch (SecurityException e) {
            // Only SecurityException is caught here; any other failure in the query reaches the
            // caller.
            return null;
        }
        while (imageCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Log.d("util", "imageArrayList" + audio.path);
            audio.name = FileUtils.removeExtension(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            audio.thumbPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            audio.id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            audio.dateModified = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            audio.mediaType = 1000;
            imageArrayList.add(audio);
        }

        imageCursor.close();
        return imageArrayList;
    }

    /**
     * 当前为单个目录
     */

    public static ArrayList<MediaLocalInfo> queryInternalImagesInDir(Context context, String dirPath) {
        // Internal-volume twin of queryExternalImagesInDir. It uses the same LIKE prefix and the
        // same depth check, and any exception from the query gives null.
        String dirPathWithSeparate = dirPath + "/";
        String whereCaluse = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {dirPath + "%"};

        ArrayList<MediaLocalInfo> imageArrayList = new ArrayList<>();
        Cursor imageCursor = null;
        try {
            String[] projecVideoitem = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projecVideoitem, whereCaluse, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (imageCursor == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        while (imageCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (dirPathWithSeparate.lastIndexOf("/") != audio.path.lastIndexOf("/")) {
                continue;
            }
            audio.name = FileUtils.removeExtension(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            audio.thumbPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            audio.id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            audio.dateModified = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            audio.mediaType = 1000;
            imageArrayList.add(audio);
        }

        imageCursor.close();
        return imageArrayList;
    }

    /**
     * 当前为路径前缀
     */

    public static ArrayList<MediaLocalInfo> queryInternalImagesByPrefix(Context context, String dirPath) {
        // Internal-volume twin of queryExternalImagesByPrefix, but without a try block, so an
        // exception from the resolver reaches the caller; a missing cursor still gives null.
        String dirPathWithSeparate = dirPath + "/";
        String whereCaluse = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {dirPath + "%"};
        ArrayList<MediaLocalInfo> imageArrayList = new ArrayList<>();
        String[] projecVideoitem = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projecVideoitem, whereCaluse, whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (imageCursor == null) {
            return null;
        }
        while (imageCursor.moveToNext()) {
            MediaLocalInfo audio = new MediaLocalInfo();
            audio.path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Logger.logInfo("imageArrayList" + audio.path);
            audio.name = FileUtils.removeExtension(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            audio.thumbPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            audio.id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            audio.dateModified = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            audio.mediaType = 1000;
            imageArrayList.add(audio);
        }

        imageCursor.close();
        return imageArrayList;
    }

    private static ArrayList<String> pathCache = new ArrayList<String>();

    @SuppressWarnings("unused")
    private static Map<String, String> folderNameMap = new HashMap<>();

    /**
     * Lists audio on the external volume ordered by the title_key column. It never returns null: a
     * missing cursor gives an empty list, and an exception is printed and ends the scan with the
     * rows gathered so far. The finally block closes the cursor in every case.
     */
    public static List<MediaLocalInfo> queryAudio(Context ctx) {
        Cursor cursor = null;
        List<MediaLocalInfo> list = new ArrayList<>();
        try {
            String order = "title_key";
            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            // A null projection asks for all columns, so each by-name lookup below can find its
            // column.
            cursor = ctx.getContentResolver().query(contentUri, null, null,
                    null, order
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    MediaLocalInfo audio = new MediaLocalInfo();
                    // Rows whose file is gone are skipped before the record is filled.
                    if (!FileUtils.fileExists(path)) {
                        continue;
                    }
                    audio.path = path;
                    audio.name = FileUtils.removeExtension(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));

                    cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    // title comes from the ARTIST column, passed through removeExtension the same
                    // way as name.
                    audio.title  = FileUtils.removeExtension(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST)));

                    audio.thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    audio.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    // detail holds the TITLE_KEY value, the same column the query sorts by.
                    audio.detail = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY));
                    audio.mediaType = 1002;

                    cursor
                            .getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    // Duration is read as a long from the DURATION column, as in the video
                    // queries.
                    audio.duration  = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                    list.add(audio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    private static Set<String> pathSet = new HashSet<String>();
    private static List<String> pathList = new ArrayList<String>();

    /**
     * Returns everything before the last slash. For example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM
     * and /a.jpg gives an empty string. A null path or a path without a slash gives null, which
     * the callers skip.
     */
    private static String parentPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf("/");
        if (index == -1) {
            return null;
        }
        return path.substring(0, index);
    }

    /**
     * Builds the folder list for internal-volume images in three passes over dirSet. First, each
     * DCIM folder is cut back to its DCIM root, with equal roots merged. Next, the first WEIXIN
     * folder found is cut back to its WEIXIN root. Last, every folder without either marker is
     * added unchanged. HashSet iteration order decides the order of entries and which WEIXIN
     * folder is used. A missing cursor returns the just-cleared, empty dirList.
     */
    public static List<String> getInternalPhotoDirs(Context ctx) {
        dirSet.clear();
        dirList.clear();
        pathCache.clear();
        String column = MediaStore.Images.Media.DATA;
        String[] projection = new String[]{column};
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return dirList;
        }
        // The column index is looked up once, outside the loop, since the projection has a single
        // column.
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndex);
            Logger.logInfo("internal photopath" + path);
            String dir = parentPath(path);
            if (dir != null) {
                dirSet.add(dir);
            }
        }
        cursor.close();
        ArrayList<String> tempList = new ArrayList<>();
        for (String dir : dirSet) {
            // The test is done on upper case, so folders named dcim or Dcim are matched too.
            if (dir.toUpperCase().contains("DCIM")) {
                Logger.logInfo("internal dri is " + dir);
                tempList.add(dir);
            }
        }
        // Drains tempList. The head is cut just after DCIM (indexOf + 4) and added, and every
        // later entry with the same cut is removed. For example, /x/DCIM/Camera and /x/DCIM/Shots
        // both give /x/DCIM, which is added once, while /y/DCIM/Camera then adds /y/DCIM.
        while (tempList.size() > 0) {
            String dir = tempList.get(0);
            dir = dir.substring(0, dir.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
            dirList.add(dir);
            for (int i = 1; i < tempList.size(); i++) {
                String temp = tempList.get(i);
                temp = temp.substring(0, temp.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
                if (temp.equals(dir)) {
                    Log.d("jsmith remove", "" + tempList.get(i));
                    tempList.remove(i);
                    // Steps back because remove(i) shifts the next entry into index i, which would
                    // otherwise be skipped.
                    i--;
                }
            }
            // The head goes last, so each round shrinks the list and the loop ends when it is
            // empty.
            tempList.remove(0);
        }
        tempList.clear();
        for (String dir : dirSet) {
            String UpperDir = dir.toUpperCase();
            // Folders that also contain DCIM were already handled by the DCIM pass.
            if (UpperDir.contains("WEIXIN") && !UpperDir.contains("DCIM")) {
                Logger.logInfo("dri is " + dir);
                tempList.add(dir);
            }
        }

        if (tempList.size() != 0) {
            String dir = tempList.get(0);
            // Cutting at indexOf + 6 keeps the marker itself; for example, /x/weixin/sub gives
            // /x/weixin.
            dir = dir.substring(0, dir.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN") + 6);
            Logger.logInfo("sList +++++++ internal dri is " + dir);
            dirList.add(dir);
        }

        for (String dir : dirSet) {
            String UpperDir = dir.toUpperCase();
            // Folders with neither marker are kept at full depth, one entry each.
            if (!UpperDir.contains("DCIM") && !UpperDir.contains("WEIXIN")) {
                dirList.add(dir);
                Logger.logInfo("sList +++++++ internal dri is " + dir);
            }
        }
        Logger.logInfo("internal dri size " + dirList.size());
        return dirList;
    }

    /**
     * External-volume version of getInternalPhotoDirs with the same three passes. It also returns
     * the empty dirList on SecurityException.
     */
    static List<String> getExternalPhotoDirs(Context ctx) {
        dirSet.clear();
        dirList.clear();
        MediaScanner.pathCache.clear();
        String column = MediaStore.Images.Media.DATA;
        String[] projection = new String[]{column};
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor == null) {
                return dirList;
            }
        } catch (SecurityException e) {
            return dirList;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndex);
            String dir = parentPath(path);
            if (dir != null) {
                dirSet.add(dir);
            }
        }
        cursor.close();

        ArrayList<String> tempList = new ArrayList<>();
        for (String dir : dirSet) {
            String UpperDir = dir.toUpperCase();
            // A folder whose whole name is DCIM, from a relative DATA value such as DCIM/a.jpg,
            // fails this test and also the final pass, so it is left out of the result entirely.
            if (UpperDir.contains("DCIM") && !TextUtils.equals(UpperDir, "DCIM")) {
                tempList.add(dir);
            }
        }
        while (tempList.size() > 0) {
            String dir = tempList.get(0);
            dir = dir.substring(0, dir.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
            dirList.add(dir);
            for (int i = 1; i < tempList.size(); i++) {
                String temp = tempList.get(i);
                temp = temp.substring(0, temp.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
                if (temp.equals(dir)) {
                    tempList.remove(i);
                    i--;
                }
            }
            tempList.remove(0);
        }
        tempList.clear();
        for (String dir : dirSet) {
            String UpperDir = dir.toUpperCase();
            if (UpperDir.contains("WEIXIN") && !UpperDir.contains("DCIM")) {
                Logger.logInfo("SCARD dri is " + dir);
                tempList.add(dir);
            }
        }
        if (tempList.size() != 0) {
            String dir = tempList.get(0);
            dir = dir.substring(0, dir.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN") + 6);
            Logger.logInfo("sList +++++++ SCARD dri is " + dir);
            dirList.add(dir);
        }

        for (String dir : dirSet) {
            String UpperDir = dir.toUpperCase();
            if (!UpperDir.contains("DCIM") && !UpperDir.contains("WEIXIN")) {
                dirList.add(dir);
                Logger.logInfo("sList +++++++ SCARD dri is " + dir);
            }
        }
        Logger.logInfo("dri size " + dirList.size());
        return dirList;
    }

}
