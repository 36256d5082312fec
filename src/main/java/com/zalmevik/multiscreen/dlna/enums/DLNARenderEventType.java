/*
 * Render event kinds that RenderEventListenerJNI derives from native type strings; unmatched types
 * become DLNA_RENDER_UNKNOWN_EVENT, and a playlist index of "-1" becomes the not-playing event.
 */
package com.zalmevik.multiscreen.dlna.enums;

public enum DLNARenderEventType {

	/* 未知事件 */
	DLNA_RENDER_UNKNOWN_EVENT,

	/* 音量变化事件 */
	DLNA_RENDER_VOLUME_EVENT,
	
	/* 静音变化事件 */
	DLNA_RENDER_MUTE_EVENT,

	/* 播放暂停停止状态变化事件*/
	DLNA_RENDER_TRANSPORTSTATE_EVENT,

	/* 播放列表播放项索引变化 */
	DLNA_RENDER_PLAYLIST_INDEX_CHANGE_EVENT,

	/* 播放列表未在播放状态*/
	DLNA_RENDER_PLAYLIST_NOT_PLAYING_EVENT
}
