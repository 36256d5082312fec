// Stand-in for the HTTP client SDK's static facade (outside code no registry serves): one shared
// okhttp client, rebuilt when the timeouts change. It does not retry by itself; callers do.
package net.http.lib.client.core.api;

import net.http.lib.client.core.api.request.FormPostRequest;
import net.http.lib.client.core.api.request.HttpRequest;
import net.http.lib.client.core.api.request.JsonPostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpCenter {
    private static HttpConfig config = new HttpConfig();
    private static Requests requests;

    public static synchronized HttpConfig getDefaultCenterSyncConfig() {
        HttpConfig copy = new HttpConfig();
        copy.connectTimeout = config.connectTimeout;
        copy.readTimeout = config.readTimeout;
        return copy;
    }

    public static synchronized void setConfig(HttpConfig newConfig) {
        if (newConfig.connectTimeout != config.connectTimeout || newConfig.readTimeout != config.readTimeout) {
            requests = null;
        }
        config = newConfig;
    }

    public static synchronized Requests requests() {
        if (requests == null) {
            requests = new Requests(new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build());
        }
        return requests;
    }

    public static class Requests {
        private final OkHttpClient client;

        Requests(OkHttpClient client) {
            this.client = client;
        }

        public HttpRequest get() {
            return new HttpRequest(client);
        }

        public FormPostRequest post() {
            return new FormPostRequest(client);
        }

        public JsonPostRequest postJson() {
            return new JsonPostRequest(client);
        }
    }
}
