/*
 * onReceive ignores every action except the adapter state change. It logs the new state and posts
 * the matching event to the default EventBus.
 */
package com.aldenex.remote.multivv.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns Bluetooth adapter state broadcasts into event 1036 (switched on) or 1037 (switched off),
 * as GpsReceiver does for GPS with 1038/1039. Intermediate states post nothing.
 */
public class BlueToothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant's side keeps a null action from throwing.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // With ERROR as the default, an intent without the state extra matches neither branch
            // and posts nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Logger.logInfoTag("MFTE_INFO_BLUE", "bluetooth state " + state);
            if (state == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(new BaseIntMsg(1036));
            } else if (state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(new BaseIntMsg(1037));
            }
        }
    }
}
