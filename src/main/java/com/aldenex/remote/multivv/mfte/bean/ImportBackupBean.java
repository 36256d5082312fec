/*
 * Holds six string values for a backup record (app JSON, backup name, live TV channels, name, type
 * code and unique id), each behind a plain getter and setter with no validation.
 */
package com.aldenex.remote.multivv.mfte.bean;

/**
 * Every field starts as null, so callers reading any getter must handle an unset value; unlike
 * ImportBackupSendBean, this type also carries a name.
 */
public class ImportBackupBean {
    private String appJson;
    private String backupName;
    private String livetvchannels;
    private String name;
    private String typeCode;
    private String uniqueId;

    public String getAppJson() {
        return this.appJson;
    }

    public String getBackupName() {
        return this.backupName;
    }

    public String getLivetvchannels() {
        return this.livetvchannels;
    }

    public String getName() {
        return this.name;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setAppJson(String str) {
        this.appJson = str;
    }

    public void setBackupName(String str) {
        this.backupName = str;
    }

    public void setLivetvchannels(String str) {
        this.livetvchannels = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setTypeCode(String str) {
        this.typeCode = str;
    }

    public void setUniqueId(String str) {
        this.uniqueId = str;
    }
}
