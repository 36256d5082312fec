package com.aldenex.remote.multivv.bean.payment;

/**
 * No toString here, so logging shows the default object form.
 */
public class GetPinVO {
    /**
     * resultCode : xxx
     * signatureServer : xxx
     */

    public String resultCode;
    public String signatureServer;
}
