/*
 * Response holder for a payment session: code and msg, session and client identifiers, a post URL,
 * billing contact fields and a server signature.
 */
package com.aldenex.remote.multivv.bean.payment;

public class PaymentSessionVO {

    public String code;
    public String msg;
    /**
     * The camelCase identifiers here have snake_case counterparts in RequestAddCardDTO, for
     * example clientNo and client_no.
     */
    public String clientMasterPlanInstanceId;
    public String clientNo;
    public String formOfPayment;
    public String mode;
    public String postUrl;
    public String sessionId;
    public String thirdPartyAccountNo;
    /**
     * The bill_ members keep snake_case names, matching the same names in RequestAddCardDTO.
     */
    public String bill_state_prov;
    public String bill_city;
    public String bill_address1;
    public String bill_email;
    public String bill_phone;
    public String bill_first_name;
    public String bill_last_name;
    public String signatureServer;

    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order, each quoted.
        return "PaymentSessionDTO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", clientMasterPlanInstanceId='" + clientMasterPlanInstanceId + '\'' +
                ", clientNo='" + clientNo + '\'' +
                ", formOfPayment='" + formOfPayment + '\'' +
                ", mode='" + mode + '\'' +
                ", postUrl='" + postUrl + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", thirdPartyAccountNo='" + thirdPartyAccountNo + '\'' +
                ", bill_state_prov='" + bill_state_prov + '\'' +
                ", bill_city='" + bill_city + '\'' +
                ", bill_address1='" + bill_address1 + '\'' +
                ", bill_email='" + bill_email + '\'' +
                ", bill_phone='" + bill_phone + '\'' +
                ", bill_first_name='" + bill_first_name + '\'' +
                ", bill_last_name='" + bill_last_name + '\'' +
                ", signatureServer='" + signatureServer + '\'' +
                '}';
    }
}
