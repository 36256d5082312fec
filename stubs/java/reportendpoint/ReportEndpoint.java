// Plain stand-in for the report back end of the report library (com.ju.lib.datareport): an HTTP
// server on loopback. GET /strategy?appKey=K answers the app key's strategy, whose debug, business
// and exception URLs point back here (/upload/<kind>?appKey=K, batches of one event); a POST to
// /upload/<kind> stores the body it got under its kind and app key and answers 200, or 503 while
// refusing is set. Its base URL is what the setting datareport.domain takes. Start alone:
// java -cp <classes> reportendpoint.ReportEndpoint [port]
package reportendpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportEndpoint {
    /** One upload as stored: its kind (debug, business, exception), app key and body. */
    public static class Upload {
        public final String kind;
        public final String appKey;
        public final String body;

        Upload(String kind, String appKey, String body) {
            this.kind = kind;
            this.appKey = appKey;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private volatile boolean refusing;

    public ReportEndpoint(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/strategy", this::strategy);
        server.createContext("/upload/", this::upload);
        server.start();
    }

    /** http://host:port, the value of datareport.domain. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public List<Upload> getUploads() {
        return uploads;
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public void stop() {
        server.stop(0);
    }

    private static String appKey(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("appKey=")) {
                return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private void strategy(HttpExchange ex) throws IOException {
        String key = appKey(ex);
        StringBuilder json = new StringBuilder("{\"resultCode\":0,\"policySeq\":1");
        for (String kind : new String[]{"debug", "business", "exception"}) {
            json.append(",\"").append(kind).append("\":{\"status\":true,\"url\":\"").append(getBaseUrl())
                    .append("/upload/").append(kind).append("?appKey=").append(key).append("\",\"duration\":60,\"fileSize\":1}");
        }
        answer(ex, 200, json.append('}').toString());
    }

    private void upload(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (refusing) {
            answer(ex, 503, "");
            return;
        }
        uploads.add(new Upload(ex.getRequestURI().getPath().substring(8), appKey(ex), body));
        answer(ex, 200, "");
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ReportEndpoint endpoint = new ReportEndpoint("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("report endpoint on " + endpoint.getBaseUrl());
    }
}
