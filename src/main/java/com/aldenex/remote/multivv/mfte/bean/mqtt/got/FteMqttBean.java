/*
 * Holds one incoming message as three parts: a page name, an action name and a payload. Page and
 * action start empty rather than null, while data stays null until it is set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

public class FteMqttBean {
    private String page = "";
    private String action = "";
    private FteMqttBeanData data;

    public String getAction() {
        return action;
    }

    public FteMqttBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteMqttBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
