/*
 * Background service that uploads stored type-3 report rows and deletes those that were sent. Each
 * start passes a device id, version and optional dynamic configuration. onStartCommand posts one
 * message to a dedicated handler thread, where rows are grouped by app key and each group is sent
 * with a strategy cached per key. The service stops itself once a pass ends with no newer request
 * queued. A partial wake lock is held from creation to destruction so the pass can run with the
 * screen off.
 */
package com.ju.lib.datareport;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import app.log.Logger;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上报服务
 */
public class ReportService extends Service {

    private Handler handler;
    private HandlerThread handlerThread;
    private Map<String, Strategy> strategies = new HashMap<>();
    private PowerManager.WakeLock wakeLock;
    private DynamicConfigure dynamicConfigure = null;
    private boolean isDynamic = false;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.printInfo("ReportService", "ReportService onCreate");
        // Uploads and database work run on this background-priority thread, never on the main
        // thread.
        handlerThread = new HandlerThread("REPORT", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), handlerCallback);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.ju.crash.wakelock");
        // Not reference counted, so the single release in onDestroy frees it however often it was
        // acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        Logger.printInfo("ReportService", "ReportService onDestroy");
        // Quitting drops any pending messages, so a queued upload pass is abandoned.
        handlerThread.quit();
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String deviceId = null;
        String version = null;
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
            version = intent.getStringExtra("version");
            // Fields written here on the main thread are read later by the handler thread.
            // isDynamic changes only when a configuration is present, so a start without one keeps
            // the previous flag while dynamicConfigure becomes null.
            dynamicConfigure = intent.getParcelableExtra("dynamic_configure");
            Logger.printInfo("ReportService", "onStartCommand dynamicConfigure = " + dynamicConfigure);
            if (dynamicConfigure != null) {
                isDynamic = dynamicConfigure.hasDynamicRequestInfo();
            }
        }
        Logger.printInfo("ReportService", "deviceId = " + deviceId + ", version = " + version);
        // Without a device id nothing can be uploaded, so the service stops instead of queuing
        // work.
        if (TextUtils.isEmpty(deviceId)) {
            stopSelf();
        } else {
            handler.obtainMessage(1, new ReportParams(deviceId, version)).sendToTarget();
        }
        super.onStartCommand(intent, flags, startId);
        // Asks the system to restart the service with the same intent if it is killed before
        // finishing.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Clears other pending pass requests, so a burst of starts collapses into this one
                // pass using the latest message's parameters.
                handler.removeMessages(1);
                ReportParams reportParams = (ReportParams) msg.obj;
                String device_id = reportParams.deviceId;
                String version = reportParams.version;

                Logger.printInfo("ReportService", "handleMessage isDynamic = " + isDynamic);
                Logger.printInfo("ReportService", "handleMessage dynamicConfigure = " + dynamicConfigure);

                ReportDatabase db = ReportDatabase.getInstance(getApplicationContext());
                List<ReportBean> crashes = db.queryByType(3);
                Logger.printInfo("ReportService", "crash list = " + crashes);
                for (Map.Entry<String, List<ReportBean>> el : groupEventsByKey(crashes).entrySet()) {
                    String key = el.getKey();
                    Logger.printInfo("ReportService", "key = " + key);

                    Strategy strategy;
                    if (isDynamic) {
                        strategy = getOrCreateDynamicStrategy(device_id, key, version, dynamicConfigure);
                    } else {
                        strategy = getOrCreateStrategy(device_id, key, version);
                    }

                    // A missing strategy or exception URL stops the whole loop, not just this key;
                    // since HashMap order is unspecified, which keys were already sent is not
                    // fixed.
                    if (strategy == null || strategy.getException() == null
                            || TextUtils.isEmpty(strategy.getException().getUrl())) {
                        Logger.printInfo("ReportService", "strategy = " + strategy);
                        break;
                    } else {
                        ReportUploader reportUploader = new ReportUploader(strategy);
                        try {
                            List<ReportBean> events = el.getValue();
                            if (isDynamic) {
                                reportUploader.uploadEventsWithType(strategy.getException().getUrl(), events, 0);
                            } else {
                                reportUploader.uploadEventsToUrl(strategy.getException().getUrl(), events);
                            }
                            // Rows are deleted only after the upload returns normally; on an
                            // exception they stay stored for a later pass.
                            db.deleteReports(events);
                        } catch (Exception e) {
                            Logger.errorWithThrowable("ReportService", e, "post log error! ");
                        }
                    }
                }
                // A request arriving during the pass leaves a message queued, so the service keeps
                // running and processes it next; otherwise it stops.
                if (!handler.hasMessages(1)) {
                    Logger.printInfo("ReportService", "stop service! ");
                    ReportService.this.stopSelf();
                } else {
                    Logger.printInfo("ReportService", "crash message loop! ");
                }
                return true;
            }
            return true;
        }

        private Strategy getOrCreateStrategy(String device_id, String key, String version) {
            // Cached for the life of this service instance. A null loader result is stored but
            // reads back as null, so the load is retried on the next pass.
            Strategy strategy = strategies.get(key);
            if (strategy == null) {
                strategy = new DotExceptionStrategyLoader(getApplicationContext(), key, device_id, version).getStrategy();
                strategies.put(key, strategy);
            }

            return strategy;
        }

        private Strategy getOrCreateDynamicStrategy(String device_id, String key, String version, DynamicConfigure configure) {
            Strategy strategy = strategies.get(key);
            if (strategy == null) {
                DotExceptionStrategyLoader strategyLoader = new DotExceptionStrategyLoader(getApplicationContext(), key, device_id, version);
                strategyLoader.withDynamicConfigure(configure);
                strategy = strategyLoader.getStrategy();
                strategies.put(key, strategy);
            }

            return strategy;
        }

        // Buckets rows by app key in input order, e.g. rows with keys A, B, A give {A: [row1,
        // row3], B: [row2]}; null or empty input yields an immutable empty map.
        private Map<String, List<ReportBean>> groupEventsByKey(List<ReportBean> eventBeans) {
            if (eventBeans == null || eventBeans.isEmpty()) {
                return Collections.emptyMap();
            }

            Map<String, List<ReportBean>> keyEventMap = new HashMap<>();
            for (ReportBean event : eventBeans) {
                List<ReportBean> events = keyEventMap.get(event.getAppKey());
                if (events == null) {
                    events = new ArrayList<>();
                    keyEventMap.put(event.getAppKey(), events);
                }
                events.add(event);
            }

            return keyEventMap;
        }
    };

    private static final class ReportParams {
        final String deviceId;
        final String version;

        public ReportParams(String deviceId, String version) {
            this.deviceId = deviceId;
            this.version = version;
        }
    }
}
