/*
 * Turns connectivity-change broadcasts into EventBus messages: BaseIntMsg 1001 for connected and
 * 1002 for disconnected. Only a network whose type name is WIFI and whose state is CONNECTED
 * counts as connected. In that case NetworkHelper.updateWifiSsid runs before the message is
 * posted. Every other case, including a missing network extra, posts 1002. Each broadcast that
 * carries network info is then logged.
 */
package com.aldenex.remote.multivv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.account.NetworkHelper;

import org.greenrobot.eventbus.EventBus;

public class NetReceiver extends BroadcastReceiver {

    private void postConnected() {
        EventBus.getDefault().post(new BaseIntMsg(1001));
    }

    private void postDisconnected() {
        EventBus.getDefault().post(new BaseIntMsg(1002));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //get the NetworkInfo object
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A broadcast without network info is handled as a disconnect, and nothing is logged
            // for it.
            if (networkInfo == null) {
                postDisconnected();
            } else {
                //get the connection status
                State state = networkInfo.getState();
                // Mobile or any other non-WIFI type posts 1002 even when its state is CONNECTED.
                if (TextUtils.equals(networkInfo.getTypeName(), "WIFI")) {
                    if (state.equals(State.CONNECTED)) {
                        // Called before postConnected, so the SSID update has been started before
                        // the event goes out.
                        NetworkHelper.getInstance().updateWifiSsid(context);
                        postConnected();
                    } else {
                        postDisconnected();
                    }
                } else {
                    postDisconnected();
                }

                // Runs after the post, so the log records the state that the message was based on.
                Logger.logInfo("state == " + state.equals(State.CONNECTED) + ",name == " + networkInfo.getTypeName() + ",wifi name == " + state.name());
            }
        }
    }
}
