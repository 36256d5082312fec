/*
 * Payload for a country selection that names both a country and a zone by list position. Each
 * starts at -1, so neither can be taken for the first entry at 0.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendCountryBeanData {
    private int countryIndex = -1;
    private int zoneIndex = -1;

    public int getCountryIndex() {
        return countryIndex;
    }

    public int getZoneIndex() {
        return zoneIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }

    public void setZoneIndex(int zoneIndex) {
        this.zoneIndex = zoneIndex;
    }
}
