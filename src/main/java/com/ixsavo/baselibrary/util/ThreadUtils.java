/*
 * Wraps java.util.concurrent scheduling so that each timer gets its own single-thread scheduler.
 * The caller keeps the returned scheduler as the timer's handle and passes it to shutdown, or to
 * one of its aliases, to stop the timer. The scheduler's worker thread stays alive until that
 * happens, so a handle dropped without shutdown keeps its thread.
 */
package com.ixsavo.baselibrary.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Timers on their own single-thread scheduler. Each call returns the scheduler that runs the task;
 * shutting it down stops the task. All times are in milliseconds.
 */
public class ThreadUtils {

    /** Runs the task once after delayMillis. */
    public static ScheduledExecutorService schedule(Runnable task, long delayMillis) {
        // A new scheduler on every call, so timers never share a thread and cannot delay each
        // other.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        return scheduler;
    }

    public static ScheduledExecutorService scheduleDelayed(Runnable task, long delayMillis) {
        return schedule(task, delayMillis);
    }

    /** Runs the task after initialDelayMillis, then every periodMillis. */
    public static ScheduledExecutorService scheduleAtFixedRate(Runnable task, long initialDelayMillis, long periodMillis) {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // If a run takes longer than periodMillis, the next run starts late; runs never overlap.
        // If the task throws, all later runs are dropped silently.
        scheduler.scheduleAtFixedRate(task, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
        return scheduler;
    }

    /**
     * Same name as the one-shot schedule, but the third argument makes the task periodic, so check
     * the argument count when calling it.
     */
    public static ScheduledExecutorService schedule(Runnable task, long initialDelayMillis, long periodMillis) {
        return scheduleAtFixedRate(task, initialDelayMillis, periodMillis);
    }

    /** Stops the scheduler and the task it runs; null is ignored. */
    public static void shutdown(ScheduledExecutorService scheduler) {
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdownNow drops runs that have not started and interrupts one in progress; the
            // isShutdown check skips schedulers that are already stopped.
            scheduler.shutdownNow();
        }
    }

    public static void shutdownScheduler(ScheduledExecutorService scheduler) {
        shutdown(scheduler);
    }

    public static void cancel(ScheduledExecutorService scheduler) {
        shutdown(scheduler);
    }

    public static void cancelTimer(ScheduledExecutorService scheduler) {
        shutdown(scheduler);
    }
}
