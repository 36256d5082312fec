/*
 * Supplies one OkHttpClient shared by the whole app, built on first use with 30-second connect,
 * read and write timeouts and TLS set up from SslUtils with the platform's default trust store and
 * hostname verifier.
 */
package com.ixsavo.baselibrary.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 全局共用同一个 http client 实例
 */
public class HttpClientProvider {

    public static OkHttpClient getClient() {
        return HttpClientProvider.HttpClientHolder.client;
    }

    /**
     * The static block runs when getClient first reads client, so the client is built once,
     * lazily.
     */
    private static final class HttpClientHolder {

        private static final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        private static final OkHttpClient client;

        static {
            OkHttpClient.Builder clientBuilder = createBuilder();
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager());
            clientBuilder.hostnameVerifier(SslUtils.createHostnameVerifier());
            client = clientBuilder.build();
        }

        private static OkHttpClient.Builder createBuilder() {
            HttpLoggingInterceptor.Level type = HttpLoggingInterceptor.Level.BODY;
            // Body-level logging is attached, but this logger drops every message, so nothing
            // reaches the log.
            HttpLoggingInterceptor.Logger logger = message -> {
                // log output is discarded
            };
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
            loggingInterceptor.setLevel(type);
            builder.addInterceptor(loggingInterceptor);
            return builder;
        }
    }
}
