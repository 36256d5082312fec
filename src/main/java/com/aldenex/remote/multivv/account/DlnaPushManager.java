/*
 * Sends DLNA playback commands and local media pushes to the device currently bound in
 * DeviceConnectManager. Playback and push calls are posted to a single worker thread's Handler, so
 * they run one at a time in call order. Each call looks up the bound device when it runs and does
 * nothing, or reports failure for pushes, when there is no device or it has no UUID. pushImage
 * first runs on the TaskExecutor to shrink large photos into a cached JPEG, then passes the path
 * to pushMedia. Pushes that reach a device are reported to ReportLogger by media type, whatever
 * their result.
 */
package com.aldenex.remote.multivv.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.WorkerThread;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.report.ReportLogger;

import java.io.File;
import java.io.FileOutputStream;

public class DlnaPushManager {

    private static DlnaPushManager instance;
    /**
     * Worker thread started when the instance is created; every posted command runs on it.
     */
    private WorkerThread helper = new WorkerThread();
    private Handler handler = helper.startHandler("dlna_push", null, 8);

    public DlnaPushManager() {
    }

    /**
     * Lazily creates the shared instance under a class lock; its worker thread starts at that
     * moment.
     */
    public static DlnaPushManager getInstance() {
        synchronized (DlnaPushManager.class) {
            if (instance == null) {
                instance = new DlnaPushManager();
            }
        }
        return instance;
    }

    /**
     * Writes the bitmap as a quality-50 JPEG to filePath/fileName, creating the directory if
     * needed, and returns the full path. Returns null if the bitmap is null or writing fails. The
     * bitmap is recycled on both outcomes, so callers must not use it afterwards.
     */
    private static String saveBitmap(String filePath, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = filePath + "/" + fileName;
            FileOutputStream fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            bitmap.recycle();
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * The bound device is read on the worker thread when the task runs, not when this is called,
     * so binding changes in between decide the target.
     */
    public void pausePlayback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null && deviceBean.getUuid() != null) {
                    IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(),
                            DLNAPlayState.DLNA_PLAY_STATE_PAUSE);
                }
            }
        });
    }

    public void seekTo(final long position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null && deviceBean.getUuid() != null) {
                    // The long position is narrowed to int for the DLNA call; values above
                    // Integer.MAX_VALUE wrap around.
                    IDLNA.getInstance().setRenderSeekPos(deviceBean.getUuid(), (int) position);
                }
            }
        });
    }

    public void resumePlayback() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null && deviceBean.getUuid() != null) {
                    IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(),
                            DLNAPlayState.DLNA_PLAY_STATE_PLAY);
                }
            }
        });
    }

    public void stopPlayback() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null && deviceBean.getUuid() != null) {
                    IDLNA.getInstance().setRenderPlayStatus(deviceBean.getUuid(),
                            DLNAPlayState.DLNA_PLAY_STATE_STOP);
                }
            }
        });
    }

    /**
     * Decodes only the header through inJustDecodeBounds, so no pixel memory is allocated; returns
     * {width, height}.
     */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 仅解码图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Runs on the worker thread, and callback.onResult is called there, with success when
     * pushLocalResource returns 0. pushType is always 1, and callback must not be null.
     */
    public void pushMedia(final String action, final PushCallback callback, final DLNAMediaType mediaType) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null && deviceBean.getUuid() != null) {
                    DLNALocalMediaItem item = new DLNALocalMediaItem();
                    item.setPath(action);
                    int pushType = 1;
                    boolean success = (0 == IDLNA.getInstance().pushLocalResource(
                            deviceBean.getUuid(), item)) ? true
                            : false;
                    callback.onResult(success, pushType);
                    // Reporting happens after the callback and regardless of success; media types
                    // other than these three are not reported.
                    if (mediaType == DLNAMediaType.MEDIA_TYPE_MUSIC) {
                        ReportLogger.reportPush(AppInfo.getInstance().getAppContext(), "music");
                    } else if (mediaType == DLNAMediaType.MEDIA_TYPE_PHOTO) {
                        ReportLogger.reportPush(AppInfo.getInstance().getAppContext(), "photo");
                    } else if (mediaType == DLNAMediaType.MEDIA_TYPE_VIEDO) {
                        ReportLogger.reportPush(AppInfo.getInstance().getAppContext(), "video");
                    }

                } else {
                    callback.onResult(false, 1);
                }
            }
        });
    }

    /**
     * Runs on the TaskExecutor, so the size check, Glide load and file write stay off the caller's
     * thread; the push is then queued on the worker thread through pushMedia.
     */
    public void pushImage(final Activity activity, final String api, final String id, final boolean isMore) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                /**
                 * 检测图片大小:
                 * 如果超过1080*1920时,进行加载压缩图片然后保存进行推送,
                 * 否则走原始图片推送
                 */
                int[] size = getImageSize(api);
                String imagePath = api;
                try {
                    // 适配屏幕
                    if (size[0] > 1920 || size[1] > 1080) {
                        if (activity != null && !activity.isFinishing() && !isMore) {
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            builder.load(Uri.fromFile(new File(api)));
                            // get() blocks this background thread until Glide delivers a bitmap
                            // sized for a 1080 by 1920 target.
                            Bitmap bitmap = builder.submit(1080, 1920).get();
                            // Cached as <id>_Compress.jpeg in the PushCompress cache folder; an
                            // empty result from saveBitmap falls back to the original path.
                            imagePath = DlnaPushManager.saveBitmap(FileUtils.getCacheFilePath(activity, "PushCompress"), id + "_Compress.jpeg", bitmap);
                            if (TextUtils.isEmpty(imagePath)) {
                                imagePath = api;
                            }
                        }
                    } else {
                        Logger.logInfo("not zip to push");
                    }

                } catch (Exception e) {
                    // Any failure in the resize step is logged, and the original path is pushed
                    // instead.
                    Logger.logError("error e == " + e.toString());
                }
                DlnaPushManager.getInstance().pushMedia(imagePath, new PushCallback() {
                    @Override
                    public void onResult(boolean success, int pushType) {
                        if (!success) {
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                            Logger.logError("error 1" + " ===> " + success);
                        } else {
                            Logger.logError("error 2 ===> false");
                        }
                    }
                }, DLNAMediaType.MEDIA_TYPE_PHOTO);
            }
        });
    }

    public interface PushCallback {
        void onResult(boolean success, int pushType);
    }
}
