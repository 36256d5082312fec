/*
 * Stand-in for libmbldlna.so, the native DLNA control point behind
 * com.zalmevik.multiscreen.dlna.impl.DLNAJNI, which cannot be had.
 * It knows one render, described by the environment variable MBLDLNA_RENDERER:
 *     udn|friendlyName|uri|modelName|modelDescription|manufacturer
 * where the two characters \n stand for a line break (modelDescription holds key=value lines).
 * A search reports that render through DeviceListenerJNI.onStatus. Pushes and the play, seek,
 * volume and mute commands change the render's state kept here, and while the render is
 * monitored they are reported through RenderEventListenerJNI.onEvent (TransportState, Volume,
 * Mute, AVTransportURIListIndex). Positions are in milliseconds. The render knows a pushed WAV
 * or AVI file's duration from its header and stops at its end. The stand-in TV, which owns this render,
 * reads its state through tvstub.DlnaRenderReport.state() and sets its mute (the TV's own mute).
 */
#define _GNU_SOURCE /* recursive mutex initialiser: a listener may call back in */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define J(name) Java_com_zalmevik_multiscreen_dlna_impl_DLNAJNI_##name
#define ERR_LIFECYCLE (-2)
#define ERR_ARGS (-40000)
#define ERR_NO_SUCH_DEVICE (-40003)
#define ERR_NETPOST_FAIL (-40004)

enum { PLAY_STATE_PLAY, PLAY_STATE_PAUSE, PLAY_STATE_STOP };

static pthread_mutex_t lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static jobject eventListener, deviceListener;
static jmethodID onEventId, onStatusId;
static int started, monitored;

/* the render: its description and its state */
static char fields[6][256]; /* udn, friendlyName, uri, modelName, modelDescription, manufacturer */
static int hasMedia, volume = 50, mute, durationMs;
static long long posBase, playingSince; /* playingSince < 0 while not playing */
static const char *transport = "NO_MEDIA_PRESENT";
static char media[1024];

static long long nowMs(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static long long le32(const unsigned char *p)
{
    return p[0] | p[1] << 8 | p[2] << 16 | (long long) p[3] << 24;
}

static int currentPos(void)
{
    long long pos = posBase + (playingSince >= 0 ? nowMs() - playingSince : 0);
    return (int) (durationMs > 0 && pos > durationMs ? durationMs : pos);
}

static void readRenderer(void)
{
    const char *desc = getenv("MBLDLNA_RENDERER");
    memset(fields, 0, sizeof fields);
    for (int i = 0; desc != NULL && i < 6; i++) {
        const char *end = strchr(desc, '|');
        size_t len = end ? (size_t) (end - desc) : strlen(desc);
        snprintf(fields[i], sizeof fields[i], "%.*s", (int) len, desc);
        for (char *c = fields[i]; (c = strstr(c, "\\n")) != NULL; c++) { /* "\n" is a line break */
            *c = '\n';
            memmove(c + 1, c + 2, strlen(c + 2) + 1);
        }
        desc = end ? end + 1 : NULL;
    }
}

static void sendEvent(JNIEnv *env, const char *type, const char *val)
{
    if (!monitored || eventListener == NULL) {
        return;
    }
    jstring dev = (*env)->NewStringUTF(env, fields[0]);
    jstring t = (*env)->NewStringUTF(env, type);
    jstring v = (*env)->NewStringUTF(env, val);
    (*env)->CallIntMethod(env, eventListener, onEventId, dev, t, v);
    (*env)->DeleteLocalRef(env, dev);
    (*env)->DeleteLocalRef(env, t);
    (*env)->DeleteLocalRef(env, v);
}

static void sendIntEvent(JNIEnv *env, const char *type, int val)
{
    char buf[16];
    snprintf(buf, sizeof buf, "%d", val);
    sendEvent(env, type, buf);
}

static void setTransport(JNIEnv *env, const char *state, int pos, int playing)
{
    posBase = pos;
    playingSince = playing ? nowMs() : -1;
    transport = state;
    sendEvent(env, "TransportState", state);
}

/* 0 when dev names the known render of a started stack, else an error code */
static int checkDev(JNIEnv *env, jstring dev)
{
    if (!started) {
        return ERR_LIFECYCLE;
    }
    if (dev == NULL) {
        return ERR_ARGS;
    }
    const char *udn = (*env)->GetStringUTFChars(env, dev, NULL);
    int ret = (fields[0][0] != '\0' && strcmp(udn, fields[0]) == 0) ? 0 : ERR_NO_SUCH_DEVICE;
    (*env)->ReleaseStringUTFChars(env, dev, udn);
    return ret;
}

static int startPlaying(JNIEnv *env)
{
    hasMedia = 1;
    setTransport(env, "PLAYING", 0, 1);
    return 0;
}

JNIEXPORT jint JNICALL J(startDLNAJNI)(JNIEnv *env, jclass cls, jstring path, jstring ip,
        jobject renderListener, jobject devListener)
{
    if (path == NULL || renderListener == NULL || devListener == NULL) {
        return ERR_ARGS;
    }
    /* the media server's files, copied from the assets by IDLNA.start */
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char file[1024];
    snprintf(file, sizeof file, "%s/MediaServer/description.xml", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    FILE *f = fopen(file, "r");
    if (f == NULL) {
        return -1;
    }
    fclose(f);

    pthread_mutex_lock(&lock);
    if (eventListener != NULL) {
        (*env)->DeleteGlobalRef(env, eventListener);
        (*env)->DeleteGlobalRef(env, deviceListener);
    }
    eventListener = (*env)->NewGlobalRef(env, renderListener);
    deviceListener = (*env)->NewGlobalRef(env, devListener);
    onEventId = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, renderListener), "onEvent",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    onStatusId = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, devListener), "onStatus",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/String;II)I");
    readRenderer();
    started = 1;
    monitored = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL J(stopDLNAJNI)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    if (eventListener != NULL) {
        (*env)->DeleteGlobalRef(env, eventListener);
        (*env)->DeleteGlobalRef(env, deviceListener);
        eventListener = deviceListener = NULL;
    }
    started = monitored = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

