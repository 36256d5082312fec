/*
 * A concrete UniversalService kept as a process-wide lazy singleton. Each get or post builds a
 * URL, runs the inherited request helper with the shared client and the ClientInfo instance, and
 * passes the body to reply. reply either forwards the body to the caller's handler or parses it
 * into a UniversalBean. The three-argument forms delegate with a null handler. GET forms call
 * executeJsonRequestWithoutExtra and POST forms call executeRequestWithoutExtra.
 */
package com.bradalor.cloud.sdk.service.impl;

import com.bradalor.cloud.sdk.bean.UniversalBean;
import com.bradalor.cloud.sdk.parser.ReplyParser;
import com.bradalor.cloud.sdk.service.UniversalService;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.util.ResponseHandler;

import java.io.IOException;
import java.util.HashMap;

/**
 * Singleton UniversalService. The pathUrl forms send to http(s)://domain/pathUrl; the argMap forms
 * send the arguments to http(s)://domain. A handler gets the reply body and the call returns null;
 * without one the body is parsed into the returned UniversalBean (null when it cannot be read).
 */
public class UniversalServiceProvider extends UniversalService {
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile UniversalService instance;
    /**
     * A body in the reply format. Parsed through reply, it would give getReply() 1 and an error
     * code of "000000".
     */
    private static String errorResponse = "{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"networkError\"}";
    private static String networkErrorMessage = "networkError";

    protected UniversalServiceProvider(ServiceConfig client) {
        super(client);
    }

    /**
     * The config matters only on the first call. Later calls return the existing instance and
     * ignore the client passed in.
     */
    public static UniversalService getInstance(ServiceConfig client) {
        if (instance == null) {
            synchronized (UniversalServiceProvider.class) {
                if (instance == null) {
                    instance = new UniversalServiceProvider(client);
                }
            }
        }
        return instance;
    }

    /**
     * With a handler, the result is pushed to it and null is returned. Without one, an empty
     * result gives null from ReplyParser, and an unreadable one is logged and also gives null, so
     * a null return alone does not tell these cases apart.
     */
    private UniversalBean reply(String result, ResponseHandler responseHandler) {
        if (responseHandler != null) {
            responseHandler.onResponse(result);
            return null;
        }
        try {
            return ReplyParser.parse(result, new UniversalBean());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String url(String domain, boolean https) {
        return (https ? "https://" : "http://") + domain;
    }

    @Override
    public UniversalBean get(String domain, String pathUrl, boolean https, ResponseHandler responseHandler) {
        // No argument map is sent; the request goes only to the URL that buildUrl makes from
        // pathUrl.
        return reply(executeJsonRequestWithoutExtra(client, buildUrl(domain, pathUrl, https), null,
                ClientInfo.getInstance(), errorResponse, networkErrorMessage), responseHandler);
    }

    @Override
    public UniversalBean get(String domain, String pathUrl, boolean https) {
        return get(domain, pathUrl, https, null);
    }

    @Override
    public UniversalBean get(String domain, HashMap<String, String> argMap, boolean https) {
        return get(domain, argMap, https, null);
    }

    @Override
    public UniversalBean get(String domain, HashMap<String, String> argMap, boolean https, ResponseHandler responseHandler) {
        // The arguments go with a URL made of only the scheme and the domain.
        return reply(executeJsonRequestWithoutExtra(client, url(domain, https), argMap,
                ClientInfo.getInstance(), errorResponse, networkErrorMessage), responseHandler);
    }

    @Override
    public UniversalBean post(String domain, HashMap<String, String> argMap, boolean https) {
        return post(domain, argMap, https, null);
    }

    @Override
    public UniversalBean post(String domain, HashMap<String, String> argMap, boolean https, ResponseHandler responseHandler) {
        return reply(executeRequestWithoutExtra(client, url(domain, https), argMap,
                ClientInfo.getInstance(), errorResponse, networkErrorMessage), responseHandler);
    }

    @Override
    public UniversalBean post(String domain, String pathUrl, boolean https) {
        return post(domain, pathUrl, https, null);
    }

    @Override
    public UniversalBean post(String domain, String pathUrl, boolean https, ResponseHandler responseHandler) {
        return reply(executeRequestWithoutExtra(client, buildUrl(domain, pathUrl, https), null,
                ClientInfo.getInstance(), errorResponse, networkErrorMessage), responseHandler);
    }
}
