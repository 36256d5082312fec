/*
 * Outgoing skip message whose page and action start empty and are left for the caller to set. Its
 * payload, by contrast, is created up front with skip already at 1.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendSkipBean {
    private String page = "";
    private String action = "";
    private FteSendSkipDataBean data = new FteSendSkipDataBean();

    public String getAction() {
        return action;
    }

    public FteSendSkipDataBean getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendSkipDataBean data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
