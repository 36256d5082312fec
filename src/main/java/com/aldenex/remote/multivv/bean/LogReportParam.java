/*
 * Holds one process-wide set of report fields about the app, device, platform and region, reached
 * through getInstance. Every string field starts as "-1" except os, which starts as "Linux". A
 * field that is never set still reads back as that placeholder. Values set on the shared instance
 * are seen by every later caller of getInstance.
 */
package com.aldenex.remote.multivv.bean;

public class LogReportParam {
    String appversioncode = "-1";//非必填 app版本号
    private String appversionname = "-1";//非必填 app版本名词
    private String deviceid = "-1";//非必填 vidaa 设备ID
    private String devicemsg = "-1";//非必填 设备详情
    private String brand = "-1";//非必填 品牌
    private String os = "Linux";//非必填 操作系统
    private String capabilitycode = "-1";//非必填 能力编码
    private String chipplatform = "-1";//非必填 芯片平台
    private String countrycode = "-1";//非必填 国家
    private String tvversion = "-1";//非必填 电视版本号
    private String customerid = "-1";//非必填 用户号
    private String alideviceid = "-1";//非必填 阿里日志定义设备ID
    private String mdeviceid = "-1";//非必填 自定义设备ID
    private String zone="-1";
    private boolean isU4 = false;
    /**
     * Volatile, so a thread that sees it non-null also sees the fully built object; because it is
     * public, assigning it directly replaces the shared instance.
     */
    public static volatile LogReportParam param;

    /**
     * Creates the instance lazily. The outer null check skips locking once the instance exists.
     * The inner check, under the class lock, stops two threads that both saw null from each
     * building their own.
     */
    public static LogReportParam getInstance() {
        if (param == null) {
            synchronized (LogReportParam.class) {
                if (param == null) {
                    param = new LogReportParam();
                }
            }
        }
        return param;
    }

    public String getAlideviceid() {
        return alideviceid;
    }

    public String getAppversioncode() {
        return appversioncode;
    }

    public String getAppversionname() {
        return appversionname;
    }

    public String getBrand() {
        return brand;
    }

    public String getCapabilitycode() {
        return capabilitycode;
    }

    public String getChipplatform() {
        return chipplatform;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicemsg() {
        return devicemsg;
    }

    public String getMdeviceid() {
        return mdeviceid;
    }

    public String getOs() {
        return os;
    }

    public String getTvversion() {
        return tvversion;
    }

    public String getZone() {
        return zone;
    }

    public boolean isU4() {
        return isU4;
    }

    public void setAlideviceid(String alideviceid) {
        this.alideviceid = alideviceid;
    }

    public void setAppversioncode(String appversioncode) {
        this.appversioncode = appversioncode;
    }

    public void setAppversionname(String appversionname) {
        this.appversionname = appversionname;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCapabilitycode(String capabilitycode) {
        this.capabilitycode = capabilitycode;
    }

    public void setChipplatform(String chipplatform) {
        this.chipplatform = chipplatform;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicemsg(String devicemsg) {
        this.devicemsg = devicemsg;
    }

    public void setMdeviceid(String mdeviceid) {
        this.mdeviceid = mdeviceid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    public void setU4(boolean u4) {
        isU4 = u4;
    }

    // zone offset in seconds, stored as whole hours
    public void setZone(int zone) {
        // Integer division truncates toward zero. For example 19800 seconds gives 19800/60 = 330,
        // then 330/60 = 5, stored as "5". Likewise -12600 gives -210, then -3, stored as "-3".
        this.zone = String.valueOf(zone / 60/60);
    }
}
