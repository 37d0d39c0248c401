/*
 * A granted permit returns the relay's IP and port; failures give an int code.
 */
package com.brivaro.icvss.jni;

public interface NativeRelayClientListener {
	void onPermitSuccess(String relayIP, int relayPort);

	void onError(int code);
}
