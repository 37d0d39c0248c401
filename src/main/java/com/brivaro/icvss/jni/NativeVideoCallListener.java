/*
 * A single callback with no arguments, so it carries no frame data.
 */
package com.brivaro.icvss.jni;

public interface NativeVideoCallListener {
	void onVideoDataPlaying();
}
