/*
 * send and flush only post to the handler's looper, so database inserts and upload decisions
 * happen in order on that thread. Each upload attempt then runs on the shared executor, where it
 * loads the strategy, compares the stored count with the batch size and uploads. The strategy is
 * cached after the first successful load and reported once to the callback; a failed load is
 * retried on the next upload.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stores each record in report.db, then uploads an app key's debug and business records to its
 * strategy's URL once as many are stored as the strategy's file size (or on flush), deleting them
 * after a successful upload. Exception records (type 3) stay for ReportService.
 */
class ReportSender {
    private static final String TAG = "ReportSender";
    private final Context context;
    private final Handler handler;
    private final Executor executor;
    private final String userId;
    private final String version;
    private final ReportClient.StrategyCallback callback;
    /**
     * Package-visible and not final; the database queries and the strategy loader read it again on
     * every upload.
     */
    String appId;
    private Strategy strategy;

    static final class UploadType {
        /**
         * The record type that upload handles: 1 is read as debug, 2 as business, and 3 never gets
         * this far.
         */
        final int mType;
        final Strategy.TypeStrategy typeStrategy;

        UploadType(int type, Strategy.TypeStrategy typeStrategy) {
            this.mType = type;
            this.typeStrategy = typeStrategy;
        }
    }

    ReportSender(Context context, Looper looper, Executor executor, String userId, String appId, String version,
                 ReportClient.StrategyCallback callback) {
        this.context = context;
        this.handler = new Handler(looper);
        this.executor = executor;
        this.userId = userId;
        this.appId = appId;
        this.version = version;
        this.callback = callback;
    }

    void send(final ReportBean record) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReportDatabase.getInstance(context).insertReport(record);
                // Inserting first makes the count that upload checks include this record.
                upload(record.getType(), false);
            }
        });
    }

    void flush() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With force, every stored debug and business record is uploaded, whatever the
                // batch size.
                upload(1, true);
                upload(2, true);
            }
        });
    }

    private void upload(final int type, final boolean force) {
        if (type == 3) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Strategy current = loadStrategy();
                if (current == null) {
                    return;
                }
                Strategy.TypeStrategy typeStrategy = type == 1 ? current.getDebug() : current.getBusiness();
                // When the strategy disables a type or leaves it invalid, nothing is uploaded and
                // the records stay stored.
                if (typeStrategy == null || !typeStrategy.isValid()) {
                    return;
                }
                ReportDatabase db = ReportDatabase.getInstance(context);
                // A fileSize of 0 or less still gives a batch of 1, so every new record triggers
                // an upload. With fileSize 50, the 50th stored record starts an upload of 50.
                int batch = Math.max(1, typeStrategy.getFileSize());
                if (!force && db.countByAppKeyAndType(appId, type) < batch) {
                    return;
                }
                // Without force, at most one batch is taken; anything beyond it waits for the next
                // trigger.
                List<ReportBean> events = db.queryByAppKeyAndTypeLimit(appId, type, force ? Integer.MAX_VALUE : batch);
                if (events == null || events.isEmpty()) {
                    return;
                }
                try {
                    new ReportUploader(current).uploadEvents(new UploadType(type, typeStrategy), events);
                    // Records are deleted only after uploadEvents returns; on an exception they
                    // stay stored and go with a later upload.
                    db.deleteReports(events);
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, e, "upload failed, kept for a later try");
                }
            }
        });
    }

    private Strategy loadStrategy() {
        // Only a successful load is kept; a null result is tried again on the next upload.
        if (strategy == null) {
            strategy = new DotExceptionStrategyLoader(context, appId, userId, version).getStrategy();
            if (strategy != null && callback != null) {
                callback.onStrategyLoaded(strategy);
            }
        }
        return strategy;
    }
}
