/*
 * Plain stand-in for a smart TV on this machine (a device: not rebuilt). It keeps its state in
 * memory and computes every answer from what the app sent: LAN discovery over UDP, wake-on-LAN,
 * and the TV's MQTT side (its broker is a local mosquitto, the stand-in a client of it). Other
 * files add TV-side handlers through on(service, action, handler) and sendToPhone(...).
 */
package tvstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class StandInTv {

    /** A TV-side handler of one action that the phone sent; it may answer with sendToPhone. */
    public interface Handler {
        void handle(String clientId, String payload) throws Exception;
    }

    /** The tokens that this TV issued to one phone (by its client id). */
    static class Tokens {
        String access;
        String refresh;
        long accessTime;
        long refreshTime;
        int accessDays = 7;
        int refreshDays = 30;
    }

    /** Prints what it sends and does (on when it runs alone, or with -Dtv.log=true). */
    static boolean log = Boolean.getBoolean("tv.log");
    public final String host;
    public final String mac;
    public final String name;
    public String uuid;
    public String model = "TV";
    public String transportProtocol = "3190";
    public String brand = "aldenex";
    public String voice = "1";
    public String country = "GBR";
    public String language = "eng";
    public String tvVersion = "V0001.01.00";

    private final Map<String, List<Handler>> handlers = new HashMap<>();
    /** Apps, sources, keys and volume, text field and voice, with their state. */
    public final TvFunctions functions;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastPayloads = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Tokens> tokens = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Random random = new Random();
    private Process broker;
    private int brokerPort;
    private MqttClient client;
    private DatagramSocket searchSocket, broadcastSocket, wolSocket;
    private volatile boolean asleep;
    /** How many searches it answered. */
    public volatile int searchesAnswered;
    private volatile String pin;
    private volatile String phone;
    private final List<String> pinPassed = new ArrayList<>();
    private int tokenSerial;

    public StandInTv(String host, String mac, String name) {
        this.host = host;
        this.mac = mac;
        this.name = name;
        String renderer = System.getenv("MBLDLNA_RENDERER");
        this.uuid = renderer == null || renderer.isEmpty() ? "uuid:" + mac : renderer.split("\\|")[0];
        registerCore();
        functions = new TvFunctions(this);
    }

    // ---- start and stop ----------------------------------------------------------------------

    /** Starts its own mosquitto on host and "mqtt.port", then its discovery and WOL listeners. */
    public StandInTv start() throws Exception {
        brokerPort = Integer.getInteger("mqtt.port", 36669);
        startBroker();
        return startOn(brokerPort);
    }

    private void startBroker() throws Exception {
        File conf = File.createTempFile("standin-tv", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + brokerPort + " " + host + "\nallow_anonymous true\n").getBytes());
        broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket(host, brokerPort)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
    }

    /** Starts the broker again after stopBroker() and joins it again. */
    public void restartBroker() throws Exception {
        try {
            client.close(true);
        } catch (Exception ignored) {
        }
        startBroker();
        connectClient();
    }

    /** Joins a broker that already runs on host:port instead of starting one. */
    public StandInTv startOn(int port) throws Exception {
        brokerPort = port;
        connectClient();
        int searchPort = Integer.getInteger("udp.search.port", 36671);
        searchSocket = listen(host, searchPort, this::answerSearch);
        broadcastSocket = listen("127.255.255.255", searchPort, this::answerSearch);
        wolSocket = listen(host, Integer.getInteger("wol.port", 33129), this::checkWakeUp);
        functions.start();
        return this;
    }

    private void connectClient() throws Exception {
        client = new MqttClient("tcp://" + host + ":" + brokerPort, "standin-tv-" + mac.replace(":", ""), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe("/remoteapp/tv/#", 1, (topic, message) -> {
            byte[] payload = message.getPayload();
            worker.execute(() -> dispatch(topic, payload));
        });
    }

    public void stop() {
        for (DatagramSocket socket : Arrays.asList(searchSocket, broadcastSocket, wolSocket)) {
            if (socket != null) {
                socket.close();
            }
        }
        try {
            if (client != null && client.isConnected()) {
                client.disconnectForcibly(500);
            }
        } catch (Exception ignored) {
        }
        stopBroker();
        functions.stop();
        worker.shutdownNow();
    }

    /** Stops only the broker (the 1008 path); the rest stays. */
    public void stopBroker() {
        if (broker != null) {
            broker.destroyForcibly();
            try {
                broker.waitFor(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            broker = null;
        }
    }

    // ---- the extension hook and the log -------------------------------------------------------

    /** Adds a handler for "/remoteapp/tv/<service>/<clientId>/(actions|data)/<action>". */
    public synchronized void on(String service, String action, Handler handler) {
        handlers.computeIfAbsent(service + "/" + action, k -> new ArrayList<>()).add(handler);
    }

    /** Publishes on the phone's data topic "/remoteapp/mobile/<clientId>/<service>/data/<name>". */
    public void sendToPhone(String clientId, String service, String name, String payload) {
        publish("/remoteapp/mobile/" + clientId + "/" + service + "/data/" + name, payload);
    }

    /** Publishes to every phone: "/remoteapp/mobile/broadcast/<service>/<type>/<name>". */
    public void broadcast(String service, String type, String name, String payload) {
        publish("/remoteapp/mobile/broadcast/" + service + "/" + type + "/" + name, payload);
    }

    private void publish(String topic, String payload) {
        try {
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            say("-> " + topic + " " + (payload.length() < 300 ? payload : payload.length() + " chars"));
        } catch (Exception e) {
            say("publish failed: " + e);
        }
    }

    /** Every action received, as "<service>/<action> <payload>", oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public String lastPayload(String action) {
        return lastPayloads.get(action);
    }

    /** How many times the action arrived. */
    public int count(String action) {
        int n = 0;
        for (String entry : received()) {
            if (entry.substring(entry.indexOf('/') + 1).split(" ", 2)[0].equals(action)) {
                n++;
            }
        }
        return n;
    }

    /** Waits up to ms for the action to have arrived at least times; returns its last payload. */
    public String await(String action, int times, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && count(action) < times; ) {
            Thread.sleep(20);
        }
        return count(action) >= times ? lastPayload(action) : null;
    }

    /** The PIN the TV shows while a phone pairs (null when none is shown). */
    public String pin() {
        return pin;
    }

    /** The client id of the phone's main connection that last spoke to the TV. */
    public String phone() {
        return phone;
    }

    public boolean isAsleep() {
        return asleep;
    }

    private void dispatch(String topic, byte[] bytes) {
        String[] parts = topic.split("/");
        if (parts.length < 7) {
            return;
        }
        String service = parts[3], clientId = parts[4], action = parts[6];
        String payload = "voicedata".equals(action) ? bytes.length + " bytes" : new String(bytes, StandardCharsets.UTF_8);
        if (asleep) {
            say("asleep, ignores " + topic);
            return;
        }
        if (!"avs_service".equals(service)) {
            phone = clientId;
        }
        received.add(service + "/" + action + " " + payload);
        lastPayloads.put(action, payload);
        List<Handler> list;
        synchronized (this) {
            list = handlers.getOrDefault(service + "/" + action, Collections.emptyList());
            list = new ArrayList<>(list);
        }
        for (Handler handler : list) {
            try {
                handler.handle(clientId, payload);
            } catch (Exception e) {
                say("handler " + action + " failed: " + e);
            }
        }
    }

    // ---- discovery and wake-on-LAN ------------------------------------------------------------

    private interface PacketHandler {
        void handle(DatagramPacket packet) throws Exception;
    }

    private DatagramSocket listen(String address, int port, PacketHandler handler) throws Exception {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                    handler.handle(packet);
                } catch (Exception e) {
                    if (!socket.isClosed()) {
                        say(e.toString());
                    }
                }
            }
        }, "standin-tv-udp-" + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    /** The description that discovery and getdeviceinfo give (the DeviceBean's JSON keys). */
    public JSONObject description() throws Exception {
        return new JSONObject().put("ip", host).put("mac", mac).put("wlan0", mac).put("eth0", "")
                .put("uuid", uuid).put("tv_name", name).put("model_name", model).put("brand", brand)
                .put("transport_protocol", transportProtocol).put("vidaa_support", "1").put("platform", "1")
                .put("voice", voice).put("mqttport", String.valueOf(brokerPort)).put("country", country)
                .put("region", "EU").put("language", language).put("tv_version", tvVersion);
    }

    /** A search is {1, id, 1, 1, 'H', 'S'}; the reply is type 2 with the id, in parts of at most 1000 bytes. */
    private void answerSearch(DatagramPacket request) throws Exception {
        byte[] data = Arrays.copyOf(request.getData(), request.getLength());
        if (asleep || data.length < 2 || data[0] != 1) {
            return;
        }
        searchesAnswered++;
        byte[] json = description().toString().getBytes(StandardCharsets.UTF_8);
        int count = (json.length + 999) / 1000;
        try (DatagramSocket out = new DatagramSocket(0, InetAddress.getByName(host))) {
            for (int i = 0; i < count; i++) {
                byte[] part = Arrays.copyOfRange(json, i * 1000, Math.min(json.length, (i + 1) * 1000));
                byte[] packet = new byte[4 + part.length];
                packet[0] = 2;
                packet[1] = data[1];
                packet[2] = (byte) count;
                packet[3] = (byte) (i + 1);
                System.arraycopy(part, 0, packet, 4, part.length);
                out.send(new DatagramPacket(packet, packet.length, request.getSocketAddress()));
            }
        }
    }

    /** A magic packet: six 0xff bytes, then this TV's MAC sixteen times. */
    private void checkWakeUp(DatagramPacket packet) {
        byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
        String[] hex = mac.split(":");
        if (data.length < 6 + 16 * hex.length) {
            return;
        }
        // The stub compares only the sixteen MAC copies that start at byte 6 and never checks that
        // the first six bytes are 0xff. A wake-on-LAN receiver needs that run of six 0xff bytes
        // before the sixteen copies.
        for (int i = 0; i < 16 * hex.length; i++) {
            if (data[6 + i] != (byte) Integer.parseInt(hex[i % hex.length], 16)) {
                return;
            }
        }
        if (asleep) {
            say("woken by a magic packet");
        }
        asleep = false;
    }

    // ---- TV-side events -------------------------------------------------------------------------

    /** Sleep: tells the phones (tvsleep), then answers nothing until a magic packet wakes it. */
    public void sleep() {
        broadcast("platform_service", "actions", "tvsleep", "");
        asleep = true;
    }

    /** Woken by its own power key. */
    public void wake() {
        asleep = false;
    }

    // ---- pairing and device data -----------------------------------------------------------------

    private long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private synchronized boolean knows(String clientId) {
        Tokens t = tokens.get(clientId);
        return t != null && t.refreshTime + t.refreshDays * 86400L > now();
    }

    private synchronized String issueTokens(String clientId) throws Exception {
        Tokens t = new Tokens();
        tokenSerial++;
        t.access = "access-" + mac.replace(":", "") + "-" + tokenSerial + "-" + Long.toHexString(random.nextLong());
        t.refresh = "refresh-" + mac.replace(":", "") + "-" + tokenSerial + "-" + Long.toHexString(random.nextLong());
        t.accessTime = now();
        t.refreshTime = now();
        tokens.put(clientId, t);
        return new JSONObject().put("accesstoken", t.access).put("refreshtoken", t.refresh)
                .put("accesstoken_time", String.valueOf(t.accessTime)).put("refreshtoken_time", String.valueOf(t.refreshTime))
                .put("accesstoken_duration_day", t.accessDays).put("refreshtoken_duration_day", t.refreshDays).toString();
    }

    /** The refresh token this TV last issued to the phone (null if none). */
    public synchronized String refreshTokenOf(String clientId) {
        Tokens t = tokens.get(clientId);
        return t == null ? null : t.refresh;
    }

    private void registerCore() {
        on("ui_service", "vidaa_app_connect", (id, payload) -> {
            if (knows(id)) {
                sendToPhone(id, "ui_service", "vidaa_app_connect", "{\"app_version\":2,\"connect_result\":1}");
            } else {
                pin = String.format("%04d", random.nextInt(10000));
                say("PIN shown on the TV: " + pin);
                sendToPhone(id, "ui_service", "authentication", "{}");
            }
        });
        on("ui_service", "authenticationcode", (id, payload) -> {
            boolean right = pin != null && pin.equals(new JSONObject(payload).optString("authNum"));
            if (right) {
                synchronized (this) {
                    pinPassed.add(id);
                }
                pin = null;
            }
            sendToPhone(id, "ui_service", "authenticationcode", "{\"result\":" + (right ? 1 : 0) + "}");
        });
        on("ui_service", "authenticationcodeclose", (id, payload) -> pin = null);
        on("platform_service", "gettoken", (id, payload) -> {
            String refresh = new JSONObject(payload.isEmpty() ? "{}" : payload).optString("refreshtoken");
            boolean allowed;
            synchronized (this) {
                allowed = refresh.isEmpty() ? pinPassed.remove(id) : knows(id) && refresh.equals(tokens.get(id).refresh);
            }
            if (allowed) {
                sendToPhone(id, "platform_service", "tokenissuance", issueTokens(id));
            } else {
                sendToPhone(id, "ui_service", "authentication", "{}");
            }
        });
        on("platform_service", "getdeviceinfo", (id, payload) ->
                sendToPhone(id, "platform_service", "getdeviceinfo", description().toString()));
        on("platform_service", "gettvinfo", (id, payload) ->
                sendToPhone(id, "platform_service", "gettvinfo", new JSONObject().put("brand", brand)
                        .put("featurecode", "standin").put("deviceid", uuid).put("capability", "standin")
                        .put("fake_sleep", 1).put("fake_sleep_state", asleep ? 0 : 1).toString()));
        on("platform_service", "getplatformcapbility", (id, payload) ->
                sendToPhone(id, "platform_service", "getplatformcapbility", "{}"));
        on("ui_service", "capability", (id, payload) ->
                sendToPhone(id, "ui_service", "capability", new JSONObject().put("home", 1).put("app_edit", 1)
                        .put("mute", 1).put("rename", 1).put("softwareVersion", tvVersion).put("vendorBrand", brand)
                        .put("uniqueDeviceId", uuid).put("chipplatform", "standin").put("zone", 0).toString()));
    }

    private void say(String what) {
        if (log) {
            System.out.println("[tv " + host + "] " + what);
        }
    }

    // ---- running alone ---------------------------------------------------------------------------

    /**
     * Runs alone: java ... tvstub.StandInTv [host [mac [name]]]; then typed commands trigger the
     * TV-side events (see help).
     */
    public static void main(String[] args) throws Exception {
        log = true;
        StandInTv tv = new StandInTv(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "aa:bb:cc:00:00:01",
                args.length > 2 ? args[2] : "Stand-in TV").start();
        System.out.println("Stand-in TV on " + tv.host + ", broker port " + tv.brokerPort + "; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            Map<String, Runnable> commands = new LinkedHashMap<>();
            commands.put("sleep", tv::sleep);
            commands.put("wake", tv::wake);
            commands.put("pin", () -> System.out.println("PIN: " + tv.pin()));
            commands.put("received", () -> tv.received().forEach(System.out::println));
            commands.put("quit", () -> {
                tv.stop();
                System.exit(0);
            });
            TvEvents.commands(tv, arg, commands);
            Runnable command = commands.get(words[0]);
            if (command == null) {
                System.out.println("commands: " + String.join(", ", commands.keySet()));
            } else {
                command.run();
            }
        }
        tv.stop();
    }
}
