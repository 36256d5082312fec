// Stand-in for the HTTP client SDK (outside code no registry serves). A POST of form parameters.
package net.http.lib.client.core.api.request;

import java.util.Map;

import okhttp3.OkHttpClient;

public class FormPostRequest extends Request<FormPostRequest> {

    public FormPostRequest(OkHttpClient client) {
        super(client);
    }

    public FormPostRequest formParams(Map<String, String> params) {
        return params(params);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
