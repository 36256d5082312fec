package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of upgrade/check_silent_app_upgrade.
 */
public class CheckSilentSppUpgradeReply extends ReplyInfo {
}
