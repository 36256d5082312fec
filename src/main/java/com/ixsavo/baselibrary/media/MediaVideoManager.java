/*
 * Runs video scans on a dedicated HandlerThread and publishes the result in the static videoList.
 * Calling schedule(delay) starts the thread on first use, removes any pending scan message and
 * posts a new one, so several calls within the delay lead to one scan. When the message fires,
 * loadVideos queries the external volume, falls back to the internal volume on null or empty, and
 * then posts BaseIntMsg(2003) on the default EventBus.
 */
package com.ixsavo.baselibrary.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MediaVideoManager {
    /**
     * Reassigned on every scan, after the previous list object is cleared. It becomes null when
     * both queries return null.
     */
    public static ArrayList<MediaLocalInfo> videoList = new ArrayList<MediaLocalInfo>();
    private HandlerThread thread = null;
    private Handler handler = null;
    private int messageWhat = 1;
    private static MediaVideoManager instance;

    private void startThread() {

        thread = new HandlerThread("MEDIA_VIDEO_THREAD");
        thread.setPriority(8);
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadVideos();
            }

        };
    }

    private void loadVideos() {
        Log.v("MediaVideoManager", "GetDirList run()");
        if (AppInfo.getInstance().getAppContext() != null) {
            if (videoList != null) {
                videoList.clear();
            }
            videoList = MediaScanner.queryExternalVideos(AppInfo.getInstance().getAppContext());
            if (videoList == null || videoList.size() == 0){
                videoList = MediaScanner.queryInternalVideos(AppInfo.getInstance().getAppContext());
            }
            EventBus.getDefault().post(new BaseIntMsg(2003));
        }
        if (null != handler) {
            handler.hasMessages(messageWhat);
        }
    }

    public static MediaVideoManager getInstance() {
        synchronized (MediaVideoManager.class) {
            if (instance == null) {
                instance = new MediaVideoManager();
            }
            return instance;
        }
    }

    private void scheduleMessage(long delayMillis) {
        // sendEmptyMessageDelayed returns false when the handler's looper has quit. In that case a
        // new thread and handler are made and the send is tried once more.
        if (!handler.sendEmptyMessageDelayed(messageWhat, delayMillis)) {
            startThread();
            boolean realSendMessage = handler.sendEmptyMessageDelayed(messageWhat, delayMillis);
            Logger.logInfo("realSendMessage isOk:" + realSendMessage);
        }
    }

    public void schedule(long delayMillis) {
        if (thread == null || thread.getState() == Thread.State.NEW) {
            startThread();
        }
        if (handler != null) {
            // 先清楚上次调度
            if (handler.hasMessages(messageWhat)) {
                handler.removeMessages(messageWhat);
            }
            scheduleMessage(delayMillis);
        }
    }
}
