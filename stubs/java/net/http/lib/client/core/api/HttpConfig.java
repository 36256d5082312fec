// Stand-in for the HTTP client SDK's timeouts (outside code no registry serves).
package net.http.lib.client.core.api;

public class HttpConfig {
    int connectTimeout = 10 * 1000;
    int readTimeout = 10 * 1000;

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }
}
