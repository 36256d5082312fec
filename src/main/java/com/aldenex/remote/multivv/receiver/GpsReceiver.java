/*
 * Listens for location-provider change broadcasts and turns the GPS provider's current state into
 * an EventBus message. It posts BaseIntMsg 1038 when GPS is enabled and 1039 when it is disabled.
 * Nothing is posted if the action differs or no LocationManager is returned.
 */
package com.aldenex.remote.multivv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class GpsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // matches takes a regular expression and requires the whole action string to match it;
        // getAction must not be null here.
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // The state is read from the LocationManager rather than from the intent, so a
                // change to any provider reposts the GPS state.
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps) {
                    Logger.logInfoTag("mytest", "GPS_OPEN");
                    EventBus.getDefault().post(new BaseIntMsg(1038));
                } else {
                    Logger.logInfoTag("mytest", "GPS_CLOSE");
                    EventBus.getDefault().post(new BaseIntMsg(1039));
                }
            }
        }
    }



}
