/*
 * Declares fourteen calls that share one signature: a context path, an onNet flag and a parameter
 * map. Each returns a String that the caller parses. The calls fall into homepage, recommendation,
 * media, search, application and support groups. getService supplies the FKNowServiceImpl instance
 * that performs the requests.
 */
package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.service.impl.FKNowServiceImpl;

import net.http.lib.client.core.api.ServiceConfig;

import java.util.HashMap;

public abstract class FKNowService extends HiCloudService {
    /**
     * Holds the configuration handed in through getService, for the implementation to send
     * requests with.
     */
    protected ServiceConfig httpApi;
    protected FKNowService(ServiceConfig iHttpApi) {
        this.httpApi = iHttpApi;
    }

    /**
     * Delegates to FKNowServiceImpl.getInstance with the given configuration.
     */
    public static FKNowService getService(ServiceConfig iHttpApi) {
        return FKNowServiceImpl.getInstance(iHttpApi);
    }

    public abstract String homepagePattern(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String homepageCategoryDetail(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String homepageApps(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String homepageVideos(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String recommendationPersonalizedMedias(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String recommendationRelatedMedias(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String mediaOnlineCheck(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String mediaDetail(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String searchDefaultHotWords(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String searchHotWords(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * The implementation must override this method under exactly this name. Renaming it here means
     * renaming it in the implementation and in every caller.
     */
    public abstract String searchCcontents(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String applicationFoxxumFilterWord(String context, boolean onNet, HashMap<String, String> parameters);

    /**
     * As with searchCcontents, this exact name is what the implementation overrides and callers
     * invoke.
     */
    public abstract String applicationRegiste(String context, boolean onNet, HashMap<String, String> parameters);

    public abstract String supportInfo(String context, boolean onNet, HashMap<String, String> parameters);

}
