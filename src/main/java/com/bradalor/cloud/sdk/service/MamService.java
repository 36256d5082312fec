/*
 * Declares two content lookups and leaves the requests to the MamServiceImpl instance that
 * getService returns.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.MamServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * 云平台提供的内容信息查询服务
 */
public abstract class MamService extends HiCloudService {

    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected MamService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    public static MamService getService(ServiceConfig iHttpApi) {
        return MamServiceImpl.getInstance(iHttpApi);
    }

    public abstract String getContentDetailByFilterValue(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * Takes the ids already serialized as a JSON string rather than a parameter map, so the caller
     * must build that string.
     */
    public abstract String getContentListByIds(String context, boolean onNet, String idsJsonString);
}
