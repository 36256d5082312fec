/*
 * Client for the IoT device, partner and room endpoints, where each call sends a caller-built
 * string. The string is signed with SignUtil.signBody, and the signature travels in an X-Sign-For
 * header map handed to the executor. devicesQuery goes through executeStringBodyRequest; every
 * other action goes through executeSuffixRequest. One shared instance comes from getInstance.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.IotService;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class IotServiceImpl extends IotService {

    private static volatile IotService instance = null;
    /**
     * Fallback body given to the executor together with fallbackError; its nested payload shape
     * differs from the account service's fallback.
     */
    private static String fallbackJson = "{\"payload\":{\"status\":\"ERROR\",\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}}";
    private static String fallbackError = "networkError";
    private static String aesKey = "YOUR_AES_KEY";
    private static String aesIv = "YOUR_AES_IV";

    protected IotServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Builds the instance once under the class lock; the config of later calls is ignored.
     */
    public static IotService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (IotServiceImpl.class) {
                if (instance == null) {
                    instance = new IotServiceImpl(config);
                }
            }
        }
        return instance;
    }

    /**
     * Shared path for every action except devicesQuery. Returns null for an empty domainName;
     * otherwise it signs data exactly as given, so the signature covers the same string that is
     * passed on.
     */
    private String requestSignedJson(String domainName, boolean useSSL, String action, String data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("IotService", "domainName is null");
            return null;
        }

        // No system parameters are added on this path, so the caller must supply the complete
        // string to be signed and sent.
        String sign = SignUtil.signBody(data);

        // A fresh header map per call keeps one request's signature from being reused by another.
        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        return executeSuffixRequest(httpApi, url, null, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader, data);
    }

    @Override
    public String devicesDelete(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/delete";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesDetail(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/detail";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesDiscovery(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/discovery";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesExecute(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/execute";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesList(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/list";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    /**
     * The only action routed through requestJson, which hands data to executeStringBodyRequest
     * instead of executeSuffixRequest.
     */
    @Override
    public String devicesQuery(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/query";

        return requestJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesUnlink(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/unlink";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String devicesUpdateName(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/devices/update/name";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String partnersDetail(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/partners/detail";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String partnersList(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/partners/list";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    @Override
    public String roomsList(String domainName, boolean useSSL, String data) {
        String action = "1.0/iot/rooms/list";

        return requestSignedJson(domainName, useSSL, action, data);
    }

    /**
     * Same empty-domain check, signing and X-Sign-For header as requestSignedJson. The only
     * difference is that data goes in as the third argument of executeStringBodyRequest rather
     * than the last argument of executeSuffixRequest.
     */
    public String requestJson(String domainName, boolean useSSL, String action, String data) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("IotService", "domainName is null");
            return null;
        }

        String sign = SignUtil.signBody(data);

        Map<String, String> tempHeader = new HashMap<>();
        tempHeader.put("X-Sign-For", sign);

        String url = buildUrl(domainName, action, useSSL);

        return executeStringBodyRequest(httpApi, url, data, ClientInfo.defaultHeader(), fallbackJson, fallbackError, tempHeader);
    }
}
