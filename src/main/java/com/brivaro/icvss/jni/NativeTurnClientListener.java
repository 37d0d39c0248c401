/*
 * Same shape as the relay client listener: permit success yields IP and port.
 */
package com.brivaro.icvss.jni;

public interface NativeTurnClientListener {
	void onPermitSuccess(String relayIP, int relayPort);

	void onError(int code);
}
