/*
 * Wraps an OkHttp WebSocket built from the shared CoreFactory.httpClient, with a connect timeout
 * given per call. Two flags drive it. loggedIn routes only the first successful login reply to
 * onLoginSuccess. closed, set by close() or by the first disconnect, drops later messages, makes
 * send() throw and limits onDisconnect to one call. connect() must run before send(), ping() or
 * getRemoteAddress() do anything useful.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.api.CoreFactory;
import com.brivaro.icvss.socket.Connection;
import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * The signalling WebSocket. On open it sends the login message; the "login" reply (code 4000 = ok)
 * goes to onLoginSuccess/onLoginError, "pong" to onPong, every other text to onText. After close()
 * no more events are delivered.
 */
public class WSClient implements Connection {
	private final WebSocketListener listener;
	private WebSocket socket;
	/**
	 * Once true, later "login" messages fall through to onText instead of the login handling.
	 */
	private boolean loggedIn = false;
	/**
	 * Written under the object lock by close() and disconnected(), but read without that lock in
	 * onMessage and send().
	 */
	private boolean closed = false;

	public WSClient(WebSocketListener listener) {
		this.listener = listener;
	}

	public void connect(String url, final String loginName, final String appKey, final JSONObject extra, int timeout) {
		// newBuilder() keeps the base client's connection pool and dispatcher and changes only the
		// connect timeout, given in milliseconds.
		OkHttpClient client = CoreFactory.httpClient.newBuilder()
				.connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.build();
		socket = client.newWebSocket(new Request.Builder().url(url).build(), new okhttp3.WebSocketListener() {
			@Override
			public void onOpen(WebSocket webSocket, Response response) {
				try {
					// extra is copied through its string form, so the login fields go into a new
					// object and the caller's JSONObject is left unchanged; any method, name or
					// appkey keys in extra are overwritten.
					JSONObject login = extra == null ? new JSONObject() : new JSONObject(extra.toString());
					login.put("method", "login");
					login.put("name", loginName);
					login.put("appkey", appKey);
					webSocket.send(login.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMessage(WebSocket webSocket, String text) {
				if (closed) {
					return;
				}
				JSONObject json;
				try {
					// Text that is not JSON is logged and dropped, never passed to onText.
					json = new JSONObject(text);
				} catch (Exception e) {
					DebugLog.logWarn("ws", "not a json message: ", text);
					return;
				}
				String method = json.optString("method");
				if (!loggedIn && "login".equals(method)) {
					// optInt gives 0 when "code" is missing, so a login reply without a code
					// reaches onLoginError with code 0.
					int code = json.optInt("code");
					if (code == 4000) {
						loggedIn = true;
						listener.onLoginSuccess(new WebSocketMessage(json));
					} else {
						listener.onLoginError(new WebSocketError(code));
					}
				} else if ("pong".equals(method)) {
					listener.onPong();
				} else {
					listener.onText(text);
				}
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason) {
				// Answers the server's close frame with a normal 1000 close; the onClosed that
				// follows reports the server's code.
				webSocket.close(1000, null);
			}

			@Override
			public void onClosed(WebSocket webSocket, int code, String reason) {
				disconnected(code);
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response) {
				DebugLog.logError("ws", "websocket failure: ", t);
				// 1006: closed abnormally, without a close frame
				disconnected(1006);
			}
		});
	}

	/**
	 * The closed check and the set happen under one lock, so onClosed, onFailure and close()
	 * together report at most one disconnect, and none at all after close().
	 */
	private synchronized void disconnected(int code) {
		if (closed) {
			return;
		}
		closed = true;
		listener.onDisconnect(code);
	}

	public void ping() throws IOException {
		send("{\"method\":\"ping\"}");
	}

	@Override
	public void send(String s) throws IOException {
		// OkHttp's send returns false when the socket is closing or its outgoing queue is full, so
		// a null socket, a closed client and a refused send all surface as the same IOException.
		if (socket == null || closed || !socket.send(s)) {
			throw new IOException("websocket is not open");
		}
	}

	@Override
	public synchronized void close() {
		closed = true;
		if (socket != null) {
			// Starts a graceful close; closed is already true, so the onClosed that follows does
			// not reach the listener.
			socket.close(1000, null);
		}
	}

	@Override
	public InetSocketAddress getRemoteAddress() {
		if (socket == null) {
			return null;
		}
		HttpUrl url = socket.request().url();
		// The address comes from the request URL, not from the connected socket, and is left
		// unresolved, so no DNS lookup happens; without an explicit port the URL's default is
		// used, for example 443 for wss.
		return InetSocketAddress.createUnresolved(url.host(), url.port());
	}
}
