/*
 * Peer side of the TURN path: success has no arguments, and errors carry a code.
 */
package com.brivaro.icvss.jni;

public interface NativeTurnPeerListener {
	void onSuccess();

	void onError(int code);
}
