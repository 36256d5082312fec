/*
 * Process-wide holder for one GpsReceiver registered on the application context for location
 * provider changes. registerReceiver creates and registers the receiver only when none is held,
 * and unregisterReceiver unregisters it and clears the field, so repeated calls on either side do
 * not double-register.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.content.IntentFilter;

import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.receiver.GpsReceiver;

public class GpsReceiverManager {

    private static GpsReceiverManager instance;
    private GpsReceiver gpsReceiver = null;

    public GpsReceiverManager() {
    }

    /**
     * Lazily creates the shared instance under a class lock; the public constructor still allows
     * separate instances.
     */
    public static GpsReceiverManager getInstance() {
        synchronized (GpsReceiverManager.class) {
            if (instance == null) {
                instance = new GpsReceiverManager();
            }
        }
        return instance;
    }

    //  注册Gps广播Receiver
    public void registerReceiver(Context context) {
        Logger.logInfo("registerGpsReceiver");
        if (gpsReceiver == null) {
            gpsReceiver = new GpsReceiver();
            IntentFilter filter3 = new IntentFilter();
            // This broadcast fires when location providers are switched on or off.
            filter3.addAction("android.location.PROVIDERS_CHANGED");
            context.getApplicationContext().registerReceiver(gpsReceiver, filter3); // Register for broadcasts on GPS state change
        }
    }

    //  注销GPS广播Receiver
    public void unregisterReceiver(Context context) {
        Logger.logInfo("unregisterGpsReceiver");
        if (gpsReceiver != null) {
            try {
                // An IllegalArgumentException (receiver not registered) is logged and ignored; the
                // field is still cleared, so a later register call works again.
                context.getApplicationContext().unregisterReceiver(gpsReceiver);
            } catch (IllegalArgumentException e) {
                Logger.logInfo("unregisterGpsReceiver:IllegalArgumentException");
            }
            gpsReceiver = null;
        }
    }


}
