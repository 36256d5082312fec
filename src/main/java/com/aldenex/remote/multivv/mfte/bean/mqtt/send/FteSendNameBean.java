/*
 * Outgoing message preset to page "TvName" and action "select". Its FteSendNameBeanData payload
 * has no default, so getData returns null until setData is called.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendNameBean {
    private String page = "TvName";
    private String action = "select";
    private FteSendNameBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendNameBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendNameBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
