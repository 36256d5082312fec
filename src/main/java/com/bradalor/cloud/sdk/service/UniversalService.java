package com.bradalor.cloud.sdk.service;

import com.bradalor.cloud.sdk.bean.UniversalBean;
import com.bradalor.cloud.sdk.service.impl.UniversalServiceProvider;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.util.ResponseHandler;

import java.util.HashMap;

/**
 * Abstract base for generic calls where the caller picks domain, path and scheme. The URL is built
 * as http(s)://domain/pathUrl, with the query from the arguments.
 */
public abstract class UniversalService extends HiCloudService {
    protected ServiceConfig client;

    /**
     * "http(s)://domain/pathUrl?arg string" is the finalUrl
     *
     * @param domain
     * @param pathUrl,   example:"pds/getAreaInfoList"
     * @param https
     * @param responseHandler  if not null, pass The  result to this ResponseHandler
     * @return if responseHandler is null, return  the   result
     */
    public abstract UniversalBean get(String domain, String pathUrl, boolean https, ResponseHandler responseHandler);

    /**
     * "http(s)://domain/pathUrl?arg string" is the finalUrl
     *
     * @param domain
     * @param pathUrl,   example:"pds/getAreaInfoList"
     * @param https
     * @return  the   result
     */
    public abstract UniversalBean get(String domain, String pathUrl, boolean https);
    /**
     * http(s)://domain/pathUrl is the finalUrl, the param of the request is in the argMap
     *
     * @param domain
     * @param argMap
     * @param https
     * @return  the   result
     */
    public abstract UniversalBean get(String domain, HashMap<String, String> argMap, boolean https);

    /**
     * Adds a ResponseHandler to the argMap form of get, matching the pathUrl pair above.
     */
    public abstract UniversalBean get(String domain, HashMap<String, String> argMap, boolean https, ResponseHandler responseHandler);

    /**
     * The post overloads mirror get: an argMap or a pathUrl, each with or without a handler.
     */
    public abstract UniversalBean post(String domain,  HashMap<String, String> argMap, boolean https);
    public abstract UniversalBean post(String domain,  HashMap<String, String> argMap, boolean https, ResponseHandler responseHandler);

    public abstract UniversalBean post(String domain, String pathUrl, boolean https);
    public abstract UniversalBean post(String domain, String pathUrl, boolean https, ResponseHandler responseHandler);
    /**
     * Delegates to UniversalServiceProvider.getInstance. The other services here use their own
     * Impl class.
     */
    public static UniversalService getService(ServiceConfig client) {
        return UniversalServiceProvider.getInstance(client);
    }

    /**
     * Only subclasses construct this. The client is kept for their requests.
     */
    protected UniversalService(ServiceConfig client) {
        this.client = client;
    }
}
