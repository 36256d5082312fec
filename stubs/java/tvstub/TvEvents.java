/*
 * Part of the stand-in TV (see StandInTv): the TV-side events that a typed command (when it runs
 * alone) or a test's call triggers.
 */
package tvstub;

import java.util.Map;

public class TvEvents {

    /** Hotel mode on or off: "hotelmodechange" to every phone. */
    public static void hotelMode(StandInTv tv, boolean on) {
        tv.broadcast("ui_service", "data", "hotelmodechange", "{\"hotel_mode\":\"" + (on ? "on" : "off") + "\"}");
    }

    static void commands(StandInTv tv, String arg, Map<String, Runnable> commands) {
        commands.put("hotel", () -> hotelMode(tv, !"off".equals(arg)));
    }
}
