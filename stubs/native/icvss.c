/* Stand-in for the cat-eye call engine (libicvss: transports and the video call), written from this
 * project's callers. No media flows and nothing is rendered: each transport hands out a handle and
 * reports success the way a connected one does (a gather reports a local loopback UDP endpoint, a
 * TURN/relay start reports the relay it was given, a peer reports it is connected), and a started
 * call reports that video is playing. Listeners are called on a thread of this library, as the
 * engine calls them after its network work. */
#include <jni.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

typedef struct {
    jobject listener;
    char *host;
    jint port;
    int fd;
} Handle;

enum { GATHER, PUNCH, PERMIT, SUCCESS, PLAYING };
static const char *names[] = {"onGatherSuccess", "onPunchSuccess", "onPermitSuccess", "onSuccess", "onVideoDataPlaying"};
static const char *sigs[] = {"(Ljava/lang/String;ILjava/lang/String;I)V", "()V", "(Ljava/lang/String;I)V", "()V", "()V"};

typedef struct {
    int kind;
    jobject listener;
    char *host;
    jint port;
} Event;

static JavaVM *vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static jlong create(JNIEnv *env, jobject listener, jstring host, jint port) {
    Handle *h = calloc(1, sizeof *h);
    h->listener = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    if (host) {
        const char *s = (*env)->GetStringUTFChars(env, host, NULL);
        h->host = strdup(s);
        (*env)->ReleaseStringUTFChars(env, host, s);
    }
    h->port = port;
    h->fd = -1;
    return (jlong) (intptr_t) h;
}

static void destroy(JNIEnv *env, jlong handle) {
    Handle *h = (Handle *) (intptr_t) handle;
    if (!h) return;
    if (h->listener) (*env)->DeleteGlobalRef(env, h->listener);
    if (h->fd >= 0) close(h->fd);
    free(h->host);
    free(h);
}

static void *deliver(void *arg) {
    Event *e = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    jstring host = e->host ? (*env)->NewStringUTF(env, e->host) : NULL;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->listener), names[e->kind], sigs[e->kind]);
    /* extra arguments are not read by the shorter signatures */
    if (m) (*env)->CallVoidMethod(env, e->listener, m, host, e->port, host, e->port);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, e->listener);
    free(e->host);
    free(e);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void later(JNIEnv *env, int kind, jlong handle) {
    Handle *h = (Handle *) (intptr_t) handle;
    if (!h || !h->listener) return;
    Event *e = calloc(1, sizeof *e);
    e->kind = kind;
    e->listener = (*env)->NewGlobalRef(env, h->listener);
    e->host = h->host ? strdup(h->host) : NULL;
    e->port = h->port;
    pthread_t t;
    pthread_create(&t, NULL, deliver, e);
    pthread_detach(t);
}

