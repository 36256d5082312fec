/*
 * Builds an upload request holding a list of RecordsBeanProfile2 and an optional target customer
 * id; it extends BaseCollect rather than BaseCollect2. The five-argument constructor leaves
 * targetCustomerId null, the six-argument one sets it, and the no-arg one also leaves records
 * null.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectUploadProfile2 extends BaseCollect {
    public List<RecordsBeanProfile2> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBeanProfile2> records) {
        this.records = records;
    }

    private List<RecordsBeanProfile2> records;
    private String targetCustomerId;

    @Override
    public String toString() {
        return "CollectUpload{" +
                "records=" + records +
                '}';
    }

    public CollectUploadProfile2(String deviceId, String subscriberId, String customerId, String token, List<RecordsBeanProfile2> records) {
        super(deviceId, subscriberId, customerId, token);
        this.records = records;
    }

    /**
     * targetCustomerId comes before token in this parameter list, so callers must keep that order.
     */
    public CollectUploadProfile2(String deviceId, String subscriberId, String customerId, String targetCustomerId, String token, List<RecordsBeanProfile2> records) {
        super(deviceId, subscriberId, customerId, token);
        this.targetCustomerId = targetCustomerId;
        this.records = records;
    }

    public CollectUploadProfile2() {
        super();
    }
}
