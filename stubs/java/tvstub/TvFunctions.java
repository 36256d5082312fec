/*
 * Part of the stand-in TV (see StandInTv): what the TV does with the app's commands, state in
 * memory: apps (icons served over HTTP on loopback), sources, keys and volume, its text field,
 * voice.
 */
package tvstub;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvFunctions {
    private final StandInTv tv;
    private HttpServer iconServer;
    /** The apps in the TV's order: name, url (its id), favourite. */
    public final List<JSONObject> apps = new ArrayList<>();
    public int appVersion = 1;
    public final List<JSONObject> sources = new ArrayList<>();
    public String currentSource = "TV";
    public String state = "livetv";
    public String runningApp = "";
    public int volume = 20;
    public boolean muted;
    public final StringBuilder text = new StringBuilder();
    public boolean keyboard;
    public int voiceChunks;
    public boolean voiceOn;
    /** The client id of the phone's voice connection. */
    public String voiceClient;

    TvFunctions(StandInTv tv) {
        this.tv = tv;
        try {
            for (String name : new String[]{"Films", "Music", "News", "Games"}) {
                apps.add(app(name).put("isunInstalled", name.equals("Games")));
            }
            for (String[] source : new String[][]{{"TV", "TV"}, {"HDMI1", "HDMI 1"}, {"HDMI2", "HDMI 2"}, {"AV", "AV"}}) {
                sources.add(new JSONObject().put("sourceid", source[0]).put("sourcename", source[0]).put("displayname", source[1]));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        register();
    }

    /** An installed app, movable in the phone's edit list. */
    static JSONObject app(String name) throws Exception {
        return new JSONObject().put("name", name).put("url", name.toLowerCase()).put("appId", "app." + name.toLowerCase())
                .put("storeType", 0).put("isFav", true).put("move", true);
    }

    /** Serves one solid-colour PNG per app at /icon/<url>.png on the TV's host. */
    void start() throws Exception {
        iconServer = HttpServer.create(new InetSocketAddress(tv.host, 0), 0);
        iconServer.createContext("/icon/", exchange -> {
            String url = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(Color.getHSBColor((url.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
            graphics.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        iconServer.start();
    }

    void stop() {
        if (iconServer != null) {
            iconServer.stop(0);
        }
    }

    public String iconUrl(String url) {
        return "http://" + tv.host + ":" + iconServer.getAddress().getPort() + "/icon/" + url + ".png";
    }

    private JSONArray appList() {
        JSONArray list = new JSONArray();
        apps.forEach(list::put);
        return list;
    }

    private JSONArray sourceList() throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject source : sources) {
            boolean current = source.getString("sourceid").equals(currentSource);
            list.put(new JSONObject(source.toString()).put("has_signal", "1").put("is_signal", current ? "1" : "0"));
        }
        return list;
    }

    /** The volume as the phone shows it (volume_type 0: level, 2: mute). */
    public void sendVolume(int type) {
        tv.broadcast("platform_service", "actions", "volumechange",
                "{\"volume_type\":" + type + ",\"volume_value\":" + (type == 2 ? (muted ? 1 : 0) : volume) + "}");
    }

    /** The TV's state (statetype and more) to every phone. */
    public void sendState(JSONObject state) {
        this.state = state.optString("statetype");
        tv.broadcast("ui_service", "state", "state", state.toString());
    }

    /** The keyboard's state: open with its text, or closed. */
    public void sendKeyboard() {
        tv.broadcast("platform_service", "actions", "bwsinputdata",
                "{\"vkbstatus\":" + (keyboard ? 1 : 0) + ",\"inputdata\":" + JSONObject.quote(text.toString()) + "}");
    }

    private void register() {
        tv.on("ui_service", "appversion", (id, payload) -> tv.sendToPhone(id, "ui_service", "appversion", String.valueOf(appVersion)));
        StandInTv.Handler list = (id, payload) -> tv.sendToPhone(id, "ui_service", "applist", appList().toString());
        tv.on("ui_service", "applist", list);
        tv.on("ui_service", "vidaaapplist", list);
        tv.on("ui_service", "applisticon", (id, payload) -> {
            JSONArray wanted = new JSONArray(payload), icons = new JSONArray();
            for (int i = 0; i < wanted.length(); i++) {
                String url = wanted.getJSONObject(i).optString("url");
                for (JSONObject app : apps) {
                    if (app.getString("url").equals(url)) {
                        icons.put(new JSONObject(app.toString()).put("icon", "png,iconDownload" + iconUrl(url)));
                    }
                }
            }
            tv.sendToPhone(id, "ui_service", "applisticon", icons.toString());
        });
        tv.on("ui_service", "launchapp", (id, payload) -> {
            runningApp = new JSONObject(payload).optString("name");
            sendState(new JSONObject().put("statetype", "app").put("name", runningApp));
        });
        tv.on("ui_service", "editedapplist", (id, payload) -> {
            JSONObject edit = new JSONObject(payload);
            JSONArray sort = edit.optJSONArray("sortList"), delete = edit.optJSONArray("deleteList");
            List<JSONObject> kept = new ArrayList<>();
            for (int i = 0; sort != null && i < sort.length(); i++) {
                JSONObject wanted = sort.getJSONObject(i);
                for (JSONObject app : apps) {
                    if (app.getString("url").equals(wanted.optString("url"))) {
                        kept.add(app.put("isFav", wanted.optBoolean("isFav", true)));
                    }
                }
            }
            for (JSONObject app : apps) {
                if (!kept.contains(app) && (sort == null || sort.length() == 0)) {
                    kept.add(app);
                }
            }
            for (int i = 0; delete != null && i < delete.length(); i++) {
                String url = delete.getJSONObject(i).optString("url");
                kept.removeIf(app -> app.optString("url").equals(url));
            }
            apps.clear();
            apps.addAll(kept);
            appVersion++;
            tv.broadcast("ui_service", "actions", "applistverchange", String.valueOf(appVersion));
        });
        tv.on("ui_service", "sourcelist", (id, payload) -> tv.sendToPhone(id, "ui_service", "sourcelist", sourceList().toString()));
        tv.on("ui_service", "changesource", (id, payload) -> {
            currentSource = new JSONObject(payload).optString("sourceid");
            sendState(new JSONObject().put("statetype", "sourceswitch").put("sourceid", currentSource));
        });
        tv.on("platform_service", "getvolume", (id, payload) -> sendVolume(0));
        tv.on("platform_service", "changevolume", (id, payload) -> {
            volume = Math.max(0, Math.min(100, Integer.parseInt(payload.trim())));
            sendVolume(0);
        });
        tv.on("remote_service", "sendkey", (id, key) -> {
            switch (key) {
                case "KEY_VOLUMEUP":
                case "KEY_VOLUMEDOWN":
                    volume = Math.max(0, Math.min(100, volume + (key.equals("KEY_VOLUMEUP") ? 1 : -1)));
                    sendVolume(0);
                    break;
                case "KEY_MUTE":
                    muted = !muted;
                    sendVolume(2);
                    break;
                case "KEY_POWER":
                    tv.sleep();
                    break;
                default:
                    break;
            }
        });
        tv.on("remote_service", "input", (id, payload) -> {
            String key = payload.startsWith("Lit_") ? payload.substring(4) : payload;
            if (key.equals("BACKSPACE")) {
                text.setLength(Math.max(0, text.length() - 1));
            } else if (key.equals("ENTER")) {
                keyboard = false;
            } else {
                text.append(key.equals("SPACE") ? " " : key);
            }
            sendKeyboard();
        });
        tv.on("avs_service", "voicestart", (id, payload) -> {
            voiceOn = true;
            voiceChunks = 0;
            voiceClient = id;
        });
        tv.on("avs_service", "voicedata", (id, payload) -> voiceChunks++);
        tv.on("avs_service", "voicestop", (id, payload) -> voiceOn = false);
    }
}
