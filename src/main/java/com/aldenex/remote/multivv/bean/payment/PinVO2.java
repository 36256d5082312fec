/*
 * Minimal PIN result holder with a result code and server signature; toString prints both.
 */
package com.aldenex.remote.multivv.bean.payment;

public class PinVO2 {
    /**
     * resultCode : 0
     * signatureServer : signatureServer
     */
    public String resultCode;
    public String signatureServer;

    @Override
    public String toString() {
        return "BaseVO2{" +
                "resultCode='" + resultCode + '\'' +
                ", signatureServer='" + signatureServer + '\'' +
                '}';
    }
}
