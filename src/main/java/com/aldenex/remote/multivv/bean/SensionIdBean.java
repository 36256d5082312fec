/*
 * Wraps an int id given at construction, together with a user flag that starts false and can be
 * changed by setUser.
 */
package com.aldenex.remote.multivv.bean;

public class SensionIdBean {
    int sensionId;
    boolean isUser = false;

    public SensionIdBean(int sensionId) {
        this.sensionId = sensionId;
    }

    public int getSensionId() {
        return sensionId;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setSensionId(int sensionId) {
        this.sensionId = sensionId;
    }

    public void setUser(boolean user) {
        isUser = user;
    }
}
