package com.bradalor.cloud.sdk.bean.basp;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of pds/getAreaWeatherForecastInfo.
 */
public class AreaWeatherForecastInfoReply extends ReplyInfo {
}
