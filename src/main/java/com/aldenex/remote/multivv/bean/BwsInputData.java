/*
 * Holds a virtual-keyboard status number and the text for it, starting at 0 and an empty string,
 * each with a plain getter and setter.
 */
package com.aldenex.remote.multivv.bean;

public class BwsInputData {

    /**
     * vkbstatus : 0
     * inputdata :
     */

    public int vkbstatus = 0;
    public String inputdata = "";

    public String getInputdata() {
        return inputdata;
    }

    public int getVkbstatus() {
        return vkbstatus;
    }

    public void setInputdata(String inputdata) {
        this.inputdata = inputdata;
    }

    public void setVkbstatus(int vkbstatus) {
        this.vkbstatus = vkbstatus;
    }
}
