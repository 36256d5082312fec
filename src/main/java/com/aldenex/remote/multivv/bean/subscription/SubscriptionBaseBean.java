/*
 * The defaults mark an unfilled response as failed: code starts at -1 and msg empty, so neither
 * matches the success pair.
 */
package com.aldenex.remote.multivv.bean.subscription;

/**
 * Result fields shared by the subscription responses. Success is code 0 with msg "SUCCESS".
 */
public class SubscriptionBaseBean {
    private int code = -1;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
