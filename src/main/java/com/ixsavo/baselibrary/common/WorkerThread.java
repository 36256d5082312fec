/*
 * Gives callers a Handler whose callback runs on a new named HandlerThread; stop quits the most
 * recently started thread.
 */
package com.ixsavo.baselibrary.common;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    HandlerThread thread;

    public Handler startHandler(String name, Handler.Callback callback, int priority) {
        thread = new HandlerThread(name);
        thread.start();
        thread.setPriority(priority);
        // getLooper waits until the started thread has prepared its looper.
        Handler handler = new Handler(thread.getLooper(), callback);
        return handler;
    }

    public void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }
}
