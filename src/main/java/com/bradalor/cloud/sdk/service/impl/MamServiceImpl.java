/*
 * Client for two content endpoints with two signing styles. getContentDetailByFilterValue sends a
 * parameter map signed with SignUtil.signParams through executeJsonRequest, while
 * getContentListByIds sends a caller-built string signed with SignUtil.signBody through
 * executeSuffixRequest. Either way, the signature travels in an X-Sign-For header map. The
 * instance is shared through getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.MamService;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class MamServiceImpl extends MamService {

    private static volatile MamService instance = null;
    /**
     * Fallback body given to the executor with fallbackError, in this service's success/message
     * shape.
     */
    private static String fallbackJson = "{\"success\":false,\"message\":\"networkError\"}";
    private static String fallbackError = "networkError";

    protected MamServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Created once under the class lock; the config of later calls is ignored.
     */
    public static MamService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (MamServiceImpl.class) {
                if (instance == null) {
                    instance = new MamServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getContentDetailByFilterValue(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "mam/online/getContentDetailByFilterValue";

        return requestMam(domainName, useSSL, action, data);
    }

    @Override
    public String getContentListByIds(String domainName, boolean useSSL, String data) {
        String action = "mam/online/getContentListByIds";

        return requestMamJson(domainName, useSSL, action, data);
    }

    /**
     * Map-based path: copies the caller's data, adds system parameters, then signs the final map,
     * so the X-Sign-For value matches the map that executeJsonRequest receives. Returns null when
     * domainName is empty.
     */
    private String requestMam(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("MamService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        String sign = SignUtil.signParams(h);

        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        return executeJsonRequest(httpApi, url, h, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader);
    }

    /**
     * String-based path: data is signed and sent unchanged, without system parameters, so the
     * caller must build the full string. Returns null when domainName is empty.
     */
    private String requestMamJson(String domainName, boolean useSSL, String action, String data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("MamService", "domainName is null");
            return null;
        }

        String sign = SignUtil.signBody(data);

        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader, data);
    }
}
