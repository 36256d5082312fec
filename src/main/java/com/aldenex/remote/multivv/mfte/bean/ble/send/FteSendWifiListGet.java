/*
 * Wi-Fi list request message with page "Bluetooth" and action "wifiList"; data is created eagerly,
 * so it is never null after construction.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendWifiListGet {
    // 蓝牙page字段为：Bluetooth
    public String page = "Bluetooth";
    //action：wifiList，获取Wi-Fi列表
    public String action = "wifiList";
    public FteSendWifiListGetData data = new FteSendWifiListGetData();
}
