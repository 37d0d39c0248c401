/*
 * Reports the end of a LAN step: plain success, or failure with an int code.
 */
package com.brivaro.icvss.jni;

public interface NativeLanListener {
	void onSuccess();

	void onError(int code);
}
