/*
 * Supplies the error code, error text, server signature and result code shared by the account
 * beans that extend it.
 */
package com.aldenex.remote.multivv.bean.account;

public class BaseBean {
    /**
     * Both codes start at -1 rather than 0, so a subclass instance whose codes were never set
     * reads -1; the two strings stay null. The fields are package-private, so subclasses in this
     * package can reach them directly.
     */
    int errorCode = -1;
    String errorDesc;
    String signatureServer;
    int resultCode = -1;

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getSignatureServer() {
        return this.signatureServer;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
