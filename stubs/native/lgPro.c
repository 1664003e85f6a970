/*
 * Stand-in for the device vendor's lgPro library (JNI side of com.ixviVan.lgPro). It plays the
 * device itself, with no network: the address passed to Connect is never called. Connecting
 * reports state 5, the hardware info (no SD card, one picture size) and the device info; while
 * the stream plays, each DataForward control frame (logged in hex on stderr) is answered with one
 * frame of the camera picture, the JPEG file named by the environment variable CAMERA_FRAME (read
 * at each use; unset or unreadable = no picture). Configs are kept per id and answered back;
 * recording writes the served frames (and any RecH264 data) to the file; Capture copies the
 * picture. Callbacks run on the calling Java thread; lgPro posts them to its Handler.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { E_OK = 0, E_CTX = -1, E_NOCNT = -2, E_NOSD = -3, E_NOPIC = -4, E_FILE = -5, E_STATE = -6, E_UNSUP = -7, E_ARG = -8 };
static const char *const ErrText[] = { "ok", "invalid context", "not connected", "no SD card", "no camera picture",
                                       "file error", "wrong state", "not supported", "bad argument" };

enum { KID_BASE = 0x101, KID_SRL = KID_BASE, KID_STRCTL, KID_STCFG, KID_SDCAR, KID_WIFI, KID_EXTEND, KID_N = 6 };
#define CONNECTED 5
#define PLAYING 2
#define RECORDING 2
#define RING 64

typedef struct {
    pthread_mutex_t mu;
    jobject self;
    int cnt, st, devCtl, appCtl, frameNum, served;
    long long t0, recT0, ts[RING];
    FILE *rec;
    char *cfg[KID_N];
} Dev;

/* Classes and callback methods of com.ixviVan.lgPro, looked up once by ntvCreate on a Java thread. */
static struct {
    jclass pro, frm, hw, dev, item, dl;
    jmethodID cnt, stream, cfg, devInFo, list, dlSt, hwInFo;
} J;

#define FN(r, n) JNIEXPORT r JNICALL Java_com_ixviVan_lgPro_##n
#define DEV Dev *d = (Dev *)(intptr_t)cntx; if (!d) return E_CTX
#define LOCK pthread_mutex_lock(&d->mu)
#define UNLOCK pthread_mutex_unlock(&d->mu)
#define CB(m, ...) do { (*env)->CallVoidMethod(env, d->self, J.m, __VA_ARGS__); \
    if ((*env)->ExceptionCheck(env)) return E_OK; } while (0)
#define SETF(T, o, c, n, s, v) (*env)->Set##T##Field(env, o, (*env)->GetFieldID(env, c, n, s), v)

