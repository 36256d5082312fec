/*
 * Process-wide holder for one BlueToothReceiver that listens for Bluetooth adapter state changes
 * on the application context. registerReceiver creates and registers the receiver only when none
 * is held, and unregisterReceiver unregisters it and drops it, so repeated calls never register it
 * twice.
 */
package com.aldenex.remote.multivv.account;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.receiver.BlueToothReceiver;

public class BluetoothReceiverManager {

    private static BluetoothReceiverManager instance;
    private BlueToothReceiver bluetoothReceiver = null;

    public BluetoothReceiverManager() {
    }

    /**
     * Lazily creates the shared instance under a class lock; the public constructor still allows
     * separate instances to exist.
     */
    public static BluetoothReceiverManager getInstance() {
        synchronized (BluetoothReceiverManager.class) {
            if (instance == null) {
                instance = new BluetoothReceiverManager();
            }
        }
        return instance;
    }

    //  注册蓝牙广播Receiver
    public void registerReceiver(Context context) {
        Logger.logInfo("registerBTRReceiver");
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BlueToothReceiver();
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registers on the application context, so the registration is not tied to the
            // lifetime of the passed activity or service.
            context.getApplicationContext().registerReceiver(bluetoothReceiver, filter2); // Register for broadcasts on BluetoothAdapter state change
        }
    }

    //  注销蓝牙广播Receiver
    public void unregisterReceiver(Context context) {
        Logger.logInfo("unregisterBTRReceiver");
        if (bluetoothReceiver != null) {
            try {
                // An IllegalArgumentException (receiver not registered) is logged and ignored; the
                // field is cleared either way, so a later registerReceiver call registers again.
                context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
            } catch (IllegalArgumentException e) {
                Logger.logInfo("unregisterBTRReceiver:IllegalArgumentException");
            }
            bluetoothReceiver = null;
        }
    }

}
