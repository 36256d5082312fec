/*
 * Builds a log report for a push release, holding one object id and stamping event code "203007".
 * The id has no accessors, so toString is the only place this class reads it.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class PushReportBean extends LogReportBaseBean {

    /**
     * 	发布ID
     */
    private String objectid;

    public PushReportBean(String objectid) {
        this.objectid = objectid;
        this.setEventcode("203007");
    }

    @Override
    public String toString() {
        return "PushReportBean{" +
                "objectid='" + objectid + '\'' +
                '}' + super.toString();
    }
}
