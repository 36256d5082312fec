/*
 * Outgoing message preset to page "EULA" and action "select", carrying an FteSendUlaBeanData
 * payload. Data stays null until it is set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendUlaBean {
    private String page = "EULA";
    private String action = "select";
    private FteSendUlaBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendUlaBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendUlaBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
