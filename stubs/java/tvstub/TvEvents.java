/*
 * Part of the stand-in TV (see StandInTv): the TV-side events that a typed command (when it runs
 * alone) or a test's call triggers.
 */
package tvstub;

import java.util.Map;

import org.json.JSONObject;

public class TvEvents {

    /** Hotel mode on or off: "hotelmodechange" to every phone. */
    public static void hotelMode(StandInTv tv, boolean on) {
        tv.broadcast("ui_service", "data", "hotelmodechange", "{\"hotel_mode\":\"" + (on ? "on" : "off") + "\"}");
    }

    /** The TV opens its keyboard (its field empty) and tells the phones. */
    public static void keyboardInvoked(StandInTv tv) {
        tv.functions.keyboard = true;
        tv.functions.text.setLength(0);
        tv.broadcast("platform_service", "actions", "vkbinvoke", "1");
    }

    /** The TV closes its keyboard. */
    public static void keyboardClosed(StandInTv tv) {
        tv.functions.keyboard = false;
        tv.functions.sendKeyboard();
    }

    /** A source is plugged in: it joins the list and the phones are told. */
    public static void sourceInserted(StandInTv tv, String name) throws Exception {
        tv.functions.sources.add(new JSONObject().put("sourceid", name).put("sourcename", name).put("displayname", name));
        tv.broadcast("platform_service", "actions", "sourceinsert", name);
    }

    /** An app is installed on the TV: the app list's version changes. */
    public static void appInstalled(StandInTv tv, String name) throws Exception {
        tv.functions.apps.add(TvFunctions.app(name));
        tv.functions.appVersion++;
        tv.broadcast("ui_service", "actions", "applistverchange", String.valueOf(tv.functions.appVersion));
    }

    /** The TV's player changes state ("play", "pause", ...) for a media item. */
    public static void playing(StandInTv tv, String mediatype, String name, String playstate) throws Exception {
        tv.functions.sendState(new JSONObject().put("statetype", "mediadlna").put("mediatype", mediatype).put("name", name)
                .put("playstate", playstate).put("curtime", 0).put("totaltime", 180));
    }

    static void commands(StandInTv tv, String arg, Map<String, Runnable> commands) {
        commands.put("hotel", () -> hotelMode(tv, !"off".equals(arg)));
        commands.put("keyboard", () -> {
            if ("off".equals(arg)) {
                keyboardClosed(tv);
            } else {
                keyboardInvoked(tv);
            }
        });
        commands.put("text", () -> System.out.println("text field: " + tv.functions.text));
        commands.put("source", () -> run(() -> sourceInserted(tv, arg.isEmpty() ? "USB" : arg)));
        commands.put("app", () -> run(() -> appInstalled(tv, arg.isEmpty() ? "Weather" : arg)));
        commands.put("play", () -> run(() -> playing(tv, "video", arg.isEmpty() ? "clip" : arg, "play")));
        commands.put("pause", () -> run(() -> playing(tv, "video", arg.isEmpty() ? "clip" : arg, "pause")));
        commands.put("volume", () -> System.out.println("volume " + tv.functions.volume + (tv.functions.muted ? " (muted)" : "")));
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void run(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
