package com.bradalor.cloud.sdk.bean.wallpaper;

/**
 * Reply of theme/order.
 */
public class ThemeOrderReply extends ThemeBaseReply {
}
