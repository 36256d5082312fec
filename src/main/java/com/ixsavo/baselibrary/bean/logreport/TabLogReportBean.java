/*
 * A log report holding a tab's id and name as strings. The constructor stores both and sets the
 * event code through the inherited setEventcode, so each instance carries it from creation.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

/**
 * Home page tab report. The sources name no code of its own for a tab click, so it reports under
 * the home page code "201000" that its subclass HomeTouchBean sets too.
 */
public class TabLogReportBean extends LogReportBaseBean {

    /**
     * tab 栏目 ID
     */
    private String tabid;

    /**
     * tab 栏目 名称
     */
    private String tabname;

    public TabLogReportBean(String tabid, String tabname) {
        this.tabid = tabid;
        this.tabname = tabname;
        setEventcode("201000");
    }
}
