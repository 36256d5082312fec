package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of cam/user/get_customer_info.
 */
public class CustomerInfo extends ReplyInfo {
}
