/*
 * Describes one record entry: a program identifier, content type, product code, provider, detail
 * URL, an int flag and a LoveBean passback. Each constructor sets fixed values for the fields the
 * caller does not pass, and the setters can overwrite any of them afterwards. toString renders
 * every field into one string.
 */
package com.aldenex.remote.multivv.bean.fav;

public class RecordsBean {

    private String program_id;
    private String contentType;
    private String productCode;
    private String provider;
    private String detail_url;
    private int wxpushsrc;
    /**
     * No constructor assigns passback, so it stays null until setPassback is called.
     */
    private LoveBean passback;


    public String getContentType() {
        return contentType;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public LoveBean getPassback() {
        return passback;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getProvider() {
        return provider;
    }

    public int getWxpushsrc() {
        return wxpushsrc;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setPassback(LoveBean passback) {
        this.passback = passback;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setWxpushsrc(int wxpushsrc) {
        this.wxpushsrc = wxpushsrc;
    }

    /**
     * Sets productCode to "hwvidaa", contentType to "folder" and wxpushsrc to 0. provider and
     * detail_url stay null.
     */
    public RecordsBean(String program_id) {
        this.program_id = program_id;
        this.productCode = "hwvidaa";
        this.contentType = "folder";
        this.wxpushsrc = 0;
    }

    /**
     * Fixes productCode at "6006" and contentType at "600001". The four-argument form differs only
     * in taking productCode from the caller.
     */
    public RecordsBean(String program_id, String provider, String detail_url) {
        this.program_id = program_id;
        this.provider = provider;
        this.detail_url = detail_url;
        this.productCode = "6006";
        this.contentType = "600001";
        this.wxpushsrc = 0;
    }

    /**
     * productCode is stored as passed, so a null argument leaves it null; contentType is still
     * fixed at "600001".
     */
    public RecordsBean(String program_id, String provider, String detail_url, String productCode) {
        this.program_id = program_id;
        this.provider = provider;
        this.detail_url = detail_url;
        this.productCode = productCode;
        this.contentType = "600001";
        this.wxpushsrc = 0;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null field prints as 'null'.
        // passback is quoted too and printed through Object's toString, because LoveBean does not
        // override it, so it shows only the class name and hash.
        return "RecordsBean{" +
                "program_id='" + program_id + '\'' +
                ", contentType='" + contentType + '\'' +
                ", provider='" + provider + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", productCode='" + productCode + '\'' +
                ", wxpushsrc=" + wxpushsrc +
                ", passback='" + passback + '\'' +
                '}';
    }
}
