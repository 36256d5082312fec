/*
 * Country-only selection payload: a single country index, -1 until set, with no zone field at all.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendCountryBeanOnlyData {
    private int countryIndex = -1;

    public int getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(int countryIndex) {
        this.countryIndex = countryIndex;
    }
}
