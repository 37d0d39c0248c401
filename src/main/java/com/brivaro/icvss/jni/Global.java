/*
 * The library loads in a static initializer, so the first use of Global loads it.
 */
package com.brivaro.icvss.jni;

/**
 * Loads the icvss native library and sets up / tears down its process-wide state.
 */
public class Global {
	static {
		System.loadLibrary("icvss");
	}

	public static native void initGlobal();

	public static native void finiGlobal();
}
