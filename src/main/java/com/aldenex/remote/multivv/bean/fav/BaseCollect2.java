/*
 * Carries the same common request fields as BaseCollect, minus a subscriberId field. Its
 * package-private four-argument constructor takes the same parameter list as BaseCollect's. It
 * assigns deviceId, customerId and the token from the arguments, and pulls channel, language,
 * timestamp and app build data from AppInfo, LocaleUtils and TimeUtils. The public no-arg
 * constructor leaves fields null apart from license "0", version "1.0" and sign "".
 */
package com.aldenex.remote.multivv.bean.fav;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.TimeUtils;

public class BaseCollect2 {
    private String deviceId;
    private String timeStamp;
    private String languageId;
    private String customerId;
    private String appPackageName;
    private String appVersionName;
    private String appVersionCode;
    /**
     * These initialisers run before either constructor body, so both constructors start from these
     * three values.
     */
    private String license = "0";
    private String deviceExt;
    private String version = "1.0";
    private String accessToken;
    private String sign = "";
    /**
     * The four-argument constructor sets this to the same string as appVersionCode.
     */
    private String appVersion;


    @Override
    public String toString() {
        // Lists every field except sign; accessToken is included.
        return "BaseCollect{" +
                "deviceId='" + deviceId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", languageId='" + languageId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appVersionName='" + appVersionName + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", license='" + license + '\'' +
                ", deviceExt='" + deviceExt + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Leaves every field that has no initialiser as null, to be filled through setters.
     */
    public BaseCollect2() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceExt() {
        return deviceExt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLicense() {
        return license;
    }

    public String getSign() {
        return sign;
    }


    public String getTimeStamp() {
        return timeStamp;
    }

    public String getVersion() {
        return version;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceExt(String deviceExt) {
        this.deviceExt = deviceExt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Package-private; subclasses in this package call it through super, and each call reads a
     * fresh language code and timestamp.
     */
    BaseCollect2(String deviceId, String subscriberId, String customerId, String token) {
        this.deviceId = deviceId;
        this.customerId = customerId;
        // deviceExt comes from the AppInfo channel rather than from an argument.
        this.deviceExt = AppInfo.getInstance().getChannel();
        this.accessToken = token;
        this.languageId = LocaleUtils.getLanguageCode();
        // Captured at construction, so the timestamp reflects when the object was built.
        this.timeStamp = TimeUtils.getCurrentTimestamp();
        this.appPackageName = AppInfo.getInstance().getPackageName();
        this.appVersionName = AppInfo.getInstance().getVersionName();
        this.appVersionCode = AppInfo.getInstance().getVersionCode();
        // appVersion copies the version-code string; later setters change the two fields
        // separately.
        this.appVersion = appVersionCode;
    }
}
