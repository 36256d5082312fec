/*
 * Collects device fields through setters and hands them out as a positional array, which
 * DynamicConfigure names by the same index in NAMES.
 */
package com.ju.lib.datareport.dynamic;

/**
 * Device facts sent with a dynamic strategy request.
 */
public class DynamicRequestInfo {
    private String deviceid;
    private String devicemsg;
    private String tvversion;
    private String brand;
    private String os;
    private String capabilitycode;
    private String chipplatform;
    private String zone;
    private String areacode;
    private String md5;
    private String accessToken;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicemsg(String devicemsg) {
        this.devicemsg = devicemsg;
    }

    public void setTvversion(String tvversion) {
        this.tvversion = tvversion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setCapabilitycode(String capabilitycode) {
        this.capabilitycode = capabilitycode;
    }

    public void setChipplatform(String chipplatform) {
        this.chipplatform = chipplatform;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Builds a new array on each call, so a caller's copy is fixed at that moment; unset fields
     * stay null.
     */
    String[] values() {
        return new String[]{deviceid, devicemsg, tvversion, brand, os, capabilitycode, chipplatform, zone,
                areacode, md5, accessToken};
    }

    /**
     * Names must follow exactly the order values() lists fields, from index 0 deviceid to index 10
     * accessToken; a new field goes at the same position in both.
     */
    static final String[] NAMES = {"deviceid", "devicemsg", "tvversion", "brand", "os", "capabilitycode",
            "chipplatform", "zone", "areacode", "md5", "accessToken"};

    @Override
    public String toString() {
        // Prints only deviceid, tvversion and brand.
        return "DynamicRequestInfo: deviceid = " + deviceid + ", tvversion = " + tvversion + ", brand = " + brand;
    }
}
