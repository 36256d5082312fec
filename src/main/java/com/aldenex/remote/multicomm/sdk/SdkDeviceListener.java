package com.aldenex.remote.multicomm.sdk;

/**
 * Told by SdkDeviceManager when a TV appears on or leaves the LAN.
 */
public interface SdkDeviceListener {
    void onLine(DeviceBean device);

    void offLine(DeviceBean device);
}
