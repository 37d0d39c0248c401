/*
 * Wraps a native video player from the "videoplayer" library. The constructor runs the base Init
 * and then _init. The public methods pass surfaces, cache time, incoming data and capture requests
 * to native methods of matching name. Native code calls back into _VideoData to hand decoded
 * frames to the registered listener, and into _createBitmap to turn raw pixels into a Bitmap. The
 * _jniOjbect field is never read or written by the Java code here.
 */
package com.evmevex.video;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.evmevex.qysdk.implement.QYBase;

import java.nio.ByteBuffer;

public class VideoPlayer extends QYBase {

	private OnVideoDataEvent event;

	public interface OnVideoDataEvent {
		void onVideoData(int type, int w, int h, long ts, int f, byte[] data);
	}

	/**
	 * Must be set before native code delivers frames, because _VideoData calls the listener
	 * without a null check.
	 */
	public void setEvent(OnVideoDataEvent event) {
		this.event = event;
	}

	// Called from native code with decoded video data
	private void _VideoData(int type, int w, int h, long ts, int f, byte[] data) {
		this.event.onVideoData(type, w, h, ts, f, data);
	}

	private long _jniOjbect = 0;

	private native void _init();

	private native void _release();

	private native void _setSurfaceHolder(Object holder);

	private native void _setCacheTime(int msec);

	private native void _addVideoData(byte[] data);

	private native Object _captureBitmap();

	// Called from native code to wrap ARGB pixel data in a Bitmap
	private Object _createBitmap(int type, int w, int h, byte[] data) {
		try {
			// ARGB_8888 takes 4 bytes per pixel, so data needs at least w*h*4 bytes (640x480 needs
			// 1,228,800). A shorter array makes copyPixelsFromBuffer throw, and the catch then
			// returns null to native code.
			Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			img.copyPixelsFromBuffer(ByteBuffer.wrap(data));
			return img;
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Static because it works only on the Surface and bitmap passed in and needs no player
	 * instance.
	 */
	private static native void _drawBitmap(Object holder, Object bitmap);

	public VideoPlayer() {
		super.Init();
		_init();
	}

	@Override
	public void Release() {
		SetSurfaceView(null);
		_release();
	}

	public void SetSurfaceView(SurfaceHolder holder) {
		// Native code receives the holder's Surface, not the holder itself. A null holder leaves
		// the native side untouched.
		if (holder != null)
			_setSurfaceHolder(holder.getSurface());
	}

	public void SetCacheTime(int msec) {
		_setCacheTime(msec);
	}

	public void AddVideoData(byte[] data) {
		_addVideoData(data);
	}

	public Bitmap CaptureBitmap() {
		return (Bitmap) _captureBitmap();
	}

	public static void DrawBitmap(SurfaceHolder holder, Bitmap bitmap) {
		_drawBitmap(holder.getSurface(), bitmap);
	}

	static {
		// Runs on class load, before any native method can be called.
		System.loadLibrary("videoplayer");
	}

}
