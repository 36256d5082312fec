/*
 * Declares four live-content lookups: channels, current play, programs and categories. Each takes
 * a context path, an onNet flag and a parameter map, and returns a String. The work is done by the
 * LiveApiServiceImpl instance that getService returns.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.LiveApiServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class LiveApiService extends HiCloudService {

    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected LiveApiService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to LiveApiServiceImpl.getInstance with the given configuration.
     */
    public static LiveApiService getService(ServiceConfig iHttpApi) {
        return LiveApiServiceImpl.getInstance(iHttpApi);
    }

    public abstract String getChannelList(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getCurrentPlay(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getProgramList(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getCategoryList(String context, boolean onNet, HashMap<String, String> parameters);
}
