/*
 * Reads and writes single values in one private SharedPreferences file whose name is repeated in
 * every method. Every getter returns its default when context is null and every putter then does
 * nothing. All methods go through getApplicationContext() and run under one shared lock.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * One lock for all getters and putters, so calls through this class never overlap; code
     * reaching the same file another way is not covered.
     */
    private static Object lock = new Object();

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        synchronized (lock) {
            boolean result = defValue;
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                // defValue comes back both for a null context and a missing key; a key stored
                // under another type makes getBoolean throw ClassCastException.
                result = preferences.getBoolean(key, defValue);
            }
            return result;
        }
    }

    public static int getInt2(Context context, String key, int defValue) {
        synchronized (lock) {
            int result = defValue;
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                result = preferences.getInt(key, defValue);
            }
            return result;
        }
    }

    public static long getLong2(Context context, String key, long defValue) {
        synchronized (lock) {
            long result = defValue;
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                result = preferences.getLong(key, defValue);
            }
            return result;
        }
    }

    public static String getString2(Context context, String key, String defValue) {
        synchronized (lock) {
            String result = defValue;
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                // A null default is allowed and returned as null when the key is missing.
                result = preferences.getString(key, defValue);
            }
            return result;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        synchronized (lock) {
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key, value);
                // apply() updates the in-memory values at once and writes to disk in the
                // background, so an immediate read sees the new value.
                editor.apply();
            }
        }
    }

    public static void putInt(Context context, String key, int value) {
        synchronized (lock) {
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    public static void putLong(Context context, String key, long value) {
        synchronized (lock) {
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    public static void putString(Context context, String key, String value) {
        synchronized (lock) {
            if (null != context) {
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences("SP_UNIVERSAL_VIDAA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }
    }
}
