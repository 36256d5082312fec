/*
 * Tests the push message service against a local back end, over the websocket stream and over long
 * polling, and tests the websocket client's idle ping against a bare server socket. start resets
 * the SDK's static DAO, installs a recorder as the message callback and then creates the service.
 * The recorder and awaitSeq share the received list: the recorder appends and notifies under the
 * list's monitor, and awaitSeq waits on the same monitor until the wanted sequence number appears.
 * Teardown stops the push, then the service and the back end, but only when start ran.
 */
package com.zalmevik.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.service.MessageService;
import com.zalmevik.service.push.service.MessageServiceDao;
import com.zalmevik.ngxpushstream.websocket.WebSocketClient;
import com.zalmevik.ngxpushstream.websocket.WebSocketOptions;
import com.zalmevik.service.push.util.Const;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pushbackend.PushBackend;

/** Messages posted to the back end stand-in reach MessageInterface.receiveMessage. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private PushBackend backend;
    private ServiceController<MessageService> service;
    /**
     * Filled from service threads and read by the test thread; all access holds the list's own
     * monitor.
     */
    private final List<MessageInfo> received = new ArrayList<>();

    /** Starts the message service the way the SDK does, with the push stream of the given type. */
    private void start(int pushType) throws Exception {
        backend = new PushBackend("127.0.0.1", pushType);
        // Clears the static DAO left by an earlier test, so the next getDao uses this test's
        // domain and token.
        MessageServiceDao.dao = null;
        MessageServiceSDK.setDao(null);
        MessageServiceSDK.setApp(RuntimeEnvironment.getApplication());
        MessageServiceSDK.setMsgInter(new Recorder());
        Const.setIsAliPushChannel(false);
        Const.setDomainName(backend.getDomain());
        MessageServiceSDK.getDao().setToken("token-1");
        // The service is only started once the callback, the domain and the token are in place, so
        // its first connection uses them.
        service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The ping test never calls start, so there is no service or back end to stop.
        if (service == null) {
            return;
        }
        MessageServiceDao.dao.stopOldPush();
        service.destroy();
        backend.stop();
    }

    @Test
    public void websocketDeliversPostedMessage() throws Exception {
        start(1);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for the websocket to subscribe, because a message published
        // before that would not reach it.
        while (backend.websocketSubscribers() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        backend.publish(null, message(1, "m1", "Hello"));
        assertEquals("Hello", awaitSeq(1).getMsgTitle());
    }

    /** When no data comes within the receive timeout, the websocket pings the server and stays open. */
    @Test
    public void idleWebsocketPingsOnTheReceiveTimeout() throws Exception {
        // Port 0 lets the system choose a free loopback port, and a backlog of one is enough for
        // the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WebSocketClient client = new WebSocketClient();
            WebSocketOptions options = new WebSocketOptions();
            options.setSocketReceiveTimeout(200);
            client.setOption(options);
            // start blocks while it reads, so it runs on its own thread; whatever exception ends
            // it after stop is ignored.
            Thread reading = new Thread(() -> {
                try {
                    client.start(URI.create("ws://127.0.0.1:" + server.getLocalPort() + "/ws/a"), message -> { });
                } catch (Exception ended) {
                }
            });
            reading.start();
            server.setSoTimeout(5000);
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                InputStream in = socket.getInputStream();
                StringBuilder request = new StringBuilder();
                // Reads one byte at a time until the blank line that ends the request headers, or
                // until the stream ends.
                for (int c; !request.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                    request.append((char) c);
                }
                socket.getOutputStream().write("HTTP/1.1 101 Switching Protocols\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // In the websocket frame format, 0x89 is the FIN bit (0x80) plus the ping opcode
                // (0x9). Because the server sends nothing after the handshake, the 200 ms receive
                // timeout should produce this ping.
                assertEquals("a ping frame, not the end of the stream", 0x89, in.read());
                client.stop();
            }
            reading.join(5000);
        }
    }

    @Test
    public void longPollDeliversEachMsgSeqOnce() throws Exception {
        start(0);
        backend.publish(null, message(5, "m5", "First"));
        awaitSeq(5);
        // Reuses sequence 5 with a new id and title. Since it is published before sequence 6, by
        // the time 6 arrives the repeat has been handled, and the list must still hold only two
        // messages.
        backend.publish(null, message(5, "m5-again", "Repeat"));
        backend.publish(null, message(6, "m6", "Second"));
        awaitSeq(6);
        synchronized (received) {
            assertEquals(2, received.size());
            assertEquals("First", received.get(0).getMsgTitle());
        }
    }

    private static String message(long seq, String id, String title) {
        // Built by plain concatenation with no escaping, so ids and titles must not contain quotes
        // or backslashes.
        return "{\"msgSeq\":" + seq + ",\"messageId\":\"" + id + "\",\"msgTitle\":\"" + title
                + "\",\"msgContent\":\"text\",\"msgType\":1}";
    }

    /**
     * Rescans the whole list each time it wakes. Each wait(100) gives up the monitor so the
     * recorder can add, and the whole wait ends after 15 seconds with a failed assertion naming
     * the sequence number.
     */
    private MessageInfo awaitSeq(long seq) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        synchronized (received) {
            while (System.currentTimeMillis() < deadline) {
                for (MessageInfo info : received) {
                    if (info.getMsgSeq() == seq) {
                        return info;
                    }
                }
                received.wait(100);
            }
        }
        assertTrue("message " + seq + " not received", false);
        return null;
    }

    /**
     * Only receiveMessage records anything; the other callbacks are accepted and ignored.
     */
    private class Recorder implements MessageInterface {
        @Override
        public String receiveMessage(MessageInfo info) {
            synchronized (received) {
                // Wakes awaitSeq, which may be waiting on the same list.
                received.add(info);
                received.notifyAll();
            }
            return null;
        }

        @Override
        public void aliInitCallback(int ret, String str, String str1) {
        }

        @Override
        public void closeNotification(String title) {
        }

        @Override
        public void getMsgServiceStatus(int status) {
        }

        @Override
        public void openNotification(String extraMap, String msg, String title) {
        }

        @Override
        public void receiveNotification(String extraMap, String msg, Map<String, String> title) {
        }
    }
}
