package com.zalmevik.multiscreen.dlna.enums;

/**
 * DLNAJNI maps only native codes 1 and 2; any other code becomes NONE.
 */
public enum  DLNADeviceType {

	/* 未知设备 */
	DLNA_DEV_TYPE_NONE,

	/* 渲染设备 */
	DLNA_DEV_TYPE_RENDER,

	/* 服务器设备 */
	DLNA_DEV_TYPE_SERVER,

	/* 全部设备 */
	DLNA_DEV_TYPE_ALL,
}
