/*
 * Declares the native entry points of an AAC-to-PCM decoder, loaded from the videoplayer library
 * when the class initializes.
 */
package com.evmevex.audio;

public class AacToPcm {
	public static native int aacToPcmInit();

	public static native int aacToPcmRelease();

	public static native int aacToPcmNew(int Channel, int bit);

	public static native int aacToPcmDecoder(byte[] input, byte[] output);

	static {
		System.loadLibrary("videoplayer");
	}

}
