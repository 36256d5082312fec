/*
 * Sends profession API requests for three endpoints through one private sendRequest. It copies the
 * caller's params and adds the system params. It then signs the map and puts the signature in an
 * X-Sign-For header, while the params themselves go to executeJsonRequest with a flat JSON
 * errorBody as the failure content. Unlike the message service, it adds no fixed version or
 * timestamp fields.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.ProfessionApiService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ProfessionApiServiceImpl extends ProfessionApiService {
    private static volatile ProfessionApiService instance = null;
    private static final String networkErrorText = "networkError"; // 网络异常提示语

    protected ProfessionApiServiceImpl(ServiceConfig config){
        super(config);
    }

    /**
     * Double-checked lazy singleton: only the first call's config is used, and later calls ignore
     * their argument.
     */
    public static ProfessionApiService getInstance(ServiceConfig config) {
        if(instance == null) {
            synchronized (ProfessionApiServiceImpl.class) {
                if(instance == null) {
                    instance = new ProfessionApiServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String bindInfo(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"professionApi/bindInfo",params);
    }

    @Override
    public String configUrl(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"professionApi/configUrl",params);
    }

    @Override
    public String deviceInfo(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"professionApi/deviceInfo",params);
    }


    /**
     * 请求失败时返回的默认内容
     */
    private static final String errorBody =
            "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"" + networkErrorText + "\"}";

    //请求数据
    private String sendRequest(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("VIPCloudService", "domainName is null");
            return null;
        }

        // The caller's map is copied, never changed; null or empty params leave only what
        // applySystemParams puts in.
        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }

        applySystemParams(realParams);

        // Runs after applySystemParams so the signature also covers the common fields.
        String sign = SignUtil.sign(realParams);

        // A new header map is made on each call, so no two requests share one.
        Map<String, String> headers = new HashMap<>();

        headers.put("X-Sign-For",sign);
        String url = buildUrl(domain, path, isHttps);
        // The params map goes in the third argument and the header map last; the signature travels
        // only in the header, never in realParams.
        return executeJsonRequest(httpApi, url, realParams, ClientInfo.getInfo(), errorBody, networkErrorText,headers);
    }

}
