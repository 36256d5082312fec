/*
 * Response holder listing which payment form fields apply, one FieldsDTO per entry in the fields
 * array shown in the sample.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class PaymentFieldVO {
    /**
     * msg : Success
     * code : 0
     * fields : [{"cc_exp_yyyy":true,"cc_no":true,"cvv":true,"bill_postal_cd":true,"bill_state_prov":true,"cc_exp_mm":true,"location":"new","bill_country":true}]
     */

    public String msg;
    public String code;
    /**
     * Each element is a FieldsDTO whose boolean members correspond to the keys in the sample.
     */
    public List<FieldsDTO> fields;

    @Override
    public String toString() {
        // Unlike msg, code is printed without quotes.
        return "PaymentFieldDTO{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", fields=" + fields +
                '}';
    }

    /**
     * Per-entry flags for card and billing inputs, plus a location string; any boolean not set
     * from the data stays false.
     */
    public static class FieldsDTO {
        @Override
        public String toString() {
            return "FieldsDTO{" +
                    "cc_exp_yyyy=" + cc_exp_yyyy +
                    ", cc_no=" + cc_no +
                    ", cvv=" + cvv +
                    ", bill_postal_cd=" + bill_postal_cd +
                    ", bill_state_prov=" + bill_state_prov +
                    ", cc_exp_mm=" + cc_exp_mm +
                    ", location='" + location + '\'' +
                    ", bill_country=" + bill_country +
                    '}';
        }

        /**
         * cc_exp_yyyy : true
         * cc_no : true
         * cvv : true
         * bill_postal_cd : true
         * bill_state_prov : true
         * cc_exp_mm : true
         * location : new
         * bill_country : true
         */

        public boolean cc_exp_yyyy;
        public boolean cc_no;
        public boolean cvv;
        public boolean bill_postal_cd;
        public boolean bill_state_prov;
        public boolean cc_exp_mm;
        /**
         * The only non-boolean member; the sample value is "new".
         */
        public String location;
        public boolean bill_country;
    }
}
