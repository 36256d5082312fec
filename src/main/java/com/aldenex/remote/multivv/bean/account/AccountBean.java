/*
 * Adds an integer success flag, 0 until set, to the error and result fields inherited from
 * BaseBean.
 */
package com.aldenex.remote.multivv.bean.account;

public class AccountBean extends BaseBean {
    int successFlag;

    public int getSuccessFlag() {
        return this.successFlag;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }
}
