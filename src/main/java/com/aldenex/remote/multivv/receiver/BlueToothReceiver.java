package com.aldenex.remote.multivv.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by BluetoothReceiverManager for BluetoothAdapter state changes: 1036 when Bluetooth
 * is on, 1037 when it is off; the turning states post nothing.
 */
public class BlueToothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Logger.logInfoTag("mytest", "BLUETOOTH_STATE " + state);
            if (state == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(new BaseIntMsg(1036));
            } else if (state == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(new BaseIntMsg(1037));
            }
        }
    }
}
