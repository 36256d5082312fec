package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/getComments.
 */
public class ThemeCommentReply extends ThemeBaseReply {
}
