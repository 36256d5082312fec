/*
 * Read-only: picurl and desc have getters only and stay null when absent.
 */
package com.aldenex.remote.multivv.msg;

/**
 * One picture of a message: its address and the text shown under it.
 */
public class PicUrlsBean {

    private String picurl;
    private String desc;

    public String getPicurl() {
        return picurl;
    }

    public String getDesc() {
        return desc;
    }
}
