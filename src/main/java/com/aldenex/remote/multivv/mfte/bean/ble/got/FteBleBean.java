/*
 * Holds a message made of page and action strings plus a data payload; the strings default to
 * empty while data stays null until set. It implements Serializable, so Java serialization can
 * write it out provided its data payload can be serialized as well.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.got;

import java.io.Serializable;

/**
 * MFTE蓝牙返回Bean
 */
public class FteBleBean implements Serializable {
    private String page = "";
    private String action = "";
    private FteBleBeanData data;

    public String getAction() {
        return this.action;
    }

    public FteBleBeanData getData() {
        return this.data;
    }

    public String getPage() {
        return this.page;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setData(FteBleBeanData fteBleBeanData) {
        this.data = fteBleBeanData;
    }

    public void setPage(String str) {
        this.page = str;
    }
}
