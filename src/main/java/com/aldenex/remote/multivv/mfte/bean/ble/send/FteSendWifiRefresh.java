package com.aldenex.remote.multivv.mfte.bean.ble.send;

/**
 * 刷新WIFI列表
 */
public class FteSendWifiRefresh {
    //page：Bluetooth
    public String page = "Bluetooth";
    //action：refresh,刷新Wi-Fi列表
    public String action = "refresh";
}
