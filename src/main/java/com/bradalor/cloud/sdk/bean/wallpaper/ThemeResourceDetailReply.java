package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/resourceDetail.
 */
public class ThemeResourceDetailReply extends ThemeBaseReply {
}
