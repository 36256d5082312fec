/*
 * A data holder for one message's display style, business id, abstract text, time, link and list
 * of picture entries, used only through getters and setters. No field has an initializer, so the
 * ints are 0, msgTime is 0 and the string and list fields are null until a setter runs. toString
 * prints every field in one line.
 */
package com.aldenex.remote.multivv.msg;

import java.util.List;

public class MessageInfosBean {

    private int displayStyle;
    private int bizId;
    private String msgAbstract;
    /**
     * Kept as a long with no conversion here, so whatever unit the sender used passes through
     * unchanged.
     */
    private long msgTime;
    private String url;
    private List<PicUrlsBean> picUrls;

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getMsgAbstract() {
        return msgAbstract;
    }

    public void setMsgAbstract(String msgAbstract) {
        this.msgAbstract = msgAbstract;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PicUrlsBean> getPicUrls() {
        return picUrls;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getPicUrls.
     */
    public void setPicUrls(List<PicUrlsBean> picUrls) {
        this.picUrls = picUrls;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not; a null field prints as
        // null, and the picture list prints through its own toString.
        return "MessageInfosBean{" +
                "displayStyle=" + displayStyle +
                ", bizId=" + bizId +
                ", msgAbstract='" + msgAbstract + '\'' +
                ", msgTime=" + msgTime +
                ", url='" + url + '\'' +
                ", picUrls=" + picUrls +
                '}';
    }
}
