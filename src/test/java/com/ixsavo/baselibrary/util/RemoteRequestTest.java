/*
 * Checks RemoteRequest's signed GET, JSON POST and form POST against a local HttpServer, and how
 * often it retries a dropped connection. Each call gets a fresh Result callback from send; await
 * then runs the main looper until a callback fires and asserts that it ran on the main thread. The
 * /echo handler records method, query, body, signature header and content type of each request in
 * seen. The /flaky handler counts its requests in hits and drops every connection until the count
 * reaches 3.
 */
package com.ixsavo.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.http.lib.client.core.api.sign.SignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RemoteRequestTest {
    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler threads, so additions synchronize on the list.
     */
    private final List<String> seen = new ArrayList<>();
    private final AtomicInteger hits = new AtomicInteger();

    /** What the callback got, and on which thread. */
    private static class Result implements RemoteRequest.Callback {
        String body;
        Integer failure;
        /**
         * Set last in both callbacks; await takes a non-null thread as the sign that the request
         * has finished.
         */
        Thread thread;

        @Override
        public void onSuccess(String result) {
            body = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(int code) {
            failure = code;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void startServer() throws Exception {
        // The key is set before any request, so the library's signatures and the ones the test
        // computes with SignUtil come from the same setting.
        System.setProperty("http.sign.key", "test-key");
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body + " "
                        + ex.getRequestHeaders().getFirst("X-Sign-For") + " " + ex.getRequestHeaders().getFirst("Content-Type"));
            }
            reply(ex, 200, "ok");
        });
        // drops the connection on the first two requests
        server.createContext("/flaky", ex -> {
            // Hits 1 and 2 close the exchange with no response; hit 3 answers "third".
            if (hits.incrementAndGet() < 3) {
                ex.close();
            } else {
                reply(ex, 200, "third");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.thread == null; i++) {
            Thread.sleep(10);
            // Robolectric's main looper runs posted work only when idled, so without this the
            // callback would never run and the loop would wait its full ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        return result;
    }

    @Test
    public void signedGetJsonPostAndFormPost() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        assertEquals("ok", await(send(r -> RemoteRequest.postSigned(params, base + "/echo", r))).body);
        String json = "{\"x\":1}";
        assertEquals("ok", await(send(r -> RemoteRequest.postJsonString(json, base + "/echo", r, true))).body);
        assertEquals("ok", await(send(r -> RemoteRequest.postForm(params, base + "/echo", r, true))).body);

        String sign = SignUtil.signParams(params);
        // Each entry is method, query, body, X-Sign-For and Content-Type: the GET has an empty
        // body, hence two spaces, and no content type, printed as null.
        assertEquals(List.of(
                "GET a=1&b=2  " + sign + " null",
                "POST null " + json + " " + SignUtil.signJson(json) + " application/json; charset=utf-8",
                "POST null a=1&b=2 " + sign + " application/x-www-form-urlencoded"), seen);
    }

    @Test
    public void retriesTwiceAfterAFailedRequestThenGivesUp() throws Exception {
        // Two dropped connections and then a success take hits to exactly 3.
        assertEquals("third", await(send(r -> RemoteRequest.postJsonString("{}", base + "/flaky", r, true))).body);
        assertEquals(3, hits.get());

        // From -10 the hits go to -9, -8 and -7, all below 3, so every attempt is dropped; the
        // call fails with 1001, and ending at -7 shows three attempts in all: the first try and
        // two retries.
        hits.set(-10);
        Result failed = await(send(r -> RemoteRequest.postJsonString("{}", base + "/flaky", r, true)));
        assertEquals(Integer.valueOf(1001), failed.failure);
        assertEquals(-7, hits.get());
    }

    private static Result send(java.util.function.Consumer<Result> call) {
        // The request call returns before its callback fires; the Result is then handed to await.
        Result result = new Result();
        call.accept(result);
        return result;
    }
}
