/*
 * A log report holding a status code and an elapsed time as strings. The constructor stores both
 * and fixes the event code through the inherited setEventcode.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Device scan result report. The sources name no code for it; it takes "206000", after the
 * search (205) reports.
 */
public class NetLogReportBean extends LogReportBaseBean {
    /**
     * 状态码
     */
    private String statuscode;

    /**
     * 耗时
     */
    private String time;

    public NetLogReportBean(String statuscode, String time) {
        this.statuscode = statuscode;
        this.time = time;
        this.setEventcode("206000");
    }
}
