/*
 * Configures and runs a native audio and video call session. Settings are first collected in
 * fields, through the setters or from a CallConfig. start then creates the native session and
 * pushes the surface, channel, the four enable flags and the voice-call flag. It applies the
 * default pauses, prepares with the listener and starts. Setters therefore take effect only at the
 * next start. Pause, resume and capture do nothing while no native session exists, and close stops
 * and destroys it.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.core.module.call.CallConfig;
import com.brivaro.icvss.util.DebugLog;

public class VideoCall {
    protected static final String TAG = "VideoCall";
    private long channel;
    private Object surface;
    /**
     * Native session handle. A value of 0 means no session exists, and that check guards pause,
     * resume, capture and close.
     */
    private long nativePtr;
    private boolean enableVideoRecord = false;
    private boolean enableVideoPlay = false;
    private boolean enableAudioRecord = false;
    private boolean enableAudioPlay = false;
    private NativeVideoCallListener nativeVideoCallListener;
    /**
     * When set, start pauses audio playback or recording after the enable flags are applied and
     * before prepare and start.
     */
    private boolean defaultPauseAudioPlay = false;
    private boolean defaultPauseAudioRecord = false;
    private boolean useVoiceCall = false;



    //native method
    private native long nativeCreate();

    private native void nativeEnableVideoRecord(long ptr, boolean enable);

    private native void nativeEnableVideoPlay(long ptr, boolean enable);

    private native void nativeEnableAudioRecord(long ptr, boolean enable);

    private native void nativeEnableAudioPlay(long ptr, boolean enable);

    private native void nativeSetChannel(long prt, long channel);

    private native void nativeSetSurface(long ptr, Object surface);

    private native void nativeUseVoiceCall(long ptr, boolean enable);

    private native long nativePrepare(long ptr, NativeVideoCallListener listener);

    private native int nativeStart(long ptr);

    private native void nativeStop(long ptr);

    private native void nativeResumeAudioRecord(long ptr);

    private native void nativePauseAudioRecord(long ptr);

    private native void nativeResumeAudioPlay(long ptr);

    private native void nativePauseAudioPlay(long ptr);

    private native void nativeDestroy(long ptr);

    private static native void nativeCapture(String path, int width, int height, long ptr);

    public static native byte[] testSurface();

    /**
     * Leaves every flag false, so a session started from this constructor has all four media
     * directions off unless the setters are called first.
     */
    public VideoCall() {
    }

    public VideoCall(CallConfig config) {

        enableAudioPlay = config.enableAudioPlay;
        enableAudioRecord = config.enableAudioRecord;
        enableVideoPlay = config.enableVideoPlay;
        enableVideoRecord = config.enableVideoRecord;

        defaultPauseAudioPlay = config.defaultPauseAudioPlay;
        defaultPauseAudioRecord = config.defaultPauseAudioRecord;

        useVoiceCall = config.useVoiceCall;
    }

    public void pauseAudioRecord() {
        if (nativePtr != 0) {
            nativePauseAudioRecord(nativePtr);
        }
    }

    public void resumeAudioRecord() {
        if (nativePtr != 0) {
            nativeResumeAudioRecord(nativePtr);
        }
    }

    public void pauseAudioPlay() {
        if (nativePtr != 0) {
            nativePauseAudioPlay(nativePtr);
        }
    }

    public void resumeAudioPlay() {
        if (nativePtr != 0) {
            nativeResumeAudioPlay(nativePtr);
        }
    }

    /**
     * Only start reads this value, so changing it later does not reach a running session.
     */
    public void setChannel(long channel) {
        this.channel = channel;
    }

    public void setEnableVideoRecord(boolean enableVideoRecord) {
        this.enableVideoRecord = enableVideoRecord;
    }

    public void setEnableVideoPlay(boolean enableVideoPlay) {
        this.enableVideoPlay = enableVideoPlay;
    }

    public void setEnableAudioRecord(boolean enableAudioRecord) {
        this.enableAudioRecord = enableAudioRecord;
    }

    public void setEnableAudioPlay(boolean enableAudioPlay) {
        this.enableAudioPlay = enableAudioPlay;
    }

    public void setSurface(Object surface) {
        this.surface = surface;
    }

    public void setUseVoiceCall(boolean useVoiceCall) {this.useVoiceCall = useVoiceCall;}

    public void setNativeVideoCallListener(NativeVideoCallListener nativeVideoCallListener) {
        this.nativeVideoCallListener = nativeVideoCallListener;
    }


    public boolean start() {
        // Each call creates a new native session in nativePtr. If creation returns 0, start
        // returns false and the guarded methods stay no-ops.
        nativePtr = nativeCreate();
        if (nativePtr == 0)
            return false;

        // A null surface is allowed; only the native surface call is skipped.
        if (surface == null) {
            DebugLog.logInfo(TAG, "surface is null");
        } else {
            DebugLog.logInfo(TAG, "surface is not null");
            nativeSetSurface(nativePtr, surface);
        }

        DebugLog.logInfo(TAG, "enableVideoRecord: ", enableVideoRecord, "\t enableVideoPlay: ", enableVideoPlay
                , "\t enableAudioRecord: ", enableAudioRecord, "\t enableAudioPlay",
                enableAudioPlay);
        nativeSetChannel(nativePtr, channel);

        nativeEnableVideoRecord(nativePtr, enableVideoRecord);

        nativeEnableVideoPlay(nativePtr, enableVideoPlay);

        nativeEnableAudioRecord(nativePtr, enableAudioRecord);

        nativeEnableAudioPlay(nativePtr, enableAudioPlay);

        nativeUseVoiceCall(nativePtr, useVoiceCall);

        // Because the pauses come before prepare and start, the session begins with those streams
        // already paused.
        if (defaultPauseAudioPlay) {
            nativePauseAudioPlay(nativePtr);
        }

        if (defaultPauseAudioRecord) {
            nativePauseAudioRecord(nativePtr);
        }

        // The results of nativePrepare and nativeStart are not checked, so start reports true as
        // soon as creation succeeds.
        nativePrepare(nativePtr, nativeVideoCallListener);
        nativeStart(nativePtr);
        return true;
    }

    public void stop() {
        // stop leaves the session allocated; only close destroys it and clears nativePtr.
        nativeStop(nativePtr);
    }

    public void close() {
        if (nativePtr == 0) {
            return;
        }
        // The session is stopped before it is destroyed, and clearing nativePtr afterward makes a
        // repeated close a no-op.
        nativeStop(nativePtr);

        nativeDestroy(nativePtr);
        nativePtr = 0;

    }

    /**
     * Passes the path and size to the static native method together with the session handle.
     * Without a session it does nothing.
     */
    public void capture(String path, int width, int height) {
        if (nativePtr != 0) {
            nativeCapture(path, width, height, nativePtr);
        }
    }

}
