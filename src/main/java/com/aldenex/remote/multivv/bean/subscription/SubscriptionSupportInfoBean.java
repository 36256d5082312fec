/*
 * Three strings beside the shared code and msg, all null when absent. There are only getters, so
 * the object is read exactly as received.
 */
package com.aldenex.remote.multivv.bean.subscription;

/**
 * Support contact of the content provider of one subscription.
 */
public class SubscriptionSupportInfoBean extends SubscriptionBaseBean {
    private String cspAccountNo;
    private String cspTransactionId;
    private String cspSupportContact;

    public String getCspAccountNo() {
        return cspAccountNo;
    }

    public String getCspTransactionId() {
        return cspTransactionId;
    }

    public String getCspSupportContact() {
        return cspSupportContact;
    }
}
