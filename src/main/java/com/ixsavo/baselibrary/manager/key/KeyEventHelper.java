/*
 * Logs the key code through the base library's Logger under the fixed tag KEY_SENT; it neither
 * sends nor changes the key.
 */
package com.ixsavo.baselibrary.manager.key;

import android.content.Context;

import com.ixsavo.baselibrary.util.Logger;

/**
 * Hook run for each remote key just before it is sent to the TV; it records the key in the log.
 */
public class KeyEventHelper {

    public static void onKeySent(Context context, String keycode) {
        Logger.logInfoTag("KEY_SENT", keycode);
    }
}
