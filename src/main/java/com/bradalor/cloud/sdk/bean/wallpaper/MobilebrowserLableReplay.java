package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of mobilebrowser/lable.
 */
public class MobilebrowserLableReplay extends ThemeBaseReply {
}
