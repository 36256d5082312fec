/*
 * Country selection payload with a zip code. Both indexes start at -1, outside every list
 * position, and the zip code starts empty rather than null.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendZipcodeBeanData {
    private int countryIndex = -1;
    private int zoneIndex = -1;
    private String zipCode = "";

    public int getCountryIndex() {
        return countryIndex;
    }

    public String getZipCode() {
        return zipCode;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }
}
