package com.bradalor.cloud.sdk.bean;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of the generic get and post calls of UniversalService.
 */
public class UniversalBean extends ReplyInfo {
}
