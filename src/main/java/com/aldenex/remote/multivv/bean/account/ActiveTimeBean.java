/*
 * Extends BaseBean with one integer period, which reads 0 until set.
 */
package com.aldenex.remote.multivv.bean.account;

public class ActiveTimeBean extends BaseBean {
    public int getPeriod() {
        return this.period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    int period;
}
