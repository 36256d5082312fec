/*
 * Outgoing message that reuses page "Country" and action "select", like FteSendCountryBean. Its
 * payload adds a zip code to the country and zone indexes; data is null until set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendZipcodeBean {
    private String page = "Country";
    private String action = "select";
    private FteSendZipcodeBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendZipcodeBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendZipcodeBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
