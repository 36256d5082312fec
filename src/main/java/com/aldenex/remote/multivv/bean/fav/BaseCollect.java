/*
 * Carries the common request fields for collection calls: device, subscriber and customer
 * identifiers, access token, locale, timestamp and app build data. The package-private
 * four-argument constructor takes the identity values from its arguments and reads the rest from
 * AppInfo, LocaleUtils and TimeUtils at the moment of construction. Subclasses in this package
 * reach that constructor through super. The public no-arg constructor leaves most fields null,
 * apart from the defaults license "0", version "1.0" and sign "".
 */
package com.aldenex.remote.multivv.bean.fav;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.TimeUtils;

public class BaseCollect {
    private String deviceId;
    private String timeStamp;
    private String languageId;
    private String subscriberId;
    private String customerId;
    private String appPackageName;
    private String appVersionName;
    private String appVersionCode;
    /**
     * Field initialisers run before either constructor body, so these defaults apply to both
     * constructors.
     */
    private String license = "0";
    private String deviceExt;
    private String version = "1.0";

    @Override
    public String toString() {
        // Lists every field except sign, including accessToken and appVersion.
        return "BaseCollect{" +
                "deviceId='" + deviceId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", languageId='" + languageId + '\'' +
                ", subscriberId='" + subscriberId + '\'' +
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

    private String accessToken;
    /**
     * Starts as an empty string and changes only through setSign; no constructor computes it.
     */
    private String sign = "";

    public BaseCollect() {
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

    /**
     * Declared between the getters; the four-argument constructor copies appVersionCode into it.
     */
    private String appVersion;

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

    public String getSubscriberId() {
        return subscriberId;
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

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Package-private, so only classes in this package can build a pre-filled instance, such as
     * subclasses calling super with the same four arguments.
     */
    BaseCollect(String deviceId, String subscriberId, String customerId, String token) {
        this.deviceId = deviceId;
        this.subscriberId = subscriberId;
        this.customerId = customerId;
        // deviceExt takes the channel value from AppInfo rather than from an argument.
        this.deviceExt = AppInfo.getInstance().getChannel();
        this.accessToken = token;
        this.languageId = LocaleUtils.getLanguageCode();
        // The timestamp is read once here, so an instance built early and sent later carries its
        // creation time, not the send time.
        this.timeStamp = TimeUtils.getCurrentTimestamp();
        this.appPackageName = AppInfo.getInstance().getPackageName();
        this.appVersionName = AppInfo.getInstance().getVersionName();

        this.appVersionCode = AppInfo.getInstance().getVersionCode();
        // appVersion gets the same string as appVersionCode. After this the two are independent,
        // so setAppVersionCode does not update appVersion.
        this.appVersion = appVersionCode;
    }
}
