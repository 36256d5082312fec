/*
 * Outgoing message with its page name preset to a guide page and its action set to "select". Its
 * FteSendGuideBeanData payload is null until setData is called.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendGuideBean {
    private String page = "NetflixGuide";
    private String action = "select";
    private FteSendGuideBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendGuideBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendGuideBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
