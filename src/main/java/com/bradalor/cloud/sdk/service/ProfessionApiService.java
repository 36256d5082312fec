/*
 * Declares three lookups, bindInfo, configUrl and deviceInfo. Each takes a context path, an onNet
 * flag and a parameter map, and returns a String. The requests are made by the
 * ProfessionApiServiceImpl instance that getService returns.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.ProfessionApiServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class ProfessionApiService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected ProfessionApiService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to ProfessionApiServiceImpl.getInstance with the given configuration.
     */
    public static ProfessionApiService getService(ServiceConfig iHttpApi) {
        return ProfessionApiServiceImpl.getInstance(iHttpApi);
    }

    public abstract String bindInfo(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String configUrl(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String deviceInfo(String context, boolean onNet, HashMap<String, String> parameters);
}
