/*
 * Copies fields straight from the JSON without validation. Missing string keys become null because
 * optString is given a null fallback. Missing int keys become 0 through optInt, so a real 0 cannot
 * be told apart from an absent key, and a non-numeric value also reads as 0.
 */
package com.brivaro.icvss.websocket;

import org.json.JSONObject;

/**
 * The login reply: the user's id and name, then the STUN (session*), relay (device*) and TURN
 * (call*, caller*) settings the client hands to its transport manager. Each field is read from the
 * key of the same name.
 */
public class WebSocketMessage {
	public String userId;
	public String loginName;
	public String sessionId;
	public int sessionType;
	public String deviceId;
	public int deviceType;
	public String callId;
	public int callType;
	public String callerNid;
	public String callerName;
	public String callerNick;

	public WebSocketMessage(JSONObject json) {
		userId = json.optString("userId", null);
		loginName = json.optString("loginName", null);
		sessionId = json.optString("sessionId", null);
		sessionType = json.optInt("sessionType");
		deviceId = json.optString("deviceId", null);
		deviceType = json.optInt("deviceType");
		callId = json.optString("callId", null);
		callType = json.optInt("callType");
		callerNid = json.optString("callerNid", null);
		callerName = json.optString("callerName", null);
		callerNick = json.optString("callerNick", null);
	}
}
