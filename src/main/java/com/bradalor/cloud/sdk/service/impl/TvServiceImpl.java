/*
 * Sends TV policy requests for four endpoints under 1.0/policy/tv through one private sendRequest.
 * It copies the caller's params and adds the system params. It then signs the map into an
 * X-Sign-For header and passes params, errorBody and headers to executeJsonRequest. Unlike the
 * other services here, it passes a field name instead of a network error text.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.TVService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class TvServiceImpl extends TVService {
    private static volatile TVService instance = null;

    protected TvServiceImpl(ServiceConfig config){
        super(config);
    }



    /**
     * Double-checked lazy singleton: only the first call's config is used, and later calls ignore
     * their argument.
     */
    public static TVService getInstance(ServiceConfig config) {
        if(instance == null) {
            synchronized (TvServiceImpl.class) {
                if(instance == null) {
                    instance = new TvServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String pixelratio(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"1.0/policy/tv/pixelratio",params);
    }

    @Override
    public String qrurl(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"1.0/policy/tv/qrurl",params);
    }

    @Override
    public String shipment(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"1.0/policy/tv/shipment",params);
    }

    @Override
    public String staticConfig(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"1.0/policy/tv/static/config",params);
    }


    private static final String errorBody = "{\"error\":{\"code\":000000,\"message\":\"Request had invalid credentials.\"}}";
    /**
     * A key name rather than display text; it matches the "message" key inside errorBody and goes
     * in the slot where the other services pass networkErrorText.
     */
    private static final String errorField = "message";


    //请求数据
    private String sendRequest(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("LiveApiService", "domainName is null");
            return null;
        }

        // The caller's map is copied, never changed; null or empty params leave only the system
        // params.
        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }



        applySystemParams(realParams);

        // Signed after applySystemParams so the header signature includes the common fields.
        String sign = SignUtil.sign(realParams);

        // A new header map is made on each call, so no two requests share one.
        Map<String, String> headers = new HashMap<>();

        headers.put("X-Sign-For",sign);
        String url = buildUrl(domain, path, isHttps);
        return executeJsonRequest(httpApi, url, realParams, ClientInfo.getInfo(), errorBody, errorField, headers);
    }




}
