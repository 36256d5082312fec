package com.bradalor.cloud.sdk.bean.upgrade;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of upgrade/detect_version.
 */
public class PhoneDevUpgradeReply extends ReplyInfo {
}
