// Stand-in for the cloud SDK's HTTP client entry object (outside code no registry serves):
// hands out request builders that run on one okhttp client.
package net.http.lib.client.core.api;

import net.http.lib.client.core.api.request.BodyRequest;
import net.http.lib.client.core.api.request.HttpRequest;
import net.http.lib.client.core.api.request.ParamsRequest;

import okhttp3.OkHttpClient;

public class ServiceConfig {
    private final OkHttpClient client;

    public ServiceConfig(OkHttpClient client) {
        this.client = client;
    }

    public HttpRequest get() {
        return new HttpRequest(client);
    }

    public ParamsRequest post() {
        return new ParamsRequest(client);
    }

    public BodyRequest postBody() {
        return new BodyRequest(client);
    }
}
