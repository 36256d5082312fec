/*
 * Saves the capability strings of one device, keyed by its mac string, in the local database
 * through LitePal. The TV info, UI and platform capabilities and the app version are each kept as
 * an opaque string with a plain getter and setter. Nothing here parses or checks them. toString
 * prints all five fields.
 */
package com.aldenex.remote.multivv.bean;

import org.litepal.crud.LitePalSupport;

public class DeviceCapability extends LitePalSupport {
    private String mac;
    private String tvInfoCapability;
    private String uiCapability;
    private String platCapability;
    /**
     * Kept as a String rather than a number, so it is stored exactly as it was set.
     */
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getPlatCapability() {
        return platCapability;
    }

    public String getTvInfoCapability() {
        return tvInfoCapability;
    }

    public String getUiCapability() {
        return uiCapability;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPlatCapability(String platCapability) {
        this.platCapability = platCapability;
    }

    public void setTvInfoCapability(String tvInfoCapability) {
        this.tvInfoCapability = tvInfoCapability;
    }

    public void setUiCapability(String uiCapability) {
        this.uiCapability = uiCapability;
    }

    /**
     * Quotes every value, so an unset field shows as 'null' in the log text.
     */
    @Override
    public String toString() {
        return "DeviceCapability{" +
                "mac='" + mac + '\'' +
                ", tvInfoCapability='" + tvInfoCapability + '\'' +
                ", uiCapability='" + uiCapability + '\'' +
                ", platCapability='" + platCapability + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
