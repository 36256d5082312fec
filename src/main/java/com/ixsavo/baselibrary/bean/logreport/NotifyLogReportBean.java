/*
 * Builds a log report for a notification message, holding its id and title. The constructor stamps
 * event code "203004", and toString appends the parent's fields after these two.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class NotifyLogReportBean extends LogReportBaseBean {
    /**
     *消息 id
     */
    private String msgid = "-1";

    /**
     *消息标题
     */
    private String msgtitle;

    public NotifyLogReportBean(String msgid, String msgtitle) {
        this.msgid = msgid;
        // The constructor replaces msgid's "-1" default with the caller's value, null included.
        this.msgtitle = msgtitle;
        this.setEventcode("203004");
    }

    public String getMsgid() {
        return msgid;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }

    @Override
    public String toString() {
        return "NotifyLogReportBean{" +
                "msgid='" + msgid + '\'' +
                ", msgtitle='" + msgtitle + '\'' +
                '}' + super.toString();
    }
}
