/*
 * Groups setup values behind plain getters and setters. Country info and time zone are nested
 * objects. Device name, TV name, unique id, voice assistant, Wi-Fi name, Wi-Fi password and zip
 * code are strings.
 */
package com.aldenex.remote.multivv.mfte.bean;

public class ImportFteBean {

    /**
     * countryInfo and timeZone are object references left null until set, so chained reads such as
     * getTimeZone() followed by a member access need a null check first.
     */
    private ImportFteCountryBean countryInfo;
    private String deviceName;
    private ImportFteTimeZoneBean timeZone;
    private String tvName;
    private String uniqueId;
    private String voiceAssistant;
    private String wifiName;
    /**
     * The Wi-Fi password is kept as a plain String and returned exactly as set.
     */
    private String wifiPassword;
    private String zipCode;

    public ImportFteCountryBean getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(ImportFteCountryBean countryInfo) {
        this.countryInfo = countryInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ImportFteTimeZoneBean getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(ImportFteTimeZoneBean timeZone) {
        this.timeZone = timeZone;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getVoiceAssistant() {
        return voiceAssistant;
    }

    public void setVoiceAssistant(String voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
