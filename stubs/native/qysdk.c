/* Stand-in for the QY SDK's native engine (libqysdk), written from this project's callers. It does
 * no networking: a session's login and "/sdk/v4/..." calls and a player's "/media/..." calls are
 * answered by the device stand-in device.QyDevice (stubs/device); a player's connect succeeds and no
 * media is sent. Answers come in request order on one thread of this library, as the engine's
 * network thread would deliver them. The demo-only classes (QyNewDevice*, QyVideoTranscode) get
 * nothing. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

enum { LOGIN, CALL, CONNECT, MEDIA };

typedef struct Job {
    struct Job *next;
    int kind;
    jobject self, cb, s1, s2, s3;
    jint port;
} Job;

static JavaVM *vm;
static jclass device;
static jmethodID login, logout, call, media;
static Job *head, *tail;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ready = PTHREAD_COND_INITIALIZER;
static pthread_once_t once = PTHREAD_ONCE_INIT;

#define STR "Ljava/lang/String;"
#define ANSWER "(ILjava/lang/Object;" STR ")V"

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    JNIEnv *env;
    vm = jvm;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    /* found through the loader of the class that loads this library (the app's, under Robolectric) */
    device = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "device/QyDevice"));
    login = (*env)->GetStaticMethodID(env, device, "login", "(Ljava/lang/Object;" STR "I" STR STR ")I");
    logout = (*env)->GetStaticMethodID(env, device, "logout", "(Ljava/lang/Object;)V");
    call = (*env)->GetStaticMethodID(env, device, "call", "(Ljava/lang/Object;" STR STR ")" STR);
    media = (*env)->GetStaticMethodID(env, device, "media", "(" STR STR ")" STR);
    return JNI_VERSION_1_6;
}

static void reply(JNIEnv *env, Job *j, const char *name, const char *sig, jint code, jobject data) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, j->self), name, sig);
    if (m) (*env)->CallVoidMethod(env, j->self, m, code, j->cb, data);
}

static void run(JNIEnv *env, Job *j) {
    jobject r;
    switch (j->kind) {
    case LOGIN:
        reply(env, j, "_onJNICallToJava", ANSWER,
              (*env)->CallStaticIntMethod(env, device, login, j->self, j->s1, j->port, j->s2, j->s3), NULL);
        break;
    case CALL:
        r = (*env)->CallStaticObjectMethod(env, device, call, j->self, j->s1, j->s2);
        reply(env, j, "_onJNICallToJava", ANSWER, r ? 0 : -1, r);
        break;
    case CONNECT:
        reply(env, j, "_onJNICall", "(ILjava/lang/Object;Lcom/evmevex/qysdk/implement/QYParam;)V", 0, NULL);
        break;
    case MEDIA:
        r = (*env)->CallStaticObjectMethod(env, device, media, j->s1, j->s2);
        reply(env, j, "_onJNIPlayerToJava", ANSWER, 0, r);
        break;
    }
}

static void *worker(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        pthread_mutex_lock(&lock);
        while (!head) pthread_cond_wait(&ready, &lock);
        Job *j = head;
        if (!(head = j->next)) tail = NULL;
        pthread_mutex_unlock(&lock);
        (*env)->PushLocalFrame(env, 16);
        run(env, j);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        (*env)->PopLocalFrame(env, NULL);
        jobject refs[] = {j->self, j->cb, j->s1, j->s2, j->s3};
        for (int i = 0; i < 5; i++) if (refs[i]) (*env)->DeleteGlobalRef(env, refs[i]);
        free(j);
    }
    return NULL;
}

static void start(void) {
    pthread_t t;
    pthread_create(&t, NULL, worker, NULL);
    pthread_detach(t);
}

static jobject ref(JNIEnv *env, jobject o) {
    return o ? (*env)->NewGlobalRef(env, o) : NULL;
}

static void post(JNIEnv *env, int kind, jobject self, jobject cb, jobject s1, jobject s2, jobject s3, jint port) {
    Job *j = calloc(1, sizeof *j);
    j->kind = kind;
    j->self = ref(env, self);
    j->cb = ref(env, cb);
    j->s1 = ref(env, s1);
    j->s2 = ref(env, s2);
    j->s3 = ref(env, s3);
    j->port = port;
    pthread_once(&once, start);
    pthread_mutex_lock(&lock);
    if (tail) tail->next = j; else head = j;
    tail = j;
    pthread_cond_signal(&ready);
    pthread_mutex_unlock(&lock);
}

/* com.evmevex.qysdk.implement.QySessionImplement */
JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QySessionImplement__1Init(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QySessionImplement__1Close(JNIEnv *env, jobject self) {
    (*env)->CallStaticVoidMethod(env, device, logout, self);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QySessionImplement__1Login(JNIEnv *env, jobject self,
        jstring host, jint port, jstring user, jstring password, jint role, jint detectNat, jobject cb) {
    post(env, LOGIN, self, cb, host, user, password, port);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QySessionImplement__1Call(JNIEnv *env, jobject self,
        jstring path, jstring json, jobject cb) {
    post(env, CALL, self, cb, path, json, NULL, 0);
}

/* com.evmevex.qysdk.implement.QyPlayerImplement */
JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QyPlayerImplement__1Init(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QyPlayerImplement__1Close(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QyPlayerImplement__1ConnectService(JNIEnv *env, jobject self,
        jstring host, jint port, jobject cb) {
    post(env, CONNECT, self, cb, NULL, NULL, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QyPlayerImplement__1Call(JNIEnv *env, jobject self,
        jstring path, jstring json, jobject cb) {
    post(env, MEDIA, self, cb, path, json, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_evmevex_qysdk_implement_QyPlayerImplement__1SendAudioData(JNIEnv *env, jobject self,
        jbyteArray data, jint size) {
}
