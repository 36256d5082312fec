/*
 * Base response shape with public code and msg text fields; toString prints both, quoted.
 */
package com.aldenex.remote.multivv.bean.payment;

public class BaseVO {
    public String code;
    public String msg;

    @Override
    public String toString() {
        return "BaseDTO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
