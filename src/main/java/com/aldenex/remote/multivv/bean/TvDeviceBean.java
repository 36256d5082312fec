/*
 * Holds a mutable set of device-descriptor strings, each behind a plain getter and setter with no
 * checks or links between fields. Most fields get fixed defaults in the initializers at the bottom
 * of the class, so a new instance already carries a full descriptor and callers overwrite only
 * what differs. Setters store their argument unchanged, so a getter returns whatever was last set,
 * null included.
 */
package com.aldenex.remote.multivv.bean;

public class TvDeviceBean {
    /**
     * DEVICE_ID is the only field with no initializer, so getDEVICE_ID returns null until
     * setDEVICE_ID is called.
     */
    private String DEVICE_ID;

    public String getDEVICE_ID() {
        return this.DEVICE_ID;
    }

    public void setDEVICE_ID(String deviceId) {
        this.DEVICE_ID = deviceId;
    }

    public String getCOUNTRY() {
        return this.COUNTRY;
    }

    public void setCOUNTRY(String country) {
        this.COUNTRY = country;
    }

    public String getLANG() {
        return this.LANG;
    }

    public void setLANG(String lang) {
        this.LANG = lang;
    }

    public String getBRAND() {
        return this.BRAND;
    }

    public void setBRAND(String brand) {
        this.BRAND = brand;
    }

    public String getVER() {
        return this.VER;
    }

    public void setVER(String ver) {
        this.VER = ver;
    }

    public String getPLATFROM() {
        return this.PLATFROM;
    }

    public void setPLATFROM(String platform) {
        this.PLATFROM = platform;
    }

    public String getPLAYER_NAME() {
        return this.PLAYER_NAME;
    }

    public void setPLAYER_NAME(String playerName) {
        this.PLAYER_NAME = playerName;
    }

    public String getPLAYER_VER() {
        return this.PLAYER_VER;
    }

    public void setPLAYER_VER(String playerVer) {
        this.PLAYER_VER = playerVer;
    }

    public String getMODEL() {
        return this.MODEL;
    }

    public void setMODEL(String model) {
        this.MODEL = model;
    }

    public String getDEFAULT_LAN() {
        return this.DEFAULT_LAN;
    }

    public void setDEFAULT_LAN(String defaultLan) {
        this.DEFAULT_LAN = defaultLan;
    }

    public String getTOKEN() {
        return this.TOKEN;
    }

    public void setTOKEN(String token) {
        this.TOKEN = token;
    }

    public String getCAPB_CODE() {
        return this.CAPB_CODE;
    }

    public void setCAPB_CODE(String capbCode) {
        this.CAPB_CODE = capbCode;
    }

    public String getAPPVER() {
        return this.APPVER;
    }

    public void setAPPVER(String appVer) {
        this.APPVER = appVer;
    }

    public String getBROWSER() {
        return this.BROWSER;
    }

    public void setBROWSER(String browser) {
        this.BROWSER = browser;
    }

    public String getTVBROWSER() {
        return this.TVBROWSER;
    }

    public void setTVBROWSER(String tvBrowser) {
        this.TVBROWSER = tvBrowser;
    }

    /**
     * Field initializers run before any constructor body, so every new instance, including one
     * made by the implicit no-argument constructor, starts with these values no matter where they
     * sit in the class.
     */
    private String COUNTRY = "DEU";
    private String LANG = "eng";
    private String BRAND = "his";
    private String VER = "4.2";
    private String PLATFROM = "MSD6886EUU4";
    /**
     * PLAYER_NAME, PLAYER_VER, MODEL, TOKEN and CAPB_CODE start as empty strings rather than null,
     * so reading them before any set yields "".
     */
    private String PLAYER_NAME = "";
    private String PLAYER_VER = "";
    private String MODEL = "";
    private String DEFAULT_LAN = "eng";
    private String TOKEN = "";
    private String CAPB_CODE = "";
    private String APPVER = "params.appVersion";
    private String BROWSER = "COBALT";
    private String TVBROWSER = "ODIN";
}
