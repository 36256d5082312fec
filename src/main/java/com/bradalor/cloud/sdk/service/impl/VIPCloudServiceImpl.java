/*
 * Sends signed requests for play history and favorites to vipcloud paths on a given host and
 * returns the raw response string unparsed. Query-style calls go through sendSignedRequest, which
 * signs a parameter map, and upload or delete calls go through sendSignedBody, which signs a JSON
 * string sent as the body. Both put the signature in a header and pass a JSON fallback body with
 * the request. obtain creates one shared instance, which later calls reuse.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.VIPCloudService;
import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class VIPCloudServiceImpl extends VIPCloudService {

    /**
     * JSON fallback body passed with every request, shaped like a reply with resultCode 1; its
     * errorDesc holds the same text as networkErrorText.
     */
    private static String errorJson = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String networkErrorText = "networkError";

    protected VIPCloudServiceImpl(ServiceConfig config) {
        super(config);
    }

    private static volatile VIPCloudService instance;

    /**
     * Same double-checked lock as the upgrade service: only the first call's config is used, and
     * later arguments are ignored.
     */
    public static VIPCloudService obtain(final ServiceConfig config) {
        if (instance == null) {
            synchronized (VIPCloudServiceImpl.class) {
                if (instance == null) {
                    instance = new VIPCloudServiceImpl(config);
                }
            }
        }
        return instance;
    }

    @Override
    public String playHistoryDownload(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        //播放历史下载
        String path = "vipcloud/playhistory/download";
        return sendSignedRequest(requestHost, isNeedDNS, path, params);

    }

    @Override
    public String playHistoryUpload(String requestHost, boolean isNeedDNS, String jsonInfo) {
        //私有云播放历史上传
        String path = "vipcloud/playhistory/upload";
        return sendSignedBody(requestHost, isNeedDNS, path, jsonInfo);
    }

    @Override
    public String favoriteQuery(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        //收藏查询
        String path = "vipcloud/favorite/query";
        return sendSignedRequest(requestHost, isNeedDNS, path, params);
    }

    @Override
    public String favoriteDelete(String requestHost, boolean isNeedDNS, String jsonInfo) {
        //收藏删除
        String path = "vipcloud/favorite/delete";
        return sendSignedBody(requestHost, isNeedDNS, path, jsonInfo);
    }

    @Override
    public String favoriteDownload(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        // Uses the internal path, while favoriteUniversalDownload below sends the same kind of
        // params to vipcloud/favorite/download.
        String path = "vipcloud/internal/favorite_download";
        return sendSignedRequest(requestHost, isNeedDNS, path, params);
    }

    /**
     * 通用下载
     */
    @Override
    public String favoriteUniversalDownload(String requestHost, boolean isNeedDNS, HashMap<String, String> params) {
        String path = "vipcloud/favorite/download";
        return sendSignedRequest(requestHost, isNeedDNS, path, params);
    }

    @Override
    public String favoriteUpload(String requestHost, boolean isNeedDNS, String jsonInfo) {
        //收藏上传
        String path = "vipcloud/favorite/upload";
        return sendSignedBody(requestHost, isNeedDNS, path, jsonInfo);
    }

    private String sendSignedRequest(String domainName, boolean isNeedDNS, String path, HashMap<String, String> inputMap) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("VIPCloudService", "domainName is null");
            return null;
        }
        // The copy leaves the caller's map untouched; a null or empty map is sent with only the
        // system params.
        HashMap<String, String> params = new HashMap<String, String>();
        if (inputMap != null && (!inputMap.isEmpty())) {
            params.putAll(inputMap);
        }

        // Added before signing so that the signature is computed over them too.
        applySystemParams(params);

        //签名通过请求头 X-Sign-For 传递
        String serverHeader = SignUtil.signParams(params);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Sign-For", serverHeader);

        String initUrl = buildUrl(domainName, path, isNeedDNS);

        // Unlike sendSignedBody, the params map itself is passed to executeRequest, together with
        // the header map.
        String result = executeRequest(client, initUrl, params, ClientInfo.getInstance(), errorJson, networkErrorText, headerParams);

        return result;
    }

    private String sendSignedBody(String domainName, boolean isNeedDNS, String path, String jsonInfo) {
        if (TextUtils.isEmpty(domainName)) {
            Logger.error("VIPCloudService", "domainName is null");
            return null;
        }

        // No map is built here, so no system params are added; only the body string is signed.
        String serverHeader = SignUtil.signBody(jsonInfo);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Sign-For", serverHeader);

        String initUrl = buildUrl(domainName, path, isNeedDNS);

        // Third argument null; jsonInfo goes as the last argument, the same string that was signed
        // above.
        String result = executeSuffixRequest(client, initUrl, null, ClientInfo.getInstance(), errorJson, networkErrorText, headerParams, jsonInfo);
        return result;
    }
}
