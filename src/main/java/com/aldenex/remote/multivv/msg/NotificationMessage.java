/*
 * Wraps a notification's content, title and message id together with a nested MessageInfosBean of
 * details. All four fields start null and are filled through setters. toString embeds the nested
 * bean's toString, so one log line shows the whole message.
 */
package com.aldenex.remote.multivv.msg;

public class NotificationMessage {

    private String msgContent;
    private String msgTitle;
    private String messageId;
    private MessageInfosBean infos;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public MessageInfosBean getInfos() {
        return infos;
    }

    /**
     * Keeps the given bean reference, so changes made to that bean afterwards show up here too.
     */
    public void setInfos(MessageInfosBean infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        return "NotificationMessage{" +
                "msgContent='" + msgContent + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", messageId='" + messageId + '\'' +
                ", infos=" + infos +
                '}';
    }
}
