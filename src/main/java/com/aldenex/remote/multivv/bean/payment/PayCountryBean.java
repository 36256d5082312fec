/*
 * Simple country choice: a display name plus a selected flag, both public.
 */
package com.aldenex.remote.multivv.bean.payment;

public class PayCountryBean {
    public String name;
    public boolean isSelect;
    /**
     * Leaves isSelect at its default of false.
     */
    public PayCountryBean(String name){
        this.name=name;
    }
    public PayCountryBean(String name,boolean select){
        this.name=name;
        isSelect=select;
    }
}
