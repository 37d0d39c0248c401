/*
 * WSClient calls every method here except onThirdPartyAuth; onDisconnect receives the close code,
 * or 1006 after a failure.
 */
package com.brivaro.icvss.websocket;

/**
 * Events of the signalling socket: the login reply, every later text message, pong and the end of
 * the connection. onThirdPartyAuth reports the server address looked up before login.
 */
public interface WebSocketListener {
	void onLoginSuccess(WebSocketMessage message);

	void onLoginError(WebSocketError error);

	void onText(String text);

	void onDisconnect(int reason);

	void onPong();

	void onThirdPartyAuth(String serverIp, String lastServerIp);
}
