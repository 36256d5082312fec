package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/score and theme/comments.
 */
public class ThemeScoreReply extends ThemeBaseReply {
}
