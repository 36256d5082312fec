/*
 * Describes one input source: its id, internal name, two display names, signal, lock and
 * hotel-mode flags, an icon URL and the mac string of its device. Every value is a String,
 * including the flags, so callers compare text such as "1" rather than numbers. Plain getters and
 * setters give access to each field.
 */
package com.aldenex.remote.multivv.bean;

public class SourceInfo {

    /**
     * sourceid : 1
     * sourcename : VIDAA
     * displayname : VIDAA Home
     * displayname2 : VIDAA Home
     * is_signal : 1
     * is_lock : 0
     * hotel_mode : 0
     * httpIcon : "aaa"
     */

    private String sourceid= "";
    private String sourcename= "";
    private String displayname= "";
    private String displayname2= "";
    /**
     * Flags stay text; the sample shows is_signal as 1, so a caller that wants a number has to
     * parse it.
     */
    private String is_signal= "";
    private String is_lock= "";
    /**
     * Unlike is_signal and the other fields above it, has_signal starts as null rather than empty,
     * as does mac, so both getters can return null when never set.
     */
    private String has_signal;
    private String hotel_mode= "";
    /**
     * Starts as an empty string, so getHttpIcon returns "" rather than null when no icon was set.
     */
    private String httpIcon = "";
    private String mac;

    public String getDisplayname() {
        return displayname;
    }

    public String getDisplayname2() {
        return displayname2;
    }

    public String getHas_signal() {
        return has_signal;
    }

    public String getHotel_mode() {
        return hotel_mode;
    }

    public String getHttpIcon() {
        return httpIcon;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_signal() {
        return is_signal;
    }

    public String getMac() {
        return mac;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setDisplayname2(String displayname2) {
        this.displayname2 = displayname2;
    }

    public void setHas_signal(String has_signal) {
        this.has_signal = has_signal;
    }

    public void setHotel_mode(String hotel_mode) {
        this.hotel_mode = hotel_mode;
    }

    public void setHttpIcon(String httpIcon) {
        this.httpIcon = httpIcon;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_signal(String is_signal) {
        this.is_signal = is_signal;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }
}
