/*
 * Setters only. id and name start empty and value at 0, so a row built without any setter calls
 * carries those defaults.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

/**
 * One EULA row sent back to the TV with the user's choice in value.
 */
public class FteSendUla {
    private String id = "";
    private String name = "";
    private int value;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
