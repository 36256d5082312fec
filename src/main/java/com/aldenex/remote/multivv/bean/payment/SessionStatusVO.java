/*
 * Session status response with code, msg and a status string; the sample shows false as the
 * status.
 */
package com.aldenex.remote.multivv.bean.payment;

public class SessionStatusVO {

    /**
     * code : 0
     * msg : Success
     * status : false
     */
    public String code;
    public String msg;
    /**
     * A String, not a boolean, so callers compare its text.
     */
    public String status;

    @Override
    public String toString() {
        return "SessionStatusVO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
