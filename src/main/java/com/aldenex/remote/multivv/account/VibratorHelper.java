/*
 * Keeps one lazily created, shared holder for a Vibrator, which callers must supply through
 * setVibrator before vibrate has any effect.
 */
package com.aldenex.remote.multivv.account;

import android.os.Vibrator;

public class VibratorHelper {

    private static VibratorHelper instance;
    private Vibrator vibrator;

    public static VibratorHelper getInstance() {
        synchronized (VibratorHelper.class) {
            if (instance == null) {
                instance = new VibratorHelper();
            }
        }
        return instance;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    /**
     * Gives a 30 ms pulse; does nothing while no vibrator is set.
     */
    public void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(30);
        }
    }
}
