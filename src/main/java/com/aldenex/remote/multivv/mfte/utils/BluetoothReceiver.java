/*
 * Listens for Bluetooth bond-state and pairing-request broadcasts and forwards them to a single
 * BluetoothReceiverMessage listener. A bond change takes the device from the intent extra. Bonding
 * is only logged, while bonded and unbonded outcomes go to notifyPairResult with true or false. A
 * pairing request logs its variant and calls didReceivePairRequest. The listener must be
 * registered through setReceiverMessageListener before either broadcast arrives, because onReceive
 * calls it directly.
 */
package com.aldenex.remote.multivv.mfte.utils;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsavo.baselibrary.util.Logger;

public class BluetoothReceiver extends BroadcastReceiver {

    private static final String TAG = BluetoothReceiver.class.getSimpleName();
    private BluetoothReceiverMessage mReceiverMessage;

    public BluetoothReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    Logger.logInfoTag("MFTE_INFO_BLUE","正在配对......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Logger.logInfoTag("MFTE_INFO_BLUE","配对成功");
                    mReceiverMessage.notifyPairResult(device, true);
                    break;
                case BluetoothDevice.BOND_NONE:
                    Logger.logInfoTag("MFTE_INFO_BLUE","取消配对或未配对");
                    mReceiverMessage.notifyPairResult(device, false);
                default:
                    break;
            }
        }
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            Logger.logInfo("收到配对请求");
            // When the intent has no pairing-variant extra, Integer.MIN_VALUE is logged instead.
            Logger.logInfo("pairing type:" + intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE));

            mReceiverMessage.didReceivePairRequest();
        }
    }

    public void setReceiverMessageListener(BluetoothReceiverMessage messageListener){
        mReceiverMessage = messageListener;
    }

    public interface BluetoothReceiverMessage{
        void didReceivePairRequest();

        /**
         * isSuccess is true for BOND_BONDED and false for BOND_NONE.
         */
        void notifyPairResult(BluetoothDevice device,Boolean isSuccess);
    }
}
