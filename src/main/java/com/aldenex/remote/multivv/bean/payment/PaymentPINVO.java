/*
 * Response holder for a PIN operation, carrying a result code, error code and description, and a
 * server signature.
 */
package com.aldenex.remote.multivv.bean.payment;

public class PaymentPINVO {
    /**
     * resultCode : 0
     * errorCode : 0
     * errorDesc : errorDesc
     * signatureServer : signatureServer
     */
    public String resultCode;
    /**
     * Kept separate from resultCode; both are strings, and the sample shows 0 for each.
     */
    public String errorCode;
    public String errorDesc;
    public String signatureServer;

    @Override
    public String toString() {
        return "PaymentPINDTO{" +
                "resultCode='" + resultCode + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                ", signatureServer='" + signatureServer + '\'' +
                '}';
    }
}
