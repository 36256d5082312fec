/*
 * Sends shopping-guide requests: each public method fixes a path and passes the caller's params to
 * sendRequest, except postBrowserHistory, which uses requestWithFallback. Both builders copy the
 * params, add the system params, sign the map into a query string with the sign key, and send it
 * with a nested JSON errorBody as the failure content. Unlike the message service, no fixed
 * version or timestamp fields are added.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.ShoppingGuiderApiService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;

/**
 * All endpoints share the ShoppingGuiderSystemOnlineApi prefix. Only postBrowserHistory is sent
 * through executeSuffixRequest.
 */
public class ShoppingGuiderApiServiceImpl extends ShoppingGuiderApiService {
    private static volatile ShoppingGuiderApiService instance = null;
    private static final String networkErrorText = "networkError"; // 网络异常提示语

    protected ShoppingGuiderApiServiceImpl(ServiceConfig config){
        super(config);
    }

    /**
     * Lazy singleton with double-checked locking; only the first call's config is used, and later
     * calls ignore their argument, so a second config never creates a second instance.
     */
    public static ShoppingGuiderApiService getInstance(ServiceConfig config) {
        if(instance == null) {
            synchronized (ShoppingGuiderApiServiceImpl.class) {
                if(instance == null) {
                    instance = new ShoppingGuiderApiServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String checkstatus(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/checkstatus",params);
    }

    @Override
    public String getAllGoodsList(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getallgoodslist",params);
    }

    @Override
    public String getGoodsDetail(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getgoodsdetail",params);
    }

    @Override
    public String getGuideGoodsList(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getguidegoodslist",params);
    }

    @Override
    public String getLayoutGoodsList(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getlayoutgoodslist",params);
    }

    @Override
    public String getModuleInfos(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getmoduleinfos",params);
    }

    @Override
    public String getbrowserhistory(String domain, boolean isHttps, HashMap<String, String> params) {
        // Goes through sendRequest, whereas the postbrowserhistory path below goes through
        // requestWithFallback.
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getbrowserhistory",params);
    }

    @Override
    public String getlabletemplatelist(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/getlabletemplatelist",params);
    }

    @Override
    public String initBasicConfig(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/initbasicconfig",params);
    }

    /**
     * Same path as initBasicConfig above, so both methods send identical requests for the same
     * params.
     */
    @Override
    public String initbasicconfig(String domain, boolean isHttps, HashMap<String, String> params) {
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/initbasicconfig",params);
    }

    @Override
    public String postBrowserHistory(String domain, boolean isHttps, HashMap<String, String> params) {
        // Only endpoint here routed through requestWithFallback, that is executeSuffixRequest.
        return requestWithFallback(domain,isHttps,"ShoppingGuiderSystemOnlineApi/postbrowserhistory",params);
    }

    @Override
    public String testTest(String domain, boolean isHttps, HashMap<String, String> params) {
        // The path has an extra segment, so the URL ends in test/test.
        return sendRequest(domain,isHttps,"ShoppingGuiderSystemOnlineApi/test/test",params);
    }


    /**
     * 请求失败时返回的默认内容
     */
    private static final String errorBody =
            "{\"response\": {" +
            "\"resultCode\":1," +
            "\"errorCode\": \"000000\"," +
            "\"errorDesc\": \"" + networkErrorText + "\"" +
            "}}";

    //请求数据
    public String sendRequest(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        // A fresh map is filled so the caller's map is never changed; null or empty params leave
        // only what applySystemParams puts in.
        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }

        // Sees only the caller's entries, because this service adds no fixed fields before it.
        applySystemParams(realParams);

        String url = buildUrl(domain, path, isHttps);
        // The whole map is signed here, so every entry put before this line, system params
        // included, is covered.
        String sign = SignUtil.buildSignedQuery(realParams, SignUtil.getSignKey(), "sign");

        // Signed query passed as the third argument; requestWithFallback passes null there and the
        // query last.
        return executeStringBodyRequest(httpApi, url, sign, ClientInfo.getInfo(), errorBody, networkErrorText, null);
    }

    /**
     * Builds params the same way as sendRequest but sends with executeSuffixRequest. Keep the two param
     * steps in step, or the endpoints diverge.
     */
    public String requestWithFallback(String domain, boolean isHttps, String path, HashMap<String, String> params) {
        if(TextUtils.isEmpty(domain)) {
            Logger.error("UpgradeService", "domainName is null");
            return null;
        }

        // The same copy as in sendRequest, so the caller's map stays unchanged here too.
        HashMap<String, String> realParams = new HashMap<>();
        if(params != null && !params.isEmpty()){
            realParams.putAll(params);
        }

        applySystemParams(realParams);

        String url = buildUrl(domain, path, isHttps);
        String sign = SignUtil.buildSignedQuery(realParams, SignUtil.getSignKey(), "sign");

        // Third argument null and signed query last, the one difference from sendRequest's call.
        return executeSuffixRequest(httpApi, url, null, ClientInfo.getInfo(), errorBody, networkErrorText, null, sign);
    }

}
