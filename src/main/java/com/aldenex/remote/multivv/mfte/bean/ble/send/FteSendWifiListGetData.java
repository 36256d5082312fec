/*
 * id is read from MqttConnectManager's client namespace when each instance is built, so it
 * captures the value held at that moment; setId can replace it.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;

public class FteSendWifiListGetData {
    private String id = MqttConnectManager.getInstance().getClientNamespace();

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }
}
