/*
 * Holds at most one current paho client in the volatile client field, and each callback compares
 * against that field to learn whether it still belongs to the current connection. connectMqtt,
 * disconnect(old) and disconnectSync are synchronized and are the only places that swap or clear
 * it. subscribe and sendBytes read the field once without the lock and fail through the handler
 * when there is no connected client. Before connecting, connectMqtt works out from the
 * LitePal-stored tokens whether a new sign-in or a token refresh is due. Every outcome goes
 * through actionHandler, except for a replaced client and for disconnectSync, which report
 * nothing.
 */
package com.aldenex.remote.mqtt;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.mqtt.callback.MqttTopicCallback;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.litepal.LitePal;

/**
 * One paho connection to the MQTT broker of a TV ("tcp://<ip>:<port>"). The port is the setting
 * (system property) "mqtt.port", 36669 by default. Each connect makes a new MqttTopicCallback
 * with a new callback index, so messages still arriving on an older client are dropped. Results
 * go to the MqttActionHandler.
 */
public abstract class BasicMqttManager {

    /**
     * Set at each connect from the tokens stored for the TV's MAC (DeviceConnectBean): the refresh
     * token has run out (needAuthentication), or the access token is within a day of its end
     * (needRefreshToken).
     */
    public boolean needAuthentication;
    public boolean needRefreshToken;
    /**
     * The stored refresh token for the MAC; it is empty when the connect isn't secure or nothing
     * is stored.
     */
    public String refreshToken;

    /** How long a forced disconnect lets the messages in flight end (paho's default). */
    private static final long QUIESCE_MS = 30000;

    /**
     * A no-op handler until setActionHandler is called, so results reported before then are
     * dropped.
     */
    private MqttActionHandler actionHandler = new MqttActionHandler();
    /**
     * Volatile because subscribe, sendBytes, disconnect and paho's callback threads read it
     * without the lock.
     */
    private volatile MqttAsyncClient client;
    /**
     * Counts this manager's connects; its value after each increment becomes callbackIndex.
     */
    private int connectCount = 0;
    private String callbackIndex = "";

    public abstract String getClientNamespace();

