/*
 * Client for the live-listing endpoints. The four public calls differ only in action path, and all
 * go through requestLive, which merges the caller's parameters with the system parameters, signs
 * them into a query string with SignUtil.buildSignedQuery, and sends that through
 * executeSuffixRequest. The instance is shared through getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.LiveApiService;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;

public class LiveApiServiceImpl extends LiveApiService {

    private static volatile LiveApiService instance = null;
    private static String fallbackJson = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String fallbackError = "networkError";

    protected LiveApiServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Double-checked creation under the class lock; only the first config is used.
     */
    public static LiveApiService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (LiveApiServiceImpl.class) {
                if (instance == null) {
                    instance = new LiveApiServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getCategoryList(String domainName, boolean useSSL, HashMap<String, String> data) {
        return requestLive(domainName, useSSL, "liveapi/wechat/categorylist", data);
    }

    @Override
    public String getChannelList(String domainName, boolean useSSL, HashMap<String, String> data) {
        return requestLive(domainName, useSSL, "liveapi/wechat/channellist", data);
    }

    @Override
    public String getCurrentPlay(String domainName, boolean useSSL, HashMap<String, String> data) {
        return requestLive(domainName, useSSL, "liveapi/wechat/currentplay", data);
    }

    @Override
    public String getProgramList(String domainName, boolean useSSL, HashMap<String, String> data) {
        return requestLive(domainName, useSSL, "liveapi/wechat/programlist", data);
    }

    /**
     * Returns null for an empty domainName. Unlike the account service, it adds no version,
     * timestamp or format fields, so the query holds only caller data and system parameters plus
     * the sign field.
     */
    public String requestLive(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("LiveApiService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        // Signing follows applySystemParams so that the signature covers the system parameters as
        // well.
        applySystemParams(h);
        String s = SignUtil.buildSignedQuery(h, SignUtil.getSignKey(), "sign");

        String url = buildUrl(domainName, action, useSSL);
        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, null, s);
    }
}
