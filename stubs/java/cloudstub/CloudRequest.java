// Part of the stand-in cloud (see StandInCloud): one request as the routes read it. Parameters
// come from the query, a form body or the SDK's signed query sent as the body; a JSON body is
// kept as it is (json()).
package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudRequest {
    private final String path;
    private final String body;
    private final boolean json;
    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    CloudRequest(HttpExchange exchange) throws IOException {
        String p = exchange.getRequestURI().getPath();
        path = p.replaceAll("^/+", "");
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        host = header("Host");
        readQuery(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = header("Content-Type");
        json = body.trim().startsWith("{") || body.trim().startsWith("[");
        if (!json && !body.isEmpty() && (type == null || !type.contains("json"))) {
            readQuery(body);
        }
    }

    private void readQuery(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // a parameter without "=" was sent without a value (null): the signature leaves it out
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The path without the leading slash, e.g. "acc/acc/sign_in". */
    public String path() {
        return path;
    }

    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String body() {
        return body;
    }

    public boolean isJson() {
        return json;
    }

    /** The JSON body as an object, or an empty object. */
    public JsonObject json() {
        JsonElement element = json ? JsonParser.parseString(body) : null;
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A parameter, or else the field of the JSON body, of that name ("" when neither). */
    public String value(String name) {
        String value = param(name);
        if (value == null && json) {
            JsonElement field = json().get(name);
            value = field != null && field.isJsonPrimitive() ? field.getAsString() : null;
        }
        return value == null ? "" : value;
    }

    /** The access token the request carries (accessToken or token). */
    public String token() {
        String token = value("accessToken");
        return token.isEmpty() ? value("token") : token;
    }

    /** http://host:port/ as the client addressed this server. */
    public String baseUrl() {
        return "http://" + host + "/";
    }
}
