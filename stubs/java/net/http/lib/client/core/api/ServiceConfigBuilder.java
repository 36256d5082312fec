// Stand-in for the cloud SDK's HTTP client settings (outside code no registry serves).
package net.http.lib.client.core.api;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class ServiceConfigBuilder {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false);

    public void connectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
    }

    public void readTimeout(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
    }

    /** With https on and a socket factory given, TLS connections use that factory and trust manager. */
    public void https(boolean enabled, SSLSocketFactory factory, X509TrustManager trustManager) {
        if (enabled && factory != null && trustManager != null) {
            builder.sslSocketFactory(factory, trustManager);
        }
    }

    public void retryOnFailure(boolean retry) {
        builder.retryOnConnectionFailure(retry);
    }
}
