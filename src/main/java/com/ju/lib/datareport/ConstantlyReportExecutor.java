/*
 * Uploads batches of report events on a named background thread to the business URL of the most
 * recently loaded strategy, retrying failed batches a limited number of times. The constructor
 * starts the thread, which drains the shared queue until it finds it empty and then ends.
 * onStrategyLoaded swaps in a new uploader and URL, which the thread reads on each upload.
 */
package com.ju.lib.datareport;

import app.log.Logger;
import app.thread.NamedThread;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ConstantlyReportExecutor implements ReportClient.StrategyCallback {
    private ReportUploader reportSender;
    private String url;
    /**
     * Lock-free queue shared between the upload thread and callers; it is the only place retried
     * batches go back into.
     */
    private ConcurrentLinkedQueue<ReportInfo> queue = new ConcurrentLinkedQueue<>();

    public ConstantlyReportExecutor() {
        this.startReporting();
    }

    private void startReporting() {
        new NamedThread(new Runnable() {
            @Override
            public void run() {
                // The loop checks emptiness before each poll, so the thread returns the first time
                // the queue is seen empty.
                while (!queue.isEmpty()) {
                    ReportInfo info = (ConstantlyReportExecutor.ReportInfo) queue.poll();
                    // A batch polled while no strategy has been loaded is dropped without an
                    // upload or a retry.
                    if (info != null && reportSender != null) {
                        try {
                            Logger.printInfo("ConstantlyReportExecutor", info);
                            reportSender.uploadEventsToUrl(url, info.events);
                            Logger.printInfo("ConstantlyReportExecutor", "report success :" + info);
                        } catch (Exception e) {
                            // A SocketTimeoutException with a null message is logged and dropped.
                            // Any other failure increments retryTimes and re-queues while it is at
                            // most 2. A batch failing every time goes 0→1 (re-queued), 1→2
                            // (re-queued), 2→3 (dropped), so it gets three attempts.
                            if ((e.getMessage() != null || !(e instanceof SocketTimeoutException)) && info != null) {
                                ++info.retryTimes;
                                Logger.printInfo("ConstantlyReportExecutor", "report fail :" + info);
                                if (info.retryTimes <= 2) {
                                    queue.add(info);
                                }
                            } else {
                                Logger.printInfo("ConstantlyReportExecutor", "report fail read timeout:" + info);
                            }
                        }
                    }
                }
            }
        }, "ConstantlyReportExecutor").start();
    }

    @Override
    public void onStrategyLoaded(Strategy strategy) {
        this.updateReporter(strategy);
    }

    /**
     * A null strategy is ignored and the previous uploader stays. A strategy without a business
     * part sets url to null.
     */
    private void updateReporter(Strategy strategy) {
        if (strategy != null) {
            this.reportSender = new ReportUploader(strategy);
            this.url = strategy.getBusiness() == null ? null : strategy.getBusiness().getUrl();
        }

    }

    private class ReportInfo {
        int retryTimes;
        int index;
        List<ReportBean> events;
        String appKey;

        ReportInfo() {
        }

        @Override
        public String toString() {
            // Null or empty events make get(0) throw, and that exception's text is returned
            // instead.
            try {
                return "ReportInfo :index：" + this.index + ",retryTimes:" + this.retryTimes + ",mReportEventCode:" + ((ReportBean) this.events.get(0)).getEventCode();
            } catch (Exception e) {
                return e.toString();
            }
        }
    }
}
