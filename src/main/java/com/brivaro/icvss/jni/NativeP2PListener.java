/*
 * Gather success returns two host/port pairs, punch success carries no data, and errors give a
 * code.
 */
package com.brivaro.icvss.jni;

public interface NativeP2PListener {
	void onGatherSuccess(String host, int port, String srvflxHost, int srvflxPort);

	void onPunchSuccess();

	void onError(int code);
}
