/*
 * bdjdevice.c - a plain stand-in for the player device (disc drive, decoders,
 * registers) that answers the native methods of the BD-J platform. It is NOT
 * the device and plays nothing. It reads a text description of a disc (named
 * by the Java system property bdj.disc; format in sample.disc), keeps the
 * selection state (title, playlist, play item), a media clock per player and
 * the rate, and answers from those.
 *
 * With -Dbdj.device.trace=true it prints one line per command it carries out.
 *
 * Threads: one mutex guards the device state. It is never held while calling
 * into Java (method calls, property reads, callbacks). The disc tables are
 * filled once under the mutex and only read afterwards.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* ------------------------------------------------------------------ disc */

#define MAX_TITLES    128
#define MAX_TITLE_PL  32
#define MAX_PLAYLISTS 128
#define MAX_STREAMS   512

typedef struct { int num, type, autostart, npl; int pl[MAX_TITLE_PL]; } Title;
typedef struct { int id, items; double duration; } PlayList;
typedef struct { int pl, item, num, subpath, coding; char lang[8], tag[16]; } Stream;

static char disc_id[33];
static Title titles[MAX_TITLES];
static PlayList playlists[MAX_PLAYLISTS];
static Stream streams[MAX_STREAMS];
static int ntitles, nplaylists, nstreams;

/* "1,2,3" or "-" into the title's playlist ids. */
static void parse_title_playlists(Title *t, const char *list) {
    t->npl = 0;
    if (strcmp(list, "-") == 0) return;
    while (*list && t->npl < MAX_TITLE_PL) {
        char *end;
        long v = strtol(list, &end, 10);
        if (end == list) break;
        t->pl[t->npl++] = (int)v;
        list = (*end == ',') ? end + 1 : end;
    }
}

/* Reads the disc description. A missing file leaves an empty disc;
 * malformed records are skipped. */
static void parse_disc(const char *path) {
    char line[512], kw[16], list[256];
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) return;
    while (fgets(line, sizeof line, f)) {
        char *hash = strchr(line, '#');
        if (hash) *hash = '\0';
        if (sscanf(line, "%15s", kw) != 1) continue;
        if (strcmp(kw, "disc") == 0) {
            sscanf(line, "%*s %32s", disc_id);
        } else if (strcmp(kw, "title") == 0 && ntitles < MAX_TITLES) {
            Title *t = &titles[ntitles];
            if (sscanf(line, "%*s %d %d %d %255s", &t->num, &t->type, &t->autostart, list) == 4) {
                parse_title_playlists(t, list);
                ntitles++;
            }
        } else if (strcmp(kw, "playlist") == 0 && nplaylists < MAX_PLAYLISTS) {
            PlayList *p = &playlists[nplaylists];
            if (sscanf(line, "%*s %d %lf %d", &p->id, &p->duration, &p->items) == 3)
                nplaylists++;
        } else if (strcmp(kw, "stream") == 0 && nstreams < MAX_STREAMS) {
            Stream *s = &streams[nstreams];
            unsigned coding;
            if (sscanf(line, "%*s %d %d %d %d %x %7s %15s", &s->pl, &s->item, &s->num,
                       &s->subpath, &coding, s->lang, s->tag) == 7) {
                s->coding = (int)coding;
                nstreams++;
            }
        }
    }
    fclose(f);
}

static Title *find_title(int num) {
    for (int i = 0; i < ntitles; i++)
        if (titles[i].num == num) return &titles[i];
    return NULL;
}

static PlayList *find_playlist(int id) {
    for (int i = 0; i < nplaylists; i++)
        if (playlists[i].id == id) return &playlists[i];
    return NULL;
}

/* ---------------------------------------------------------- device state */

enum { P_BD = 1, P_VIDEO, P_AUDIO };

/* Per-player state, keyed by a weak reference to the Java player. */
typedef struct {
    jweak ref;
    int kind, playing;
    int playlist, sound;           /* BDPlayer: its locator's playlist / sound id, or -1 */
    double base;                   /* media clock: base seconds at t0 (ns) while playing */
    long long t0;
    double stop_time;
    long long bytes, duration_ns;  /* AudioPlayer clip */
} Player;

