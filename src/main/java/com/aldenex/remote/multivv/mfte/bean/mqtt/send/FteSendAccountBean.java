/*
 * Outgoing message with page preset to "Account" and action preset to "proxy", so a caller only
 * has to attach an FteSendAccountBeanData payload. Data stays null until it is set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendAccountBean {
    private String page = "Account";
    private String action = "proxy";
    private FteSendAccountBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendAccountBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendAccountBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
