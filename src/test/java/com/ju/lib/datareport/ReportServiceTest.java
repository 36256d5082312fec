/*
 * Checks that ReportService uploads stored crash rows and deletes them only after a successful
 * upload. A crash event is reported through a client whose ReportManager points at a
 * ReportEndpoint, and the service is then run twice: first while the endpoint refuses uploads,
 * then while it accepts them. runService replays the start that ReportClient.startReportService
 * asked for and waits until the service stops itself.
 */
package com.ju.lib.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reportendpoint.ReportEndpoint;

/** The crash-report service uploads the stored type-3 rows to the strategy's exception URL. */
@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {
    private ReportEndpoint endpoint;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getBaseUrl gives the address actually bound.
        endpoint = new ReportEndpoint("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        endpoint.stop();
    }

    /** Starts the service as ReportClient.startReportService asks, and waits until it stops itself. */
    private static void runService(Application app) throws InterruptedException {
        ReportClient.startReportService(app, "device-1", "1.0");
        // Robolectric records requested service starts instead of running them, so the intent is
        // taken here and the service built by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        ReportService service = Robolectric.buildService(ReportService.class, intent).create().startCommand(0, 1).get();
        // Polls at most 200 times at 25 ms, about five seconds, then fails through the assert.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void crashRowsAreKeptOnFailureAndDeletedOnceUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportDatabase db = ReportDatabase.getInstance(app);
        ReportClient client = ReportManager.getInstance(app, "crash-key", "", endpoint.getBaseUrl())
                .setDynamicConfigure(null).getClient("crash-key");
        Map<String, String> crash = new HashMap<>();
        crash.put("eventType", "301");
        crash.put("eventPos", "001");
        crash.put("stack", "boom");
        client.report(crash);
        // Reporting runs in the background; this waits until the crash event shows up as a type-3
        // row.
        for (int i = 0; i < 200 && db.countByAppKeyAndType("crash-key", 3) == 0; i++) {
            Thread.sleep(25);
        }

        endpoint.setRefusing(true);
        runService(app);
        // A refused upload leaves the crash row in place.
        assertEquals(1, db.countByAppKeyAndType("crash-key", 3));

        endpoint.setRefusing(false);
        runService(app);
        assertEquals(0, db.countByAppKeyAndType("crash-key", 3));
        assertEquals(1, endpoint.getUploads().size());
        // The one accepted upload went to the exception endpoint under the client's app key, with
        // the stack in its body.
        assertEquals("exception", endpoint.getUploads().get(0).kind);
        assertEquals("crash-key", endpoint.getUploads().get(0).appKey);
        assertTrue(endpoint.getUploads().get(0).body.contains("\"stack\":\"boom\""));
    }
}
