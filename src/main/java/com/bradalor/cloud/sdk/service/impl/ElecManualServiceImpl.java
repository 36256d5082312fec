/*
 * Implements ElecManualService as one lazily created instance whose five calls each map to a fixed
 * "elec_info/..." path. elecInfoUpload goes through postRequest, and the query, delete, fuzzy
 * search and download detail calls go through getRequest. Both helpers reject an empty domain,
 * copy the caller's parameters, apply the inherited system parameters, sign the map and pass it
 * with errorResponse and networkErrorMessage to an inherited executor. The two helpers differ only
 * in which executor they call.
 */
package com.bradalor.cloud.sdk.service.impl;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.service.ElecManualService;

import net.http.lib.client.core.api.ServiceConfig;
import app.log.Logger;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;

import java.util.HashMap;

public class ElecManualServiceImpl extends ElecManualService {
    private static volatile ElecManualService instance;
    /**
     * A JSON body with success false and networkError, handed to the executor on every request
     * from this class.
     */
    private static String errorResponse = "{\"success\":false,\"error\":\"networkError\"}";
    private static String networkErrorMessage = "networkError";

    protected ElecManualServiceImpl(ServiceConfig client) {
        super(client);
    }

    /**
     * Double-checked locking over the volatile field: the first client passed builds the instance,
     * and later arguments are ignored.
     */
    public static ElecManualService getInstance(ServiceConfig client) {
        if (instance == null) {
            synchronized (ElecManualServiceImpl.class) {
                if (instance == null) {
                    instance = new ElecManualServiceImpl(client);
                }
            }
        }
        return instance;
    }

    public String postRequest(String domain,boolean https, String ctl, HashMap<String, String> params) {
        String finalDomain;
        // An empty or null domain stops here with a log line and a null return, so no request is
        // made and every public call can return null.
        if (!TextUtils.isEmpty(domain)) {
            finalDomain = domain;
        } else {
            Logger.info("ElecManualService", "domainName is null");
            return null;
        }
        HashMap<String, String> param = new HashMap<>();
        // Copying keeps the caller's map free of whatever applySystemParams and signing add.
        if (params != null && !params.isEmpty()){
            param.putAll(params);
        }
        applySystemParams(param);
        // Calling executeRequestWithoutExtra here, where getRequest calls
        // executeJsonRequestWithoutExtra, is the only difference between the two helpers.
        return executeRequestWithoutExtra(httpApi, buildUrl(finalDomain, ctl, https),
                SignUtil.sign(param, SignUtil.getSignKey(), "sign"), ClientInfo.getInstance(), errorResponse, networkErrorMessage);
    }

    public String getRequest(String domain,boolean https, String ctl, HashMap<String, String> params) {
        String finalDomain;
        if (!TextUtils.isEmpty(domain)) {
            finalDomain = domain;
        } else {
            Logger.info("ElecManualService", "domainName is null");
            return null;
        }
        HashMap<String, String> param = new HashMap<>();
        if (params != null && !params.isEmpty()){
            param.putAll(params);
        }
        applySystemParams(param);
        return executeJsonRequestWithoutExtra(httpApi, buildUrl(finalDomain, ctl, https),
                SignUtil.sign(param, SignUtil.getSignKey(), "sign"), ClientInfo.getInstance(), errorResponse, networkErrorMessage);
    }


    @Override
    public String elecInfoUpload(String domain,boolean https, HashMap<String, String> params){
        return postRequest(domain, https, "elec_info/upload", params);
    }

    @Override
    public String elecQuery(String domain,boolean https, HashMap<String, String> params) {
        return getRequest(domain, https, "elec_info/elec_query", params);
    }

    @Override
    public String elecDelete(String domain,boolean https, HashMap<String, String> params) {
        return getRequest(domain, https, "elec_info/elec_delete", params);
    }

    @Override
    public String fuzzySearch(String domain,boolean https, HashMap<String, String> params) {
        return getRequest(domain, https, "elec_info/fuzzy_search", params);
    }

    @Override
    public String getElecInfoDownloadDetail(String domain,boolean https, HashMap<String, String> params) {
        return getRequest(domain, https, "elec_info/download_detail", params);
    }
}
