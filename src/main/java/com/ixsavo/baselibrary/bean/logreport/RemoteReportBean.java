/*
 * A log report naming one remote-control function. The constructor stores the name and sets the
 * fixed event code through the inherited setEventcode.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Remote control function report. The sources name no code for it; it takes "202000", the free
 * slot between the home (201) and favorite (203) reports, after the remote tab.
 */
public class RemoteReportBean extends LogReportBaseBean {
    /**
     * 功能名称
     */
    private String functionname;

    public RemoteReportBean(String functionname) {
        this.functionname = functionname;
        this.setEventcode("202000");
    }
}
