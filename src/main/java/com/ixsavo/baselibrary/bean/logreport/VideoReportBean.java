package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class VideoReportBean extends LogReportBaseBean {

    //事件的目标源id，原创者id，视频id，事件名称
    private String objectid;
    private String objecttype = "channel";
    private String videoid;
    private String vendorid;
    private String buttonname = "-1";

    //video playing time, unit ms
    private String duration;
    //1: video source can be played; 2: live broadcast can be seen; 3: cloud recording can be seen
    private String playtype;
    //play on-demand  record id；Only playtype (1, 3) will be filled, otherwise return "-1"
    private String mediaid;
    //play on-demand videoid; Only playtype = 1 will fill in, otherwise return "-1"
    private String original;
    //Only playtype = 1 will fill in, otherwise return "-1"
    private String actiontype;

    public VideoReportBean(String objectid, String objecttype, String videoid,
                                 String buttonname, String vendorid) {
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.videoid = videoid;
        this.buttonname = buttonname;
        this.vendorid = vendorid;
        setEventcode("");
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getObjectid() {
        return objectid;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public String getVendorid() {
        return vendorid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    @Override public String toString() {
        return "VideoReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", videoid='" + videoid + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", buttonname='" + buttonname + '\'' +
                '}'+super.toString();
    }
}
