package tvstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in TV's first-time setup over MQTT (part of the stand-in TV, a device: not rebuilt).
 * Once the phone has given it Wi-Fi it drives its setup pages in turn: Country (with its time
 * zones), ZipCode (for a country that asks for one), EULA, Account, Voice, TvName, then Finish, or
 * the app guide (NetflixGuide) when it has guide actions. It answers the phone's
 * vidaa_app_ble_connect, vidaa_app_fte_status (optionally carrying imported settings) and
 * vidaa_app_fte_close, and moves on only when the phone's answer for the current page arrives on
 * vidaa_app_fte_config_data (a "skip" answer moves on without a value). It asks the "same name"
 * question when the chosen name is one of {@link #namesInUse}. Every page it sends goes on the
 * phone's ui_service data topic of the same name, computed from what it holds and was sent.
 */
public class FteSetup {
    /** Its countries: ISO3 code, name, the number it imports by, whether it asks for a ZIP code, time zones. */
    public static final String[][] COUNTRIES = {
            {"DEU", "Germany", "276", "0", "Europe/Berlin"},
            {"FRA", "France", "250", "0", "Europe/Paris"},
            {"USA", "United States", "840", "1", "America/New_York", "America/Chicago", "America/Los_Angeles"}};
    static final String[][] EULA = {{"pn1_eula", "End user licence agreement"},
            {"pn2_privacy", "Privacy notice"}, {"pn3_viewing", "Viewing information"},
            {"pn8_advertisement", "Interest-based advertising"}};
    public static final String[] VOICES = {"Voice assistant", "Alexa", "None"};
    static final String[] NAMES = {"Living Room", "Bedroom", "Kitchen"};

    private final StandInTv tv;
    private String phone = "";
    public final String deviceId;
    /** Names other TVs on the network already have. */
    public final Set<String> namesInUse = new LinkedHashSet<>();
    /** Guide actions (id, shown text) offered after the name, instead of the Finish page. */
    public final Map<String, String> guide = new LinkedHashMap<>();
    /** Every message the phone sent for the setup, "action payload", in order, each once it is handled. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public String page = "Network";
    public int country = -1;
    public int zone;
    public String zipCode = "";
    public final Map<String, Integer> eula = new LinkedHashMap<>();
    public String signature = "";
    public int voice = -1;
    public String name = "";
    public String guideChoice = "";
    public int closes;
    public boolean setUp;
    private String pendingName = "";

    /** Joins the TV's MQTT side: the setup actions that the phone sends reach this page machine. */
    public FteSetup(StandInTv tv, String deviceId) {
        this.tv = tv;
        this.deviceId = deviceId;
        for (String action : new String[] {"vidaa_app_ble_connect", "vidaa_app_fte_status",
                "vidaa_app_fte_config_data", "vidaa_app_fte_close"}) {
            tv.on("ui_service", action, (clientId, payload) -> handle(clientId, action, payload));
        }
    }

    private void send(String action, String json) {
        tv.sendToPhone(phone, "ui_service", action, json);
    }

    private synchronized void handle(String clientId, String action, String payload) {
        phone = clientId;
        JsonObject message = payload == null || payload.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(payload).getAsJsonObject();
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
                ? message.getAsJsonObject("data") : new JsonObject();
        switch (action) {
            case "vidaa_app_ble_connect":
                JsonObject connect = new JsonObject();
                connect.addProperty("connect_result", setUp ? 0 : 1);
                connect.addProperty("deviceId", deviceId);
                send(action, connect.toString());
                break;
            case "vidaa_app_fte_status":
                if (page.equals("Network")) {
                    page = "Country";
                }
                if (text(message, "page").equals("Import")) {
                    imported(data);
                }
                sendPage("vidaa_app_fte_status");
                break;
            case "vidaa_app_fte_close":
                closes++;
                page = "Network";
                break;
            case "vidaa_app_fte_config_data":
                answer(text(message, "page"), text(message, "action"), data);
                break;
            default:
                break;
        }
        received.add(action + " " + payload);
    }

    private void imported(JsonObject data) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][2].equals(text(data, "country"))) {
                country = i;
                zipCode = text(data, "zipCode");
                zone = Math.max(0, zoneIndex(i, text(data, "zone")));
                page = "EULA";
            }
        }
        for (int i = 0; i < VOICES.length; i++) {
            if (VOICES[i].equals(text(data, "voice"))) {
                voice = i;
            }
        }
    }

    private static int zoneIndex(int country, String zone) {
        for (int i = 4; i < COUNTRIES[country].length; i++) {
            if (String.valueOf(i - 4).equals(zone) || COUNTRIES[country][i].equals(zone)) {
                return i - 4;
            }
        }
        return -1;
    }

    private void answer(String forPage, String action, JsonObject data) {
        if (forPage.equals("EULA") && action.equals("detail")) {
            JsonObject detail = new JsonObject();
            String id = text(data, "id");
            detail.addProperty("id", id);
            for (String[] item : EULA) {
                if (item[0].equals(id)) {
                    detail.addProperty("detail", item[1] + ": the terms this TV applies, shown in full.");
                }
            }
            send("vidaa_app_fte_config_data", page("EULA", "detail", detail));
            return;
        }
        boolean skip = data.has("skip") && data.get("skip").getAsInt() == 1;
        // the app's answer for another page than the one shown (Country also answers ZipCode)
        if (!forPage.equals(page) && !(forPage.equals("Country") && page.equals("ZipCode"))) {
            return;
        }
        String next = null;
        switch (page) {
            case "Country":
            case "ZipCode":
                int picked = data.has("countryIndex") ? data.get("countryIndex").getAsInt() : -1;
                if (picked < 0 || picked >= COUNTRIES.length) {
                    break;
                }
                country = picked;
                if (!data.has("zoneIndex")) {
                    // another country picked: its zones, the page stays
                    zone = 0;
                    page = "Country";
                    break;
                }
                zone = Math.max(0, data.get("zoneIndex").getAsInt());
                if (data.has("zipCode")) {
                    zipCode = text(data, "zipCode");
                }
                next = COUNTRIES[country][3].equals("1") && zipCode.isEmpty() ? "ZipCode" : "EULA";
                break;
            case "EULA":
                if (skip) {
                    next = "Account";
                    break;
                }
                JsonArray list = data.has("eulaList") ? data.getAsJsonArray("eulaList") : new JsonArray();
                Map<String, Integer> choices = new LinkedHashMap<>();
                for (JsonElement item : list) {
                    choices.put(text(item.getAsJsonObject(), "id"), item.getAsJsonObject().get("value").getAsInt());
                }
                if (choices.getOrDefault(EULA[0][0], 0) == 1 && choices.getOrDefault(EULA[1][0], 0) == 1) {
                    eula.clear();
                    eula.putAll(choices);
                    next = "Account";
                } else {
                    toast("EULA", "The licence agreement and the privacy notice must be accepted.");
                }
                break;
            case "Account":
                if (skip || (data.has("resultCode") && data.get("resultCode").getAsInt() == 0
                        && !text(data, "signatureServer").isEmpty())) {
                    signature = skip ? "" : text(data, "signatureServer");
                    next = voice >= 0 ? "TvName" : "Voice";
                }
                break;
            case "Voice":
                int index = data.has("index") ? data.get("index").getAsInt() : -1;
                if (skip || (index >= 0 && index < VOICES.length)) {
                    voice = skip ? -1 : index;
                    next = "TvName";
                }
                break;
            case "TvName":
                if (action.equals("same")) {
                    if (data.has("force") && data.get("force").getAsInt() == 1) {
                        name = pendingName;
                        next = guide.isEmpty() ? "Finish" : "NetflixGuide";
                    } else {
                        sendPage("vidaa_app_fte_config_data");
                    }
                } else if (!text(data, "name").isEmpty()) {
                    pendingName = text(data, "name");
                    if (namesInUse.contains(pendingName)) {
                        JsonObject same = new JsonObject();
                        same.addProperty("title", "Name in use");
                        same.addProperty("content", "Another TV on this network is called " + pendingName
                                + ". Use this name anyway?");
                        same.addProperty("confirm", "Use it");
                        same.addProperty("cancel", "Choose another");
                        send("vidaa_app_fte_config_data", page("TvName", "same", same));
                    } else {
                        name = pendingName;
                        next = guide.isEmpty() ? "Finish" : "NetflixGuide";
                    }
                }
                break;
            case "NetflixGuide":
                if (guide.containsKey(text(data, "id"))) {
                    guideChoice = text(data, "id");
                    finishOnTv();
                }
                break;
            default:
                break;
        }
        if (next != null) {
            page = next;
        }
        if (next != null || page.equals("Country")) {
            sendPage("vidaa_app_fte_config_data");
        }
    }

    /** The setup ends on the TV (its Finish page confirmed, or a guide action chosen): the phone is told. */
    public synchronized void finishOnTv() {
        setUp = true;
        page = "Done";
        send("vidaa_app_fte_finish", "{}");
    }

    private void toast(String onPage, String content) {
        JsonObject toast = new JsonObject();
        toast.addProperty("content", content);
        send("vidaa_app_fte_config_data", page(onPage, "toast", toast));
    }

    /** The page shown now, with what it holds. */
    private void sendPage(String topic) {
        JsonObject data = new JsonObject();
        String action = page.toLowerCase() + "_state";
        switch (page) {
            case "Country":
            case "ZipCode":
                action = "country_state";
                JsonObject countries = new JsonObject();
                countries.addProperty("index", Math.max(0, country));
                JsonArray list = new JsonArray();
                for (String[] c : COUNTRIES) {
                    list.add(item("name", c[1], "code", c[0]));
                }
                countries.add("countryList", list);
                data.add("country", countries);
                String[] shown = COUNTRIES[Math.max(0, country)];
                JsonObject zones = new JsonObject();
                zones.addProperty("index", zone);
                JsonArray zoneList = new JsonArray();
                for (int i = 4; i < shown.length; i++) {
                    zoneList.add(item("name", shown[i], "code", shown[i]));
                }
                zones.add("zoneList", zoneList);
                data.add("zone", zones);
                if (page.equals("ZipCode")) {
                    data.addProperty("zipCode", zipCode);
                }
                break;
            case "EULA":
                JsonArray eulaList = new JsonArray();
                for (String[] e : EULA) {
                    JsonObject row = item("id", e[0], "name", e[1]);
                    row.addProperty("value", eula.getOrDefault(e[0], 0));
                    eulaList.add(row);
                }
                data.add("eulaList", eulaList);
                data.add("skip", item("title", "Skip the agreements?", "content",
                        "Without them some services of the TV stay off."));
                data.getAsJsonObject("skip").addProperty("confirm", "Skip");
                data.addProperty("checkAds", "Advertising suited to what you watch");
                data.addProperty("adsDetail", "The TV may show advertising based on viewing information.");
                break;
            case "Account":
                action = "account_state";
                data.addProperty("loginStatus", signature.isEmpty() ? 0 : 1);
                break;
            case "Voice":
                data.add("voiceList", names(VOICES));
                data.addProperty("index", voice);
                break;
            case "TvName":
                action = "tvname_state";
                data.add("nameList", names(NAMES));
                data.addProperty("index", -1);
                break;
            case "NetflixGuide":
                JsonArray actions = new JsonArray();
                for (Map.Entry<String, String> g : guide.entrySet()) {
                    actions.add(item("id", g.getKey(), "name", g.getValue()));
                }
                data.add("actionList", actions);
                break;
            case "Finish":
                setUp = true;
                data.addProperty("name", name);
                break;
            default:
                return;
        }
        send(topic, page(page, action, data));
    }

    private static JsonArray names(String[] names) {
        JsonArray list = new JsonArray();
        for (String n : names) {
            JsonObject row = item("name", n, "id", n);
            row.addProperty("select", 1);
            list.add(row);
        }
        return list;
    }

    private static JsonObject item(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static String page(String page, String action, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("action", action);
        o.add("data", data);
        return o.toString();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Runs alone, a TV waiting on its setup pages: java ... tvstub.FteSetup [host [mac [name]]];
     * type "finish" when its user confirms the Finish page, "page" for the page shown, "quit".
     */
    public static void main(String[] args) throws Exception {
        StandInTv tv = new StandInTv(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "aa:bb:cc:00:00:02",
                args.length > 2 ? args[2] : "New TV").start();
        FteSetup setup = new FteSetup(tv, "SN-" + tv.mac.replace(":", ""));
        System.out.println("New TV on " + tv.host + ", its setup pages waiting; commands: finish, page, quit");
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().equals("finish")) {
                setup.finishOnTv();
            }
            System.out.println("page: " + setup.page);
        }
        tv.stop();
    }
}
