/*
 * Enumerates the media kinds: video, photo and music.
 */
package com.zalmevik.multiscreen.dlna.enums;

public enum DLNAMediaType {
	
	/* 视频类型 */
	MEDIA_TYPE_VIEDO,

	/* 图片类型 */
	MEDIA_TYPE_PHOTO,

	/* 音频类型 */
	MEDIA_TYPE_MUSIC,
}
