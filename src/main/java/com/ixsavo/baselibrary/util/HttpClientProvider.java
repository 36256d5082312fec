package com.ixsavo.baselibrary.util;

import java.util.concurrent.TimeUnit;

/**
 * 全局共用同一个 http client 实例
 */
public class HttpClientProvider {

    /**
     * The holder class builds the client once, on the first call, and every caller shares it.
     */
    public static f.v getClient() {
        return HttpClientProvider.HttpClientHolder.client;
    }

    private static final class HttpClientHolder {

        private static final f.v.b_2 builder = new f.v.b_2();

        private static final f.v client;

        static {
            f.v.b_2 clientBuilder = createBuilder();
            clientBuilder.e(30L, TimeUnit.SECONDS);
            clientBuilder.m(30L, TimeUnit.SECONDS);
            clientBuilder.p(30L, TimeUnit.SECONDS);
            clientBuilder.n(SslUtils.createSslSocketFactory());
            clientBuilder.h(SslUtils.createHostnameVerifier());
            client = clientBuilder.c();
        }

        private static f.v.b_2 createBuilder() {
            f.h0.a_2.a_3 type = f.h0.a_2.a_3.BODY;
            // Messages handed to this logger are dropped, so the level set below produces no
            // output.
            f.h0.a_2.b_2 logger = message -> {
                // log output is discarded
            };
            final f.h0.a_2 loggingInterceptor = new f.h0.a_2(logger);
            loggingInterceptor.d(type);
            builder.a(loggingInterceptor);
            return builder;
        }
    }
}
