/*
 * Log report record whose constructor fills device, app and location fields from the
 * LogReportParam singleton and stamps the time zone and event time from TimeUtils. Each new
 * instance is therefore a snapshot taken at construction. Callers then set eventcode, which the
 * constructor leaves null, and may override any field through the plain setters before use.
 * toString prints all twenty fields.
 */
package com.ixsavo.baselibrary.bean;

import com.ixsavo.baselibrary.util.TimeUtils;

/**
 * 日志上报基类
 */
public class LogReportBaseBean {
    /**
     * appversioncode
     */
    private String appversioncode;
    /**
     * appversionname
     */
    private String appversionname;
    /**
     * 设备id
     */
    private String deviceid;
    /**
     * 设备信息
     */
    private String devicemsg;
    /**
     * 日志code
     */
    private String eventcode;
    /**
     * 日志版本号
     */
    private String version = "3.0";
    /**
     * 品牌code
     */
    private String brand;
    /**
     * 操作系统
     */
    private String os;
    /**
     * 能力code
     */
    private String capabilitycode;
    /**
     * 芯片平台型号
     */
    private String chipplatform;
    /**
     * 国家code
     */
    private String countrycode;
    /**
     * 城市code
     */
    private String areacode = "-1";
    /**
     * 时区
     */
    private String zone = "-1";
    /**
     * TV软件版本
     */
    private String tvversion;
    /**
     * 日志标准，默认173
     */
    private String logstamp = "173";
    /**
     * 日志事件发生时间
     */
    private String eventtime;
    /**
     * 手机设备id
     */
    private String mdeviceid;
    /**
     * 手机app操作系统
     */
    private String mos = "Android";
    /**
     * 厂商代码
     */
    private String customerid;
    private String alideviceid;

    /**
     * Field initializers run before this body, so the "-1" defaults for areacode and zone are
     * always replaced: areacode by whatever LogReportParam returns, zone by
     * TimeUtils.getTimeZoneOffsetHours. version "3.0", logstamp "173" and mos "Android" are not
     * touched here and keep their defaults.
     */
    public LogReportBaseBean() {
        // The thirteen values are copied from the singleton as it stands at this moment. Later
        // changes to the singleton do not reach beans that are already built.
        appversioncode = LogReportParam.getInstance().getAppversioncode();
        appversionname = LogReportParam.getInstance().getAppversionname();
        alideviceid = LogReportParam.getInstance().getAlideviceid();
        brand = LogReportParam.getInstance().getBrand();
        capabilitycode = LogReportParam.getInstance().getCapabilitycode();
        chipplatform = LogReportParam.getInstance().getChipplatform();
        countrycode = LogReportParam.getInstance().getCountrycode();
        areacode = LogReportParam.getInstance().getAreacode();
        customerid = LogReportParam.getInstance().getCustomerid();
        deviceid = LogReportParam.getInstance().getDeviceid();
        devicemsg = LogReportParam.getInstance().getDevicemsg();
        tvversion = LogReportParam.getInstance().getTvversion();
        mdeviceid = LogReportParam.getInstance().getMdeviceid();
        // os is fixed to "Linux" here, while mos keeps its "Android" default; setOs and setMos can
        // change either.
        os = "Linux";
        zone = TimeUtils.getTimeZoneOffsetHours();
        // The event time is the moment of construction, not of any later sending; call
        // setEventtime to record a different moment.
        setEventtime(TimeUtils.getCurrentTimestamp());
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

    public String getEventcode() {
        return eventcode;
    }

    public String getEventtime() {
        return eventtime;
    }

    public String getLogstamp() {
        return logstamp;
    }

    public String getMdeviceid() {
        return mdeviceid;
    }

    public String getMos() {
        return mos;
    }

    public String getOs() {
        return os;
    }

    public String getTvversion() {
        return tvversion;
    }

    public String getVersion() {
        return version;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Setters here store any value, null included, unlike the filtering setters in DomainPayload.
     */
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

    /**
     * eventcode has no default and the constructor leaves it null, so it stays null until this
     * setter is called.
     */
    public void setEventcode(String eventcode) {
        this.eventcode = eventcode;
    }

    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public void setLogstamp(String logstamp) {
        this.logstamp = logstamp;
    }

    public void setMdeviceid(String mdeviceid) {
        this.mdeviceid = mdeviceid;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    /**
     * version and logstamp start as "3.0" and "173"; after construction only these setters change
     * them.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order with alideviceid last, each in single quotes, so a
        // null value prints as 'null'.
        return "LogReportBaseBean{" +
                "appversioncode='" + appversioncode + '\'' +
                ", appversionname='" + appversionname + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", devicemsg='" + devicemsg + '\'' +
                ", eventcode='" + eventcode + '\'' +
                ", version='" + version + '\'' +
                ", brand='" + brand + '\'' +
                ", os='" + os + '\'' +
                ", capabilitycode='" + capabilitycode + '\'' +
                ", chipplatform='" + chipplatform + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", areacode='" + areacode + '\'' +
                ", zone='" + zone + '\'' +
                ", tvversion='" + tvversion + '\'' +
                ", logstamp='" + logstamp + '\'' +
                ", eventtime='" + eventtime + '\'' +
                ", mdeviceid='" + mdeviceid + '\'' +
                ", mos='" + mos + '\'' +
                ", customerid='" + customerid + '\'' +
                ", alideviceid='" + alideviceid + '\'' +
                '}';
    }
}
