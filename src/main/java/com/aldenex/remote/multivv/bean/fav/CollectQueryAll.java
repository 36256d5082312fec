/*
 * Builds a query request that adds a record version, a device serial and a list of ContentsBean
 * filters to the BaseCollect fields, which the four-argument super constructor fills.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectQueryAll extends BaseCollect {
    private String devSerial = "";
    /**
     * Starts as "0"; devSerial starts empty, and contents stays null until set.
     */
    public String recordVersion = "0";
    public List<ContentsBean> contents;

    public String getRecordVersion() {
        return recordVersion;
    }

    public void setRecordVersion(String recordVersion) {
        this.recordVersion = recordVersion;
    }

    public CollectQueryAll(String deviceId, String subscriberId, String customerId, String token) {
        super(deviceId, subscriberId, customerId, token);
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public String getDevSerial() {
        return devSerial;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }
}
