/*
 * Gives a device identifier, trying the telephony service first and falling back to the secure
 * ANDROID_ID setting.
 */
package com.bradalor.cloud.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Identity of the phone the app runs on.
 */
public class DeviceConfig {

    /**
     * The telephony device id where the platform gives it to the app, else the ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneDeviceId(Context context) {
        try {
            // A missing permission, a platform refusal or a null TelephonyManager surfaces as a
            // RuntimeException and falls through to ANDROID_ID. A null or empty id falls through
            // the same way.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (RuntimeException e) {
            // since Android 10 only privileged apps may read it
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
