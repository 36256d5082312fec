/*
 * Handles a tap on a device row's connect button. A device that is already bound is ignored, and
 * an offline device gets a wake-up request. An online device that fails the support check gets the
 * switch dialog, and any other device is connected with a ConnectCountDownTimer watching for
 * timeout. The listener holds the adapter, device and row holder so the timer can redraw that row.
 */
package com.aldenex.remote.multivv.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.account.WakeUpSender;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;

class DeviceClickListener implements View.OnClickListener {

    final DeviceAdapter adapter;
    final DeviceBean device;
    final DeviceAdapter.DeviceViewHolder holder;

    DeviceClickListener(DeviceAdapter adapter, DeviceBean device, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.device = device;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 判断是不是已经连接
        boolean boundDevice = DeviceConnectManager.getInstance().isSameDevice(device);
        if (!boundDevice) {
            // 只有在线的才能连接
            if (device.isOnLine()) {
                // A device connects when vidaa_support is "1", or when its protocol is "1140" and
                // its platform isn't "2"; e.g. support "0", protocol "1140", platform "1"
                // connects, while the same with platform "2" shows the dialog.
                if (!TextUtils.equals(device.getVidaa_support(), "1") && (!TextUtils.equals(device.getTransport_protocol(), "1140") || TextUtils.equals(device.getPlatform(), "2"))) {
                    // 不支持连接，弹出提示
                    adapter.showSwitchDialog(view);
                } else {
                    // The status is set to 0 and every row is redrawn before the connect request
                    // goes out.
                    device.setStatus(0);
                    adapter.notifyDataSetChanged();

                    DeviceConnectManager.getInstance().connectTv(device);

                    Log.i("U6DeviceAdapter", "onFinish4: true");
                    // The timeout is 20 s when DeviceManager reports the protocol as a Vidaa model
                    // and 10 s otherwise, ticking every second.
                    CountDownTimer countDownTimer = new ConnectCountDownTimer(this, DeviceManager.getInstance().isVidaaModel(device.getTransport_protocol()) ? 20 * 1000 : 10 * 1000, 1 * 1000);
                    countDownTimer.start();
                    adapter.connectTimer = countDownTimer;

                }
            } else {
                Log.i("U6DeviceAdapter", "onFinish15: true");
                RemoteStateManager.getInstance().setEnabled(true);
                WakeUpSender.getInstance().wakeDevice(device);
            }
        }
    }
}
