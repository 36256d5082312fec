/*
 * Server response that adds pull and push configuration objects to BaseInfo's status and error.
 * Both nested objects extend BaseInfo too, so each can carry its own status next to the outer one;
 * either stays null until set.
 */
package com.zalmevik.service.push.bean;

public class MessageConfigsInfo extends BaseInfo{

    private static final long serialVersionUID = 100586471117877891L;

    private MessagePullConfigs msgPullConfigs;
    private MessagePushConfigs msgPushConfigs;

    public MessagePullConfigs getMsgPullConfigs() {
        return msgPullConfigs;
    }

    public MessagePushConfigs getMsgPushConfigs() {
        return msgPushConfigs;
    }

    public void setMsgPullConfigs(MessagePullConfigs msgPullConfigs) {
        this.msgPullConfigs = msgPullConfigs;
    }

    public void setMsgPushConfigs(MessagePushConfigs msgPushConfigs) {
        this.msgPushConfigs = msgPushConfigs;
    }

}
