/*
 * Outgoing message for page "TvName" with action "same". Unlike FteSendNameBean, its payload is
 * created at construction, so getData returns an object unless setData has been given null.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendNameSameBean {
    private String page = "TvName";
    private String action = "same";
    private FteSendNameSameBeanData data = new FteSendNameSameBeanData();

    public String getAction() {
        return action;
    }

    public FteSendNameSameBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendNameSameBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
