/*
 * Response holder for a refreshed card list, shaped like PaymentListVO but with its own nested
 * card type.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class RefreshVO {
    public String code;
    public String msg;
    /**
     * Element type is RefreshVO.CreditCardsDTO, a different class from
     * PaymentListVO.CreditCardsDTO, so lists of the two cannot be assigned to each other.
     */
    public List<CreditCardsDTO> creditCards;

    @Override
    public String toString() {
        return "RefreshVO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", creditCards=" + creditCards +
                '}';
    }

    /**
     * Same members as PaymentListVO.CreditCardsDTO except stateProvince, which this one does not
     * have.
     */
    public static class CreditCardsDTO {
        public String creditCardType;
        public String customerId;
        public String expireMonth;
        public String expireYear;
        public String id;
        public String paymentMethodNo;
        public String picUrl;
        public String prefix;
        public String suffix;
        public String status;
        public String zipCode;
        public String country;

        @Override
        public String toString() {
            // Prints the twelve fields in declaration order, each quoted.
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
                    '}';
        }
    }
}
