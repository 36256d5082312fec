/*
 * Sends message requests for three endpoints. Each public method fixes a path and passes the
 * caller's params to one of two builders. Both builders copy the params, add five fixed fields and
 * the system params, sign the whole map into a query string and hand it to a base send call with
 * errorBody as the failure content. They differ only in which send call is used and in which
 * argument slot the signed string goes.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.MessageService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;

/**
 * Message endpoints. getMsg is sent through executeSuffixRequest; getMsgChannel and getMsgConfigs
 * go through executeStringBodyRequest.
 */
public class MessageServiceImpl extends MessageService {
    private static volatile MessageService instance = null;
    private static final String networkErrorText = "networkError"; // 网络异常提示语

    protected MessageServiceImpl(ServiceConfig config){
        super(config);
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field lets a thread that sees it
     * non-null also see a fully built object. Only the first call's config is used, and later
     * calls ignore their argument.
     */
    public static MessageService getInstance(ServiceConfig config) {
        if(instance == null) {
            synchronized (MessageServiceImpl.class) {
                if(instance == null) {
                    instance = new MessageServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String getMsg(String domain, boolean isHttps, HashMap<String, String> params) {
        // Only this endpoint goes through requestWithFallback, which sends with executeSuffixRequest
        // instead of executeStringBodyRequest.
        return requestWithFallback(domain,isHttps,"message/get_msg",params);
    }

    @Override
    public String getMsgChannel(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"message/get_msg_channel",params);
    }

    @Override
    public String getMsgConfigs(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"message/get_msg_configs",params);
    }


    /**
     * 请求失败时返回的默认内容
     */
    private static final String errorBody =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<response>" +
            "<resultCode>1</resultCode>" +
            "<errorCode>000000</errorCode>" +
            "<errorDesc>" + networkErrorText + "</errorDesc>" +
            "<error_code>000000</error_code>" +
            "<error_name>" + networkErrorText + "</error_name>" +
            "</response>";

    /**
     * Returns null without any request when domain is null or empty. Otherwise it returns what
     * executeStringBodyRequest gives, with errorBody as the failure content.
     */
    public String sendRequest(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        // A fresh map is filled so the caller's map is never changed; null or empty params leave
        // only the fields added below.
        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }

        // These puts run after the caller's entries, so a caller value under the same key, such as
        // "version", is replaced.
        realParams.put("version", "7.4");
        // Seconds rather than milliseconds: 12345678 ms divides down to "12345".
        realParams.put("timeStamp", System.currentTimeMillis() / 1000 + "");
        realParams.put("format", String.valueOf(1));
        realParams.put("languageId", "0");
        realParams.put("sourceType", "1");

        // Runs after the fixed fields, so the map passed in already holds them, and the map it
        // leaves is what gets signed.
        applySystemParams(realParams);

        String url = buildUrl(domain, path, isHttps);
        // The signature covers every entry in the map at this point, so a field put after this
        // line would not be signed.
        String sign = SignUtil.buildSignedQuery(realParams, SignUtil.getSignKey(), "sign");

        // The signed query goes in the third argument here; requestWithFallback passes null there
        // and the query last.
        return executeStringBodyRequest(httpApi, url, sign, ClientInfo.getInfo(), errorBody, networkErrorText, null);
    }

    /**
     * Builds params exactly as sendRequest does. The only difference is sending via executeSuffixRequest.
     */
    public String requestWithFallback(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }

        // Same five fixed fields in the same order as sendRequest, so a change to one list must be
        // copied to the other.
        realParams.put("version", "7.4");
        realParams.put("timeStamp", System.currentTimeMillis() / 1000 + "");
        realParams.put("format", String.valueOf(1));
        realParams.put("languageId", "0");
        realParams.put("sourceType", "1");

        applySystemParams(realParams);

        String url = buildUrl(domain, path, isHttps);
        String sign = SignUtil.buildSignedQuery(realParams, SignUtil.getSignKey(), "sign");

        // Third argument null and signed query last, the one difference from sendRequest's call.
        return executeSuffixRequest(httpApi, url, null, ClientInfo.getInfo(), errorBody, networkErrorText, null, sign);
    }

}
