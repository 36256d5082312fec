/*
 * Holds one process-wide set of device and app attributes for log reports. getInstance creates
 * that single instance lazily the first time it is called. Every field starts as the string "-1"
 * and keeps it until a setter fills it, so an unfilled value can be told apart from a real one.
 * All values are plain strings; only the zone is derived, with setZone turning an offset in
 * seconds into whole hours.
 */
package com.ixsavo.baselibrary.bean;

public class LogReportParam {

    /**
     * Volatile so that a thread passing the unlocked first check in getInstance with a non-null
     * reference sees a fully constructed object.
     */
    public static volatile LogReportParam param;
    /**
     * 用户apk的版本号
     */
    String appversioncode = "-1";

    /**
     * 用户apk的版本名
     */
    private String appversionname = "-1";

    /**
     * 设备唯一id
     */
    private String deviceid = "-1";

    /**
     * 设备信息,一般为型号
     */
    private String devicemsg = "-1";

    /**
     * 品牌
     */
    private String brand = "-1";

    /**
     * 设备能力集标识
     */
    private String capabilitycode = "-1";

    /**
     * 芯片平台
     */
    private String chipplatform = "-1";

    /**
     * 国家码
     */
    private String countrycode = "-1";

    /**
     * 区域码
     */
    private String areacode = "-1";

    /**
     * 电视系统版本
     */
    private String tvversion = "-1";

    /**
     * 用户ID
     */
    private String customerid = "-1";

    /**
     * 阿里唯一设备ID
     */
    private String alideviceid = "-1";

    private String mdeviceid = "-1";

    /**
     * 时区
     */
    private String zone = "-1";


    /**
     * Double-checked lazy creation. The outer null test skips the lock once the instance exists.
     * The inner test runs under the class lock and stops two threads that both saw null from each
     * creating their own instance.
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


    /**
     * 时区偏移秒数，按小时保存
     */
    public void setZone(int value) {
        // Integer division truncates toward zero. For example, 28800 seconds gives "8", 19800
        // gives "5" rather than 5.5, and -12600 gives "-3".
        this.zone = String.valueOf(value / (60 * 60));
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

    public String getAreacode() {
        return areacode;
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

    public String getTvversion() {
        return tvversion;
    }

    public String getZone() {
        return zone;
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

    public void setAreacode(String areacode) {
        this.areacode = areacode;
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

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

}
