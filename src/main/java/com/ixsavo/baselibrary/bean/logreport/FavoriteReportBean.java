/*
 * Builds a log report for adding or removing a favorite; both constructors stamp event code
 * "203000". They fill different subsets: one takes object type, video, button and vendor, the
 * other takes button and grid position. Whatever a constructor does not take keeps its field
 * default.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class FavoriteReportBean extends LogReportBaseBean{

    /**
     * 收藏/取消收藏id
     */
    private String objectid;

    /**
     * 对象类型
     */
    private String objecttype = "channel";

    /**
     * 按钮名称
     */
    private String buttonname = "-1";

    /**
     * 视频ID
     */
    private String videoid = "-1";

    /**
     * 行、列位置，默认值-1
     */
    private String rowindex = "-1";
    private String posindex = "-1";

    /**
     * 供应商ID
     */
    private String vendorid;

    /**
     * rowindex and posindex stay "-1". objecttype, videoid and buttonname take the caller's
     * values, replacing their defaults.
     */
    public FavoriteReportBean(String objectid, String objecttype, String videoid, String buttonname, String vendorid) {
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.videoid = videoid;
        this.buttonname = buttonname;
        this.vendorid = vendorid;
        this.setEventcode("203000");
    }

    /**
     * objecttype stays "channel", videoid stays "-1" and vendorid stays null, because this
     * constructor does not touch them. The arguments come in the order row before position.
     */
    public FavoriteReportBean(String objectid, String buttonname, String rowindex, String posindex) {
        this.objectid = objectid;
        this.buttonname = buttonname;
        this.posindex = posindex;
        this.rowindex = rowindex;
        this.setEventcode("203000");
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

    public String getPosindex() {
        return posindex;
    }

    public String getRowindex() {
        return rowindex;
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

    public void setPosindex(String posindex) {
        this.posindex = posindex;
    }

    public void setRowindex(String rowindex) {
        this.rowindex = rowindex;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    @Override
    public String toString() {
        super.toString();
        // Own fields come first inside the braces, followed by the parent's text after the closing
        // brace.
        return "FavoriteReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", buttonname='" + buttonname + '\'' +
                ", videoid='" + videoid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", vendorid='" + vendorid + '\'' +
                '}' + super.toString();
    }
}
