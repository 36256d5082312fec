package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/topic.
 */
public class ThemeTopicReply extends ThemeBaseReply {
}
