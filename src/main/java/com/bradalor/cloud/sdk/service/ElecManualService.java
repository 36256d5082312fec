/*
 * Declares five calls that take a context path, an onNet flag and a parameter map, and return a
 * String. Their HTTP work is left to the object that ElecManualServiceImpl.getInstance returns.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.ElecManualServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

/**
 * HiCloudServiceFactory.getElecManualService hands it out with the shared configuration, like the
 * other services.
 */
public abstract class ElecManualService extends HiCloudService {
    /**
     * Holds the configuration passed to the constructor, for the implementation's requests.
     */
    protected ServiceConfig httpApi;

    protected ElecManualService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to ElecManualServiceImpl.getInstance with the given configuration.
     */
    public static ElecManualService getService(ServiceConfig iHttpApi) {
        return ElecManualServiceImpl.getInstance(iHttpApi);
    }

    public abstract String elecInfoUpload(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String elecDelete(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String elecQuery(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String getElecInfoDownloadDetail(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String fuzzySearch(String context, boolean onNet, HashMap<String, String> parameters);
}
