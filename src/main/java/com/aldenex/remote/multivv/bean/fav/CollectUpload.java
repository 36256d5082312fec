/*
 * Builds an upload request that adds a list of RecordsBean and an optional target customer id to
 * the BaseCollect fields. The five-argument constructor leaves targetCustomerId null, the
 * six-argument one sets it, and the no-arg one also leaves records null.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectUpload extends BaseCollect {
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
        // Prints only the records list.
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }

    public CollectUpload(String deviceId, String subscriberId, String customerId, String token, List<RecordsBean> records) {
        super(deviceId, subscriberId, customerId, token);
        this.records = records;
    }

    /**
     * targetCustomerId comes before token in this parameter list, so callers must keep that order.
     */
    public CollectUpload(String deviceId, String subscriberId, String customerId, String targetCustomerId, String token, List<RecordsBean> records) {
        super(deviceId, subscriberId, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUpload() {
        super();
    }
}
