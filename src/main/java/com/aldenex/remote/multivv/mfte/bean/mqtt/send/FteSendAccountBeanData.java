/*
 * Payload for the outgoing account message, carrying a result code and a server signature string.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendAccountBeanData{
    /**
     * Unlike the incoming resultCode, this one starts at 0, which is Java's int default, not -1.
     */
    private int resultCode;
    private String signatureServer="";

    public int getResultCode() {
        return resultCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }
}