#define MAX_PLAYERS 64
#define LOCK()   pthread_mutex_lock(&lock)
#define UNLOCK() pthread_mutex_unlock(&lock)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int loaded, tracing;
static int cur_title = -1, cur_playlist = -1, cur_item = -1;
static float rate = 1.0f;
static Player players[MAX_PLAYERS];

static long long now_ns(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

static void trace(const char *fmt, ...) {
    va_list ap;
    if (!tracing) return;
    va_start(ap, fmt);
    fputs("device: ", stdout); vprintf(fmt, ap); fputc('\n', stdout); fflush(stdout);
    va_end(ap);
}

/* System.getProperty(name) into buf, "" when unset. Calls Java: not under the lock. */
static void get_property(JNIEnv *env, const char *name, char *buf, size_t size) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID mid = NULL;
    jstring key = NULL, val = NULL;
    const char *s;
    buf[0] = '\0';
    if (sys)
        mid = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (mid) key = (*env)->NewStringUTF(env, name);
    if (key) val = (*env)->CallStaticObjectMethod(env, sys, mid, key);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        val = NULL;
    }
    if (val && (s = (*env)->GetStringUTFChars(env, val, NULL))) {
        snprintf(buf, size, "%s", s);
        (*env)->ReleaseStringUTFChars(env, val, s);
    }
}

/* On first use: read the trace switch and the disc. */
static void init(JNIEnv *env) {
    char path[4096], tr[16];
    LOCK(); int done = loaded; UNLOCK();
    if (done) return;
    get_property(env, "bdj.disc", path, sizeof path);
    get_property(env, "bdj.device.trace", tr, sizeof tr);
    LOCK();
    if (!loaded) {
        tracing = strcmp(tr, "true") == 0;
        parse_disc(path[0] ? path : NULL);
        loaded = 1;
    }
    UNLOCK();
}

static void drop(JNIEnv *env, Player *p) {
    if (p->ref) (*env)->DeleteWeakGlobalRef(env, p->ref);
    memset(p, 0, sizeof *p);
}

/* The entry of player obj, or NULL. With create, a new entry takes a free slot
 * or one whose player was collected. Call with the lock held. */
static Player *player(JNIEnv *env, jobject obj, int create) {
    Player *slot = NULL;
    for (int i = 0; i < MAX_PLAYERS; i++) {
        Player *p = &players[i];
        if (p->ref && (*env)->IsSameObject(env, p->ref, obj)) return p;
        if (!slot && (!p->ref || (*env)->IsSameObject(env, p->ref, NULL)))
            slot = p;
    }
    if (!create || !slot) return NULL;
    drop(env, slot);
    if (!(slot->ref = (*env)->NewWeakGlobalRef(env, obj))) return NULL;
    slot->playlist = slot->sound = -1;
    return slot;
}

/* Media clock in seconds; advances at the device rate while playing. */
static double clock_of(const Player *p) {
    return p->playing ? p->base + (double)(now_ns() - p->t0) / 1e9 * rate : p->base;
}

static void set_clock(Player *p, double pos) {
    p->base = pos;
    p->t0 = now_ns();
}

/* "playlist 3", "sound 2" or "none -1" in trace lines. */
#define WHAT(p) ((p)->playlist >= 0 ? "playlist" : (p)->sound >= 0 ? "sound" : "none"), \
                ((p)->playlist >= 0 ? (p)->playlist : (p)->sound)

/* Answers from a player's entry (under the lock); dflt when it has none. */
enum { V_CLOCK, V_STOP, V_DURATION, V_PLAYLIST };
static double player_value(JNIEnv *env, jobject self, int what, double dflt) {
    Player *p;
    double v = dflt;
    LOCK();
    if ((p = player(env, self, 0)))
        v = what == V_CLOCK ? clock_of(p) : what == V_STOP ? p->stop_time
          : what == V_DURATION ? (double)p->duration_ns : p->playlist;
    UNLOCK();
    return v;
}

