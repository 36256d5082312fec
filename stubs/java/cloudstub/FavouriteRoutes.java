// Part of the stand-in cloud (see StandInCloud): the favourites ("collect") service, as FavoriteManager
// and CloudApi call it. Each signed-in account keeps records in memory: roles, folders, favourites,
// backups. A record is what the app uploaded (content type, program id, provider, play parameter and
// its passback) under the target it names (the role, for folders and favourites), so folders and
// favourites belong to one account and one role. A query returns the records of its content types
// and target whose passback matches its filter (titles newest first, folders and roles as made); a
// delete removes records (a folder with its favourites); favoriteDownloadMulti tells which folder
// of a role holds a program; the user picture scene gives the role pictures. Uploads and
// deletes also carry their own "sign" field: the signature of the body with that field empty.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.http.lib.client.core.api.sign.SignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FavouriteRoutes {
    /** customer id -> target ("" when none) -> "contentType/programId" -> record */
    private final Map<Integer, Map<String, Map<String, JsonObject>>> store = new HashMap<>();
    private final Accounts accounts;

    private FavouriteRoutes(Accounts accounts) {
        this.accounts = accounts;
    }

    static void register(StandInCloud cloud) {
        FavouriteRoutes f = new FavouriteRoutes(cloud.accounts());
        cloud.route("vipcloud/favorite/upload", f::upload);
        cloud.route("vipcloud/favorite/query", f::query);
        cloud.route("vipcloud/favorite/delete", f::delete);
        cloud.route("api/v1.0/vipUserApi/favoriteDownloadMulti", f::folderOf);
        cloud.route("api/v1.0.0/layoutApi/secondParams", FavouriteRoutes::roleIcons);
    }

    /** The pictures a role may take (the user picture scene): icons this server draws. */
    static String roleIcons(CloudRequest r) {
        JsonArray icons = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            icons.add(Envelope.object("url", r.baseUrl() + "icons/role-" + i + ".png"));
        }
        return Envelope.ok("pageParamsFV", Envelope.object("roleIcon", icons));
    }

    /** The signed-in account's records under a target. */
    private synchronized Map<String, JsonObject> records(Accounts.Account a, String target) {
        return store.computeIfAbsent(a.customerId, k -> new HashMap<>()).computeIfAbsent(target, k -> new LinkedHashMap<>());
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The body's own "sign" is the signature of the body with that field empty. */
    private static boolean signedBody(CloudRequest r) {
        String sign = r.value("sign");
        String unsigned = r.body().replace("\"sign\":\"" + sign + "\"", "\"sign\":\"\"");
        return !sign.isEmpty() && sign.equals(SignUtil.signJson(unsigned, SignUtil.getSignKey()));
    }

    /** An upload or delete is refused without a signed-in account, then without the body's own sign; else null. */
    private static String refusal(Accounts.Account a, CloudRequest r) {
        return a == null ? Envelope.error(601011, "token expired") : signedBody(r) ? null : Envelope.error(403, "bad sign");
    }

    synchronized String upload(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        String refusal = refusal(a, r);
        if (refusal != null) {
            return refusal;
        }
        Map<String, JsonObject> records = records(a, r.value("targetCustomerId"));
        for (JsonElement e : r.json().getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            records.put(text(record, "contentType") + "/" + text(record, "program_id"), record);
        }
        return Envelope.ok();
    }

    synchronized String delete(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        String refusal = refusal(a, r);
        if (refusal != null) {
            return refusal;
        }
        Map<String, JsonObject> records = records(a, r.value("targetCustomerId"));
        for (JsonElement e : r.json().getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            String id = text(record, "program_id");
            records.remove(text(record, "contentType") + "/" + id);
            if (text(record, "contentType").equals("folder")) {
                records.values().removeIf(fav -> text(fav.getAsJsonObject("passback"), "folderId").equals(id));
            }
        }
        return Envelope.ok();
    }

    synchronized String query(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return Envelope.error(601011, "token expired");
        }
        JsonArray tiles = new JsonArray();
        for (JsonElement c : r.json().getAsJsonArray("contents")) {
            JsonObject content = c.getAsJsonObject();
            String target = text(content, "targetCustomerId");
            for (Map.Entry<String, Map<String, JsonObject>> byTarget : store.getOrDefault(a.customerId, new HashMap<>()).entrySet()) {
                if (!target.isEmpty() && !target.equals(byTarget.getKey())) {
                    continue;
                }
                List<JsonObject> records = new ArrayList<>(byTarget.getValue().values());
                if (content.getAsJsonArray("contentType").toString().contains("\"600001\"")) {
                    Collections.reverse(records);
                }
                for (JsonObject record : records) {
                    if (content.getAsJsonArray("contentType").toString().contains("\"" + text(record, "contentType") + "\"")
                            && matches(record, content.getAsJsonObject("filterBy"))) {
                        tiles.add(tile(record));
                    }
                }
            }
        }
        return Envelope.ok("tiles", tiles, "recordVersion", "1");
    }

    /** Each filter "passback.<field>": value holds for the record. */
    private static boolean matches(JsonObject record, JsonObject filter) {
        if (filter != null) {
            for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
                if (!text(record.getAsJsonObject("passback"), f.getKey().replace("passback.", "")).equals(f.getValue().getAsString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A record as a tile: ids, its passback, and the title's show and play info from what was uploaded. */
    private static JsonObject tile(JsonObject record) {
        JsonObject passback = record.has("passback") ? record.getAsJsonObject("passback") : new JsonObject();
        String typeCode = text(passback, "typeCode");
        String provider = text(record, "provider");
        return Envelope.object("id", text(record, "program_id"), "uniqueId", text(record, "program_id"),
                "typeCode", typeCode.isEmpty() ? text(record, "contentType") : typeCode,
                "productCode", text(record, "productCode"), "original", provider,
                "recordInfo", Envelope.object("passback", passback),
                "showInfo", Envelope.object("title", text(passback, "title"), "frontPic", text(passback, "frontPic"), "provider", provider),
                "vodInfo", Envelope.object("videoPlayParam", text(record, "detail_url"), "streamingParam", text(passback, "streamUrl")));
    }

    /** The folder of the role (targetCustomerId) that holds the program, as the record that put it there. */
    synchronized String folderOf(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return Envelope.error(601011, "token expired");
        }
        JsonObject record = records(a, r.value("targetCustomerId")).get(r.value("contentType") + "/" + r.value("programId"));
        JsonArray found = new JsonArray();
        if (record != null) {
            found.add(record);
        }
        return Envelope.ok("records", found);
    }
}
