/*
 * Runs HTTP calls on TaskExecutor worker threads through the shared HttpCenter and reports the
 * outcome through a two-method Callback. Every entry point first sets 10 000 ms connect and read
 * timeouts on the default HttpCenter configuration. It then queues a Runnable that keeps its own
 * attempt counter and re-runs itself after an HttpException. Results go through notifySuccess and
 * notifyFailure, which either post to the main-thread handler or call the callback on the worker
 * thread. One path also downloads a script file when the server's checksum header differs from the
 * given one.
 */
package com.ixsavo.baselibrary.util;

import android.text.TextUtils;

import com.ixsavo.baselibrary.common.AppInfo;

import java.util.HashMap;

import net.http.lib.client.core.api.HttpCenter;
import net.http.lib.client.core.api.HttpConfig;
import net.http.lib.client.core.api.response.HttpException;
import net.http.lib.client.core.api.response.HttpResponse;
import net.http.lib.client.core.api.sign.ClientInfo;
import net.http.lib.client.core.api.sign.SignUtil;
import net.http.lib.client.core.api.request.FormPostRequest;
import net.http.lib.client.core.api.request.JsonPostRequest;

public class RemoteRequest {

    /**
     * onSuccess receives response body text, which can be the body of a failed status. onFailure
     * receives 1001 on every path in this class.
     */
    public interface Callback {

        void onSuccess(String result);

        void onFailure(int code);
    }


    /**
     * Signed GET whose callback runs on the main thread; no extra headers are passed, and the
     * signed branch of request does not use them anyway.
     */
    public static void postSigned(final HashMap<String, String> params, final String urlPartOfUrl, final Callback callback) {
        request(true, null, params, urlPartOfUrl, callback, true);
    }

    public static void request(final boolean signed, final HashMap<String, String> headers, final HashMap<String, String> params, final String urlPartOfUrl, final Callback callback, final boolean isRunInMainThread) {
        // The timeouts are written to the default config and installed with the static setConfig,
        // so they apply to every request made through HttpCenter afterwards.
        HttpConfig config = HttpCenter.getDefaultCenterSyncConfig();
        config.setConnectTimeout(10 * 1000);//设置连接超时，单位(ms)
        config.setReadTimeout(10 * 1000);//设置读取超时
        HttpCenter.setConfig(config);

        TaskExecutor.getInstance().execute(new Runnable() {
            // count lives on this Runnable instance, so it survives the recursive run() calls
            // below and bounds them.
            int count = 0;  //用于记录请求失败重试的次数

            @Override
            public void run() {
                try {
                    count++;
                    HttpResponse httpResponse = null;
                    if (signed) {

                        // The signature covers params and is sent in the X-Sign-For header
                        // together with the client info.
                        httpResponse = HttpCenter.requests().get()
                                .url(urlPartOfUrl)

                                .addHeader("X-Sign-For", SignUtil.signParams(params))
                                .params(params)
                                .clientInfo(ClientInfo.getInfo())
                                .execute();

                    } else {
                        // Caller headers are attached only when the map is non-null and non-empty.
                        if (!CollectionUtils.isMapEmpty(headers))

                            httpResponse = HttpCenter.requests().get()
                                    .url(urlPartOfUrl)
                                    .headers(headers)
                                    .params(params)
                                    .execute();
                        else
                            httpResponse = HttpCenter.requests().get()
                                    .url(urlPartOfUrl)
                                    .params(params)
                                    .execute();

                    }
                    if (httpResponse != null) {
                        if (httpResponse.isSuccessful()) {
                            String responseResult = httpResponse.body().string();

                            notifySuccess(responseResult, isRunInMainThread, callback);
                        } else {
                            // A failed status with a non-empty body is still delivered to
                            // onSuccess, so callers must inspect the body content. Only an empty
                            // body turns into onFailure(1001).
                            String failedResult = httpResponse.body().string();
                            if (!TextUtils.isEmpty(failedResult)) {
                                notifySuccess(failedResult, isRunInMainThread, callback);
                            } else {
                                notifyFailure(1001, isRunInMainThread, callback);
                            }
                            Logger.logInfo("failed =========" + " " + failedResult);
                        }
                    } else {

                        notifyFailure(1001, isRunInMainThread, callback);
                    }

                } catch (HttpException t) {
                    Logger.logInfo("Exception e = " + t.toString() + ",count ==" + count + ",url ==" + urlPartOfUrl);
                    // Three attempts at most: failures at count 1 and 2 re-run the request on the
                    // same thread, and the failure at count 3 reports onFailure(1001). Exceptions
                    // other than HttpException are not caught here.
                    if (count < 3) {
                        run();
                    } else {
                        notifyFailure(1001, isRunInMainThread, callback);
                    }
                }
            }
        });
    }


