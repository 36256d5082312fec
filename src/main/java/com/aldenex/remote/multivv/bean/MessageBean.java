/*
 * Saves one message for a device, keyed by a mac string, in the local database through LitePal. It
 * holds a business id, message id, time, title, picture URLs, abstract, full content, link URL,
 * display style and read flag. Each field has a plain getter and setter, and nothing here checks
 * or converts the values.
 */
package com.aldenex.remote.multivv.bean;

import org.litepal.crud.LitePalSupport;

public class MessageBean extends LitePalSupport {
    /**
     * bizId : 12
     * messageId : 1579564806070
     * msgTime : 1579564806070
     * title : 云拓时代升级新版本
     * picUrls : ""
     * msgAbstract : 第三方设备和模组免密连接云时，自动告知服务器开启或关闭正在使用的局域网通讯的服务，第三方模组在云侧免密登录后，如果服务是关闭的，需要在接收到服务器下发的消息后，启动本地服务，第三方模组不需要APP手动配网，局域网设备和APP消息通信是不外露的。
     * content : 第三方设备和模组免密连接云时，自动告知服务器开启或关闭正在使用的局域网通讯的服务，第三方模组在云侧免密登录后，如果服务是关闭的，需要在接收到服务器下发的消息后，启动本地服务，第三方模组不需要APP手动配网，局域网设备和APP消息通信是不外露的。
     * displayStyle : 1
     * isRead : 0
     */
    private int bizId;
    private String mac;
    /**
     * A String id, while msgTime is a long; in the sample above both carry the same digits.
     */
    private String messageId;
    /**
     * A long, so a 13-digit value like the one in the sample fits; it would overflow an int, whose
     * largest value has 10 digits.
     */
    private long msgTime;
    private String title;
    /**
     * Held as one String; this class does not split it into separate URLs.
     */
    private String picUrls;
    private String msgAbstract;
    private String content;
    private String url;
    private int displayStyle;
    /**
     * An int flag that starts at 0 for a new message; setIsRead replaces it, and nothing here
     * limits it to 0 or 1.
     */
    private int isRead =0;

    public int getBizId() {
        return bizId;
    }

    public String getContent() {
        return content;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMac() {
        return mac;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgAbstract() {
        return msgAbstract;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgAbstract(String msgAbstract) {
        this.msgAbstract = msgAbstract;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
