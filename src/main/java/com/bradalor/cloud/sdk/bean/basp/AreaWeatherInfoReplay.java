package com.bradalor.cloud.sdk.bean.basp;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of pds/getAreaWeatherInfo.
 */
public class AreaWeatherInfoReplay extends ReplyInfo {
}
