/*
 * Holds one touch event on a search result for log reporting, adding the hit item's ids and its
 * position to the tab-level report fields of the parent. The constructor passes the page and tab
 * fields to the parent, stores the item fields and sets the event code to empty. rowIndex and
 * videoid keep their "-1" defaults until their setters run. toString prints the item fields and
 * then appends the parent's toString.
 */
package com.ixsavo.baselibrary.bean.logreport;

public class SearchTouchReportBean extends SearchTabReportBean {

    //命中的item source id
    private String objectid;
    private String objecttype;

    //原始创建item source id、videoid、tab的indicator
    private String original;
    private String vendorid;

    //element位于recycleview的行、列
    private String rowIndex = "-1";
    private String posIndex;
    /**
     * Not taken by the constructor either, so it stays "-1" unless setVideoid is called.
     */
    private String videoid = "-1";

    /**
     * All ten parameters are Strings, so swapping objectid with objecttype, or original with
     * vendorid, still compiles but reports the values under the wrong keys.
     */
    public SearchTouchReportBean(String pageid, String pagetype, String columnid,
                                  String tabid, String tabname, String objectid, String objecttype, String original,
                                  String vendorid, String posIndex) {
        super(pageid, pagetype, columnid, tabid, tabname);

        this.objectid = objectid;
        this.objecttype = objecttype;
        this.original = original;
        this.vendorid = vendorid;
        this.posIndex = posIndex;

        // Runs after super(...), so every new instance starts with an empty event code whatever
        // arguments were passed.
        setEventcode("");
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

    public String getPosIndex() {
        return posIndex;
    }

    public String getRowIndex() {
        return rowIndex;
    }

    public String getVendorid() {
        return vendorid;
    }

    public String getVideoid() {
        return videoid;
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

    public void setPosIndex(String posIndex) {
        this.posIndex = posIndex;
    }

    public void setRowIndex(String rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * The parent's toString is appended directly after the closing brace with no separator, so the
     * child's fields print first.
     */
    @Override public String toString() {
        return "SearchTouchReportBean{" +
                "objectid='" + objectid + '\'' +
                ", objecttype='" + objecttype + '\'' +
                ", original='" + original + '\'' +
                ", vendorid='" + vendorid + '\'' +
                ", rowIndex='" + rowIndex + '\'' +
                ", posIndex='" + posIndex + '\'' +
                ", videoid='" + videoid + '\'' +
                '}'+super.toString();
    }
}
