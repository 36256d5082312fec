/*
 * One class serves every list, so each kind of entry uses only some of the fields. Getters read
 * everything, while name, value and select also have setters, so a row can be changed locally.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

/**
 * One entry of the TV's FTE lists (country, zone, EULA, name, voice, action) and the notice, skip
 * and illegal dialogs. Strings start empty, so a row built locally can be compared by id.
 */
public class FteMqttBase {
    private String id = "";
    private String name = "";
    private String code = "";
    private String title = "";
    private String content = "";
    private String confirm = "";
    /**
     * value and select default to 0 when the TV omits them.
     */
    private int value;
    private int select;

    public String getCode() {
        return code;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelect() {
        return select;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
