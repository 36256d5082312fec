/*
 * Payload holding a list of FteSendUla entries. The list has no default and is stored by
 * reference.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

import java.util.ArrayList;

public class FteSendUlaBeanData {
    private ArrayList<FteSendUla> eulaList;

    public ArrayList<FteSendUla> getEulaList() {
        return eulaList;
    }

    public void setEulaList(ArrayList<FteSendUla> eulaList) {
        this.eulaList = eulaList;
    }
}
