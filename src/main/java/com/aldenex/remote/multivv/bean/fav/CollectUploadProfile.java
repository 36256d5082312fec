/*
 * Builds an upload request that adds a list of RecordsBeanProfile and an optional target customer
 * id to the BaseCollect fields. The five-argument constructor leaves targetCustomerId null, the
 * six-argument one sets it, and the no-arg one also leaves records null.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectUploadProfile extends BaseCollect {
    public List<RecordsBeanProfile> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBeanProfile> records) {
        this.records = records;
    }

    private List<RecordsBeanProfile> records;
    private String targetCustomerId;

    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }

    public CollectUploadProfile(String deviceId, String subscriberId, String customerId, String token, List<RecordsBeanProfile> records) {
        super(deviceId, subscriberId, customerId, token);
        this.records = records;
    }

    /**
     * targetCustomerId comes before token in this parameter list, so callers must keep that order.
     */
    public CollectUploadProfile(String deviceId, String subscriberId, String customerId, String targetCustomerId, String token, List<RecordsBeanProfile> records) {
        super(deviceId, subscriberId, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUploadProfile() {
        super();
    }
}
