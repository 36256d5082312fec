/*
 * Sends each voice-box content call (main page, side bar, columns, item detail, search words and
 * results, favorites and others) to a fixed relative path through one private helper,
 * executeRequest. The helper copies the caller's parameters and adds the common ones with
 * applySystemParams. It then signs the full set with SignUtil.sign into an X-Sign-For header and
 * hands the URL, parameters and header to the inherited executeJsonRequest. The string that comes
 * back, or null, is returned to the caller unparsed. One shared instance is built lazily by
 * getInstance and reused by every caller.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.VoiceBoxApiService;
import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class VoiceBoxApiServiceImpl extends VoiceBoxApiService {
    /**
     * Shared singleton, written only by getInstance; volatile, so a thread that sees it non-null
     * outside the lock also sees it fully constructed.
     */
    private static volatile VoiceBoxApiService instance = null;
    /**
     * JSON body handed to executeJsonRequest for the network-error path. This class names the message
     * field errorMsg, while the sibling services use errorDesc.
     */
    private static String networkErrorResponse = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorMsg\":\"networkError\"}";
    /**
     * Message passed alongside networkErrorResponse to executeJsonRequest for the network-error
     * case.
     */
    private static String networkErrorMsg = "networkError";

    protected VoiceBoxApiServiceImpl(ServiceConfig config) {
        super(config);
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the second check
     * under the class lock stops two racing first callers from each building an instance. Only the
     * call that creates the instance uses its config; configs passed on later calls are ignored.
     */
    public static VoiceBoxApiService getInstance(ServiceConfig config) {
        if (instance == null) {
            synchronized (VoiceBoxApiServiceImpl.class) {
                if (instance == null) {
                    instance = new VoiceBoxApiServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String activityResources(String domainName, boolean isHttps, HashMap<String, String> params) {
        // Every endpoint method passes its arguments through unchanged and returns
        // executeRequest's string, which is null when domainName is null or empty.
        return executeRequest(domainName, isHttps, "api/activityResources", params);
    }

    @Override
    public String concatUrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        // Sends to the same detailApi/concatUrl path as getConcatUrl with identical arguments, so
        // the two methods behave the same.
        return executeRequest(domainName, isHttps, "detailApi/concatUrl", params);
    }

    @Override
    public String conductPlayUrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/conductPlayUrl", params);
    }

    @Override
    public String fileRequrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/file/requrl", params);
    }

    @Override
    public String getAbilityList(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/abilityList", params);
    }

    @Override
    public String getColumns(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/columns", params);
    }

    @Override
    public String getConcatUrl(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/concatUrl", params);
    }

    @Override
    public String getFavoriteContent(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "vipUserApi/favoriteContent", params);
    }

    @Override
    public String getFirstResult(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "searchApi/mamSearch/firstResult", params);
    }

    @Override
    public String getItemDetail(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/itemDetail", params);
    }

    @Override
    public String getItemLayoutDetail(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/itemLayoutDetail", params);
    }

    @Override
    public String getMainPage(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/mainPage", params);
    }

    @Override
    public String getSideBar(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/sideBar", params);
    }

    @Override
    public String getTabResult(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "searchApi/mamSearch/tabResult", params);
    }

    @Override
    public String getTopicDetail(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/topicDetail", params);
    }

    @Override
    public String gethotword(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "searchApi/mamSearch/hotword", params);
    }

    @Override
    public String getlauncherWord(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "searchApi/mamSearch/launcherWord", params);
    }

    @Override
    public String secondParams(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "api/v1.1.0/layoutApi/secondParams", params);
    }

    @Override
    public String specInfo(String domainName, boolean isHttps, HashMap<String, String> params) {
        return executeRequest(domainName, isHttps, "detailApi/specInfo", params);
    }


    private String executeRequest(String domainName, boolean isHttps, String url,
                                  HashMap<String, String> params) {
        // TextUtils.isEmpty is true for both null and "", so either case logs and returns null
        // before any URL is built or any request is sent.
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("VoiceBoxApiService", "domainName is null");
            return null;
        }
        // Work on a copy so applySystemParams never adds keys to the caller's map. Null or empty
        // params send only the common parameters.
        HashMap<String, String> tmpParams = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            tmpParams.putAll(params);
        }
        // Runs before signing, so whatever applySystemParams adds is included in the signed set;
        // signing first would leave those keys out of X-Sign-For.
        applySystemParams(tmpParams);
        // 增加请求的参数加签
        String signForValue = SignUtil.sign(tmpParams);
        Map<String, String> signHeadersMap = new HashMap<String, String>();
        // The signature travels only as a header, while tmpParams still go out as the request
        // parameters.
        signHeadersMap.put("X-Sign-For", signForValue);
        String fullUrl = buildUrl(domainName, url, isHttps);
        // ClientInfo.getCurrent() supplies the client details, and networkErrorResponse and
        // networkErrorMsg are handed over for the network-error case.
        return executeJsonRequest(client, fullUrl, tmpParams, ClientInfo.getCurrent(),
                networkErrorResponse, networkErrorMsg, signHeadersMap);
    }
}
