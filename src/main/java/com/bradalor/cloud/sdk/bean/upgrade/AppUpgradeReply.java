package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of upgrade/check_app_version.
 */
public class AppUpgradeReply extends ReplyInfo {
}
