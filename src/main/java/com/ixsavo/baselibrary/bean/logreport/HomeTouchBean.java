/*
 * Builds a home-screen click report on top of TabLogReportBean, adding column, slider, media
 * object, vendor and grid-position fields. Four constructors range from an object id alone up to
 * nearly every field. Each passes a tab id and name to the parent and stamps event code "201000".
 * Fields a constructor does not take keep their defaults, which are mostly "-1", with objecttype
 * at "9900".
 */
package com.ixsavo.baselibrary.bean.logreport;

public class HomeTouchBean extends TabLogReportBean {

    /**
     * 控件所在栏目id的 ID，默认-1
     */
    private String columnid = "-1";


    /**
     * 是否为轮播位上的图片
     */
    private String sliderid ="-1";

    /**
     * 媒资对象点播对应的分辑ID
     */
    private String objectid = "-1";


    /**
     * 媒资对象类型
     */
    private String objecttype = "9900";

    /**
     * 媒资对象来源
     */
    private String original = "-1";

    /**
     * 供应商ID
     */
    private String vendorid = "-1";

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
     * Passes "-1" as the tab id to the parent, with only the tab name given. sliderid, original,
     * vendorid, rowindex and videoid stay "-1".
     */
    public HomeTouchBean(String tabname, String columnid, String objectid, String objecttype, String posindex) {
        super("-1",tabname);
        this.columnid = columnid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.posindex = posindex;
        setEventcode("201000");
    }

    public HomeTouchBean(String tabname, String columnid) {
        super("-1",tabname);
        this.columnid = columnid;
        // Replaces the "9900" default with "-1", so a report built from just a tab name and a
        // column carries no object type. objectid and posindex stay "-1".
        this.objecttype = "-1";
        setEventcode("201000");
    }

    public HomeTouchBean(String objectid) {
        // Both tab id and tab name go to the parent as "-1". Every field here except objectid
        // keeps its default, so objecttype reads "9900".
        super("-1","-1");
        this.objectid = objectid;
        setEventcode("201000");
    }

    /**
     * The fullest form. Every field except videoid comes from the caller, so videoid is "-1"
     * unless setVideoid is used.
     */
    public HomeTouchBean(String tabid, String tabname, String columnid, String sliderid, String objectid, String objecttype, String original, String vendorid, String rowindex, String posindex) {
        super(tabid, tabname);
        this.columnid = columnid;
        this.sliderid = sliderid;
        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.rowindex = rowindex;
        this.posindex = posindex;
        setEventcode("201000");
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

    public String getSliderid() {
        return sliderid;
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

    public void setSliderid(String sliderid) {
        this.sliderid = sliderid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    @Override
    public String toString() {
        return "HomeTouchBean{" +
                "columnid='" + columnid + '\'' +
                ", sliderid='" + sliderid + '\'' +
                ", objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowindex='" + rowindex + '\'' +
                ", posindex='" + posindex + '\'' +
                ", videoid='" + videoid + '\'' +
                '}' + super.toString();
    }
}
