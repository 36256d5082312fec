/*
 * Declares the area lookups, the two weather queries, the service-domain list and the call-center
 * query of one backend service. The HTTP work is left to the implementation that getService
 * returns. Most calls take a context path, an onNet flag and a parameter map, and return either a
 * raw String or a typed reply bean. The two weather calls take domain, city, province and area id
 * as separate strings instead.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.bean.basp.AreaWeatherForecastInfoReply;
import com.bradalor.cloud.sdk.bean.basp.AreaWeatherInfoReplay;
import com.bradalor.cloud.sdk.bean.basp.CallCenterReplyInfo;
import com.bradalor.cloud.sdk.bean.basp.DomainListReplyInfo;
import com.bradalor.cloud.sdk.service.impl.BaspServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * BaspService类，提供有关Basp相关接口
 */

public abstract class BaspService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService, for the implementation to send its
     * requests with.
     */
    protected ServiceConfig httpApi;

    protected BaspService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Returns whatever BaspServiceImpl.getInstance yields for this configuration, typed as the
     * abstract service.
     */
    public static BaspService getService(ServiceConfig iHttpApi) {
        return BaspServiceImpl.getInstance(iHttpApi);
    }

    /**
     * 获取区域列表
     */
    public abstract String getAreaListByParentId(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 获取本地区域信息
     */
    public abstract String getLocalAreaInfo(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * Takes the same three arguments as the other area lookups and returns a String, which the
     * caller must parse.
     */
    public abstract String getAreaListByLevel(String context, boolean onNet, HashMap<String, String> parameters);
    
    /**
     * 获取区域天气信息
     * @param domain 域名
     * @param city 城市
     * @param province 省份
     * @param areaId 区域ID
     */
    public abstract AreaWeatherInfoReplay getAreaWeatherInfo(String domain, String city, String province, String areaId);

    /**
     * 获取区域天气预报信息
     * @param domain 域名
     * @param city 城市
     * @param province 省份
     * @param areaId 区域ID
     */
    public abstract AreaWeatherForecastInfoReply getAreaWeatherForecastInfo(String domain, String city, String province, String areaId);

    /**
     * 获取domain信息
     */
    public abstract DomainListReplyInfo getAppServiceDomainListWithoutToken(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * 获取客服中心信息
     */
    public abstract CallCenterReplyInfo getCallCenter(String context, boolean onNet, HashMap<String, String> parameters);
}
