/* Stand-in for the QY SDK's native video/audio engine (libvideoplayer: decoder, recorder, AAC and
 * ADPCM decoders), written from this project's callers. The QY stand-in sends no media, so nothing
 * is decoded, drawn or written: each call succeeds, a capture has no frame (null) and a decoder
 * yields no PCM bytes. */
#include <jni.h>

/* com.evmevex.video.VideoPlayer */
JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1init(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1release(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1setSurfaceHolder(JNIEnv *env, jobject self, jobject surface) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1setCacheTime(JNIEnv *env, jobject self, jint msec) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1addVideoData(JNIEnv *env, jobject self, jbyteArray data) {
}

JNIEXPORT jobject JNICALL Java_com_evmevex_video_VideoPlayer__1captureBitmap(JNIEnv *env, jobject self) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer__1drawBitmap(JNIEnv *env, jclass cls, jobject surface, jobject bitmap) {
}

/* com.evmevex.video.VideoRecord */
JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1init(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1release(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1startRecord(JNIEnv *env, jobject self, jstring file) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1endRecord(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1addH264Data(JNIEnv *env, jobject self,
        jint w, jint h, jlong ts, jint f, jbyteArray data, jint size) {
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoRecord__1addAudioData(JNIEnv *env, jobject self,
        jint type, jint rate, jint bits, jint channels, jbyteArray data, jint size) {
}

/* com.evmevex.audio.AacToPcm and com.evmevex.audio.adpcm */
JNIEXPORT jint JNICALL Java_com_evmevex_audio_AacToPcm_aacToPcmInit(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmevex_audio_AacToPcm_aacToPcmRelease(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmevex_audio_AacToPcm_aacToPcmNew(JNIEnv *env, jclass cls, jint channels, jint bits) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmevex_audio_AacToPcm_aacToPcmDecoder(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmevex_audio_adpcm_decoder(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out) {
    return 0;
}
