// Stand-in for the HTTP client SDK (outside code no registry serves). A POST of a JSON body.
package net.http.lib.client.core.api.request;

import okhttp3.OkHttpClient;

public class JsonPostRequest extends Request<JsonPostRequest> {

    public JsonPostRequest(OkHttpClient client) {
        super(client);
        contentType = "application/json; charset=utf-8";
    }

    public JsonPostRequest jsonBody(String json) {
        return content(json);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
