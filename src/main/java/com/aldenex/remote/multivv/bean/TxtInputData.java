/*
 * Carries an integer status and a text string as a mutable pair; the fields are public, so the
 * accessors and direct field access reach the same values.
 */
package com.aldenex.remote.multivv.bean;

public class TxtInputData {
    public int getVkb_status() {
        return this.vkb_status;
    }

    public void setVkb_status(int vkb_status) {
        this.vkb_status = vkb_status;
    }

    public String getInput_data() {
        return this.input_data;
    }

    public void setInput_data(String input_data) {
        this.input_data = input_data;
    }

    /**
     * A new instance holds 0 and "" rather than null.
     */
    public int vkb_status = 0;
    public String input_data = "";
}
