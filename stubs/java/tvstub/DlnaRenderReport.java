package tvstub;

/*
 * Part of the stand-in TV: its DLNA render is the one that the native stand-in libmbldlna
 * (stubs/native/mbldlna.c) keeps in the app's process, so this runs only in that process. It
 * reports what the render plays as the TV's "mediadlna" state (play, pause or stop, the file's
 * name, position and duration in seconds) and its mute and volume as volume changes, each when it
 * changes, and the TV's mute key mutes the render. A run that starts the TV in the app's process
 * attaches it with attach(tv).
 */
public final class DlnaRenderReport {
    /** "transport|file|positionMs|durationMs|volume|mute" of the render. */
    public static native String state();

    public static native void setMute(int mute);

    /** The TV's mute key: the render's mute flips. */
    public static void muteKey() {
        setMute(state().endsWith("|0") ? 1 : 0);
    }

    /** The TV's mute key mutes its render; its render is followed every 200 ms until interrupted. */
    public static Thread attach(StandInTv tv) {
        tv.on("remote_service", "sendkey", (id, key) -> {
            if (key.equals("KEY_MUTE")) {
                muteKey();
            }
        });
        Thread thread = new Thread(() -> {
            String lastState = "", lastVolume = "", lastMute = "";
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    String[] f = state().split("\\|", -1);
                    String name = f[1].substring(f[1].lastIndexOf('/') + 1);
                    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                    String json = "{\"statetype\":\"mediadlna\",\"mediatype\":\""
                            + (ext.matches("wav|mp3|m4a|aac|flac|ogg") ? "music" : ext.matches("jpe?g|png|gif|bmp|webp") ? "picture" : "video")
                            + "\",\"playstate\":\"" + (f[0].equals("PLAYING") ? "play" : f[0].equals("PAUSED_PLAYBACK") ? "pause" : "stop")
                            + "\",\"name\":\"" + (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name)
                            + "\",\"curtime\":" + Integer.parseInt(f[2]) / 1000 + ",\"totaltime\":" + Integer.parseInt(f[3]) / 1000 + "}";
                    if (!f[0].equals("NO_MEDIA_PRESENT") && !json.equals(lastState)) {
                        tv.broadcast("ui_service", "state", "mediadlna", lastState = json);
                    }
                    if (!f[4].equals(lastVolume)) {
                        tv.broadcast("platform_service", "actions", "volumechange", "{\"volume_type\":0,\"volume_value\":" + (lastVolume = f[4]) + "}");
                    }
                    if (!f[5].equals(lastMute)) {
                        tv.broadcast("platform_service", "actions", "volumechange", "{\"volume_type\":2,\"volume_value\":" + (lastMute = f[5]) + "}");
                    }
                } catch (UnsatisfiedLinkError notYetLoaded) {
                    // the app has not loaded its DLNA library yet
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "tv-dlna-render");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private DlnaRenderReport() {
    }
}
