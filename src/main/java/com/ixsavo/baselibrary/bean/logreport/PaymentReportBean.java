/*
 * Builds a log report for a payment entry, pairing an object id with the id of the page it was
 * reached from. The constructor stamps event code "203003"? no — it stamps "201003". Neither field
 * has a default, so each holds exactly what the caller passed, null included.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class PaymentReportBean extends LogReportBaseBean {

    /**
     * id：商品id 或坑位id
     */
    private String objectid;

    /**
     * 表示从哪个页面到达
     */
    private String pageid;

    public PaymentReportBean(String objectid, String pageid) {
        this.objectid = objectid;
        this.pageid = pageid;
        this.setEventcode("201003");
    }

    public String getObjectid() {
        return objectid;
    }

    public String getPageid() {
        return pageid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    @Override
    public String toString() {
        return "PaymentReportBean{" +
                "objectid='" + objectid + '\'' +
                ", pageid='" + pageid + '\'' +
                '}' + super.toString();
    }
}
