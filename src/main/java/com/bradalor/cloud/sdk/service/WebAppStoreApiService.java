/*
 * Declares two abstract String calls, getWebAppDetail and getRelatedApps, each taking a domain, an
 * https flag and a parameter map, with getService delegating to
 * WebAppStoreApiServiceImpl.getInstance and the protected constructor storing the ServiceConfig.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.WebAppStoreApiServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract  class WebAppStoreApiService extends HiCloudService{
    protected ServiceConfig client;
    protected WebAppStoreApiService(ServiceConfig client) {
        this.client = client;
    }
    public static WebAppStoreApiService getService(ServiceConfig client){
        return WebAppStoreApiServiceImpl.getInstance(client);
    }
    public abstract String getWebAppDetail(String domain, boolean https,HashMap<String, String> params);
    public abstract String getRelatedApps(String domain, boolean https,HashMap<String, String> params);
}
