/*
 * Declares four TV lookups, pixelratio, shipment, qrurl and staticConfig. Each takes a context
 * path, an onNet flag and a parameter map, and returns a String. The requests are made by the
 * TvServiceImpl instance that getService returns.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.TvServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class TVService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService.
     */
    protected ServiceConfig httpApi;

    protected TVService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to TvServiceImpl.getInstance with the given configuration.
     */
    public static TVService getService(ServiceConfig iHttpApi) {
        return TvServiceImpl.getInstance(iHttpApi);
    }

    public abstract String pixelratio(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String shipment(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String qrurl(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String staticConfig(String context, boolean onNet, HashMap<String, String> parameters);
}