static jint current(int *v) {
    LOCK(); jint r = *v; UNLOCK();
    return r;
}

/* Calls an int ()I or boolean ()Z method on o; 0 if an exception is pending. */
static int call_int(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jmethodID m;
    int v = 0;
    if ((*env)->ExceptionCheck(env)) return 0;
    if ((m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig)))
        v = sig[2] == 'Z' ? (*env)->CallBooleanMethod(env, o, m) : (*env)->CallIntMethod(env, o, m);
    return (*env)->ExceptionCheck(env) ? 0 : v;
}

/* ------------------------------------------- com.syrafen.bluray.ti.TitleImpl */

JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_TitleImpl_getServiceType(JNIEnv *env, jobject self, jint num) {
    init(env);
    Title *t = find_title(num);
    return t ? t->type : -1;
}

JNIEXPORT jobjectArray JNICALL
Java_com_syrafen_bluray_ti_TitleImpl_getTableOfAccessiblePlayLists(JNIEnv *env, jobject self, jint num) {
    jclass str;
    jobjectArray arr;
    init(env);
    Title *t = find_title(num);
    if (!t || !(str = (*env)->FindClass(env, "java/lang/String")) ||
        !(arr = (*env)->NewObjectArray(env, t->npl, str, NULL)))
        return NULL;
    for (int i = 0; i < t->npl; i++) {
        char buf[16];
        jstring s;
        snprintf(buf, sizeof buf, "%d", t->pl[i]);
        if (!(s = (*env)->NewStringUTF(env, buf))) return NULL;
        (*env)->SetObjectArrayElement(env, arr, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return arr;
}

JNIEXPORT jboolean JNICALL
Java_com_syrafen_bluray_ti_TitleImpl_hasAutoStartFirstPlayList(JNIEnv *env, jobject self, jint num) {
    init(env);
    Title *t = find_title(num);
    return t && t->autostart ? JNI_TRUE : JNI_FALSE;
}

/* ---------------------------------------- com.syrafen.bluray.ti.PlayListImpl */

JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_PlayListImpl_getPlayListId(JNIEnv *env, jobject self, jint id) {
    init(env);
    return find_playlist(id) ? id : -1;
}

JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_PlayListImpl_getNumOfPlayItems(JNIEnv *env, jobject self, jint id) {
    init(env);
    PlayList *p = find_playlist(id);
    return p ? p->items : 0;
}

/* ---------------------------------------- com.syrafen.bluray.ti.PlayItemImpl */

/* One TitleComponentImpl per stream record of the play item. */
JNIEXPORT jobjectArray JNICALL
Java_com_syrafen_bluray_ti_PlayItemImpl_getServiceComponent(JNIEnv *env, jobject self,
                                                           jint title, jint pl, jint item) {
    jclass cls, acls;
    jmethodID ctor;
    jobjectArray arr;
    int n = 0, k = 0;
    init(env);
    for (int i = 0; i < nstreams; i++)
        if (streams[i].pl == pl && streams[i].item == item) n++;
    if (!(cls = (*env)->FindClass(env, "com/syrafen/bluray/ti/TitleComponentImpl")) ||
        !(acls = (*env)->FindClass(env, "javax/tv/service/navigation/ServiceComponent")) ||
        !(ctor = (*env)->GetMethodID(env, cls, "<init>", "(IIILjava/lang/String;IIILjava/lang/String;)V")) ||
        !(arr = (*env)->NewObjectArray(env, n, acls, NULL)))
        return NULL;
    for (int i = 0; i < nstreams; i++) {
        Stream *s = &streams[i];
        jstring lang, tag = NULL;
        jobject c = NULL;
        if (s->pl != pl || s->item != item) continue;
        if ((lang = (*env)->NewStringUTF(env, s->lang)))
            tag = (*env)->NewStringUTF(env, s->tag);
        if (tag)
            c = (*env)->NewObject(env, cls, ctor, s->num, s->subpath, s->coding, lang, title, pl, item, tag);
        if (!c) return NULL;
        (*env)->SetObjectArrayElement(env, arr, k++, c);
        (*env)->DeleteLocalRef(env, c);
        (*env)->DeleteLocalRef(env, lang);
        (*env)->DeleteLocalRef(env, tag);
    }
    return arr;
}

/* ------------------------ com.syrafen.bluray.ti.selection.TitleContextImpl */

JNIEXPORT void JNICALL
Java_com_syrafen_bluray_ti_selection_TitleContextImpl_setPlayList(JNIEnv *env, jobject self,
                                                                 jint id, jboolean restart) {
    init(env);
    LOCK();
    cur_playlist = id;
    cur_item = 0;
    trace("setPlayList %d%s", id, restart ? " restart" : "");
    UNLOCK();
}

/* Makes the title current, then calls back as the device does at a title
 * change: addAutostartPlaylistPlayer(first playlist) if the title autostarts,
 * then selectTitleComplete(). An exception from a callback is left pending. */
JNIEXPORT void JNICALL
Java_com_syrafen_bluray_ti_selection_TitleContextImpl_selectTitle(JNIEnv *env, jobject self,
                                                                 jint num, jboolean restart) {
    jclass cls; jmethodID mid;
    init(env);
    Title *t = find_title(num);
    int autopl = (t && t->autostart && t->npl > 0) ? t->pl[0] : -1;

    LOCK();
    cur_title = num;
    trace("selectTitle %d%s", num, restart ? " restart" : "");
    UNLOCK();

    if (!(cls = (*env)->FindClass(env, "com/syrafen/bluray/ti/selection/TitleContextImpl"))) return;
    if (autopl >= 0) {
        if (!(mid = (*env)->GetMethodID(env, cls, "addAutostartPlaylistPlayer", "(I)V"))) return;
        trace("autostart playlist %d", autopl);
        (*env)->CallVoidMethod(env, self, mid, autopl);
        if ((*env)->ExceptionCheck(env)) return;
    }
    if (!(mid = (*env)->GetMethodID(env, cls, "selectTitleComplete", "()V"))) return;
    trace("selectTitleComplete %d", num);
    (*env)->CallVoidMethod(env, self, mid);
}

JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_selection_TitleContextImpl_getCurrentTitle(JNIEnv *env, jclass cls)
{ return current(&cur_title); }
JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_selection_TitleContextImpl_getCurrentPlayList(JNIEnv *env, jclass cls)
{ return current(&cur_playlist); }
JNIEXPORT jint JNICALL
Java_com_syrafen_bluray_ti_selection_TitleContextImpl_getCurrentPlayItem(JNIEnv *env, jclass cls)
{ return current(&cur_item); }

/* ------------------------------------- org.bluray.system / org.bluray.ti */

/* PSR 4 current title, 6 current playlist, 7 current play item; others 0. */
JNIEXPORT jint JNICALL
Java_org_bluray_system_RegisterAccess_getPSR(JNIEnv *env, jobject self, jint num) {
    return num == 4 ? current(&cur_title) : num == 6 ? current(&cur_playlist)
         : num == 7 ? current(&cur_item) : 0;
}

JNIEXPORT jstring JNICALL
Java_org_bluray_ti_Disc_getId(JNIEnv *env, jobject self) {
    init(env);
    return (*env)->NewStringUTF(env, disc_id);
}

/* ----------------------------------------- com.syrafen.javax.media.PlayerImpl */

JNIEXPORT jlong JNICALL
Java_com_syrafen_javax_media_PlayerImpl_00024TimeBaseImpl_getNanoseconds(JNIEnv *env, jobject self)
{ return now_ns(); }

JNIEXPORT jfloat JNICALL
Java_com_syrafen_javax_media_PlayerImpl_getRate(JNIEnv *env, jobject self) {
    LOCK(); jfloat r = rate; UNLOCK();
    return r;
}

/* One device-wide rate; a rate <= 0 is refused. Returns the rate applied. */
JNIEXPORT jfloat JNICALL
Java_com_syrafen_javax_media_PlayerImpl_nativeSetRate(JNIEnv *env, jobject self, jfloat r) {
    init(env);
    LOCK();
    if (r > 0 && r != rate) {
        for (int i = 0; i < MAX_PLAYERS; i++)   /* running clocks keep their position */
            if (players[i].ref && players[i].playing)
                set_clock(&players[i], clock_of(&players[i]));
        rate = r;
    }
    jfloat applied = rate;
    if (r > 0) trace("setRate %g", (double)applied);
    UNLOCK();
    return applied;
}

/* ------------------------------------------- com.syrafen.javax.media.BDPlayer */

/* Notes the playlist or sound of the player's locator (field mBDLocator). */
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_playRealizing(JNIEnv *env, jobject self) {
    jclass cls; jfieldID fid;
    jobject loc;
    int pl = -1, snd = -1;
    Player *p;
    init(env);
    if (!(cls = (*env)->FindClass(env, "com/syrafen/javax/media/BDPlayer")) ||
        !(fid = (*env)->GetFieldID(env, cls, "mBDLocator", "Lorg/bluray/net/BDLocator;")))
        return;
    if ((loc = (*env)->GetObjectField(env, self, fid))) {
        if (call_int(env, loc, "isPlayListItem", "()Z"))
            pl = call_int(env, loc, "getPlayListId", "()I");
        else if (call_int(env, loc, "isSoundItem", "()Z"))
            snd = call_int(env, loc, "getSoundId", "()I");
        if ((*env)->ExceptionCheck(env)) return;
    }
    LOCK();
    if ((p = player(env, self, 1))) {
        p->kind = P_BD; p->playlist = pl; p->sound = snd;
        trace("playRealizing %s %d", WHAT(p));
    }
    UNLOCK();
}

/* Makes the player's playlist current (item 0) and runs its clock, from the
 * pending start time mBDPlayerStartTime if one is set (it is taken: reset to 0). */
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_playStart(JNIEnv *env, jobject self, jboolean wait) {
    jclass cls; jfieldID fid;
    double start;
    Player *p;
    init(env);
    if (!(cls = (*env)->FindClass(env, "com/syrafen/javax/media/BDPlayer")) ||
        !(fid = (*env)->GetFieldID(env, cls, "mBDPlayerStartTime", "D")))
        return;
    if ((start = (*env)->GetDoubleField(env, self, fid)) != 0)
        (*env)->SetDoubleField(env, self, fid, 0);
    LOCK();
    if ((p = player(env, self, 1))) {
        p->kind = P_BD;
        if (p->playlist >= 0) {     /* its playlist becomes current, at item 0 */
            cur_playlist = p->playlist;
            cur_item = 0;
        }
        set_clock(p, start != 0 ? start : p->base);
        p->playing = 1;
        trace("playStart %s %d at %.1f", WHAT(p), p->base);
    }
    UNLOCK();
}

JNIEXPORT jdouble JNICALL
Java_com_syrafen_javax_media_BDPlayer_getMediaPlaybackTime(JNIEnv *env, jobject self)
{ return player_value(env, self, V_CLOCK, 0); }

/* Moves the media clock (stop == 0) or keeps the stop time (stop == 1). */
static void set_time(JNIEnv *env, jobject self, int stop, double t) {
    Player *p;
    init(env);
    LOCK();
    if ((p = player(env, self, 1))) {
        if (stop)
            p->stop_time = t;
        else
            set_clock(p, t);
        trace("%s %s %d to %.1f", stop ? "setStopTime" : "setMediaTime", WHAT(p), t);
    }
    UNLOCK();
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_setMediaTime(JNIEnv *env, jobject self, jdouble t)
{ set_time(env, self, 0, t); }

/* The playlist's duration on the disc; 0 for a sound or unknown playlist. */
JNIEXPORT jdouble JNICALL
Java_com_syrafen_javax_media_BDPlayer_getPlaybackDuration(JNIEnv *env, jobject self) {
    init(env);
    PlayList *d = find_playlist((int)player_value(env, self, V_PLAYLIST, -1));
    return d ? d->duration : 0;
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_setStopTime(JNIEnv *env, jobject self, jdouble t)
{ set_time(env, self, 1, t); }
JNIEXPORT jdouble JNICALL
Java_com_syrafen_javax_media_BDPlayer_getPlaybackStopTime(JNIEnv *env, jobject self)
{ return player_value(env, self, V_STOP, 0); }

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_playStop(JNIEnv *env, jobject self) {
    Player *p;
    init(env);
    LOCK();
    if ((p = player(env, self, 0)) && p->playing) {
        p->base = clock_of(p);
        p->playing = 0;
        trace("playStop %s %d at %.1f", WHAT(p), p->base);
    }
    UNLOCK();
}

/* Stops a player and drops its state (BDPlayer, VideoPlayer, AudioPlayer). */
static void close_player(JNIEnv *env, jobject self, const char *cmd) {
    Player *p;
    init(env);
    LOCK();
    if ((p = player(env, self, 0))) {
        if (p->kind == P_BD)
            trace("%s %s %d", cmd, WHAT(p));
        else
            trace("%s", cmd);
        drop(env, p);
    }
    UNLOCK();
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_close0(JNIEnv *env, jobject self, jboolean stop)
{ close_player(env, self, "close"); }
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_BDPlayer_nativeCloseVideo(JNIEnv *env, jobject self)
{ close_player(env, self, "closeVideo"); }

/* ---------------------------------------- com.syrafen.javax.media.VideoPlayer */

/* Drip feed is refused while a playlist player is playing. */
JNIEXPORT jboolean JNICALL
Java_com_syrafen_javax_media_VideoPlayer_canPlayDripFeed(JNIEnv *env, jobject self) {
    int busy = 0;
    LOCK();
    for (int i = 0; i < MAX_PLAYERS; i++)
        if (players[i].ref && players[i].kind == P_BD && players[i].playlist >= 0 && players[i].playing)
            busy = 1;
    UNLOCK();
    return busy ? JNI_FALSE : JNI_TRUE;
}

/* Keeps a VideoPlayer's or AudioPlayer's state; playing < 0 leaves it as is. */
static void set_state(JNIEnv *env, jobject self, int kind, int playing, const char *cmd) {
    Player *p;
    init(env);
    LOCK();
    if ((p = player(env, self, 1))) {
        p->kind = kind;
        if (playing >= 0) p->playing = playing;
        trace("%s", cmd);
    }
    UNLOCK();
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_VideoPlayer_playPrefetch(JNIEnv *env, jobject self) {
    jmethodID mid;
    set_state(env, self, P_VIDEO, -1, "video prefetch");
    mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "prefetchComplete",
                              "(Ljavax/media/ControllerErrorEvent;)V");
    if (mid) (*env)->CallVoidMethod(env, self, mid, (jobject)NULL);
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_VideoPlayer_playStart(JNIEnv *env, jobject self, jboolean wait)
{ set_state(env, self, P_VIDEO, 1, "video playStart"); }
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_VideoPlayer_playStop(JNIEnv *env, jobject self)
{ set_state(env, self, P_VIDEO, 0, "video playStop"); }
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_VideoPlayer_finalize(JNIEnv *env, jobject self)
{ close_player(env, self, "video release"); }

/* ---------------------------------------- com.syrafen.javax.media.AudioPlayer */

static long long le32(const unsigned char *b) {
    return (long long)b[0] | (long long)b[1] << 8 | (long long)b[2] << 16 | (long long)b[3] << 24;
}

/* Duration in ns of a RIFF/WAVE clip (data bytes / byte rate), -1 otherwise. */
static long long wav_duration(JNIEnv *env, jbyteArray arr, jsize len) {
    unsigned char h[12];
    long long byte_rate = 0, pos = 12;
    if (len < 12) return -1;
    (*env)->GetByteArrayRegion(env, arr, 0, 12, (jbyte *)h);
    if (memcmp(h, "RIFF", 4) != 0 || memcmp(h + 8, "WAVE", 4) != 0) return -1;
    while (pos + 8 <= len) {                /* walk the chunks */
        (*env)->GetByteArrayRegion(env, arr, (jsize)pos, 8, (jbyte *)h);
        long long size = le32(h + 4);
        if (memcmp(h, "fmt ", 4) == 0 && size >= 12 && pos + 20 <= len) {
            (*env)->GetByteArrayRegion(env, arr, (jsize)pos + 16, 4, (jbyte *)h);
            byte_rate = le32(h);
        } else if (memcmp(h, "data", 4) == 0) {
            if (size > len - pos - 8) size = len - pos - 8;
            return byte_rate > 0 ? size * 1000000000LL / byte_rate : -1;
        }
        pos += 8 + size + (size & 1);
    }
    return -1;
}

/* Takes the clip read into mData: its length and duration. The clip's slot is
 * its buffer id (mSoundBufferId) until it is closed. */
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_AudioPlayer_playRealizing(JNIEnv *env, jobject self) {
    jclass cls; jfieldID fid, bid;
    jbyteArray data;
    jsize len = 0;
    long long dur = -1;
    int id = -1;
    Player *p;
    init(env);
    if (!(cls = (*env)->FindClass(env, "com/syrafen/javax/media/AudioPlayer")) ||
        !(fid = (*env)->GetFieldID(env, cls, "mData", "[B")) ||
        !(bid = (*env)->GetFieldID(env, cls, "mSoundBufferId", "I")))
        return;
    if ((data = (jbyteArray)(*env)->GetObjectField(env, self, fid))) {
        len = (*env)->GetArrayLength(env, data);
        dur = wav_duration(env, data, len);
    }
    LOCK();
    if ((p = player(env, self, 1))) {
        p->kind = P_AUDIO; p->bytes = len; p->duration_ns = dur;
        id = (int)(p - players);
        trace("audio realize %lld bytes", p->bytes);
    }
    UNLOCK();
    if (id >= 0) (*env)->SetIntField(env, self, bid, id);
}

JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_AudioPlayer_playStart0(JNIEnv *env, jobject self)
{ set_state(env, self, P_AUDIO, 1, "audio playStart"); }
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_AudioPlayer_playStop0(JNIEnv *env, jobject self)
{ set_state(env, self, P_AUDIO, 0, "audio playStop"); }
JNIEXPORT void JNICALL
Java_com_syrafen_javax_media_AudioPlayer_close0(JNIEnv *env, jobject self, jboolean finalizing)
{ close_player(env, self, "audio close"); }
JNIEXPORT jlong JNICALL
Java_com_syrafen_javax_media_AudioPlayer_getDurationNative(JNIEnv *env, jobject self)
{ return (jlong)player_value(env, self, V_DURATION, -1); }

/* ------------------------------ com.renvira.havi.ui.port.generic.VideoDevice */

JNIEXPORT void JNICALL
Java_com_renvira_havi_ui_port_generic_VideoDevice_configureKeepResolution(JNIEnv *env, jobject self,
    jboolean enabled, jint xa, jint ya, jboolean use_rect, jfloat x, jfloat y, jfloat w, jfloat h) {
    init(env);
    LOCK();
    trace("configureKeepResolution %s %d:%d rect %s %g,%g %gx%g", enabled ? "on" : "off",
          xa, ya, use_rect ? "on" : "off", (double)x, (double)y, (double)w, (double)h);
    UNLOCK();
}

JNIEXPORT void JNICALL
Java_com_renvira_havi_ui_port_generic_VideoDevice_setFullScreenMode(JNIEnv *env, jobject self,
                                                                   jboolean enabled) {
    init(env);
    LOCK();
    trace("setFullScreenMode %s", enabled ? "on" : "off");
    UNLOCK();
}
