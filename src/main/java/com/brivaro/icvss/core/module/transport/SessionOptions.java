/*
 * Failure is reported as a numeric code plus a message string.
 */
package com.brivaro.icvss.core.module.transport;

/**
 * Listener of one transport session.
 */
public interface SessionOptions {
	void onSuccess();

	void onError(int code, String message);
}
