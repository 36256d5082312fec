/*
 * Response holder for saved credit cards: code, msg and a list of CreditCardsDTO entries, all
 * public fields.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class PaymentListVO {
    public String code;
    public String msg;
    /**
     * May be null; when printed, each card uses its own toString.
     */
    public List<CreditCardsDTO> creditCards;

    @Override
    public String toString() {
        return "PaymentListDTO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", creditCards=" + creditCards +
                '}';
    }

    /**
     * One saved card, with every value, including expiry month and year, kept as a String.
     */
    public static class CreditCardsDTO {
        public String creditCardType;
        public String customerId;
        public String expireMonth;
        public String expireYear;
        public String id;
        public String paymentMethodNo;
        public String picUrl;
        /**
         * prefix and suffix are separate strings here; nothing in this class joins them.
         */
        public String prefix;
        public String suffix;
        public String status;
        public String zipCode;
        public String country;
        /**
         * This field is absent from RefreshVO.CreditCardsDTO, which otherwise has the same
         * members.
         */
        public String stateProvince;

        @Override
        public String toString() {
            return "CreditCardsDTO{" +
                    "creditCardType='" + creditCardType + '\'' +
                    ", customerId='" + customerId + '\'' +
                    ", expireMonth='" + expireMonth + '\'' +
                    ", expireYear='" + expireYear + '\'' +
                    ", id='" + id + '\'' +
                    ", paymentMethodNo='" + paymentMethodNo + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", prefix='" + prefix + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", status='" + status + '\'' +
                    ", zipCode='" + zipCode + '\'' +
                    ", country='" + country + '\'' +
                    ", stateProvince='" + stateProvince + '\'' +
                    '}';
        }
    }
}
