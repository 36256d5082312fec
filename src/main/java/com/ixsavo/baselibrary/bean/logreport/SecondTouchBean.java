/*
 * Holds one touch event on a second-level page for log reporting: the page ids, the target
 * object's ids, and the object's row and column position. It extends the base report bean
 * directly, so it keeps its own pageid, pagetype and columnid fields instead of inheriting page
 * fields from a tab bean. The constructor fills the page, object and column-position fields and
 * sets the event code to empty. pagetype, rowindex and videoid keep their defaults until their
 * setters run. toString lists every field of this class and then appends the parent's toString.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class SecondTouchBean extends LogReportBaseBean {

    //second-level page source id、pagetype、column number
    private String pageid;
    /**
     * The constructor takes no page type, so this "9900" default is only changed through
     * setPagetype.
     */
    private String pagetype = "9900";
    private String columnid;

    //the target where the event occurs level page source id
    private String objectid;
    private String objecttype;

    //original创建id
    private String original;
    private String vendorid;

    //element位于recycleview的行、列，如果没有依次为-1
    private String rowindex = "-1";
    private String posindex = "-1";

    //视频的id（创建人id）
    private String videoid = "-1";

    /**
     * The seven parameters are all Strings in a fixed order, so the compiler cannot catch a swap
     * such as objectid with objecttype or original with vendorid.
     */
    public SecondTouchBean(String pageid, String columnid, String objectid,
                                 String objecttype, String original, String vendorid, String posindex) {
        this.pageid = pageid;
        this.columnid = columnid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.posindex = posindex;

        // Every new instance starts with an empty event code, whatever arguments were passed.
        setEventcode("");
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

    public String getPageid() {
        return pageid;
    }

    public String getPagetype() {
        return pagetype;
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

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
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

    /**
     * The parent's toString is appended right after the closing brace with no separator.
     */
    @Override public String toString() {
        return "SecondTouchBean{" +
                "pageid='" + pageid + '\'' +
                ", pagetype='" + pagetype + '\'' +
                ", columnid='" + columnid + '\'' +
                ", objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", videoid='" + videoid + '\'' +
                '}'+super.toString();
    }
}
