// Part of the stand-in cloud (see StandInCloud): the reply envelopes the app's parsers read.
// Account, favourites and search replies: {"resultCode":0,...} or {"resultCode":1,"errorCode":..};
// domain and state list: {"status":"SUCCESS","payload":..}; payment: {"code":0,"msg":"SUCCESS",..}.
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Envelope {
    private static final Gson GSON = new Gson();

    /** A JSON object of name/value pairs; a value may be a string, number, boolean, JsonElement or any bean. */
    public static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** {"resultCode":0} plus the given fields. */
    public static String ok(Object... pairs) {
        JsonObject o = object(pairs);
        o.addProperty("resultCode", 0);
        return o.toString();
    }

    /** A failure that every envelope reads as one: resultCode 1 with the error code, status and code. */
    public static String error(int errorCode, String desc) {
        return object("resultCode", 1, "errorCode", errorCode, "errorDesc", desc,
                "status", "FAILURE", "code", errorCode, "msg", desc).toString();
    }

    /** {"status":"SUCCESS","payload":payload} plus the given fields. */
    public static String success(Object payload, Object... pairs) {
        JsonObject o = object(pairs);
        o.addProperty("status", "SUCCESS");
        o.add("payload", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        return o.toString();
    }

    /** {"code":0,"msg":"SUCCESS"} plus the given fields. */
    public static String codeOk(Object... pairs) {
        JsonObject o = object(pairs);
        o.addProperty("code", 0);
        o.addProperty("msg", "SUCCESS");
        return o.toString();
    }
}
