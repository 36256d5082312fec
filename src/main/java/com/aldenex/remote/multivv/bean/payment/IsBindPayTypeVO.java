/*
 * Response holder reporting availability flags for a payment method, a PIN code and the email,
 * next to the usual code and msg.
 */
package com.aldenex.remote.multivv.bean.payment;

public class IsBindPayTypeVO {


    /**
     * code : 0
     * msg : Success
     * paymentMethodAvailable : true
     * pinCodeAvailable : true
     * emailValid : true
     */

    public String code;
    public String msg;
    /**
     * Held as a String even though the sample shows true, so callers compare the text, not a
     * boolean.
     */
    public String paymentMethodAvailable;
    public String pinCodeAvailable;
    public String emailValid;

    @Override
    public String toString() {
        return "IsBindPayType{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", paymentMethodAvailable='" + paymentMethodAvailable + '\'' +
                ", pinCodeAvailable='" + pinCodeAvailable + '\'' +
                ", emailValid='" + emailValid + '\'' +
                '}';
    }
}
