/*
 * Implements FKNowService as one lazily created instance in which each of fourteen calls forwards
 * to request with a fixed path under application, homepage, media, recommendation or search.
 * request rejects an empty domain, copies the caller's parameters, applies the inherited system
 * parameters and executes them against the URL built from domain, path and the https flag. Unlike
 * the helpers in BaspServiceImpl and ElecManualServiceImpl, it does not sign the map and passes
 * null where they pass ClientInfo.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.FKNowService;

import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;

import java.util.HashMap;

public class FKNowServiceImpl extends FKNowService {
    private static volatile FKNowService instance;
    /**
     * Failure-shaped JSON using result, error_code and error_desc keys, which differ from the key
     * names in the other implementations' error bodies; it is passed on every request.
     */
    private static String errorResponse = "{\"result\":1,\"error_code\":\"000000\",\"error_desc\":\"networkError\"}";
    private static String networkErrorMessage = "networkError";

    protected FKNowServiceImpl(ServiceConfig client) {
        super(client);
    }

    /**
     * The volatile field and second null check inside the lock give one fully constructed instance
     * across threads, and only the first client is kept.
     */
    public static FKNowService getInstance(ServiceConfig client) {
        if (instance == null) {
            synchronized (FKNowServiceImpl.class) {
                if (instance == null) {
                    instance = new FKNowServiceImpl(client);
                }
            }
        }
        return instance;
    }


    public String request(String domain, boolean https, String ctl, HashMap<String, String> params) {
        String finalDomain;
        // An empty or null domain returns null before any map work, so every public call below can
        // return null.
        if (!TextUtils.isEmpty(domain)) {
            finalDomain = domain;
        } else {
            Logger.info("FKNowService", "domainName is null");
            return null;
        }
        HashMap<String, String> param = new HashMap<>();
        // The new map shields the caller's params from applySystemParams; with null or empty input
        // the map holds only what applySystemParams puts in it.
        if (params != null && !params.isEmpty()) {
            param.putAll(params);
        }
        applySystemParams(param);
        // The map is passed as is, without SignUtil.sign, and null takes the place of the
        // ClientInfo argument.
        return executeJsonRequestWithoutExtra(httpApi, buildUrl(finalDomain, ctl, https), param, null, errorResponse, networkErrorMessage);
    }


    @Override
    public String applicationRegiste(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "application/registe", params);
    }

    @Override
    public String applicationFoxxumFilterWord(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "application/foxxum_filter_word", params);
    }

    @Override
    public String supportInfo(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "application/support_info", params);
    }

    /**
     * The homepage calls reach separate endpoints on the same domain: pattern, apps, videos and
     * category/detail.
     */
    @Override
    public String homepagePattern(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "homepage/pattern", params);
    }

    @Override
    public String homepageApps(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "homepage/apps", params);
    }

    @Override
    public String homepageVideos(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "homepage/videos", params);
    }

    @Override
    public String homepageCategoryDetail(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "homepage/category/detail", params);
    }

    @Override
    public String mediaDetail(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "media/detail", params);
    }

    @Override
    public String mediaOnlineCheck(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "media/online_check", params);
    }

    @Override
    public String recommendationRelatedMedias(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "recommendation/related_medias", params);
    }

    @Override
    public String recommendationPersonalizedMedias(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "recommendation/personalized_medias", params);
    }

    /**
     * The three search calls differ only in path: hot_words, default_hot_words and contents.
     */
    @Override
    public String searchHotWords(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "search/hot_words", params);
    }

    @Override
    public String searchDefaultHotWords(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "search/default_hot_words", params);
    }

    @Override
    public String searchCcontents(String domain, boolean https, HashMap<String, String> params) {
        return request(domain, https, "search/contents", params);
    }

}
