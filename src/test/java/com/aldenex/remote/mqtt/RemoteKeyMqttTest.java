/*
 * Runs a real MQTT broker process on a free port and uses it to check two things. First, a key
 * sent by MqttCommandSender reaches the TV's topics. Second, BasicMqttManager handles a connect
 * that is replaced or dropped before it is answered. The port reaches the code under test through
 * the mqtt.port system property; the second test points it at a silent ServerSocket and then
 * restores it. The client named tv puts every message under /remoteapp/tv/ into a queue, which the
 * tests read.
 */
package com.aldenex.remote.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.keys.RemoteKeys;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote's job: a key goes to the TV's MQTT broker (a local mosquitto stands in for the TV).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyMqttTest {
    private Process broker;
    private MqttClient tv;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startBroker() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is released at once so the broker
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        // Tries up to 50 times, 100 ms apart (about 5 s), until the broker accepts a TCP
        // connection. If it never does, the loop just ends and setup carries on.
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        // The managers under test connect on this port, which the second test relies on when it
        // points the port elsewhere.
        System.setProperty("mqtt.port", String.valueOf(port));
        tv = new MqttClient("tcp://127.0.0.1:" + port, "tv", new MemoryPersistence());
        tv.connect();
        // The # wildcard matches every topic below /remoteapp/tv/. Each message is queued as its
        // topic, a space, then its UTF-8 payload, the form keyReachesTheTvsBroker compares
        // against.
        tv.subscribe("/remoteapp/tv/#", (topic, message) -> received.add(topic + " " + new String(message.getPayload(), "UTF-8")));
    }

    @After
    public void stopBroker() throws Exception {
        // Drops whatever device the singleton still holds, so the next test starts with no
        // connection.
        DeviceConnectManager.getInstance().disconnectDevice(DeviceConnectManager.getInstance().getConnectingDevice());
        tv.disconnectForcibly(1000);
        // Waits up to 5 s for the broker process to exit, so its port is freed.
        broker.destroy();
        broker.waitFor(5, TimeUnit.SECONDS);
    }

    @Test
    public void keyReachesTheTvsBroker() throws Exception {
        DeviceBean device = new DeviceBean();
        device.setIp("127.0.0.1");
        device.setMac("00:11:22:33:44:55");
        device.setVoice("0");
        DeviceConnectManager.getInstance().connectTv(device);
        // The client shows up only after connectTv returns, so this polls up to 100 times, 50 ms
        // apart (5 s).
        for (int i = 0; i < 100 && DeviceConnectManager.getInstance().getClient() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(DeviceConnectManager.getInstance().getClient().isConnected());

        MqttCommandSender.getInstance().sendKey(RemoteKeys.POWER_KEY);
        String message;
        // Skips other messages on the TV's topics until the sendkey one arrives. Five seconds of
        // silence leaves message null, and the assertion below then fails.
        do {
            message = received.poll(5, TimeUnit.SECONDS);
        } while (message != null && !message.contains("/actions/sendkey"));
        // The topic holds MqttConnectManager's client id, and the payload is KEY_POWER for
        // POWER_KEY.
        assertEquals("/remoteapp/tv/remote_service/" + com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager
                .getInstance().getClientId() + "/actions/sendkey KEY_POWER", message);
    }

    /** A client dropped while it connects ends closed once its connect is answered, unreported; disconnecting one reports it disconnected. */
    @Test
    public void aClientDroppedWhileConnectingEndsClosed() throws Exception {
        // Copy-on-write, so callbacks on any thread and the polling test thread can share the
        // list.
        List<String> results = new CopyOnWriteArrayList<>();
        BasicMqttManager manager = new BasicMqttManager() {
            @Override
            public String getClientNamespace() {
                return "phone";
            }
        };
        manager.setActionHandler(new MqttActionHandler() {
            @Override
            public void onConnectResult(boolean result) {
                results.add("connect " + result);
            }

            @Override
            public void onDisconnectResult(boolean result) {
                results.add("disconnect " + result);
            }
        });
        String brokerPort = System.getProperty("mqtt.port");
        List<Socket> held = new CopyOnWriteArrayList<>();
        try (ServerSocket slowTv = new ServerSocket(0)) { // a TV that answers a connect only when told
            // Accepts connections and holds them without writing, so a client that connects here
            // waits for its CONNACK. The thread ends through the IOException once the try closes
            // the server socket.
            new Thread(() -> {
                try {
                    while (true) {
                        held.add(slowTv.accept());
                    }
                } catch (java.io.IOException e) {
                    // closed at the test's end
                }
            }).start();
            System.setProperty("mqtt.port", String.valueOf(slowTv.getLocalPort()));
            // The first connect goes to the silent socket and stays pending.
            manager.connectMqtt("127.0.0.1", true, false, "phone", "", "");
            waitUntil(() -> held.size() == 1);
            System.setProperty("mqtt.port", brokerPort);
            // With the port set back, a second connect reaches the real broker while the first is
            // still waiting. Only this connect's success may be reported.
            manager.connectMqtt("127.0.0.1", true, false, "phone", "", "");
            waitUntil(() -> !results.isEmpty());
            // Answering the pending first connect late must make the client hang up, and it must
            // add no second connect result.
            answerAndAwaitClose(held.get(0));
            assertEquals(Arrays.asList("connect true"), results);

            System.setProperty("mqtt.port", String.valueOf(slowTv.getLocalPort()));
            // A third connect waits on the silent socket again. Calling disconnect() before it is
            // answered must report disconnect true.
            manager.connectMqtt("127.0.0.1", true, false, "phone", "", "");
            waitUntil(() -> held.size() == 2);
            manager.disconnect();
            waitUntil(() -> results.size() == 2);
            answerAndAwaitClose(held.get(1));
            assertEquals(Arrays.asList("connect true", "disconnect true"), results);
        } finally {
            // Restores the port and clears DeviceConnectManager's client, so stopBroker and later
            // tests start with no client.
            System.setProperty("mqtt.port", brokerPort);
            DeviceConnectManager.getInstance().setClient(null);
        }
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 s), then asserts once more, so a timeout
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The late CONNACK; the client must then hang up (read to its end within 5 s). */
    private static void answerAndAwaitClose(Socket socket) throws Exception {
        socket.getOutputStream().write(new byte[]{0x20, 2, 0, 0});
        // The loop reads until the client closes and read returns -1. Five seconds without data
        // makes read throw SocketTimeoutException, which fails the test.
        socket.setSoTimeout(5000);
        while (socket.getInputStream().read() != -1) {
            // the CONNECT, then the DISCONNECT
        }
    }
}