    /**
     * Unsigned POST. A non-empty jsonString is sent as an application/json body and params are
     * then ignored; otherwise params go as a form body.
     */
    public static void requestJson(final String jsonString, final HashMap<String, String> params, final String urlPartOfUrl, final Callback callback, final boolean isRunInMainThread) {
        HttpConfig config = HttpCenter.getDefaultCenterSyncConfig();
        config.setConnectTimeout(10 * 1000);//设置连接超时，单位(ms)
        config.setReadTimeout(10 * 1000);
        HttpCenter.setConfig(config);

        TaskExecutor.getInstance().execute(new Runnable() {
            int count = 0;  //用于记录请求失败重试的次数

            @Override
            public void run() {
                try {
                    count++;
                    HttpResponse response = null;


                    if (!TextUtils.isEmpty(jsonString)) {
                        JsonPostRequest jsonRequest = HttpCenter.requests()
                                .postJson()
                                .url(urlPartOfUrl)
                                .addHeader("Content-Type", "application/json");
                        jsonRequest.jsonBody(jsonString);
                        response = jsonRequest.execute();
                    } else {
                        FormPostRequest requestParams = HttpCenter.requests()
                                .post()
                                .url(urlPartOfUrl);
                        requestParams.formParams(params);
                        response = requestParams.execute();
                    }
                    // Status handling and the three-attempt retry follow the same rules as in
                    // request.
                    if (response.isSuccessful()) {
                        String responseResult = response.body().string();

                        notifySuccess(responseResult, isRunInMainThread, callback);
                    } else {
                        String failedResult = response.body().string();
                        if (!TextUtils.isEmpty(failedResult)) {
                            notifySuccess(failedResult, isRunInMainThread, callback);
                        } else {
                            notifyFailure(1001, isRunInMainThread, callback);
                        }
                    }

                } catch (HttpException t) {
                    Logger.logInfo("Exception e = " + t.toString() + ",count ==" + count + ",url ==" + urlPartOfUrl);
                    if (count < 3) {
                        run();
                    } else {
                        notifyFailure(1001, isRunInMainThread, callback);
                    }
                }
            }
        });
    }

    /**
     * These three entry points share send: postJsonString signs the JSON text, and the form
     * variants sign the params map.
     */
    public static void postJsonString(final String jsonString, final String urlPartOfUrl, final Callback callback, final boolean isRunInMainThread) {
        send(jsonString, null, urlPartOfUrl, callback, isRunInMainThread, false);
    }

    public static void postForm(final HashMap<String, String> params, final String urlPartOfUrl, final Callback callback, final boolean isRunInMainThread) {
        send(null, params, urlPartOfUrl, callback, isRunInMainThread, false);
    }

    public static void postFormSigned(final HashMap<String, String> params, final String urlPartOfUrl, final Callback callback, final boolean isRunInMainThread, boolean signed) {
        send(null, params, urlPartOfUrl, callback, isRunInMainThread, signed);
    }

