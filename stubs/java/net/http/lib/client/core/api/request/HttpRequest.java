// Stand-in for the HTTP client SDK (outside code no registry serves). A GET request.
package net.http.lib.client.core.api.request;

import okhttp3.OkHttpClient;

public class HttpRequest extends Request<HttpRequest> {

    public HttpRequest(OkHttpClient client) {
        super(client);
    }

    @Override
    boolean isPost() {
        return false;
    }
}
