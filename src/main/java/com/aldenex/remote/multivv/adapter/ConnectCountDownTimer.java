/*
 * Runs the connect timeout for one device row. DeviceClickListener starts it after asking
 * DeviceConnectManager to connect, and stores it in the adapter's connectTimer field. Each tick
 * clears the adapter's timeoutElapsed flag. While the adapter's connecting flag is set, a tick
 * redraws the row as connectable and cancels the timer. If the countdown runs out instead,
 * onFinish sets timeoutElapsed. If the row's device is still the connecting device, onFinish then
 * either re-derives the row or disconnects and shows an error, depending on keepCurrent.
 */
package com.aldenex.remote.multivv.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.mqtt.DeviceConnectManager;

class ConnectCountDownTimer extends CountDownTimer {

    final DeviceClickListener clickListener;

    ConnectCountDownTimer(DeviceClickListener clickListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.clickListener = clickListener;
    }

    @Override
    public void onTick(long l) {
        Log.i("U6DeviceAdapter", "onFinish1: false");
        Logger.logInfo("isStartCountDownTimer_1 ===> " + clickListener.adapter.keepCurrent);
        // Cleared on every tick, so timeoutElapsed stays true only after onFinish has run and
        // before any timer ticks again.
        clickListener.adapter.timeoutElapsed = false; // 标记
        Log.i("U6DeviceAdapter", "onFinish18: " + clickListener.adapter.timeoutElapsed);
        if (clickListener.adapter.connecting) {
            Logger.logInfo("isStartCountDownTimer_3 ===> " + clickListener.adapter.keepCurrent);
            Log.i("U6DeviceAdapter", "onFinish11: true");
            clickListener.adapter.showPendingState(clickListener.holder, clickListener.holder.nameText.getContext());
            // With no bound device after a tick, the pending connection is dropped and the
            // connecting flag cleared; if a device is bound, connecting stays set.
            if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                DeviceConnectManager.getInstance().disconnect(); // 断开连接
                clickListener.adapter.connecting = false;
            }
            // 取消
            if (clickListener.adapter.connectTimer != null) {
                // Cancelling here stops further ticks and prevents onFinish, so timeoutElapsed
                // stays false; nulling the field tells the adapter no timer is running.
                clickListener.adapter.connectTimer.cancel();
                clickListener.adapter.connectTimer = null;
                Log.i("U6DeviceAdapter", "onFinish10: true");
            }
        }
    }


    @Override
    public void onFinish() {
        clickListener.adapter.timeoutElapsed = true; // 标记

        // Only acts while DeviceConnectManager still reports this row's device as the connecting
        // one; otherwise the timeout only sets the flag.
        if (clickListener.adapter.isCurrentDevice(clickListener.device)) {
            if (clickListener.device.isOnLine()) {
                clickListener.adapter.showPendingState(clickListener.holder, clickListener.holder.nameText.getContext());
            } else {
                clickListener.adapter.showOfflineState(clickListener.holder, clickListener.holder.nameText.getContext());
            }

            Logger.logInfo("isStartCountDownTimer_2 ===> " + clickListener.adapter.keepCurrent);
            // With keepCurrent false the row is redrawn through bindItemState, which re-checks
            // online and bound state; keepCurrent defaults to true in the adapter, so the default
            // path disconnects and shows the failure snackbar.
            if (!clickListener.adapter.keepCurrent) {
                Logger.logInfo("isStartCountDownTimer_3 ===> " + clickListener.adapter.keepCurrent);
                clickListener.adapter.bindItemState(clickListener.holder, clickListener.device);
                Log.i("U6DeviceAdapter", "onFinish13: true");
            } else {
                // 断开
                DeviceConnectManager.getInstance().disconnect();
                // The cast needs the row's view context to be an Activity.
                SnackbarUtils.getInstance().showError((Activity) clickListener.holder.nameText.getContext(), clickListener.holder.nameText.getContext().getResources().getString(R.string.multivv_Connection_failed));
                Log.i("U6DeviceAdapter", "onFinish5: true");
            }
            Log.i("U6DeviceAdapter", "onFinish2: true");
            // 取消
            if (clickListener.adapter.connectTimer != null) {
                clickListener.adapter.connectTimer.cancel();
                clickListener.adapter.connectTimer = null;
                Log.i("U6DeviceAdapter", "onFinish3: true");
            }
        }

        Log.i("U6DeviceAdapter", "onFinish7: true");
    }

}
