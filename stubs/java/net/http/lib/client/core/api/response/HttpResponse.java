// Stand-in for the HTTP client SDK (outside code no registry serves): a reply, read in full.
package net.http.lib.client.core.api.response;

import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

public class HttpResponse {
    private final int code;
    private final String message;
    private final Headers headers;
    private final Body body;

    public HttpResponse(int code, String message, Headers headers, byte[] bytes) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = new Body(bytes);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public byte[] bytes() {
            return bytes;
        }
    }
}
