/*
 * Client for the device and user-relation endpoints. Every call copies the caller's map, adds
 * system parameters, signs the final map with SignUtil.signParams, and puts the signature in an
 * X-Sign-For header map. devList and relationList send through executeJsonRequest via
 * requestSignedHeader; the save, update and delete actions send through executeRequest via
 * requestSigned. The instance is shared through getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.HiVipEcifService;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class VipEcifServiceImpl extends HiVipEcifService {

    private static volatile HiVipEcifService instance = null;
    /**
     * Fallback body given to the executor together with fallbackError, in this service's
     * code/message shape.
     */
    private static String fallbackJson = "{\"code\":1,\"message\":\"networkError\"}";
    private static String fallbackError = "networkError";

    protected VipEcifServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Double-checked creation under the class lock; only the first config takes effect.
     */
    public static HiVipEcifService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (VipEcifServiceImpl.class) {
                if (instance == null) {
                    instance = new VipEcifServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String devList(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/dev/list";

        return requestSignedHeader(domainName, useSSL, action, data);
    }

    /**
     * Returns null for an empty domainName. Signing runs after applySystemParams, so the signature
     * covers the system parameters too; a key added to h after signParams would be sent without
     * being covered by the signature.
     */
    private String requestSignedHeader(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiVipEcifService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        applySystemParams(h);

        String sign = SignUtil.signParams(h);

        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        // Same header map and fallback as requestSigned; the executor is the only difference.
        return executeJsonRequest(httpApi, url, h, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader);
    }

    @Override
    public String devSave(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/dev/save";

        return requestSigned(domainName, useSSL, action, data);
    }

    @Override
    public String devUpdate(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/dev/update";

        return requestSigned(domainName, useSSL, action, data);
    }

    @Override
    public String relationDelete(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/user/relation/delete";

        return requestSigned(domainName, useSSL, action, data);
    }

    @Override
    public String relationList(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/user/relation/list";

        return requestSignedHeader(domainName, useSSL, action, data);
    }

    @Override
    public String relationSave(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/user/relation/save";

        return requestSigned(domainName, useSSL, action, data);
    }

    @Override
    public String relationUpdate(String domainName, boolean useSSL, HashMap<String, String> data) {
        String action = "ecif/user/relation/update";

        return requestSigned(domainName, useSSL, action, data);
    }

    /**
     * Path for the save, update and delete actions: the same map building and X-Sign-For signing
     * as requestSignedHeader, but handed to executeRequest.
     */
    public String requestSigned(String domainName, boolean useSSL, String action, HashMap<String, String> data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("HiVipEcifService", "domainName is null");
            return null;
        }

        HashMap<String, String> h = new HashMap<String, String>();

        if (data != null && !data.isEmpty()) {
            h.putAll(data);
        }

        // Applied before signing so the header signature matches the map that executeRequest
        // receives.
        applySystemParams(h);

        String sign = SignUtil.signParams(h);

        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        return executeRequest(httpApi, url, h, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader);
    }
}
