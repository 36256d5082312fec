/*
 * Pairs a volume type with a volume value as public ints, reachable through the constructors, the
 * setters or direct field access.
 */
package com.aldenex.remote.multivv.bean;

public class VolumeInfo {
    public int volume_type = 0;
    public int volume_value = 0;

    public int getVolume_type() {
        return this.volume_type;
    }

    public void setVolume_type(int volume_type) {
        this.volume_type = volume_type;
    }

    public int getVolume_value() {
        return this.volume_value;
    }

    public void setVolume_value(int volume_value) {
        this.volume_value = volume_value;
    }

    /**
     * Fills both fields in one step; the empty constructor below leaves both at 0.
     */
    public VolumeInfo(int volume_type, int volume_value) {
        this.volume_type = volume_type;
        this.volume_value = volume_value;
    }

    public VolumeInfo() {
    }
}
