/*
 * Wraps one message string that is set at construction. The STATUS values are not final, and
 * STATUS_SUCCESS and STATUS_FAILED hold text that differs from their field names.
 */
package com.aldenex.remote.multivv.mfte.utils;

public class EventSBoxBaseMsg {
    private String mMsg;

    public static String STATUS_START = "STATUS_START";
    public static String STATUS_STOP = "STATUS_STOP";
    public static String STATUS_SUCCESS = "SUCCESS";
    public static String STATUS_FAILED = "FAILED";

    public EventSBoxBaseMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
