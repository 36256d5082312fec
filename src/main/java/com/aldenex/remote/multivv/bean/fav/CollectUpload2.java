/*
 * Builds an upload request with a list of RecordsBean and an optional target customer id, on top
 * of the BaseCollect2 fields. The five-argument constructor leaves targetCustomerId null, the
 * six-argument one sets it, and the no-arg one also leaves records null.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectUpload2 extends BaseCollect2 {
    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    private List<RecordsBean> records;
    private String targetCustomerId;

    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }

    public CollectUpload2(String deviceId, String subscriberId, String customerId, String token, List<RecordsBean> records) {
        super(deviceId, subscriberId, customerId, token);
        this.records = records;
    }

    /**
     * targetCustomerId comes before token in this parameter list, so callers must keep that order.
     */
    public CollectUpload2(String deviceId, String subscriberId, String customerId, String targetCustomerId, String token, List<RecordsBean> records) {
        super(deviceId, subscriberId, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUpload2() {
        super();
    }
}
