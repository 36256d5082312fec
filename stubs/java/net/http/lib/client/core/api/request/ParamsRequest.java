// Stand-in for the HTTP client SDK (outside code no registry serves). A POST of form parameters.
package net.http.lib.client.core.api.request;

import okhttp3.OkHttpClient;

public class ParamsRequest extends Request<ParamsRequest> {

    public ParamsRequest(OkHttpClient client) {
        super(client);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
