// Part of the stand-in cloud (see StandInCloud): the TV settings backups of an account, as the
// first-time setup's import reads them from the collect query ("contents" of type "backup").
// Other contents types on the same path go to the route registered there before this one.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class BackupRoutes {
    static final String QUERY = "vipcloud/favorite/query";
    private static final Map<Accounts.Account, List<JsonObject>> BACKUPS = new IdentityHashMap<>();

    static void register(StandInCloud cloud) {
        StandInCloud.Route other = cloud.routeOf(QUERY);
        cloud.route(QUERY, r -> asksForBackups(r) ? backups(cloud, r)
                : other != null ? other.answer(r) : Envelope.error(404, "no such service: " + QUERY));
    }

    /** A TV's backup of its settings for the account: its name and the settings as the TV writes them. */
    public static synchronized void store(Accounts.Account account, String backupName, JsonObject fteSettings) {
        List<JsonObject> list = BACKUPS.computeIfAbsent(account, a -> new ArrayList<>());
        JsonObject passback = Envelope.object("backupName", backupName, "fteJson", fteSettings.toString());
        list.add(Envelope.object("id", list.size() + 1, "index", list.size(), "typeCode", "backup",
                "uniqueId", "backup-" + (list.size() + 1), "recordInfo", Envelope.object("passback", passback)));
    }

    private static boolean asksForBackups(CloudRequest r) {
        JsonElement contents = r.json().get("contents");
        return contents != null && contents.isJsonArray() && contents.toString().contains("\"backup\"");
    }

    private static synchronized String backups(StandInCloud cloud, CloudRequest r) {
        Accounts.Account account = cloud.accounts().signedIn(r);
        if (account == null) {
            return AccountRoutes.invalidToken();
        }
        JsonArray tiles = new JsonArray();
        for (JsonObject tile : BACKUPS.getOrDefault(account, new ArrayList<>())) {
            tiles.add(tile);
        }
        return Envelope.ok("recordVersion", "0", "tiles", tiles);
    }
}
