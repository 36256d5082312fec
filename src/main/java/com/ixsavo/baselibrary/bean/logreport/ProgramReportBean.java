/*
 * Builds a log report tying a program name to the channel it is bound to. toString appends the
 * parent's fields after these two.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class ProgramReportBean extends LogReportBaseBean {

    /**
     * 绑定的频道名称
     */
    private String channelname;

    /**
     * 节目名称
     */
    private String programname = "-1";

    /**
     * Unlike the other report beans in this package, this constructor calls no setEventcode. The
     * event code is whatever LogReportBaseBean holds until a caller sets it, and programname's
     * "-1" default is replaced by the argument.
     */
    public ProgramReportBean(String channelname, String programname) {
        this.channelname = channelname;
        this.programname = programname;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getProgramname() {
        return programname;
    }


    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setProgramname(String programname) {
        this.programname = programname;
    }

    @Override
    public String toString() {
        return "ProgramReportBean{" +
                "channelname='" + channelname + '\'' +
                ", programname='" + programname + '\'' +
                '}'+super.toString();
    }
}
