/*
 * Carries a fixed set of TV device attributes as upper-case string fields, each with a getter and
 * setter, plus an optional nested KeyWord holder. The first fourteen fields start with the preset
 * values listed in the comment above them. An instance is therefore usable without any setter
 * call, and callers overwrite only the values that differ.
 */
package com.ixsavo.baselibrary.bean;

public class TvDeviceBean {

    /**
     * COUNTRY : DEU
     * LANG : eng
     * BRAND : his
     * VER : 4.2
     * PLATFROM : MSD6886EUU4
     * PLAYER_NAME :
     * PLAYER_VER :
     * MODEL :
     * DEFAULT_LAN : eng
     * TOKEN :
     * CAPB_CODE :
     * APPVER : params.appVersion
     * BROWSER : COBALT
     * TVBROWSER : ODIN
     */

    private String COUNTRY = "DEU";
    private String LANG = "eng";
    private String BRAND = "his";
    private String VER = "4.2";
    private String PLATFROM = "MSD6886EUU4";
    /**
     * These fields default to the empty string rather than null, so reading them before a setter
     * call returns "" and not null.
     */
    private String PLAYER_NAME = "";
    private String PLAYER_VER = "";
    private String MODEL = "";
    private String DEFAULT_LAN = "eng";
    private String TOKEN = "";
    private String CAPB_CODE = "";
    /**
     * Starts as the literal text "params.appVersion". Nothing in this class replaces it, so it
     * stays that text until setAPPVER is called.
     */
    private String APPVER = "params.appVersion";
    private String BROWSER = "COBALT";
    private String TVBROWSER = "ODIN";

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public void setCOUNTRY(String COUNTRY) {
        this.COUNTRY = COUNTRY;
    }

    public String getLANG() {
        return LANG;
    }

    public void setLANG(String LANG) {
        this.LANG = LANG;
    }

    public String getBRAND() {
        return BRAND;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    public String getPLATFROM() {
        return PLATFROM;
    }

    public void setPLATFROM(String PLATFROM) {
        this.PLATFROM = PLATFROM;
    }

    public String getPLAYER_NAME() {
        return PLAYER_NAME;
    }

    public void setPLAYER_NAME(String PLAYER_NAME) {
        this.PLAYER_NAME = PLAYER_NAME;
    }

    public String getPLAYER_VER() {
        return PLAYER_VER;
    }

    public void setPLAYER_VER(String PLAYER_VER) {
        this.PLAYER_VER = PLAYER_VER;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getDEFAULT_LAN() {
        return DEFAULT_LAN;
    }

    public void setDEFAULT_LAN(String DEFAULT_LAN) {
        this.DEFAULT_LAN = DEFAULT_LAN;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getCAPB_CODE() {
        return CAPB_CODE;
    }

    public void setCAPB_CODE(String CAPB_CODE) {
        this.CAPB_CODE = CAPB_CODE;
    }

    public String getAPPVER() {
        return APPVER;
    }

    public void setAPPVER(String APPVER) {
        this.APPVER = APPVER;
    }

    public String getBROWSER() {
        return BROWSER;
    }

    public void setBROWSER(String BROWSER) {
        this.BROWSER = BROWSER;
    }

    public String getTVBROWSER() {
        return TVBROWSER;
    }

    public void setTVBROWSER(String TVBROWSER) {
        this.TVBROWSER = TVBROWSER;
    }

    /**
     * Unlike the fields above, DEVICE_ID and PARAMS_ADD have no initializer. Both getters return
     * null until the matching setter has been called.
     */
    private String DEVICE_ID;
    private KeyWord PARAMS_ADD;

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public void setPARAMS_ADD(KeyWord PARAMS_ADD) {
        this.PARAMS_ADD = PARAMS_ADD;
    }

    public KeyWord getPARAMS_ADD() {

        return PARAMS_ADD;
    }

    /**
     * Holds a single public keyword string with no accessors. It is static, so it can be created
     * without an enclosing TvDeviceBean instance.
     */
    public static class KeyWord {
        public String keyword;
    }
}