/* ip: NULL searches the whole network, else only that address */
JNIEXPORT jint JNICALL J(searchJNI)(JNIEnv *env, jclass cls, jstring ip)
{
    pthread_mutex_lock(&lock);
    if (!started) {
        pthread_mutex_unlock(&lock);
        return ERR_LIFECYCLE;
    }
    int found = fields[0][0] != '\0';
    if (found && ip != NULL) {
        const char *addr = (*env)->GetStringUTFChars(env, ip, NULL);
        found = strstr(fields[2], addr) != NULL;
        (*env)->ReleaseStringUTFChars(env, ip, addr);
    }
    if (found) {
        jstring s[6];
        for (int i = 0; i < 6; i++) {
            s[i] = (*env)->NewStringUTF(env, fields[i]);
        }
        (*env)->CallIntMethod(env, deviceListener, onStatusId, s[0], s[1], s[2], s[3], s[4], s[5],
                1 /* render */, 1 /* online */);
        for (int i = 0; i < 6; i++) {
            (*env)->DeleteLocalRef(env, s[i]);
        }
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL J(isSupportPushResourceListJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    pthread_mutex_unlock(&lock);
    return ret == 0 ? 1 : ret;
}

/* the render fetches the file from this device's media server, so it must be readable */
JNIEXPORT jint JNICALL J(pushLocalResourceJNI)(JNIEnv *env, jclass cls, jstring dev,
        jstring filepath, jstring type)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0 && filepath == NULL) {
        ret = ERR_ARGS;
    }
    if (ret == 0) {
        const char *p = (*env)->GetStringUTFChars(env, filepath, NULL);
        FILE *f = fopen(p, "rb");
        snprintf(media, sizeof media, "%s", p);
        (*env)->ReleaseStringUTFChars(env, filepath, p);
        unsigned char h[52];
        if (f == NULL) {
            ret = ERR_NETPOST_FAIL;
        } else {
            /* a canonical WAV header: byte rate at 28, data size at 40; an AVI's main header:
             * microseconds a frame at 32, frames at 48 */
            int riff = fread(h, 1, 52, f) == 52 && memcmp(h, "RIFF", 4) == 0;
            durationMs = riff && memcmp(h + 8, "WAVE", 4) == 0 ? (int) (le32(h + 40) * 1000 / le32(h + 28))
                : riff && memcmp(h + 8, "AVI ", 4) == 0 ? (int) (le32(h + 32) * le32(h + 48) / 1000) : 0;
            fclose(f);
            ret = startPlaying(env);
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(pushOnlineResourceJNI)(JNIEnv *env, jclass cls, jstring dev,
        jstring uri, jstring info)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0) {
        durationMs = 0;
        media[0] = '\0';
        ret = uri == NULL ? ERR_ARGS : startPlaying(env);
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(pushOnlineResourceListJNI)(JNIEnv *env, jclass cls, jstring dev,
        jobject list, jint index)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0) {
        jint size = list == NULL ? 0 : (*env)->CallIntMethod(env, list,
                (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "size", "()I"));
        if (index < 0 || index >= size) {
            ret = ERR_ARGS;
        } else {
            ret = startPlaying(env);
            sendIntEvent(env, "AVTransportURIListIndex", index);
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

static jint setMonitor(JNIEnv *env, jstring dev, int on)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0) {
        monitored = on;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(monitorRenderEventJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return setMonitor(env, dev, 1);
}

JNIEXPORT jint JNICALL J(unmonitorRenderEventJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return setMonitor(env, dev, 0);
}

/* answers a query from the render's state: which 0 position, 1 duration, 2 volume, 3 mute.
 * The duration is known for WAV and AVI files only, else 0. */
static jint query(JNIEnv *env, jstring dev, int which)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0) {
        ret = which == 0 ? (hasMedia ? currentPos() : 0)
            : which == 1 ? durationMs
            : which == 2 ? volume : mute;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(getRenderCurrentPosJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return query(env, dev, 0);
}

JNIEXPORT jint JNICALL J(getRenderCurrentDurationJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return query(env, dev, 1);
}

JNIEXPORT jint JNICALL J(getRenderVolumeJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return query(env, dev, 2);
}

JNIEXPORT jint JNICALL J(getRenderMuteStateJNI)(JNIEnv *env, jclass cls, jstring dev)
{
    return query(env, dev, 3);
}

JNIEXPORT jint JNICALL J(setRenderVolumeJNI)(JNIEnv *env, jclass cls, jstring dev, jint vol)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0 && (vol < 0 || vol > 100)) {
        ret = ERR_ARGS;
    }
    if (ret == 0) {
        volume = vol;
        sendIntEvent(env, "Volume", vol);
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(setRenderMuteStateJNI)(JNIEnv *env, jclass cls, jstring dev, jint m)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0) {
        mute = m ? 1 : 0;
        sendIntEvent(env, "Mute", mute);
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(setRenderPlayStateJNI)(JNIEnv *env, jclass cls, jstring dev, jint state)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0 && !hasMedia) {
        ret = -1;
    }
    if (ret == 0) {
        switch (state) {
        case PLAY_STATE_PLAY:
            setTransport(env, "PLAYING", currentPos(), 1);
            break;
        case PLAY_STATE_PAUSE:
            setTransport(env, "PAUSED_PLAYBACK", currentPos(), 0);
            break;
        case PLAY_STATE_STOP:
            setTransport(env, "STOPPED", 0, 0);
            break;
        default:
            ret = ERR_ARGS;
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL J(setRenderSeekPosJNI)(JNIEnv *env, jclass cls, jstring dev, jint curpos)
{
    pthread_mutex_lock(&lock);
    int ret = checkDev(env, dev);
    if (ret == 0 && (!hasMedia || curpos < 0)) {
        ret = -1;
    }
    if (ret == 0) {
        posBase = curpos;
        if (playingSince >= 0) {
            playingSince = nowMs();
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

/* the render's state for the TV that owns it: "transport|file|position|duration|volume|mute" */
JNIEXPORT jstring JNICALL Java_tvstub_DlnaRenderReport_state(JNIEnv *env, jclass cls)
{
    char buf[1200];
    pthread_mutex_lock(&lock);
    snprintf(buf, sizeof buf, "%s|%s|%d|%d|%d|%d", transport, media, hasMedia ? currentPos() : 0,
            durationMs, volume, mute);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, buf);
}

/* the TV's mute key mutes its render */
JNIEXPORT void JNICALL Java_tvstub_DlnaRenderReport_setMute(JNIEnv *env, jclass cls, jint m)
{
    pthread_mutex_lock(&lock);
    mute = m ? 1 : 0;
    sendIntEvent(env, "Mute", mute);
    pthread_mutex_unlock(&lock);
}
