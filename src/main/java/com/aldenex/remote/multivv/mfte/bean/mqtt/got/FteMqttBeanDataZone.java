/*
 * Pairs a zone list with a chosen position. The position begins at -1, which no list entry can
 * have, and the list begins empty rather than null, so looping over it needs no null check.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

import java.util.ArrayList;

public class FteMqttBeanDataZone {
    private int index = -1;
    private ArrayList<FteMqttBase> zoneList = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public ArrayList<FteMqttBase> getZoneList() {
        return zoneList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setZoneList(ArrayList<FteMqttBase> zoneList) {
        this.zoneList = zoneList;
    }
}
