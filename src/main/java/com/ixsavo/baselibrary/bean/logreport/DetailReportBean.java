/*
 * Builds a log report for a media detail view, carrying media, object, column, vendor and video
 * ids plus list positions. The single constructor takes every field except rowindex and stamps
 * event code "201002". rowindex keeps its "-1" default unless setRowindex is called afterwards.
 * toString lists these fields and then appends the parent's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class DetailReportBean extends LogReportBaseBean {

    /**
     * 大媒资id
     */
    private String mediaid;

    /**
     * 频道id、点播的视频分辑id
     */
    private String objectid;

    /**
     * 对象类型，默认9900
     */
    private String objecttype = "9900";

    /**
     * 入口类型
     */
    private String original;

    /**
     * 栏目id
     */
    private String columnid;

    /**
     * 供应商ID
     */
    private String vendorid;

    /**
     * 行位置，默认-1
     */
    private String rowindex = "-1";

    /**
     * 剧集或视频列表的排列顺序，默认-1
     */
    private String posindex = "-1";

    /**
     * 视频 id
     */
    private String videoid;

    /**
     * All arguments are positional strings of one type. Swapping two of them, such as posindex and
     * videoid, still compiles and shows up only in the reported values.
     */
    public DetailReportBean(String mediaid, String objectid, String objecttype, String original, String columnid, String vendorid, String posindex,String videoid) {
        this.mediaid = mediaid;
        this.objectid = objectid;
        // This is the only constructor, so the "9900" default of objecttype never survives
        // construction. The caller's value, even null, replaces it, and the same holds for
        // posindex's "-1".
        this.objecttype = objecttype;
        this.original = original;
        this.columnid = columnid;
        this.vendorid = vendorid;
        this.posindex = posindex;
        this.videoid = videoid;
        setEventcode("201002");
    }

    public String getColumnid() {
        return columnid;
    }

    public String getMediaid() {
        return mediaid;
    }

    public String getObjectid() {
        return objectid;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public String getOriginal() {
        return original;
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

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public void setOriginal(String original) {
        this.original = original;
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
        // For example, mediaid "m1" with rowindex left untouched prints mediaid='m1' and
        // rowindex='-1', followed by the parent's fields.
        return "DetailReportBean{" +
                "mediaid='" + mediaid + '\'' +
                ", objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", columnid='" + columnid + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", videoid='" + videoid + '\'' +
                '}' + super.toString();
    }
}
