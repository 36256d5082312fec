/*
 * Holds a country list together with a selected position. The index starts at -1, outside every
 * list position, and the list starts empty rather than null, so it can be iterated straight away.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

import java.util.ArrayList;

public class FteMqttBeanDataCountry {
    private int index = -1;
    private ArrayList<FteMqttBase> countryList = new ArrayList<>();

    public ArrayList<FteMqttBase> getCountryList() {
        return countryList;
    }

    public int getIndex() {
        return index;
    }

    public void setCountryList(ArrayList<FteMqttBase> countryList) {
        this.countryList = countryList;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
