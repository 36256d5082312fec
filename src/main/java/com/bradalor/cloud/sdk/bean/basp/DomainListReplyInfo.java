package com.bradalor.cloud.sdk.bean.basp;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of pds/getAppServiceList.
 */
public class DomainListReplyInfo extends ReplyInfo {
}
