/*
 * Scans device storage for image folders on a dedicated background thread and publishes the result
 * in static lists shared with the rest of the app. startPhoto queues a possibly delayed message,
 * and the scan thread's handler then runs loadDirList. That method rebuilds dirList from external
 * storage, falls back to internal storage when none is found, and fills imageArrayList with one
 * list per non-empty folder. It then posts a BaseIntMsg(2001) on the default EventBus. Because the
 * lists are static and cleared at the start of each scan, readers on other threads can see them
 * empty or partly filled until that event arrives.
 */
package com.ixsavo.baselibrary.media;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaPhotoManager {

    private static MediaPhotoManager instance;

    /**
     * Created lazily by initThread. Its looper serves scanHandler, so every scan runs one after
     * another on this single thread.
     */
    private HandlerThread scanThread = null;
    private Handler scanHandler = null;

    /**
     * Holds one entry per folder, in the order dirList was walked. Folders that yield no images
     * are skipped, so indexes here do not line up with indexes in dirList.
     */
    public static ArrayList<ArrayList<MediaLocalInfo>> imageArrayList = new ArrayList<>();

    public static List<String> dirList; // 文件夹（标题）集合
    /**
     * Set to true by startPhoto before a request is queued, and reset by loadDirList once no
     * further scan message is pending.
     */
    public boolean isScanning = false;

    /**
     * Every scan request uses this message code, so removeMessages and hasMessages act on all
     * pending scans at once.
     */
    private int what = 1;

    public static MediaPhotoManager getInstance() {
        // The lock is taken on every call, not only the first, so at most one instance is created
        // even when threads race.
        synchronized (MediaPhotoManager.class) {
            if (instance == null) {
                instance = new MediaPhotoManager();
            }
        }
        return instance;
    }

    private void initThread() {
        scanThread = new HandlerThread("MEDIA_PHOTO_THREAD");
        // Java priority 8 is above the default of 5, which favours the scan over normally
        // prioritized threads.
        scanThread.setPriority(8);
        scanThread.start();
        scanHandler = new Handler(scanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any message delivered here triggers a full rescan, and the message's content is
                // not inspected.
                loadDirList();
            }
        };
    }

    private void loadDirList() {
        if (imageArrayList != null) {
            imageArrayList.clear();
        }
        if (dirList != null) {
            dirList.clear();
        }
        Log.v("MediaPhotoManager", "GetDirList run()");
        // Without an application context nothing is rescanned and no event is posted, so both
        // lists stay cleared.
        if (AppInfo.getInstance().getAppContext() != null) {
            dirList = MediaScanner.getExternalPhotoDirs(AppInfo.getInstance().getAppContext());
            Log.v("MediaPhotoManager", "mDirList.size =" + dirList.size());
            loadImageLists();
            EventBus.getDefault().post(new BaseIntMsg(2001));
        }
        // isScanning stays true while another request is queued, so it only drops to false after the
        // last pending scan.
        if (scanHandler != null && scanHandler.hasMessages(what)) {

        } else {
            isScanning = false;
        }

    }

    /**
     * Drops every folder path containing an apostrophe, but only on Android 11 (API 30) and later.
     * Matches are first gathered in tmp and then removed in a second pass, so dirList does not
     * shrink while its indexes are being walked. For example, ["/x/Bob's", "/x/DCIM"] becomes
     * ["/x/DCIM"].
     */
    private static void removeQuotedDirs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //30
            ArrayList<String> tmp = new ArrayList<>();
            for (int i = 0; i < dirList.size(); i++) {
                String temp = dirList.get(i);
                if (temp.contains("'")) {
                    tmp.add(dirList.get(i));
                }
            }
            if (!CollectionUtils.isListEmpty(tmp)) {
                for (int i = 0; i < tmp.size(); i++) {
                    if (dirList.contains(tmp.get(i))) {
                        dirList.remove(tmp.get(i));
                    }
                }
            }
        }
    }

    private static void loadImageLists() {
        ArrayList<MediaLocalInfo> tmpInfos;
        if (AppInfo.getInstance().getAppContext() != null) {
            for (int i = 0; i < dirList.size(); i++) {
                Log.v("MediaPhotoManager", "mDirList = " + dirList.get(i) + ";");
            }
            //如果dirList大小为0，说明没有外插SD卡，则去获取内部存储文件夹列表
            if (dirList.size() == 0) {
                Log.d("MediaPhotoManager", "get image from INTERNAL");
                // dirList is replaced here with the internal-storage folders, so callers see the
                // fallback list rather than the empty external one.
                dirList = MediaScanner.getInternalPhotoDirs(AppInfo.getInstance().getAppContext());
                removeQuotedDirs();
                if (dirList.size() > 0) {
                    //遍历每个目录，获取文件列表
                    for (int i = 0; i < dirList.size(); i++) {
                        ArrayList<MediaLocalInfo> mImageInfoesList;
                        //如果是包含DCIM/Camera，那么需要包含子目录
                        if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                            Log.d("MediaPhotoManager", "INTERNAL mDirList " + i + "contain DCIM ");
                            mImageInfoesList = new ArrayList<>();
                            ArrayList<MediaLocalInfo> mImageInfoesList1 = MediaScanner.queryInternalImagesByPrefix(AppInfo.getInstance().getAppContext(), dirList.get(i));
                            if (mImageInfoesList1 != null) {
                                Log.d("MediaPhotoManager", "INTERNAL mImageInfoesList1 getImageArrayListDeep" + mImageInfoesList1.size());
                                mImageInfoesList.addAll(mImageInfoesList1);
                            }
                            Log.d("MediaPhotoManager", "INTERNAL after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                        } else {
                            //如果不是DCIM/Camera目录，则列出此目录下所有图片文件
                            mImageInfoesList = MediaScanner.queryInternalImagesInDir(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        }
                        // Null or empty results are not added, which keeps imageArrayList free of
                        // empty folders.
                        if (mImageInfoesList != null && mImageInfoesList.size() > 0) {
                            imageArrayList.add(mImageInfoesList);
                        }
                    }
                }
            } else {
                removeQuotedDirs();
                for (int i = 0; i < dirList.size(); i++) {
                    ArrayList<MediaLocalInfo> mImageInfoesList;
                    //如果是包含DCIM/Camera，那么需要包含子目录
                    if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                        Log.d("MediaPhotoManager", "mDirList " + i + "contain DCIM ");
                        Log.d("MediaPhotoManager", "mDirList " + i + "  " + dirList.get(i));
                        mImageInfoesList = new ArrayList<>();
                        tmpInfos = MediaScanner.queryExternalImagesByPrefix(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (tmpInfos != null) {
                            Log.d("MediaPhotoManager", "mImageInfoesList1 getImageArrayListDeep" + tmpInfos.size());
                            mImageInfoesList.addAll(tmpInfos);
                        }
                        Log.d("MediaPhotoManager", "after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                    } else if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                        // Paths containing WEIXIN are queried by prefix, as DCIM paths are, but
                        // the result is used directly instead of being copied into a fresh list.
                        Log.d("MediaPhotoManager", "mDirList " + i + "contain WEIXIN ");
                        mImageInfoesList = MediaScanner.queryExternalImagesByPrefix(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (mImageInfoesList != null) {
                            Log.d("MediaPhotoManager", "mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                        }
                    } else {
                        Log.d("MediaPhotoManager", "mDirList " + i + "no contain DCIM OR WEIXIN");
                        mImageInfoesList = MediaScanner.queryExternalImagesInDir(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (mImageInfoesList != null) {
                            Log.d("MediaPhotoManager", "mImageInfoesList getImageArrayList" + mImageInfoesList.size());
                        }
                    }
                    if (mImageInfoesList != null && mImageInfoesList.size() > 0) {
                        Log.d("MediaPhotoManager", "mDirList " + i + "add to mImageArrayList");
                        imageArrayList.add(mImageInfoesList);
                    }
                }
                Log.d("MediaPhotoManager", "mImageArrayList size " + imageArrayList.size());
            }
        }

    }

    private void sendDelayedMessage(long delayMills) {
        // sendEmptyMessageDelayed returns false when the message cannot be queued, for example
        // when the looper has quit. In that case the thread and handler are rebuilt and the send
        // is retried once, and only the retry's outcome is logged.
        final boolean isOk = scanHandler.sendEmptyMessageDelayed(what, delayMills);
        if (!isOk) {
            initThread();
            final boolean isOk2 = scanHandler.sendEmptyMessageDelayed(what, delayMills);
            Logger.logInfo("realSendMessage isOk:" + isOk2);
        }
    }

    public void startPhoto(long delayTime) {
        // The scan thread is built on first use. initThread also starts it, so later calls reuse
        // the same thread.
        if (scanThread == null || scanThread.getState() == Thread.State.NEW) {
            initThread();
        }
        if (scanHandler != null) {
            isScanning = true;
            Logger.logInfo("startPhoto()-mHandler != null");
            // Removing queued requests first collapses rapid calls into one scan. For example,
            // startPhoto(500) followed by startPhoto(500) 200 ms later runs a single scan about
            // 500 ms after the second call.
            scanHandler.removeMessages(what);
            sendDelayedMessage(delayTime);
        }
    }


}
