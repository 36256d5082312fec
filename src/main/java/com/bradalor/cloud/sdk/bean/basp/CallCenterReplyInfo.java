package com.bradalor.cloud.sdk.bean.basp;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of pds/getCallCenter.
 */
public class CallCenterReplyInfo extends ReplyInfo {
}
