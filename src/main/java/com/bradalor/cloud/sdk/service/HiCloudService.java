/*
 * Base class for every service in this package. It holds a map of global system parameters and
 * provides the request helpers that implementations call. Each helper sends one request through
 * the given ServiceConfig and, on success, returns the response body text. Otherwise it returns
 * the caller's default result string with its error placeholder replaced by the server message or
 * the exception text. The helpers differ in HTTP method and payload: executeJsonRequest sends URL
 * parameters with GET, and executeRequest sends them with POST. executeStringBodyRequest sends a
 * string body with GET, and executeSuffixRequest posts to a service URL plus a path.
 */
package com.bradalor.cloud.sdk.service;

import android.text.TextUtils;

import com.bradalor.cloud.sdk.utils.SDKUtil;

import net.http.lib.client.core.api.ServiceConfig;
import net.http.lib.client.core.api.request.BodyRequest;
import net.http.lib.client.core.api.request.HttpRequest;
import net.http.lib.client.core.api.request.ParamsRequest;
import net.http.lib.client.core.api.response.HttpException;
import net.http.lib.client.core.api.response.HttpResponse;
import net.http.lib.client.core.api.response.option.RequestOptions;

import java.util.HashMap;
import java.util.Map;

public abstract class HiCloudService {
    /**
     * Stays null until setSystemParams or addSystemParams runs, and is merged into requests by
     * applySystemParams. setSystemParams stores the caller's own map, so later changes the caller
     * makes to that map show up here.
     */
    protected HashMap<String, String> systemParams;

