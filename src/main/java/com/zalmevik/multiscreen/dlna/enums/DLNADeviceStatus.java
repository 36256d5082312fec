package com.zalmevik.multiscreen.dlna.enums;

/**
 * Each value corresponds to a native status code in DLNAJNI: 0 is OFFLINE, 1 is ONLINE.
 */
public enum DLNADeviceStatus {
	
	/* dlna 设备在线*/
	DLNA_DEV_STATUS_ONLINE,
	
	/* dlna 设备离线 */
	DLNA_DEV_STATUS_OFFLINE,

}
