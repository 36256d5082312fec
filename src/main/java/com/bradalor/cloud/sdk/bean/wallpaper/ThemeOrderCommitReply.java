package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/commitorder.
 */
public class ThemeOrderCommitReply extends ThemeBaseReply {
}
