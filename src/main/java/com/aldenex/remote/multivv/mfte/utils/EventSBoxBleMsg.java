/*
 * Carries a BLE event as a message type and a result string, both fixed at construction and read
 * back through getters.
 */
package com.aldenex.remote.multivv.mfte.utils;

public class EventSBoxBleMsg {

    /**
     * The type constants are public but not final, so any code can reassign them; each value
     * equals its own field name.
     */
    public static String TYPE_BLE_SET = "TYPE_BLE_SET";
    public static String TYPE_BLE_WIFI_SET_UP = "TYPE_BLE_WIFI_SET_UP";
    public static String TYPE_BLE_WIFI_LIST = "TYPE_BLE_WIFI_LIST";
    public static String TYPE_BLE_WIFI_LIST_REFRESH = "TYPE_BLE_WIFI_LIST_REFRESH";
    public static String TYPE_BLE_SCAN = "TYPE_BLE_SCAN";

    private String mMsgType;
    private String mResult;

    public EventSBoxBleMsg(String msgType, String result) {
        mMsgType = msgType;
        mResult = result;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getResult() {
        return mResult;
    }

}