    public void setActionHandler(MqttActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public String getCallbackIndex() {
        return callbackIndex;
    }

    private DeviceConnectBean findConnect(String mac) {
        // If a MAC has several rows, only the first is used; a null list counts as none.
        List<DeviceConnectBean> list = LitePal.where("mac==?", mac).find(DeviceConnectBean.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * True when tokens are stored for the MAC, that is, the TV has accepted this phone before.
     */
    public boolean isKnownDevice(String mac) {
        return findConnect(mac) != null;
    }

    public boolean hasConnection(String mac) {
        // Same test as isKnownDevice: it checks for stored tokens, not for a live client.
        return isKnownDevice(mac);
    }

    /**
     * Closes any earlier client of this manager and connects in the background; the result
     * comes through onConnectResult.
     */
    public synchronized void connectMqtt(String ip, boolean cleanSession, boolean secure, String clientId, String brand, String mac) {
        // Runs first, so any late callbacks of the old client find they are no longer current.
        closeClient();
        needAuthentication = false;
        needRefreshToken = false;
        refreshToken = "";
        // Without secure no lookup is made, so both flags stay false and refreshToken stays empty.
        DeviceConnectBean connect = secure ? findConnect(mac) : null;
        if (connect != null) {
            // Stored times are compared in seconds since the epoch.
            long now = System.currentTimeMillis() / 1000L;
            // A refresh token expires once now reaches its stored time plus the full duration: one
            // saved at 1,000,000 s for 30 days needs authentication from 1,000,000 + 2,592,000 =
            // 3,592,000 s on. The 24L keeps the product in long arithmetic.
            needAuthentication = connect.getRefreshToken_Time() + connect.getRefreshToken_duration_day() * 24L * 3600 - now <= 0;
            // One day is taken off the access token's life: a 7-day token saved at time T needs a
            // refresh from T + 518,400 s (6 days) on.
            needRefreshToken = connect.getAccessToken_Time() + (connect.getAccessToken_duration_day() - 1) * 24L * 3600 - now <= 0;
            refreshToken = connect.getRefreshToken();
        }
        // The first connect gives "1" and the next gives "2"; each new client's MqttTopicCallback
        // receives the value current at its creation.
        callbackIndex = String.valueOf(++connectCount);
        String uri = "tcp://" + ip + ":" + System.getProperty("mqtt.port", "36669");
        Logger.logInfoTag("MQTT_CONNECT_INFO", "connectMqtt " + uri + " " + clientId + " brand " + brand);
        try {
            final MqttAsyncClient newClient = new MqttAsyncClient(uri, clientId, new MemoryPersistence());
            // The last argument is false only when this manager is a VoiceConnectManager.
            newClient.setCallback(new MqttTopicCallback(AppInfo.getInstance().getAppContext(), callbackIndex,
                    !(this instanceof VoiceConnectManager)));
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanSession);
            // Seconds, paho's unit, to wait for the broker's answer.
            options.setConnectionTimeout(10);
            // voice data goes out in 256-byte chunks, 62 a second: paho's default of 10 unanswered
            // publishes would refuse the ones after (voicestop among them)
            options.setMaxInflight(1000);
            // Set before connect starts, so the listener's identity check finds this client
            // current even if connect completes at once.
            client = newClient;
            newClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    if (client != newClient) {
                        // dropped while it was connecting: it ends closed (off paho's callback
                        // thread; it has sent nothing to wait for), and nobody is told
                        MqttCommandSender.getInstance().post(() -> close(newClient, 0));
                        return;
                    }
                    // Only the client still current is handed to DeviceConnectManager before
                    // success is reported.
                    DeviceConnectManager.getInstance().setClient(newClient);
                    actionHandler.onConnectResult(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Logger.logInfoTag("MQTT_CONNECT_INFO", "connect failed: " + e);
                    // A client that has already been replaced fails silently.
                    if (client == newClient) {
                        actionHandler.onConnectResult(false);
                    }
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            Logger.logInfoTag("MQTT_CONNECT_INFO", "connect failed: " + e);
            actionHandler.onConnectResult(false);
        }
    }

    private void closeClient() {
        if (client != null) {
            MqttAsyncClient old = client;
            // Cleared before closing, so any callback of the old client now fails its identity
            // check.
            client = null;
            close(old, QUIESCE_MS);
        }
    }

    /** A client still connecting can't be closed yet: its connect's end closes it (connectMqtt). */
    private static void close(MqttAsyncClient old, long quiesceMs) {
        try {
            // A client that isn't connected goes straight to close. Otherwise disconnectForcibly
            // gives in-flight work the quiesce time, waits up to 1000 ms for the disconnect, and
            // blocks the caller meanwhile.
            if (old.isConnected()) {
                old.disconnectForcibly(quiesceMs, 1000);
            }
            old.close();
        } catch (MqttException e) {
            Logger.logInfo("close: " + e);
            // close failed, so the callback is removed to keep anything the client still receives
            // from reaching MqttTopicCallback.
            old.setCallback(null);
        }
    }

    /**
     * Disconnects in the background after the commands sent before it (MqttCommandSender), so
     * they reach the broker; onDisconnectResult follows. Does nothing without a client, or once a
     * new connect has replaced it.
     */
    public void disconnect() {
        // Read once; the posted task acts only if the field still holds this exact client.
        final MqttAsyncClient old = client;
        if (old != null) {
            MqttCommandSender.getInstance().post(() -> disconnect(old));
        }
    }

    private synchronized void disconnect(final MqttAsyncClient old) {
        // A connect or disconnectSync since the post has already replaced or closed this client.
        if (client != old) {
            return;
        }
        // Cleared under the lock before the asynchronous disconnect, so no new publish or
        // subscribe picks the client up.
        client = null;
        try {
            // A client that is not connected, whether lost or never up, is closed at once and
            // reported as disconnected.
            if (!old.isConnected()) {
                close(old, QUIESCE_MS);
                actionHandler.onDisconnectResult(true);
                return;
            }
            old.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    try {
                        old.close();
                    } catch (MqttException e) {
                        Logger.logInfo("close: " + e);
                    }
                    actionHandler.onDisconnectResult(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    // the connection was lost while it was being closed: it is closed all the same
                    if (old.isConnected()) {
                        actionHandler.onDisconnectResult(false);
                    } else {
                        onSuccess(token);
                    }
                }
            });
        } catch (MqttException e) {
            actionHandler.onDisconnectResult(false);
        }
    }

    /**
     * Same as disconnect.
     */
    public void disconnect2() {
        disconnect();
    }

    /**
     * Disconnects and closes before returning, ahead of a new connect: no connection is reported
     * lost (1008), the shared client is only cleared.
     */
    public synchronized void disconnectSync() {
        if (client == null) {
            return;
        }
        closeClient();
        // The shared client in DeviceConnectManager is cleared as well; the asynchronous
        // disconnect leaves it as it is.
        DeviceConnectManager.getInstance().setClient(null);
    }

    public void subscribe(String topic) {
        // Read once, so a concurrent close can't null it between the check and the call.
        MqttAsyncClient c = client;
        if (c == null || !c.isConnected()) {
            actionHandler.onSubscribeResult(false);
            return;
        }
        try {
            // QoS 1 (at least once); the result goes to onSubscribeResult.
            c.subscribe(topic, 1, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    actionHandler.onSubscribeResult(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    actionHandler.onSubscribeResult(false);
                }
            });
        } catch (MqttException e) {
            actionHandler.onSubscribeResult(false);
        }
    }

    /**
     * Sends only while connected; otherwise onPublishResult(false).
     */
    public void sendBytes(String topic, byte[] payload) {
        MqttAsyncClient c = client;
        // A null topic is dropped in the same way as a missing connection.
        if (c == null || !c.isConnected() || topic == null) {
            Logger.logInfo("publish dropped, not connected: " + topic);
            actionHandler.onPublishResult(false);
            return;
        }
        try {
            // QoS 1, not retained; a null payload is sent as an empty message.
            c.publish(topic, payload == null ? new byte[0] : payload, 1, false, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    actionHandler.onPublishResult(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    actionHandler.onPublishResult(false);
                }
            });
        } catch (MqttException e) {
            actionHandler.onPublishResult(false);
        }
    }

    public void publish(String topic, String payload) {
        // Text goes as UTF-8 bytes; a null stays null and becomes an empty payload in sendBytes.
        sendBytes(topic, payload == null ? null : payload.getBytes(StandardCharsets.UTF_8));
    }

    public void publishWithChecks(String topic, String payload) {
        // Goes straight to publish, so the only checks are the ones in sendBytes.
        publish(topic, payload);
    }

    public void publishBytesWithChecks(String topic, String payload) {
        // Takes text, like publish, and sends it as UTF-8.
        publish(topic, payload);
    }

    public void publishTopic(String topic) {
        publish(topic, "");
    }
}
