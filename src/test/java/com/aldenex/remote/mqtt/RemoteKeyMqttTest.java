package com.aldenex.remote.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.keys.RemoteKeys;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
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
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("mqtt.port", String.valueOf(port));
        tv = new MqttClient("tcp://127.0.0.1:" + port, "tv", new MemoryPersistence());
        tv.connect();
        tv.subscribe("/remoteapp/tv/#", (topic, message) -> received.add(topic + " " + new String(message.getPayload(), "UTF-8")));
    }

    @After
    public void stopBroker() throws Exception {
        DeviceConnectManager.getInstance().disconnectDevice(DeviceConnectManager.getInstance().getConnectingDevice());
        tv.disconnectForcibly(1000);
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
        for (int i = 0; i < 100 && DeviceConnectManager.getInstance().getClient() == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(DeviceConnectManager.getInstance().getClient().isConnected());

        MqttCommandSender.getInstance().sendKey(RemoteKeys.POWER_KEY);
        String message;
        do {
            message = received.poll(5, TimeUnit.SECONDS);
        } while (message != null && !message.contains("/actions/sendkey"));
        assertEquals("/remoteapp/tv/remote_service/" + com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager
                .getInstance().getClientId() + "/actions/sendkey KEY_POWER", message);
    }
}
