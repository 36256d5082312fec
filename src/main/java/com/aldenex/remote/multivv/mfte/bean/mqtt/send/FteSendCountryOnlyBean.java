/*
 * Uses the same page and action as FteSendCountryBean, but its payload carries only a country
 * index, so the message holds no zone index field. Data is null until set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendCountryOnlyBean {
    private String page = "Country";
    private String action = "select";
    private FteSendCountryBeanOnlyData data;

    public String getAction() {
        return action;
    }

    public FteSendCountryBeanOnlyData getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(FteSendCountryBeanOnlyData data) {
        this.data = data;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
