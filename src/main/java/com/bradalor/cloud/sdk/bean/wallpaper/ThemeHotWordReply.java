package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/hotWord.
 */
public class ThemeHotWordReply extends ThemeBaseReply {
}
