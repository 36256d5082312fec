/*
 * Process-wide cache of locally scanned media: an audio list and a video fallback list. Each list
 * is filled on the TaskExecutor and handed to a callback on that thread once loaded. The video
 * list comes from external storage first, and from internal storage when that yields nothing;
 * getMediaAt indexes into it. The scanned and loaded flags are only stored and returned here;
 * callers set them.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;

import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.media.MediaScanner;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;

import java.util.List;

public class MediaLocalHolder {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile MediaLocalHolder instance;
    public List<MediaLocalInfo> mediaList;
    public List<MediaLocalInfo> fallbackMediaList;
    private boolean scanned;
    private boolean loaded;

    public static MediaLocalHolder getInstance() {
        if (instance == null) {
            synchronized (MediaLocalHolder.class) {
                if (instance == null) {
                    instance = new MediaLocalHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the video fallback list, not mediaList; returns null while that list is unloaded or
     * empty, or when index is past its end.
     */
    public MediaLocalInfo getMediaAt(int index) {
        if (!CollectionUtils.isListEmpty(fallbackMediaList) && index < fallbackMediaList.size()) {
            return fallbackMediaList.get(index);
        }
        return null;
    }

    /**
     * 加载媒体列表
     */
    public void loadMediaList(final MediaListCallback callback, Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The field is replaced on the executor thread; the callback also runs there and
                // is skipped if null.
                mediaList = MediaScanner.queryAudio(context);
                if (callback != null) {
                    callback.onMediaListLoaded(mediaList);
                }
            }
        });
    }

    /**
     * 加载本地媒体回退列表
     */
    public void loadFallbackMediaList(final Context context, MediaListCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fallbackMediaList = MediaScanner.queryExternalVideos(context);
                // Both a null and an empty external result fall back to internal videos; the
                // internal result is kept even if it is empty too.
                if (fallbackMediaList == null || fallbackMediaList.size() == 0) {
                    fallbackMediaList = MediaScanner.queryInternalVideos(context);
                }
                // Unlike in loadMediaList, callback is not null-checked here.
                callback.onMediaListLoaded(fallbackMediaList);
            }
        });
    }


    public List<MediaLocalInfo> getFallbackMediaList(){
        return fallbackMediaList;
    }

    public boolean isScanned() {
        return scanned;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    /**
     * Has the same effect as setScanned.
     */
    public void resetScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public interface MediaListCallback {
        void onMediaListLoaded(List<MediaLocalInfo> mediaList);
    }
}
