/*
 * Tests the cloud SDK's request signing against a JDK HttpServer on a free loopback port. Each
 * test adds a handler for one path that checks the signature with SignUtil and the key from the
 * http.sign.key property, then answers success or failure. The tests then check how the SDK reads
 * the reply: the XML sign-in token fields, or an HTTP error turned into a JSON failure string.
 */
package com.bradalor.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.factory.HiCloudServiceFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.http.lib.client.core.api.sign.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The SDK's calls against an endpoint on loopback that checks their signatures. */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {
    private HttpServer server;
    private String domain;

    @Before
    public void setUp() throws IOException {
        System.setProperty("http.sign.key", "test-key");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The domain has no scheme, only the host and the port the system picked.
        domain = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static HashMap<String, String> split(String query) {
        HashMap<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            // Every pair needs an '=': without one, indexOf gives -1 and substring throws. Values
            // are kept as sent, with no URL decoding.
            int i = pair.indexOf('=');
            map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked one, so an
        // empty body is sent as -1.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void anonymousSignInSendsSignedQueryAndReadsToken() {
        server.createContext("/aaa/sign_in", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            HashMap<String, String> p = split(body);
            p.remove("sign");
            // Rebuilding the query from the other parameters with the same key must give the body
            // back exactly, so parameter order and encoding both count. The password must be
            // absent and appSecret not sent as given.
            boolean ok = body.equals(SignUtil.buildSignedQuery(p, "test-key", "sign"))
                    && !p.containsKey("password") && !"plain".equals(p.get("appSecret"));
            answer(ex, 200, ok
                    ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>0</resultCode>"
                    + "<token>tok-1</token><tokenCreateTime>1000</tokenCreateTime><tokenExpireTime>500</tokenExpireTime></response>"
                    : "<response><resultCode>1</resultCode><errorCode>202</errorCode></response>");
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", "");
        params.put("password", "");
        params.put("appKey", "key");
        params.put("appSecret", "plain");
        params.put("deviceId", "861006ABCDEF");

        SignonReplyInfo reply = HiCloudServiceFactory.getHiCloudAccountService().signIn(domain, false, params);

        assertEquals(0, reply.getReply());
        assertEquals("tok-1", reply.getToken());
        // The reply gives create time 1000 and expire time 500, so the sum 1500 shows both were
        // read.
        assertEquals(1500, reply.getTokenCreateTime() + reply.getTokenExpireTime());
    }

    @Test
    public void headerSignedCallTurnsHttpErrorIntoFailureReply() {
        // A one-element array, because the handler lambda cannot assign a local variable.
        boolean[] signed = new boolean[1];
        server.createContext("/ecif/dev/list", ex -> {
            signed[0] = SignUtil.signParams(split(ex.getRequestURI().getQuery()))
                    .equals(ex.getRequestHeaders().getFirst("X-Sign-For"));
            answer(ex, 503, "");
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", "7");

        String result = HiCloudServiceFactory.getHiVipEcifService().devList(domain, false, params);

        assertTrue(signed[0]);
        // The 503 with no body becomes code 1, with the status text as the message.
        assertEquals("{\"code\":1,\"message\":\"Service Unavailable\"}", result);
    }
}
