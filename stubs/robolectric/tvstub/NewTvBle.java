/*
 * Everything the TV sends (advertisements, connect outcomes and indications) is posted to a
 * Handler on the main looper, so none of it reaches the app until that looper runs its queued
 * tasks, while the phone's writes are read at once as they pass through Link.
 */
package tvstub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the Bluetooth LE side of a TV that is not yet set up (a device: it is not rebuilt).
 * It plays the TV through Robolectric's Bluetooth shadows: it advertises in the LE scanner's
 * results with "MFTE" in its manufacturer data, and on a GATT connect it offers the setup service
 * (a write characteristic, and a read characteristic that indicates), takes the phone's chunked
 * writes up to the "EOM-&lt;bytes&gt;" marker and answers each setup message from what it holds: its
 * Wi-Fi list, and the connect result for the chosen network (the password must match). Its
 * answers go back as indications in 128-byte chunks and a closing marker. Once it has joined a
 * network it runs {@link #onWifiConnected}, where the TV comes up on its MQTT broker.
 */
public class NewTvBle {
    static final UUID SERVICE = UUID.fromString("1B7E8251-2877-41C3-B46E-CF057C562023");
    static final UUID WRITE = UUID.fromString("ACA0EF7C-EEAA-48AD-9508-19A6CEF6B356");
    static final UUID READ = UUID.fromString("8AC32D3f-5CB9-4D44-BEC2-EE689169F627");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    static final int CHUNK = 128;

    public final BluetoothDevice device;
    /** The networks the TV sees, SSID to password ("" for an open one). */
    public final Map<String, String> networks = new LinkedHashMap<>();
    /** The address the TV has on the joined network, given in the connect result. */
    public String ip = "127.0.0.1";
    /** How many connect attempts fail with status 133 before one succeeds. */
    public int failedConnects;
    /** When true the TV takes the phone's writes but answers none of them. */
    public boolean silent;
    /** When true the connect result asks the phone for the energy mode. */
    public boolean asksEnergy;
    public Runnable onWifiConnected = () -> { };

    public int connectAttempts;
    public String joinedSsid;
    /** The energy choice the phone sent (1 confirm, 0 cancel), null until one arrives. */
    public Integer energyChoice;
    public final java.util.List<String> received = new java.util.ArrayList<>();

    private final BluetoothManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    public NewTvBle(Context context, String name, String mac) {
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[] {2, 0x01, 0x06, 7, (byte) 0xFF, 0x0A, 0x00, 'M', 'F', 'T', 'E'}, 0, 11);
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes, 0, nameBytes.length);
        // Every advertisement carries the same RSSI of -50 and a timestamp of 0, whereas a real
        // radio reports a signal strength that varies and the time each packet was heard.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
        ShadowBluetoothLeScanner air = shadowOf(adapter.getBluetoothLeScanner());
        // Advertises every half second until the phone joins it to a network; each running scan
        // (whatever its filters) hears it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ScanCallback scan : air.getScanCallbacks()) {
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                if (joinedSsid == null) {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(read);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(read);
        Link link = new Link(gatt, shadow.getGattCallback(), read);
        shadow.setGattCallback(link);
        int attempt = ++connectAttempts;
        handler.post(() -> {
            if (attempt <= failedConnects) {
                link.app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            } else {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    /** One GATT connection: passes every callback on to the app's, reading the phone's writes on the way. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic read;
        boolean indicating;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic read) {
            this.gatt = gatt;
            this.app = app;
            this.read = read;
        }

        /**
         * Only the callbacks overridden in this class are passed on; any other, such as
         * onCharacteristicRead, falls to BluetoothGattCallback's empty default and never reaches
         * the app's callback.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            indicating = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (WRITE.equals(characteristic.getUuid())) {
                take(this, characteristic.getValue());
            }
            app.onCharacteristicWrite(g, characteristic, status);
        }

        void indicate(String json) {
            if (!indicating) {
                return;
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // Indications are cut into 128-byte chunks whatever MTU was agreed in onMtuChanged,
            // whereas in BLE an indication's value holds at most the ATT MTU minus 3 bytes, so a
            // real link still at the default MTU of 23 could not carry such a chunk whole.
            for (int i = 0; i < bytes.length; i += CHUNK) {
                post(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + CHUNK)));
            }
            post(("EOM-" + bytes.length).getBytes(StandardCharsets.UTF_8));
        }

        private void post(byte[] packet) {
            handler.post(() -> {
                read.setValue(packet);
                app.onCharacteristicChanged(gatt, read);
            });
        }
    }

    private void take(Link link, byte[] chunk) {
        String text = new String(chunk, StandardCharsets.UTF_8);
        if (!text.startsWith("EOM-")) {
            message.write(chunk, 0, chunk.length);
            return;
        }
        byte[] whole = message.toByteArray();
        message.reset();
        if (whole.length == Integer.parseInt(text.substring(4))) {
            String json = new String(whole, StandardCharsets.UTF_8);
            received.add(json);
            if (!silent) {
                answer(link, JsonParser.parseString(json).getAsJsonObject());
            }
        }
    }

    private void answer(Link link, JsonObject request) {
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        switch (request.get("action").getAsString()) {
            case "wifiList":
            case "refresh":
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> network : networks.entrySet()) {
                    JsonObject wifi = new JsonObject();
                    wifi.addProperty("SSID", network.getKey());
                    // Every network reports signal level 3 and a made-up MAC that ends in its
                    // index in the list, and secType is only ever 0 or 2, chosen by whether its
                    // password is empty.
                    wifi.addProperty("secType", network.getValue().isEmpty() ? 0 : 2);
                    wifi.addProperty("signalLevel", 3);
                    wifi.addProperty("MacAddress", String.format("02:00:00:00:00:%02x", list.size()));
                    list.add(wifi);
                }
                JsonObject listData = new JsonObject();
                listData.add("wifiList", list);
                link.indicate(reply("network_state", listData));
                break;
            case "select":
            case "import":
                String ssid = data.has("SSID") ? data.get("SSID").getAsString() : "";
                String password = data.has("password") ? data.get("password").getAsString() : "";
                boolean joined = password.equals(networks.get(ssid));
                JsonObject result = new JsonObject();
                result.addProperty("success", joined ? 1 : 0);
                result.addProperty("SSID", ssid);
                if (joined) {
                    joinedSsid = ssid;
                    result.addProperty("ip", ip);
                    if (asksEnergy) {
                        JsonObject energy = new JsonObject();
                        energy.addProperty("title", "Energy mode");
                        energy.addProperty("content", "Save energy when the TV is idle?");
                        energy.addProperty("confirm", "Save energy");
                        energy.addProperty("cancel", "Not now");
                        result.add("energy", energy);
                    }
                    onWifiConnected.run();
                }
                link.indicate(reply("connect_result", result));
                break;
            case "energy":
                energyChoice = data.get("confirm").getAsInt();
                break;
            default:
                break;
        }
    }

    private static String reply(String action, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("page", "Network");
        reply.addProperty("action", action);
        reply.add("data", data);
        return reply.toString();
    }
}
