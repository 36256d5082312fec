/*
 * Play, pause and stop states, which setRenderPlayStatus maps to native codes.
 */
package com.zalmevik.multiscreen.dlna.enums;

public enum DLNAPlayState {

	/* 播放 */
	DLNA_PLAY_STATE_PLAY,

	/* 暂停 */
	DLNA_PLAY_STATE_PAUSE,
	
	/* 停止 */
	DLNA_PLAY_STATE_STOP,
}
