/*
 * Removes every stored key from the private preferences file "prefs_file_name_permission".
 */
package com.aldenex.remote.multivv.activity.payment;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefsCleaner {

    /**
     * Clears the permission preferences file.
     * @param context context.
     */
    public static void clearPermissionPrefs(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_file_name_permission", Context.MODE_PRIVATE).edit();
        editor.clear();
        // apply updates memory at once and writes the file in the background, reporting no
        // failure.
        editor.apply();
    }
}
