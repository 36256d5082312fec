/*
 * Serializable record of one pushed message: its text, type and property codes, channel and source
 * ids, timing, pictures, launch details, identity, sequence and read state. Most members are plain
 * getters and setters. The two send times are the exception: their setters take strings and parse
 * them into longs, while the getters return longs. toString gives a short summary, which
 * DiagnosisReceiverActivity logs and shows on screen.
 */
package com.zalmevik.service.push.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {

    private static final long serialVersionUID = -7404051436931648781L;

    private String msgTitle;                    //消息名称
    private String msgContent;                  //消息内容
    private int msgType;                        //消息类型
    private int msgProperty;                    //消息属性
    private String channel;                     //频道
    private int provideId;                      //平台编号
    private long key;                           //硅谷id
    private String startSilo;                   //硅谷
    private long msgSendTime;                   //消息发送时间
    private String businessType;                //业务类型
    private long bizSendTime;                   //业务侧时间
    private List<MsgPicInfo> msgPics;           //多图信息
    private String msgLayout;                   //样式布局
    private AppStartupInfo appStartupInfo;      //应用启动信息
    private String identifier;
    private String messageId;                   //唯一id
    private long msgSeq;                        //消息序列号
    private int readFlag;                       //阅读标志
    private long receiveTime;                   //消息接收时间


    public AppStartupInfo getAppStartupInfo() {
        return appStartupInfo;
    }

    public long getBizSendTime() {
        return bizSendTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getChannel() {
        return channel;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getKey() {
        return key;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgLayout() {
        return msgLayout;
    }

    public List<MsgPicInfo> getMsgPics() {
        return msgPics;
    }

    public int getMsgProperty() {
        return msgProperty;
    }

    public long getMsgSendTime() {
        return msgSendTime;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getProvideId() {
        return provideId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getStartSilo() {
        return startSilo;
    }

    public void setAppStartupInfo(AppStartupInfo appStartupInfo) {
        this.appStartupInfo = appStartupInfo;
    }

    /**
     * Parses a decimal string: "1500" stores 1500. Null, "" or text such as "15a" store 0, and the
     * last case prints the stack trace first. A stored 0 therefore means the input was missing or
     * unparsable.
     */
    public void setBizSendTime(String bizSendTime) {
        if (TextUtils.isEmpty(bizSendTime)) {
            this.bizSendTime = 0;
        } else {
            try {
                this.bizSendTime = Long.parseLong(bizSendTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.bizSendTime = 0;
            }
        }
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgLayout(String msgLayout) {
        this.msgLayout = msgLayout;
    }

    /**
     * The list is stored as passed, so later changes by the caller show through getMsgPics.
     */
    public void setMsgPics(List<MsgPicInfo> msgPics) {
        this.msgPics = msgPics;
    }

    public void setMsgProperty(int msgProperty) {
        this.msgProperty = msgProperty;
    }

    /**
     * Same parsing rule as setBizSendTime: 0 stands for missing or unparsable input.
     */
    public void setMsgSendTime(String msgSendTime) {
        if (TextUtils.isEmpty(msgSendTime)) {
            this.msgSendTime = 0;
        } else {
            try {
                this.msgSendTime = Long.parseLong(msgSendTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.msgSendTime = 0;
            }
        }
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setProvideId(int provideId) {
        this.provideId = provideId;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * Takes a long directly, unlike the two send-time setters.
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStartSilo(String startSilo) {
        this.startSilo = startSilo;
    }

    /**
     * Covers only msgSeq, title, content, type, property, channel, provideId, key, readFlag and
     * receiveTime; the pictures, launch info, ids and send times are left out.
     */
    @Override
    public String toString() {
        return "MessageInfo [msgSeq=" + msgSeq + ", msgTitle=" + msgTitle + ", msgContent=" + msgContent + ", msgType=" + msgType
                + ", msgProperty=" + msgProperty + ", channel=" + channel + ", provideId=" + provideId + ", key=" + key
                + ", readFlag=" + readFlag + ", receiveTime=" + receiveTime + "]";
    }

}
