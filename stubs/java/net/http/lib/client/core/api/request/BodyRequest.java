// Stand-in for the HTTP client SDK (outside code no registry serves). A POST of content.
package net.http.lib.client.core.api.request;

import okhttp3.OkHttpClient;

public class BodyRequest extends Request<BodyRequest> {

    public BodyRequest(OkHttpClient client) {
        super(client);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
