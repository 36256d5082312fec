/*
 * Builds a log report for a click on an account button. The constructor records the button name
 * and stamps event code "204000", and toString appends the parent's fields after its own.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class AccountClickReportBean extends LogReportBaseBean {
    /**
     * 按钮名称
     */
    private String buttonname;


    public AccountClickReportBean(String buttonname) {
        this.buttonname = buttonname;
        this.setEventcode("204000");
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    @Override
    public String toString() {
        return "AccountClickReportBean{" +
                "buttonname='" + buttonname + '\'' +
                '}' + super.toString();
    }
}
