/*
 * Callback interface: onStatus receives the device and its new DLNADeviceStatus and returns an
 * int.
 */
package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;

/**
 * Told when a device comes online or goes offline.
 */
public interface DeviceListener {

    int onStatus(DLNADevice dev, DLNADeviceStatus status);
}
