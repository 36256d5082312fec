/*
 * Outgoing message whose page and action start as "Country" and "select". Its
 * FteSendCountryBeanData payload carries both a country index and a zone index, and data is null
 * until it is set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendCountryBean {
    private String page = "Country";
    private String action = "select";
    private FteSendCountryBeanData data;

    public String getAction() {
        return action;
    }

    public FteSendCountryBeanData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendCountryBeanData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