/* com.brivaro.icvss.jni.Global */
JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_Global_initGlobal(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_Global_finiGlobal(JNIEnv *env, jclass cls) {
}

/* com.brivaro.icvss.jni.TransportP2P */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportP2P_nativeCreate(JNIEnv *env, jobject self,
        jint beCaller, jobject listener) {
    return create(env, listener, NULL, 0);
}

JNIEXPORT jint JNICALL Java_com_brivaro_icvss_jni_TransportP2P_nativeGather(JNIEnv *env, jobject self,
        jlong p2p, jstring stunIp, jint stunPort) {
    Handle *h = (Handle *) (intptr_t) p2p;
    if (!h) return -1;
    if (h->fd < 0) {
        struct sockaddr_in a = {.sin_family = AF_INET, .sin_addr.s_addr = htonl(INADDR_LOOPBACK)};
        socklen_t n = sizeof a;
        h->fd = socket(AF_INET, SOCK_DGRAM, 0);
        if (h->fd < 0 || bind(h->fd, (struct sockaddr *) &a, n) || getsockname(h->fd, (struct sockaddr *) &a, &n)) {
            if (h->fd >= 0) close(h->fd);
            h->fd = -1;
            return -1;
        }
        h->host = strdup("127.0.0.1");
        h->port = ntohs(a.sin_port);
    }
    later(env, GATHER, p2p);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_brivaro_icvss_jni_TransportP2P_nativePunch(JNIEnv *env, jobject self,
        jlong p2p, jstring remoteIp, jint remotePort, jstring remoteSrvIp, jint remoteSrvPort) {
    if (!p2p) return -1;
    later(env, PUNCH, p2p);
    return 0;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportP2P_nativeDestroy(JNIEnv *env, jobject self, jlong p2p) {
    destroy(env, p2p);
}

/* com.brivaro.icvss.jni.TransportTurnClient */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportTurnClient_nativeCreate(JNIEnv *env, jobject self,
        jstring relayIp, jint relayPort, jstring password, jobject listener) {
    return create(env, listener, relayIp, relayPort);
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportTurnClient_nativeSetCredential(JNIEnv *env, jobject self,
        jlong turn, jstring user, jstring password) {
}

JNIEXPORT jint JNICALL Java_com_brivaro_icvss_jni_TransportTurnClient_nativeStart(JNIEnv *env, jobject self, jlong turn) {
    if (!turn) return -1;
    later(env, PERMIT, turn);
    return 0;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportTurnClient_nativeDestroy(JNIEnv *env, jobject self, jlong turn) {
    destroy(env, turn);
}

/* com.brivaro.icvss.jni.TransportTurnPeer */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportTurnPeer_nativeCreate(JNIEnv *env, jobject self,
        jstring relayIp, jint relayPort, jobject listener) {
    jlong h = create(env, listener, relayIp, relayPort);
    later(env, SUCCESS, h);
    return h;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportTurnPeer_nativeDestroy(JNIEnv *env, jobject self, jlong turn) {
    destroy(env, turn);
}

/* com.brivaro.icvss.jni.TransportRelayClient */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportRelayClient_nativeCreate(JNIEnv *env, jobject self,
        jstring relayIp, jint relayPort, jstring user, jstring password, jobject listener) {
    return create(env, listener, relayIp, relayPort);
}

JNIEXPORT jint JNICALL Java_com_brivaro_icvss_jni_TransportRelayClient_nativeStart(JNIEnv *env, jobject self, jlong relay) {
    if (!relay) return -1;
    later(env, PERMIT, relay);
    return 0;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportRelayClient_nativeDestroy(JNIEnv *env, jobject self, jlong relay) {
    destroy(env, relay);
}

/* com.brivaro.icvss.jni.TransportRelayPeer */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportRelayPeer_nativeCreate(JNIEnv *env, jobject self,
        jstring relayIp, jint relayPort, jstring peerId, jobject listener) {
    jlong h = create(env, listener, relayIp, relayPort);
    later(env, SUCCESS, h);
    return h;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportRelayPeer_nativeDestroy(JNIEnv *env, jobject self, jlong relay) {
    destroy(env, relay);
}

/* com.brivaro.icvss.jni.TransportLanServer: a client acquired for a sid is the channel */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportLanServer_nativeCreateServer(JNIEnv *env, jobject self) {
    return create(env, NULL, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportLanServer_nativeDestroyServer(JNIEnv *env, jobject self, jlong server) {
    destroy(env, server);
}

JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportLanServer_nativeAcquire(JNIEnv *env, jobject self,
        jlong server, jstring sid, jobject listener) {
    return server ? create(env, listener, NULL, 0) : 0;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportLanServer_nativeRelease(JNIEnv *env, jobject self, jlong client) {
    destroy(env, client);
}

/* com.brivaro.icvss.jni.TransportLanPeer */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_TransportLanPeer_nativeCreate(JNIEnv *env, jobject self,
        jstring host, jstring sid, jint port, jobject listener) {
    jlong h = create(env, listener, host, port);
    later(env, SUCCESS, h);
    return h;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_TransportLanPeer_nativeDestroy(JNIEnv *env, jobject self, jlong peer) {
    destroy(env, peer);
}

/* com.brivaro.icvss.jni.VideoCall: the listener comes with prepare, "playing" with start */
JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_VideoCall_nativeCreate(JNIEnv *env, jobject self) {
    return create(env, NULL, NULL, 0);
}

JNIEXPORT jlong JNICALL Java_com_brivaro_icvss_jni_VideoCall_nativePrepare(JNIEnv *env, jobject self,
        jlong ptr, jobject listener) {
    Handle *h = (Handle *) (intptr_t) ptr;
    if (!h) return -1;
    if (h->listener) (*env)->DeleteGlobalRef(env, h->listener);
    h->listener = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_brivaro_icvss_jni_VideoCall_nativeStart(JNIEnv *env, jobject self, jlong ptr) {
    if (!ptr) return -1;
    later(env, PLAYING, ptr);
    return 0;
}

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_VideoCall_nativeDestroy(JNIEnv *env, jobject self, jlong ptr) {
    destroy(env, ptr);
}

/* the rest of the call's settings have nothing to act on */
#define NOOP(name, ...) JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_VideoCall_##name(JNIEnv *env, jobject self, jlong ptr, ##__VA_ARGS__) {}
NOOP(nativeEnableVideoRecord, jboolean enable)
NOOP(nativeEnableVideoPlay, jboolean enable)
NOOP(nativeEnableAudioRecord, jboolean enable)
NOOP(nativeEnableAudioPlay, jboolean enable)
NOOP(nativeUseVoiceCall, jboolean enable)
NOOP(nativeSetChannel, jlong channel)
NOOP(nativeSetSurface, jobject surface)
NOOP(nativeStop)
NOOP(nativeResumeAudioRecord)
NOOP(nativePauseAudioRecord)
NOOP(nativeResumeAudioPlay)
NOOP(nativePauseAudioPlay)

JNIEXPORT void JNICALL Java_com_brivaro_icvss_jni_VideoCall_nativeCapture(JNIEnv *env, jclass cls,
        jstring path, jint width, jint height, jlong ptr) {
}
