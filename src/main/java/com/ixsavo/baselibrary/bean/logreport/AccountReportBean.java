/*
 * Builds a log report of an account action's outcome, holding the button name, a status and an
 * error code alongside the fields inherited from LogReportBaseBean. The constructor fills all
 * three and stamps event code "204001".
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class AccountReportBean extends LogReportBaseBean {
    /**
     * 按钮名称
     */
    private String buttonname;

    /**
     * 状态
     */
    private String status;

    /**
     * 状态码，默认-1
     */
    private String errmsg = "-1";

    public AccountReportBean(String buttonname, String status, String errmsg) {
        this.buttonname = buttonname;
        this.status = status;
        // This is the only constructor, so the "-1" default of errmsg is always replaced by the
        // caller's value, null included.
        this.errmsg = errmsg;
        this.setEventcode("204001");
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Own fields print inside the braces and the parent's text follows the closing brace, so
        // one string shows the whole record.
        return "AccountReportBean{" +
                "buttonname='" + buttonname + '\'' +
                ", status='" + status + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}' + super.toString();
    }
}
