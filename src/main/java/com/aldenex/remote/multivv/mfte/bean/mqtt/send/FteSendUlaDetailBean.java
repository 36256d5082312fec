/*
 * Outgoing message for page "EULA" with action "detail". It differs from FteSendUlaBean only in
 * its action and in its FteSendUlaDetailBeanData payload type, which is null until set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendUlaDetailBean {
    private String page = "EULA";
    private String action = "detail";
    private FteSendUlaDetailBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendUlaDetailBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendUlaDetailBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
