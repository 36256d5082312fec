package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/download.
 */
public class ThemeDownloadReply extends ThemeBaseReply {
}
