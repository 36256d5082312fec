/*
 * Sends the two web-app-store calls, related apps and web-app detail, through executSignedRquest.
 * The helper copies the caller's parameters, adds the common ones with applySystemParams, and
 * builds a parameter string carrying a sign entry via SignUtil.buildSignedParams. It sends that
 * string with executeSuffixRequest using ClientInfo.getBasic(), where the three sibling services
 * use getCurrent(). A single lazily built instance serves all callers.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.WebAppStoreApiService;
import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;

public class WebAppStoreApiServiceImpl extends WebAppStoreApiService {
    /**
     * Singleton written only by getInstance; volatile so the unlocked read sees a fully built
     * object.
     */
    private static volatile WebAppStoreApiService instance = null;
    private static String networkErrorResponse = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String networkErrorMsg = "networkError";

    protected WebAppStoreApiServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Double-checked locking; only the config from the call that creates the instance is used.
     */
    public static WebAppStoreApiService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (WebAppStoreApiServiceImpl.class) {
                if (instance == null) {
                    instance = new WebAppStoreApiServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getRelatedApps(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        return executSignedRquest(domainName, isHttps, "webappstoreapi/application/getRelatedApps", commandParams);
    }

    @Override
    public String getWebAppDetail(String domainName, boolean isHttps, HashMap<String, String> commandParams) {
        return executSignedRquest(domainName, isHttps, "webappstoreapi/application/getWebAppDetail", commandParams);
    }

    public String executSignedRquest(String domainName, boolean isHttps, String url,
                                     HashMap<String, String> commandParams) {
        // TextUtils.isEmpty is true for null and "", so either returns null without sending
        // anything.
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("WebAppStoreApiService", "domainName is null");
            return null;
        }
        // A copy keeps applySystemParams from adding keys to the caller's map. Null or empty input
        // sends only the common parameters.
        HashMap<String, String> tmpParams = new HashMap<String, String>();
        if (commandParams != null && !commandParams.isEmpty()) {
            tmpParams.putAll(commandParams);
        }
        applySystemParams(tmpParams);
        // Built after applySystemParams, so the sign entry covers the common parameters too.
        String paramsWithSign = SignUtil.buildSignedParams(tmpParams, SignUtil.getSignKey(), "sign");
        String fullUrl = buildUrl(domainName, url, isHttps);
        // The params and headers arguments are null because the signed parameter string carries
        // everything.
        return executeSuffixRequest(client, fullUrl, null, ClientInfo.getBasic(),
                networkErrorResponse, networkErrorMsg, null, paramsWithSign);
    }
}
