package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of aaa/get_dev_serial.
 */
public class DevSerialReply extends ReplyInfo {
}
