/*
 * Select message with public page "Bluetooth" and action "select"; its FteSendWifiSelectData
 * payload carries the chosen network and is null until setData is called.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendWifiSelect {
    // 蓝牙page字段为：Bluetooth
    public String page = "Bluetooth";
    // ble发送：选择wifi
    public String action = "select";
    public FteSendWifiSelectData data;

    public FteSendWifiSelectData getData() {
        return this.data;
    }

    public void setData(FteSendWifiSelectData fteSendWifiSelectData) {
        this.data = fteSendWifiSelectData;
    }
}
