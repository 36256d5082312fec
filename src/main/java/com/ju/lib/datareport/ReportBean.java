/*
 * ORM entity stored in the "report" table, one row per recorded event, with an auto-increment id
 * and non-null app key, type, event code, data and time. ReportDatabase filters these rows by the
 * column names given here, and ReportService groups them by app key before uploading.
 */
package com.ju.lib.datareport;

import app.base.kit.db.orm.annotation.Column;
import app.base.kit.db.orm.annotation.NotNull;
import app.base.kit.db.orm.annotation.PrimaryKey;
import app.base.kit.db.orm.annotation.Table;
import app.base.kit.db.orm.enums.IdStrategy;

@Table("report")
class ReportBean {
    
    /**
     * Assigned by the database on insert; beans built with the five-argument constructor keep 0
     * until then.
     */
    @Column("id")
    @PrimaryKey(IdStrategy.AUTO_INCREMENT)
    private long reportId;
    @NotNull
    @Column("app_key")
    private String appKey;
    @NotNull
    @Column("type")
    private int type;
    @NotNull
    @Column("event_code")
    private String eventCode;
    @NotNull
    @Column("data")
    private String data;
    @NotNull
    @Column("time")
    private long time;

    public ReportBean() {
    }

    /**
     * Leaves reportId unset so the insert can generate it.
     */
    public ReportBean(String appKey, int type, String eventCode, String data, long time) {
        this.appKey = appKey;
        this.type = type;
        this.eventCode = eventCode;
        this.data = data;
        this.time = time;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getData() {
        return this.data;
    }

    public String getEventCode() {
        return this.eventCode;
    }

    public long getReportId() {
        return this.reportId;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes the full data payload, so log output can be large.
        return "ReportBean: id = " + this.reportId + ", app_key = " + this.appKey + ", type = " + this.type
                + ", event_code = " + this.eventCode + ", time = " + this.time + ", data = " + this.data;
    }
}
