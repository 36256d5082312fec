package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/search.
 */
public class ThemeSearchReply extends ThemeBaseReply {
}
