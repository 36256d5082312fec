package tvstub;

/*
 * Part of the stand-in TV: its DLNA render is the one that the native stand-in libmbldlna
 * (stubs/native/mbldlna.c) keeps in the app's process. This reads that render's state and
 * mutes it, so that the TV can report over MQTT what its render plays.
 */
public final class DlnaRenderReport {

    /** "transport|file|positionMs|durationMs|volume|mute" of the render. */
    public static native String state();

    public static native void setMute(int mute);

    private DlnaRenderReport() {
    }
}
