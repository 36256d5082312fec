/*
 * Drives ReportClient end to end against a local server that serves a reporting strategy at
 * /strategy and records upload bodies at /upload. The strategy sets a batch size of 2 and points
 * uploads back at this server, which ReportManager finds through the DEFAULT_DOMAIN_PROPERTY
 * system property. Events land in ReportDatabase first, and the rows for an app key are deleted
 * only after an upload is answered with a success status.
 */
package com.ju.lib.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {
    private HttpServer server;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * Written by the test and read on the server's thread, hence volatile.
     */
    private volatile int uploadStatus = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is known once create has bound, so the strategy body can name this server's own
        // /upload URL.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/strategy", exchange -> {
            byte[] body = ("{\"resultCode\":0,\"policySeq\":7,\"business\":{\"status\":true,\"url\":\"" + base
                    + "/upload\",\"duration\":60,\"fileSize\":2}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            uploads.add(out.toString("UTF-8"));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(uploadStatus, -1);
            exchange.close();
        });
        server.start();
        // Points ReportManager at this server before the test calls init.
        System.setProperty(ReportManager.DEFAULT_DOMAIN_PROPERTY, base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Map<String, String> event(String pos) {
        Map<String, String> map = new HashMap<>();
        map.put("eventType", "204");
        map.put("eventPos", pos);
        return map;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, then fails through the final
        // assert.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eventsAreStoredThenUploadedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReportDatabase db = ReportDatabase.getInstance(context);
        ReportClient client = ReportManager.init(context, "device-1", "1.0").getClient("key-1");

        // The first upload attempt will be answered 500.
        uploadStatus = 500;
        client.report(event("001"));
        // Reporting runs in the background, so the test waits for the stored row instead of
        // checking at once.
        waitFor(() -> db.countByAppKeyAndType("key-1", 2) == 1);
        // below the strategy's batch size of 2: stored, not sent
        assertTrue(uploads.isEmpty());

        client.report(event("002"));
        waitFor(() -> !uploads.isEmpty());
        // Gives the client time to handle the 500 response, so a deletion after it would show in
        // the count below.
        Thread.sleep(200);
        // a failed upload keeps the rows
        assertEquals(2, db.countByAppKeyAndType("key-1", 2));

        uploadStatus = 200;
        // flush sends the stored rows without waiting for another event.
        client.flush();
        waitFor(() -> db.countByAppKeyAndType("key-1", 2) == 0);
        // The last upload holds both stored events in the order they were reported.
        JSONArray sent = new JSONArray(uploads.get(uploads.size() - 1));
        assertEquals(2, sent.length());
        assertEquals("001", sent.getJSONObject(0).getString("eventPos"));
        assertEquals("204", sent.getJSONObject(1).getString("eventType"));
    }
}
