// Plain stand-in for the cloud behind the cloud SDK (com.bradalor.cloud.sdk): one HTTP server on
// loopback that answers every path the SDK's nineteen services call. A request is checked the way
// its service signs it (a "sign" parameter in the query, form or body text, or an X-Sign-For header
// over the parameters or over the body; HMAC-SHA256 through SignUtil, as the SDK signs) and refused
// with 403 when the signature does not check; a request that carries none (FKNow, the generic
// service) is answered, whatever its path. The
// answer is built from the request: resultCode 0 and each parameter echoed, as XML when the
// request asks for format 0, else as JSON (with the JSON body it got, if any); a sign-in also gets
// a token made from its login and time stamp. Start alone:
// java -cp <classes> -Dhttp.sign.key=KEY sdkcloud.SdkCloud [port]
package sdkcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.http.lib.client.core.api.sign.SignUtil;

public class SdkCloud {
    private final HttpServer server;
    private final String key;

    public SdkCloud(String host, int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the domain the SDK's calls take. */
    public String getDomain() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = new TreeMap<>();
        split(ex.getRequestURI().getRawQuery(), true, params);
        String trimmed = body.trim();
        boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            split(body, true, params);
        } else if (!json && trimmed.contains("=")) {
            split(body, false, params);
        }
        if (!signed(params, body, ex.getRequestHeaders().getFirst("X-Sign-For"))) {
            ex.sendResponseHeaders(403, -1);
            ex.close();
            return;
        }
        params.remove("sign");
        if (path.endsWith("sign_in") || path.endsWith("sign_in_refreshtoken")) {
            String stamp = params.getOrDefault("timeStamp", "0");
            params.put("token", "tok-" + SignUtil.signJson(params.get("loginName") + "|" + params.get("deviceId") + "|" + stamp, key).substring(0, 16));
            params.put("tokenCreateTime", stamp);
            params.put("tokenExpireTime", "7200");
        }
        StringBuilder out = new StringBuilder();
        if ("0".equals(params.get("format"))) {
            out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>0</resultCode>");
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.append('<').append(e.getKey()).append('>').append(xml(e.getValue())).append("</").append(e.getKey()).append('>');
            }
            out.append("</response>");
        } else {
            out.append("{\"resultCode\":0,\"code\":0,\"success\":true,\"path\":\"").append(path).append('"');
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            out.append(json ? ",\"body\":" + trimmed + "}" : "}");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json || out.charAt(0) == '{' ? "application/json" : "text/xml");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private boolean signed(Map<String, String> params, String body, String header) {
        if (params.containsKey("sign")) {
            HashMap<String, String> rest = new HashMap<>(params);
            String sign = rest.remove("sign");
            return sign.equals(SignUtil.createSign(rest, key));
        }
        if (header != null) {
            return header.equals(SignUtil.signJson(body, key)) || header.equals(SignUtil.createSign(new HashMap<>(params), key));
        }
        return true;
    }

    private static void split(String text, boolean encoded, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            into.put(encoded ? URLDecoder.decode(name, StandardCharsets.UTF_8) : name,
                    encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
    }

    private static String xml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        SdkCloud cloud = new SdkCloud("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0,
                System.getProperty("http.sign.key", ""));
        System.out.println("cloud SDK stand-in on " + cloud.getDomain());
    }
}
