/*
 * Holds the Alibaba push app key and secret along with the FCM, Huawei and Xiaomi credentials, as
 * plain mutable fields with one getter and one setter each. Nothing is validated or defaulted, so
 * each field stays null until its setter is called, and every setter accepts null. Unlike the
 * other beans in this package, it does not implement Serializable.
 */
package com.zalmevik.service.push.bean;

public class AliInfoBean {
    private String fcmKey;
    private String aliAppKey;
    private String aliAppSecret;
    private String huaweiAppId;
    private String huaweiAppSecret;
    private String xiaomiAppSecret;

    public String getAliAppKey() {
        return aliAppKey;
    }

    public String getAliAppSecret() {
        return aliAppSecret;
    }

    public String getFcmKey() {
        return fcmKey;
    }

    public String getHuaweiAppId() {
        return huaweiAppId;
    }

    public String getHuaweiAppSecret() {
        return huaweiAppSecret;
    }

    public String getXiaomiAppSecret() {
        return xiaomiAppSecret;
    }

    public void setAliAppKey(String aliAppKey) {
        this.aliAppKey = aliAppKey;
    }

    public void setAliAppSecret(String aliAppSecret) {
        this.aliAppSecret = aliAppSecret;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }

    public void setHuaweiAppId(String huaweiAppId) {
        this.huaweiAppId = huaweiAppId;
    }

    public void setHuaweiAppSecret(String huaweiAppSecret) {
        this.huaweiAppSecret = huaweiAppSecret;
    }

    public void setXiaomiAppSecret(String xiaomiAppSecret) {
        this.xiaomiAppSecret = xiaomiAppSecret;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("aliAppKey=");
        sb.append(aliAppKey);
        sb.append(", aliAppSecret=");
        sb.append(aliAppSecret);
        sb.append(", huaweiAppId=");
        sb.append(huaweiAppId);
        sb.append(", huaweiAppSecret=");
        sb.append(huaweiAppSecret);
        sb.append(", xiaomiAppSecret=");
        sb.append(xiaomiAppSecret);
        sb.append(", fcmKey=");
        sb.append(fcmKey);
        return super.toString();
    }
}
