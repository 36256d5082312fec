/*
 * Each call builds a new Handler on the main looper, so a runnable posted to it runs on the UI
 * thread whichever thread posts it.
 */
package com.ixsavo.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

/** A handler that runs its messages on the main thread. */
public class MainThread {
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
