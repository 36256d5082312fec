/*
 * Each call passes the DeviceBean of the TV whose state changed.
 */
package com.aldenex.remote.multicomm.sdk;

/**
 * Told by SdkDeviceManager when a TV comes on line or goes off line.
 */
public interface SdkDeviceListener {
    void onLine(DeviceBean device);

    void offLine(DeviceBean device);
}
