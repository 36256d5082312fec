/*
 * Response holder for card rules: code, msg and a list of RulesDTO, one per card type.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class PaymentRuleVO {
    public String code;
    public String msg;
    public List<RulesDTO> rules;

    @Override
    public String toString() {
        return "PaymentRuleDTO{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rules=" + rules +
                '}';
    }

    /**
     * One card type's rule set, keyed by cardType, as in the sample above.
     */
    public static class RulesDTO {
        /**
         * cardType : MC
         * typeName : MasterCard
         * prefixRange : (5[1-5])
         * cardNumberLength : 16
         * cardNumberShowStyle : 4444 4444 4444 4444
         * cvvLength : 3
         */

        public String cardType;
        public String typeName;
        public String picUrl;
        /**
         * Holds pattern text such as the sample "(5[1-5])"; this class does not compile or apply
         * it.
         */
        public String prefixRange;
        /**
         * Stored as a String, so numeric use needs parsing: the sample "16" gives 16 only after
         * Integer.parseInt.
         */
        public String cardNumberLength;
        public String cardNumberShowStyle;
        /**
         * Also a String, like cardNumberLength; the sample "3" must be parsed before being
         * compared to a length.
         */
        public String cvvLength;

        @Override
        public String toString() {
            return "RulesDTO{" +
                    "cardType='" + cardType + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", prefixRange='" + prefixRange + '\'' +
                    ", cardNumberLength='" + cardNumberLength + '\'' +
                    ", cardNumberShowStyle='" + cardNumberShowStyle + '\'' +
                    ", cvvLength='" + cvvLength + '\'' +
                    '}';
        }
    }
}