    /**
     * Signed POST. jsonString takes precedence when non-empty, and X-Sign-For is computed over
     * that exact string or over the params map, so the body must not change after signing.
     */
    private static void send(final String jsonString, final HashMap<String, String> params, final String urlStr, final Callback callback, final boolean isRunInMainThread, final boolean signed) {
        HttpConfig config = HttpCenter.getDefaultCenterSyncConfig();
        config.setConnectTimeout(10 * 1000);//设置连接超时，单位(ms)
        config.setReadTimeout(10 * 1000);
        HttpCenter.setConfig(config);

        TaskExecutor.getInstance().execute(new Runnable() {
            int count = 0;  //用于记录请求失败重试的次数

            @Override
            public void run() {
                try {
                    count++;
                    HttpResponse response = null;

                    if (!TextUtils.isEmpty(jsonString)) {
                        JsonPostRequest jsonRequest = HttpCenter.requests()
                                .postJson()
                                .url(urlStr);

                        // The body and the signature below come from the same jsonString, so the
                        // signature matches what is sent.
                        jsonRequest.jsonBody(jsonString);

                        response = jsonRequest.addHeader("X-Sign-For", SignUtil.signJson(jsonString))
                                .addHeader("Content-Type", "application/json")
                                .clientInfo(ClientInfo.getInfo())
                                .execute();
                    } else {
                        FormPostRequest requestParams = HttpCenter.requests()
                                .post()
                                .url(urlStr);
                        requestParams.formParams(params);
                        response = requestParams.addHeader("X-Sign-For", SignUtil.signParams(params))
                                .clientInfo(ClientInfo.getInfo())
                                .execute();
                    }

                    if (response.isSuccessful()) {
                        String responseResult = response.body().string();

                        notifySuccess(responseResult, isRunInMainThread, callback);
                    } else {
                        String failedResult = response.body().string();
                        if (!TextUtils.isEmpty(failedResult)) {
                            notifySuccess(failedResult, isRunInMainThread, callback);
                        } else {
                            notifyFailure(1001, isRunInMainThread, callback);
                        }
                    }

                } catch (HttpException t) {
                    Logger.logInfo("Exception e = " + t.toString() + ",count ==" + count + ",url ==" + urlStr);
                    if (count < 3) {
                        run();
                    } else {
                        notifyFailure(1001, isRunInMainThread, callback);
                    }
                }
            }
        });
    }

    /**
     * With isRunInMainThread set, the callback is posted to the main-thread handler and runs
     * later; otherwise it runs synchronously on the worker thread. callback must be non-null.
     */
    private static void notifyFailure(final int code, boolean isRunInMainThread, final Callback callback) {

        if (isRunInMainThread) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code);
                }
            });
        } else {
            callback.onFailure(code);
        }

    }

    /**
     * Same threading rule as notifyFailure, applied to the success text.
     */
    private static void notifySuccess(final String responseResult, boolean isRunInMainThread, final Callback callback) {
        if (isRunInMainThread) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(responseResult);
                }
            });
        } else {
            callback.onSuccess(responseResult);
        }
    }


    /**
     * Fetches urlStr with a plain GET and compares the server's md5 header with md5. When they
     * differ, the whole response body is written as apiService.js under the "apiService" cache
     * directory; when they are equal, nothing is written. Either way onSuccess receives the server
     * md5, which is null if the header is absent.
     */
    public static void checkScriptUpdate(final String md5, final String urlStr, final Callback callback, final boolean isRunInMainThread) {
        HttpConfig config = HttpCenter.getDefaultCenterSyncConfig();
        config.setConnectTimeout(10 * 1000);
        config.setReadTimeout(10 * 1000);
        HttpCenter.setConfig(config);
        TaskExecutor.getInstance().execute(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                try {
                    count++;
                    HttpResponse response = HttpCenter.requests().get()
                            .url(urlStr)
                            .execute();
                    if (response != null) {
                        if (response.isSuccessful()) {
                            // Both values come from response headers; netVer is only logged.
                            String netMd5 = response.headers().get("x-amz-meta-md5");
                            String netVer = response.headers().get("x-amz-meta-ver");

                            // TextUtils.equals treats two nulls as equal, so a missing header
                            // together with a null md5 counts as up to date.
                            if (!TextUtils.equals(md5, netMd5)) {
                                // The write result is only logged and never reaches the callback.
                                // The cache path comes from the activity context held by AppInfo.
                                boolean success = FileUtils.writeBytes(FileUtils.getCacheFilePath(AppInfo.getInstance().getActivityContext(), "apiService"), "apiService.js", response.body().bytes());
                                Logger.logInfo("need update js" + FileUtils.getCacheFilePath(AppInfo.getInstance().getActivityContext(), "apiService") + ",aaa" + success + ",md5 == " + netMd5);
                            } else {
                                Logger.logInfo("not update");
                            }
                            Logger.logInfo("netVer:" + netVer);

                            notifySuccess(netMd5, isRunInMainThread, callback);
                        } else {
                            // Here a failed status always reports onFailure(1001), whatever the
                            // body contains.
                            notifyFailure(1001, isRunInMainThread, callback);
                        }
                    } else {
                        notifyFailure(1001, isRunInMainThread, callback);
                    }

                } catch (HttpException t) {
                    Logger.logInfo("Exception e = " + t.toString() + ",count ==" + count + ",url ==" + urlStr);
                    // Same three-attempt retry as the other requests.
                    if (count < 3) {
                        run();
                    } else {
                        notifyFailure(1001, isRunInMainThread, callback);
                    }
                }

            }
        });

    }


}
