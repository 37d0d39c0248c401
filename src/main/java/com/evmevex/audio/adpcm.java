/*
 * The library loads in a static block, so the first use of the class, such as a call to decoder,
 * triggers it.
 */
package com.evmevex.audio;

/**
 * Native 4-bit ADPCM decoder from "videoplayer", like AacToPcm: decodes input into 16-bit PCM in
 * output and returns the number of output bytes.
 */
public class adpcm {
	public static native int decoder(byte[] input, byte[] output);

	static {
		System.loadLibrary("videoplayer");
	}
}
