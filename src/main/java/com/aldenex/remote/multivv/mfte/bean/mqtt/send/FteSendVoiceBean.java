/*
 * Outgoing message preset to page "Voice" and action "select". Its FteSendVoiceBeanData payload
 * has no default, so getData returns null until setData is called.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendVoiceBean {
    private String page = "Voice";
    private String action = "select";
    private FteSendVoiceBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendVoiceBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendVoiceBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
