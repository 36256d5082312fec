package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/recommend.
 */
public class ThemeRecommendReply extends ThemeBaseReply {
}
