package com.bradalor.cloud.sdk.bean.wallpaper;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of mobilebrowser/recommendlog; the other theme replies extend it.
 */
public class ThemeBaseReply extends ReplyInfo {
}