static long long ms(clockid_t c) {
    struct timespec t;
    clock_gettime(c, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static long long now(void) { return ms(CLOCK_MONOTONIC); }

/* Width and height from the SOF0/SOF1/SOF2 marker of a JPEG; -1 if it is not one. */
static int jpegSize(const unsigned char *b, long n, int *w, int *h) {
    long i = 2;
    if (n < 4 || b[0] != 0xFF || b[1] != 0xD8) return -1;
    while (i + 8 < n) {
        int m = b[i + 1];
        if (b[i] != 0xFF) return -1;
        if (m == 0xFF) { i++; continue; }
        if (m == 0x01 || (m >= 0xD0 && m <= 0xD8)) { i += 2; continue; }
        if (m >= 0xC0 && m <= 0xC2) {
            *h = b[i + 5] << 8 | b[i + 6];
            *w = b[i + 7] << 8 | b[i + 8];
            return 0;
        }
        if (m == 0xD9 || m == 0xDA) return -1;
        i += 2 + (b[i + 2] << 8 | b[i + 3]);
    }
    return -1;
}

/* The camera picture: the bytes of the CAMERA_FRAME file (free them), or NULL when there is none. */
static unsigned char *picture(long *n, int *w, int *h) {
    const char *path = getenv("CAMERA_FRAME");
    FILE *f = path ? fopen(path, "rb") : NULL;
    unsigned char *b = NULL;
    if (!f) return NULL;
    if (fseek(f, 0, SEEK_END) == 0 && (*n = ftell(f)) > 0 && fseek(f, 0, SEEK_SET) == 0
            && (b = malloc(*n)) && (fread(b, 1, *n, f) != (size_t)*n || jpegSize(b, *n, w, h))) {
        free(b);
        b = NULL;
    }
    fclose(f);
    return b;
}

static jobject newObj(JNIEnv *env, jclass c) {
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static jclass globalClass(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    return c ? (*env)->NewGlobalRef(env, c) : NULL;
}

FN(jlong, ntvCreate)(JNIEnv *env, jobject o, jstring udId) {
    Dev *d;
    if (!J.pro) {
        if (!(J.pro = globalClass(env, "com/ixviVan/lgPro")) || !(J.frm = globalClass(env, "com/ixviVan/lgPro$lgFrameInFo"))
                || !(J.hw = globalClass(env, "com/ixviVan/lgPro$lgHwInFo")) || !(J.dev = globalClass(env, "com/ixviVan/lgPro$lgDevInFo"))
                || !(J.item = globalClass(env, "com/ixviVan/lgPro$lgFileItem")) || !(J.dl = globalClass(env, "com/ixviVan/lgPro$lgDlState"))) {
            J.pro = NULL;
            return 0;
        }
        J.cnt = (*env)->GetMethodID(env, J.pro, "lgCntStateCbk", "(I)V");
        J.stream = (*env)->GetMethodID(env, J.pro, "lgStreamCbk", "(Lcom/ixviVan/lgPro$lgFrameInFo;)V");
        J.cfg = (*env)->GetMethodID(env, J.pro, "lgCfgCbk", "(IILjava/lang/String;)V");
        J.devInFo = (*env)->GetMethodID(env, J.pro, "lgDevInFoCbk", "(Lcom/ixviVan/lgPro$lgDevInFo;)V");
        J.list = (*env)->GetMethodID(env, J.pro, "lgFileListCbk", "(II[Lcom/ixviVan/lgPro$lgFileItem;)V");
        J.dlSt = (*env)->GetMethodID(env, J.pro, "lgDlStateCbk", "(ILcom/ixviVan/lgPro$lgDlState;)V");
        J.hwInFo = (*env)->GetMethodID(env, J.pro, "lgHwInFoCbk", "(Lcom/ixviVan/lgPro$lgHwInFo;)V");
        if ((*env)->ExceptionCheck(env)) {
            J.pro = NULL;
            return 0;
        }
    }
    d = calloc(1, sizeof(Dev));
    pthread_mutex_init(&d->mu, NULL);
    d->self = (*env)->NewGlobalRef(env, o);
    d->devCtl = 1;
    d->t0 = now();
    return (jlong)(intptr_t)d;
}

FN(jint, ntvDestroy)(JNIEnv *env, jobject o, jlong cntx) {
    int i;
    DEV;
    if (d->rec) fclose(d->rec);
    for (i = 0; i < KID_N; i++) free(d->cfg[i]);
    (*env)->DeleteGlobalRef(env, d->self);
    pthread_mutex_destroy(&d->mu);
    free(d);
    return E_OK;
}

static jint cntState(JNIEnv *env, Dev *d, int state) {
    jobject hw, dev;
    jintArray rlt;
    long n;
    int w = 0, h = 0, devCtl, appCtl;
    unsigned char *p = picture(&n, &w, &h);
    jint rl = p ? w | h << 16 : 0;
    free(p);
    LOCK;
    d->cnt = state;
    if (!state) d->st = 0;
    devCtl = d->devCtl;
    appCtl = d->appCtl;
    UNLOCK;
    CB(cnt, state);
    if (!state) return E_OK;
    hw = newObj(env, J.hw);
    rlt = (*env)->NewIntArray(env, rl ? 1 : 0);
    if (rl) (*env)->SetIntArrayRegion(env, rlt, 0, 1, &rl);
    SETF(Int, hw, J.hw, "PtlVer", "I", 1);
    SETF(Boolean, hw, J.hw, "bMirror", "Z", JNI_TRUE);
    SETF(Object, hw, J.hw, "RltList", "[I", rlt);
    CB(hwInFo, hw);
    dev = newObj(env, J.dev);
    SETF(Boolean, dev, J.dev, "DevCtrlSt", "Z", devCtl);
    SETF(Boolean, dev, J.dev, "AppCtrlSt", "Z", appCtl);
    SETF(Int, dev, J.dev, "WiFiLevel", "I", 100);
    CB(devInFo, dev);
    return E_OK;
}

FN(jint, ntvConnectInt)(JNIEnv *env, jobject o, jlong cntx, jint id) { DEV; return cntState(env, d, CONNECTED); }
FN(jint, ntvConnectStr)(JNIEnv *env, jobject o, jlong cntx, jstring id) { DEV; return cntState(env, d, CONNECTED); }
FN(jint, ntvConnectStr1)(JNIEnv *env, jobject o, jlong cntx, jstring id, jchar b) { DEV; return cntState(env, d, CONNECTED); }
FN(jint, ntvReConnect)(JNIEnv *env, jobject o, jlong cntx) { DEV; return cntState(env, d, CONNECTED); }
FN(jint, ntvDisConnect)(JNIEnv *env, jobject o, jlong cntx) { DEV; return cntState(env, d, 0); }
FN(jint, ntvSetMid)(JNIEnv *env, jobject o, jlong cntx, jint mid) { DEV; return E_OK; }
FN(jint, ntvUidsInit)(JNIEnv *env, jobject o, jlong cntx, jintArray uids) { DEV; return E_OK; }

static int get(Dev *d, int *field) {
    int v;
    LOCK;
    v = *field;
    UNLOCK;
    return v;
}

FN(jint, ntvCntState)(JNIEnv *env, jobject o, jlong cntx) { DEV; return get(d, &d->cnt); }
FN(jint, ntvPlayState)(JNIEnv *env, jobject o, jlong cntx) { DEV; return get(d, &d->st); }
FN(jint, ntvStState)(JNIEnv *env, jobject o, jlong cntx) { DEV; return get(d, &d->st); }
FN(jint, ntvDevCtrlSt)(JNIEnv *env, jobject o, jlong cntx) { DEV; return get(d, &d->devCtl); }
FN(jint, ntvAppCtrlSt)(JNIEnv *env, jobject o, jlong cntx) { DEV; return get(d, &d->appCtl); }

FN(jint, ntvStPlay)(JNIEnv *env, jobject o, jlong cntx, jint rel) {
    int r = E_OK;
    DEV;
    LOCK;
    if (d->cnt == CONNECTED) d->st = PLAYING; else r = E_NOCNT;
    UNLOCK;
    return r;
}

FN(jint, ntvStStop)(JNIEnv *env, jobject o, jlong cntx) {
    DEV;
    LOCK;
    d->st = 0;
    UNLOCK;
    return E_OK;
}

FN(jint, ntvDevCtlRoot)(JNIEnv *env, jobject o, jlong cntx, jboolean isGet) {
    DEV;
    LOCK;
    d->appCtl = isGet ? 1 : 0;
    d->devCtl = !d->appCtl;
    UNLOCK;
    return E_OK;
}

/* Frames served within the last second (the caller holds the lock). */
static int fps(Dev *d) {
    int i, c = 0;
    long long t = now();
    for (i = 0; i < RING && i < d->served; i++) c += t - d->ts[i] < 1000;
    return c;
}

FN(jint, ntvDataForward)(JNIEnv *env, jobject o, jlong cntx, jbyteArray data, jint bTcp) {
    jsize i, n;
    jbyte *b;
    jobject f;
    jbyteArray buf;
    long len;
    int w, h, cnt, play, num, rate;
    long long pts, recMs = 0;
    unsigned char *p;
    DEV;
    if (!data) return E_ARG;
    LOCK;
    cnt = d->cnt;
    play = d->st == PLAYING;
    UNLOCK;
    if (cnt != CONNECTED) return E_NOCNT;
    n = (*env)->GetArrayLength(env, data);
    b = (*env)->GetByteArrayElements(env, data, NULL);
    flockfile(stderr);
    fputs("lgPro DataForward:", stderr);
    for (i = 0; i < n; i++) fprintf(stderr, " %02x", (unsigned char)b[i]);
    fputc('\n', stderr);
    fflush(stderr);
    funlockfile(stderr);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    if (!play || !(p = picture(&len, &w, &h))) return E_OK;
    LOCK;
    num = ++d->frameNum;
    pts = now();
    d->ts[d->served++ % RING] = pts;
    rate = fps(d);
    if (d->rec) {
        fwrite(p, 1, len, d->rec);
        recMs = pts - d->recT0;
    }
    UNLOCK;
    buf = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, buf, 0, (jsize)len, (jbyte *)p);
    free(p);
    f = newObj(env, J.frm);
    SETF(Int, f, J.frm, "W", "I", w);
    SETF(Int, f, J.frm, "H", "I", h);
    SETF(Int, f, J.frm, "FrameType", "I", 1);
    SETF(Int, f, J.frm, "FrameRate", "I", rate);
    SETF(Int, f, J.frm, "FrameNum", "I", num);
    SETF(Long, f, J.frm, "Pts", "J", pts - d->t0);
    SETF(Int, f, J.frm, "RecTimes", "I", (jint)recMs);
    SETF(Object, f, J.frm, "FrameBuf", "[B", buf);
    CB(stream, f);
    return E_OK;
}

static jint cfgReply(JNIEnv *env, Dev *d, jint kid, jstring json) {
    jstring s;
    const char *c = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;
    char *v = c ? strdup(c) : NULL;
    int k = kid - KID_BASE, r = E_OK;
    if (c) (*env)->ReleaseStringUTFChars(env, json, c);
    if (k < 0 || k >= KID_N) {
        free(v);
        return E_ARG;
    }
    LOCK;
    if (d->cnt != CONNECTED) r = E_NOCNT;
    else if (v) {
        free(d->cfg[k]);
        d->cfg[k] = v;
        v = NULL;
    }
    s = r ? NULL : (*env)->NewStringUTF(env, d->cfg[k] ? d->cfg[k] : "{}");
    UNLOCK;
    free(v);
    if (r) return r;
    CB(cfg, 0, kid, s);
    return E_OK;
}

FN(jint, ntvGetCfg)(JNIEnv *env, jobject o, jlong cntx, jint kid) { DEV; return cfgReply(env, d, kid, NULL); }
FN(jint, ntvSetCfg)(JNIEnv *env, jobject o, jlong cntx, jint kid, jstring json) {
    DEV;
    return json ? cfgReply(env, d, kid, json) : E_ARG;
}

FN(jint, ntvGetSdDir)(JNIEnv *env, jobject o, jlong cntx, jint fType) {
    DEV;
    if (get(d, &d->cnt) != CONNECTED) return E_NOCNT;
    CB(list, 0, 0, (*env)->NewObjectArray(env, 0, J.item, NULL));
    return E_OK;
}

FN(jint, ntvSdDlStart)(JNIEnv *env, jobject o, jlong cntx, jint fType, jstring name, jstring path) {
    jobject s;
    DEV;
    if (get(d, &d->cnt) != CONNECTED) return E_NOCNT;
    s = newObj(env, J.dl);
    SETF(Object, s, J.dl, "Name", "Ljava/lang/String;", name);
    SETF(Int, s, J.dl, "FType", "I", fType);
    CB(dlSt, E_NOSD, s);
    return E_NOSD;
}

static jint recStart(JNIEnv *env, Dev *d, jstring path) {
    const char *c;
    int r = E_OK;
    if (!path) return E_ARG;
    c = (*env)->GetStringUTFChars(env, path, NULL);
    LOCK;
    if (d->cnt != CONNECTED) r = E_NOCNT;
    else if (d->rec) r = E_STATE;
    else if (!(d->rec = fopen(c, "wb"))) r = E_FILE;
    else d->recT0 = now();
    UNLOCK;
    (*env)->ReleaseStringUTFChars(env, path, c);
    return r;
}

FN(jint, ntvRecStart)(JNIEnv *env, jobject o, jlong cntx, jboolean isSub, jstring path) { DEV; return recStart(env, d, path); }
FN(jint, ntvSlRecStart)(JNIEnv *env, jobject o, jlong cntx, jint fType, jint recTms, jboolean isSub, jstring path, jint quly) {
    DEV;
    return recStart(env, d, path);
}

FN(jint, ntvRecStop)(JNIEnv *env, jobject o, jlong cntx) {
    int r = E_OK;
    DEV;
    LOCK;
    if (!d->rec) r = E_STATE;
    else if (fclose(d->rec)) r = E_FILE;
    d->rec = NULL;
    UNLOCK;
    return r;
}

FN(jint, ntvRecState)(JNIEnv *env, jobject o, jlong cntx) {
    int r;
    DEV;
    LOCK;
    r = d->rec ? RECORDING : 0;
    UNLOCK;
    return r;
}

FN(jlong, ntvRecTimes)(JNIEnv *env, jobject o, jlong cntx) {
    long long r;
    DEV;
    LOCK;
    r = d->rec ? now() - d->recT0 : 0;
    UNLOCK;
    return r;
}

FN(jint, ntvRecModel)(JNIEnv *env, jobject o, jlong cntx) { DEV; return 0; }

/* Appends app-supplied bytes to the recording. */
static jint recWrite(JNIEnv *env, Dev *d, jbyteArray a) {
    jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
    jbyte *b;
    int r = E_OK;
    if (!a) return E_ARG;
    b = (*env)->GetByteArrayElements(env, a, NULL);
    LOCK;
    if (!d->rec) r = E_STATE;
    else if (fwrite(b, 1, n, d->rec) != (size_t)n) r = E_FILE;
    UNLOCK;
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
    return r;
}

FN(jint, ntvRecSpsPps)(JNIEnv *env, jobject o, jlong cntx, jbyteArray sps, jbyteArray pps) {
    int r;
    DEV;
    r = recWrite(env, d, sps);
    return r ? r : recWrite(env, d, pps);
}

FN(jint, ntvRecH264)(JNIEnv *env, jobject o, jlong cntx, jbyteArray h264, jlong pts, jint isIdr) { DEV; return recWrite(env, d, h264); }

FN(jint, ntvCapture)(JNIEnv *env, jobject o, jlong cntx, jint isSub, jint quly, jstring path) {
    const char *c;
    FILE *f;
    long n;
    int w, h, r = E_OK;
    unsigned char *p;
    DEV;
    if (!path) return E_ARG;
    if (get(d, &d->cnt) != CONNECTED) return E_NOCNT;
    if (!(p = picture(&n, &w, &h))) return E_NOPIC;
    c = (*env)->GetStringUTFChars(env, path, NULL);
    if (!(f = fopen(c, "wb"))) r = E_FILE;
    else {
        if (fwrite(p, 1, n, f) != (size_t)n) r = E_FILE;
        if (fclose(f)) r = E_FILE;
    }
    (*env)->ReleaseStringUTFChars(env, path, c);
    free(p);
    return r;
}

/* Device commands: reset clears the configs, reboot and shutdown drop the connection. */
FN(jint, ntvDevReset)(JNIEnv *env, jobject o, jlong cntx) {
    int i, r = E_OK;
    DEV;
    LOCK;
    if (d->cnt != CONNECTED) r = E_NOCNT;
    else for (i = 0; i < KID_N; i++) { free(d->cfg[i]); d->cfg[i] = NULL; }
    UNLOCK;
    return r;
}

FN(jint, ntvDevReboot)(JNIEnv *env, jobject o, jlong cntx) {
    DEV;
    return get(d, &d->cnt) != CONNECTED ? E_NOCNT : cntState(env, d, 0);
}

FN(jint, ntvDevShutdown)(JNIEnv *env, jobject o, jlong cntx) {
    DEV;
    return get(d, &d->cnt) != CONNECTED ? E_NOCNT : cntState(env, d, 0);
}

/* No SD card, no firmware update, no H.264 stream. */
FN(jint, ntvSdDlStop)(JNIEnv *env, jobject o, jlong cntx) { DEV; return E_NOSD; }
FN(jint, ntvSdRecode)(JNIEnv *env, jobject o, jlong cntx, jboolean isWork) { DEV; return E_NOSD; }
FN(jint, ntvSdCapture)(JNIEnv *env, jobject o, jlong cntx, jint isSub) { DEV; return E_NOSD; }
FN(jint, ntvSdVodStart)(JNIEnv *env, jobject o, jlong cntx, jstring idx) { DEV; return E_NOSD; }
FN(jint, ntvSdVodPause)(JNIEnv *env, jobject o, jlong cntx, jboolean type) { DEV; return E_NOSD; }
FN(jint, ntvSdVodSeek)(JNIEnv *env, jobject o, jlong cntx, jlong offset) { DEV; return E_NOSD; }
FN(jint, ntvSdVodStop)(JNIEnv *env, jobject o, jlong cntx) { DEV; return E_NOSD; }
FN(jint, ntvSdFileDel)(JNIEnv *env, jobject o, jlong cntx, jint fType, jstring item) { DEV; return E_NOSD; }
FN(jint, ntvSdFormat)(JNIEnv *env, jobject o, jlong cntx) { DEV; return E_NOSD; }
FN(jint, ntvUpDataFw)(JNIEnv *env, jobject o, jlong cntx, jbyteArray data, jint size, jint fwType) { DEV; return E_UNSUP; }
FN(jint, ntvSetACpt)(JNIEnv *env, jobject o, jlong cntx, jboolean idx) { DEV; return E_OK; }
FN(jint, ntvSetCptEmpty)(JNIEnv *env, jobject o, jlong cntx, jboolean empty) { DEV; return E_OK; }
FN(jint, ntvForceIDRCount)(JNIEnv *env, jobject o, jlong cntx) { DEV; return 0; }
FN(jint, ntvBadFrameCount)(JNIEnv *env, jobject o, jlong cntx) { DEV; return 0; }
FN(jint, ntvAStListCount)(JNIEnv *env, jobject o, jlong cntx) { DEV; return 0; }

static jint frames(Dev *d, int rate) {
    int r;
    LOCK;
    r = rate ? fps(d) : d->served;
    UNLOCK;
    return r;
}

FN(jint, ntvVideoPlayFps)(JNIEnv *env, jobject o, jlong cntx) { DEV; return frames(d, 1); }
FN(jint, ntvVideoRecvFps)(JNIEnv *env, jobject o, jlong cntx) { DEV; return frames(d, 1); }
FN(jint, ntvStRecvFps)(JNIEnv *env, jobject o, jlong cntx) { DEV; return frames(d, 1); }
FN(jint, ntvVStListCount)(JNIEnv *env, jobject o, jlong cntx) { DEV; return frames(d, 0); }

FN(jstring, ntvBuildDate)(JNIEnv *env, jobject o) { return (*env)->NewStringUTF(env, __DATE__); }
FN(jstring, ntvVersion)(JNIEnv *env, jobject o) { return (*env)->NewStringUTF(env, "lgPro stand-in 1.0"); }
FN(jlong, SystemTimeMs)(JNIEnv *env, jclass c) { return ms(CLOCK_REALTIME); }

FN(jstring, ntvGetEidInFo)(JNIEnv *env, jclass c, jint id) {
    return (*env)->NewStringUTF(env, id <= 0 && id >= E_ARG ? ErrText[-id] : "unknown error");
}

#define KID(n, v) FN(jint, n)(JNIEnv *env, jclass c) { return v; }
KID(ntvSrlCfgId, KID_SRL)
KID(ntvStrCtlId, KID_STRCTL)
KID(ntvStCfgId, KID_STCFG)
KID(ntvSdCarCfgId, KID_SDCAR)
KID(ntvWiFiCfgId, KID_WIFI)
KID(ntvExtendCfgId, KID_EXTEND)

#define KEY(n, s) FN(jstring, ntvkey##n)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, s); }
KEY(SpBaudrate, "baudrate")
KEY(SpDataBit, "dataBit")
KEY(SpStop, "stopBit")
KEY(SpParity, "parity")
KEY(StIndex, "index")
KEY(StCurRltIdx, "curRltIdx")
KEY(StContrasts, "contrasts")
KEY(StSaturation, "saturation")
KEY(StBrightness, "brightness")
KEY(StSharpness, "sharpness")
KEY(StMirror, "mirror")
KEY(StMajorBps, "majorBps")
KEY(StMinorBps, "minorBps")
KEY(StMajorGop, "majorGop")
KEY(StMinorGop, "minorGop")
KEY(StMajorFps, "majorFps")
KEY(StMinorFps, "minorFps")
KEY(SdRecTime, "recTime")
KEY(SdImgFmt, "imgFmt")
KEY(SdFCover, "fCover")
KEY(SdRecFmt, "recFmt")
KEY(WiFiChannel, "channel")
KEY(WiFiMode, "mode")
KEY(WiFiPower, "power")
KEY(WiFiApSsid, "apSsid")
KEY(WiFiApPwd, "apPwd")
KEY(WiFiStSsid, "stSsid")
KEY(WiFiStPwd, "stPwd")
