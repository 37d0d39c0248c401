/*
 * A thin wrapper in which each public method forwards to one native method, and native code
 * returns frames through _onH264Data and _onYuvData to the single QyVideoTransEvent slot. init
 * must run first with the size, frame rate, bitrate and GOP settings. Frames produced while no
 * event is set are dropped, and callbacks run on whatever thread native code uses, with no post to
 * the main thread.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;

import com.evmevex.qysdk.QyVideoTranInterface;
import com.evmevex.qysdk.event.QyVideoTransEvent;

/**
 * H.264 encode/decode done by the native SDK; frames come back through the _on* methods.
 */
public class QyVideoTranscode implements QyVideoTranInterface {

    static {
        System.loadLibrary("qysdk");
    }

    private QyVideoTransEvent event;

    public QyVideoTranscode(Context context) {
    }

    private native void _init(int width, int height, int fps, int bitrate, int gop);

    private native void _close();

    private native int _hardEncode(String filename);

    private native void _h264Decode(byte[] h264);

    private native void _yuvEncode(byte[] yuv);

    // Called from native code with an encoded H.264 frame
    private void _onH264Data(byte[] data) {
        // No thread switch happens here; the event runs on the calling native thread.
        if (event != null)
            event.onVideoH264DataCallBack(data);
    }

    // Called from native code with a decoded YUV frame
    private void _onYuvData(byte[] data) {
        if (event != null)
            event.onVideoYuvDataCallBack(data);
    }

    @Override
    public void init(int width, int height, int fps, int bitrate, int gop) {
        _init(width, height, fps, bitrate, gop);
    }

    @Override
    public void close() {
        _close();
    }

    @Override
    public int qyHardEncode(String filename) {
        // Returns the native result unchanged.
        return _hardEncode(filename);
    }

    @Override
    public void qySendH264Decode(byte[] h264_buff) {
        _h264Decode(h264_buff);
    }

    @Override
    public void qySendYuvEncode(byte[] yuv_buff) {
        _yuvEncode(yuv_buff);
    }

    @Override
    public void SetVideoTranEvent(QyVideoTransEvent event) {
        // Replaces any earlier event; passing null stops frame delivery.
        this.event = event;
    }
}
