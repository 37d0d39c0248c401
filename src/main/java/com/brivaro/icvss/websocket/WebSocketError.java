/*
 * Immutable holder for one int code; the object carries nothing else.
 */
package com.brivaro.icvss.websocket;

/**
 * A refused login, with the server's code.
 */
public class WebSocketError {
	private final int code;

	public WebSocketError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