    /**
     * Copies every system parameter into the given map in place, so entries with equal keys take
     * the system value. For example, caller {lang=en} with system {lang=zh, ver=2} becomes
     * {lang=zh, ver=2}.
     */
    protected void applySystemParams(HashMap<String, String> parameters) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        // Nothing is copied while no system parameter has been set.
        if (systemParams != null && !systemParams.isEmpty()) {
            parameters.putAll(systemParams);
        }
    }

    /**
     * Sends a GET to the context URL with parameters as query parameters. The result argument is a
     * template and error is the placeholder inside it. For example, result {"msg":"ERR"} with
     * error ERR and a failed response whose message is Not Found returns {"msg":"Not Found"}.
     * Quotes are stripped from the inserted text so it cannot end the quoted field early.
     */
    protected String executeJsonRequest(ServiceConfig iHttpApi, String context, Map<String, String> parameters,
                                        RequestOptions mOptions, String result, String error, Map<String, String> bodyParameters) {
        try {
            HttpResponse response = null;
            // Non-empty bodyParameters are attached as request headers, not as a body. Apart from
            // that, both branches build the same request.
            if (bodyParameters == null || bodyParameters.isEmpty()) {
                HttpRequest request = iHttpApi.get().url(context);
                request = request.params(parameters);
                response = request.options(mOptions).execute();
            } else {
                HttpRequest request = iHttpApi.get().url(context);
                request = request.params(parameters);
                request = request.headers(bodyParameters);
                response = request.options(mOptions).execute();
            }
            // A null response leaves the template as passed in, placeholder included.
            if (response != null) {
                if (response.isSuccessful()) {
                    // On success the template is dropped entirely and the body text is returned
                    // instead.
                    result = response.body().string();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    // Prefixing with an empty string turns a null message into the text null
                    // instead of throwing.
                    result = result.replace(error, ("" + response.message()).replace("\"", ""));
                }
            }
        } catch (HttpException e) {
            // Only HttpException is caught here; any other exception reaches the caller. The
            // inserted text joins the exception, its message and its cause, converted by
            // SDKUtil.toUTF_8 with quotes removed.
            e.printStackTrace();
            result = result.replace(error, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        // On success the result is logged twice, once inside the branch and once here.
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Same GET request with no headers added.
     */
    protected String executeJsonRequestWithoutExtra(ServiceConfig iHttpApi, String context, Map<String, String> parameters,
                                                    RequestOptions mOptions, String result, String error) {
        return executeJsonRequest(iHttpApi, context, parameters, mOptions, result, error, null);
    }

    protected String buildUrl(String domain, String context, boolean onNet) {
        StringBuilder url = new StringBuilder();
        if (onNet) {
            url.append("https://").append(domain);
        } else {
            url.append("http://").append(domain);
        }

        url.append("/").append(context).append("");
        return url.toString();
    }

    /**
     * Same template and error handling as executeJsonRequest, but sends a POST through a
     * ParamsRequest. Non-empty bodyParameters again become headers.
     */
    protected String executeRequest(ServiceConfig iHttpApi, String context, Map<String, String> parameters,
                                    RequestOptions mOptions, String result, String error, Map<String, String> bodyParameters) {
        try {
            HttpResponse response = null;
            if (bodyParameters == null || bodyParameters.isEmpty()) {
                ParamsRequest request = iHttpApi.post().url(context);
                request.params(parameters);
                response = request.options(mOptions).execute();
            } else {
                ParamsRequest request = iHttpApi.post().url(context);
                request.params(parameters);
                request = request.headers(bodyParameters);
                response = request.options(mOptions).execute();
            }
            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.body().string();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    result = result.replace(error, ("" + response.message()).replace("\"", ""));
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            result = result.replace(error, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Same POST request with no headers added.
     */
    protected String executeRequestWithoutExtra(ServiceConfig iHttpApi, String context, Map<String, String> parameters,
                                                RequestOptions mOptions, String result, String error) {
        return executeRequest(iHttpApi, context, parameters, mOptions, result, error, null);
    }

    /**
     * 设置接口全局系统参数
     *
     * @param systemParams
     *         系统参数
     */
    public void setSystemParams(HashMap<String, String> systemParams) {
        // Replaces the whole map, discarding keys added earlier through addSystemParams. Passing
        // null clears them all.
        this.systemParams = systemParams;
    }

    /**
     * 添加全局系统参数
     *
     * @param key
     *         系统参数的键
     * @param value
     *         系统参数的值
     */
    public void addSystemParams(String key, String value) {

        // A null or empty key is ignored. A null value is stored as given, which HashMap allows.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Creates the map on first use, so addSystemParams works without setSystemParams being
        // called first.
        if (systemParams == null) {
            systemParams = new HashMap<String, String>();
        }

        systemParams.put(key, value);
    }

    /**
     * Sends a GET to the context URL with stringBody set as the request content. Non-empty
     * bodyParameters are added as headers. Template substitution and logging follow
     * executeJsonRequest.
     */
    protected String executeStringBodyRequest(ServiceConfig iHttpApi, String context, String stringBody,
                                              RequestOptions mOptions, String result, String error,
                                              Map<String, String> bodyParameters) {
        try {
            HttpResponse response = null;
            if (bodyParameters == null || bodyParameters.isEmpty()) {
                HttpRequest request = iHttpApi.get().url(context);
                request = request.content(stringBody);
                response = request.options(mOptions).execute();
            } else {
                HttpRequest request = iHttpApi.get().url(context);
                request = request.content(stringBody);
                request = request.headers(bodyParameters);
                response = request.options(mOptions).execute();
            }
            if (response != null) {
                if (response.isSuccessful()) {
                    result = response.body().string();
                    SDKUtil.LogD("HttpHandler", "result=" + result);
                } else {
                    result = result.replace(error, ("" + response.message()).replace("\"", ""));
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            result = result.replace(error, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + result);
        return result;
    }

    /**
     * Posts to the serviceName URL with contextPath set as the path. Non-empty parameters become
     * headers, and a non-empty eventInfo becomes the body. The response is handled like the other
     * helpers, starting from defaultResultData with errorStr as the placeholder.
     */
    protected String executeSuffixRequest(ServiceConfig httpApi, String serviceName, String contextPath, RequestOptions options, String defaultResultData, String errorStr, Map<String, String> parameters, String eventInfo) {
        String resultData = defaultResultData;
        try {
            HttpResponse mResponse;
            // The four branches cover each combination of headers present or absent and body
            // present or absent.
            if (parameters != null && !parameters.isEmpty()) {
                if (TextUtils.isEmpty(eventInfo)) {
                    BodyRequest mBodyRequest = httpApi.postBody().url(serviceName);
                    mBodyRequest.path(contextPath);
                    mResponse = mBodyRequest.headers(parameters).options(options).execute();
                } else {
                    BodyRequest mBodyRequest = httpApi.postBody().url(serviceName);
                    mBodyRequest.path(contextPath);
                    mResponse = mBodyRequest.content(eventInfo).headers(parameters).options(options).execute();
                }
            } else {
                if (TextUtils.isEmpty(eventInfo)) {
                    BodyRequest mBodyRequest = httpApi.postBody().url(serviceName);
                    mBodyRequest.path(contextPath);
                    mResponse = mBodyRequest.options(options).execute();
                } else {
                    BodyRequest mBodyRequest = httpApi.postBody().url(serviceName);
                    mBodyRequest.path(contextPath);
                    mResponse = mBodyRequest.content(eventInfo).options(options).execute();
                }
            }
            if (mResponse != null) {
                if (mResponse.isSuccessful()) {
                    resultData = mResponse.body().string();
                    SDKUtil.LogD("HttpHandler", "result=" + resultData);
                } else {
                    // Substitution always starts from defaultResultData, not from the working
                    // resultData value.
                    resultData = defaultResultData.replace(errorStr, ("" + mResponse.message()).replace("\"", ""));
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
            resultData = defaultResultData.replace(errorStr, SDKUtil.toUTF_8(e + ":" + e.getMessage() + ":" + e.getCause()).replace("\"", ""));
        }
        SDKUtil.LogD("HttpHandler", "result=" + resultData);
        return resultData;
    }
}
