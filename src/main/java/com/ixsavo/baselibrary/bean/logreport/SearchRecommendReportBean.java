/*
 * Builds a log report for a click on a search recommendation, carrying the object, its type, entry
 * source, vendor and position. The constructor stamps event code "205002". It takes none of
 * columnid, rowindex or videoid, so those stay "-1" unless their setters are called. toString
 * lists every field and then appends the parent's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class SearchRecommendReportBean extends LogReportBaseBean {

    /**
     * 大媒资id
     */
    private String objectid;

    /**
     * 对象类型，区分点播或者直播
     */
    private String objecttype;

    /**
     * 入口类型
     */
    private String original;

    /**
     * 控件所在栏目id的 ID，默认-1
     */
    private String columnid = "-1";

    /**
     * 供应商id
     */
    private String vendorid;

    /**
     * 视频剧集所处的行 ，默认-1
     */
    private String rowindex = "-1";

    /**
     * 平铺排列在每行中第几个，默认-1
     */
    private String posindex = "-1";

    /**
     * 视频ID，默认-1
     */
    private String videoid = "-1";

    /**
     * All parameters are strings, so a swapped pair still compiles and shows only in the logged
     * values. For example, passing "3" as posindex prints posindex='3' in toString, while rowindex
     * stays '-1'.
     */
    public SearchRecommendReportBean(String objectid, String objecttype, String original, String vendorid,String posindex) {
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        // The caller's posindex replaces the "-1" default, null included.
        this.posindex = posindex;
        this.setEventcode("205002");
    }

    public String getColumnid() {
        return columnid;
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
        return "SearchRecommendReportBean{" +
                "objectid='" + objectid + '\'' +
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
