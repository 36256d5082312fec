package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/resource.
 */
public class ThemeResourceReply extends ThemeBaseReply {
}
