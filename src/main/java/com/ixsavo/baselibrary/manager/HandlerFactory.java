/*
 * Each call starts its own HandlerThread and returns a Handler bound to its looper. getLooper
 * blocks until the thread has created that looper.
 */
package com.ixsavo.baselibrary.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Makes handlers that run on a new named background thread of the given priority (1 to 10).
 */
public class HandlerFactory {

    public Handler createHandler(String name, Handler.Callback callback, int priority) {
        HandlerThread thread = new HandlerThread(name);
        // A priority outside 1 to 10 throws IllegalArgumentException here, before any thread
        // starts.
        thread.setPriority(priority);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
