// Stand-in for the HTTP client SDK (outside code no registry serves): headers a request carries.
package net.http.lib.client.core.api.response.option;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestOptions header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
