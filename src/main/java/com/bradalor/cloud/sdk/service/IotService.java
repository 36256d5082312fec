/*
 * Declares eleven partner, room and device calls. Each takes its arguments as one string,
 * stringParameters, instead of the parameter map the other services use. Because of that,
 * applySystemParams, which merges into a map, does not fit these signatures, and any system values
 * must be put into the string itself. getService supplies the IotServiceImpl instance that sends
 * the requests.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.IotServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

public abstract class IotService extends HiCloudService {
    /**
     * Holds the configuration passed to the constructor, for the implementation's requests.
     */
    protected ServiceConfig httpApi;

    protected IotService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to IotServiceImpl.getInstance with the given configuration.
     */
    public static IotService getService(ServiceConfig iHttpApi) {
        return IotServiceImpl.getInstance(iHttpApi);
    }

    /**
     * The caller builds stringParameters completely; this signature offers nothing that adds to
     * it.
     */
    public abstract String partnersList(String context, boolean onNet, String stringParameters);

    public abstract String partnersDetail(String context, boolean onNet, String stringParameters);

    public abstract String roomsList(String context, boolean onNet, String stringParameters);

    public abstract String devicesList(String context, boolean onNet, String stringParameters);

    public abstract String devicesUnlink(String context, boolean onNet, String stringParameters);

    public abstract String devicesDetail(String context, boolean onNet, String stringParameters);

    public abstract String devicesDelete(String context, boolean onNet, String stringParameters);

    public abstract String devicesDiscovery(String context, boolean onNet, String stringParameters);

    public abstract String devicesUpdateName(String context, boolean onNet, String stringParameters);

    public abstract String devicesQuery(String context, boolean onNet, String stringParameters);

    public abstract String devicesExecute(String context, boolean onNet, String stringParameters);
}
