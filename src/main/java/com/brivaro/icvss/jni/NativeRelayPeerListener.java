/*
 * Peer side of the relay path: success carries nothing, failure an int code.
 */
package com.brivaro.icvss.jni;

public interface NativeRelayPeerListener {
	void onSuccess();

	void onError(int code);
}
