package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/rank.
 */
public class ThemeRankReply extends ThemeBaseReply {
}
