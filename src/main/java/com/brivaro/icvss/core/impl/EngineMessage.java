/*
 * One inbound message: the parsed JSON, its method name, and the connection and address it came
 * from.
 */
package com.brivaro.icvss.core.impl;

import java.net.SocketAddress;

import org.json.JSONObject;

import com.brivaro.icvss.socket.Connection;

public class EngineMessage {
	public Connection sender = null;
	public SocketAddress address = null;
	public String method = null;
	public JSONObject json = null;
}
