/*
 * Keeps one user's signalling WebSocket session and a cache of buddies keyed by uid. initialize
 * builds login parameters from the device and starts a thread that fetches a server address over
 * HTTP. The result goes either to the callback or to the listener's third-party hook, which calls
 * login, and login then connects the socket on an engine task. After login the listener forwards a
 * login message, requests a token and starts a ping cycle driven by an Android Handler, with a 3 s
 * pong timeout that logs out. Incoming packets come back through handle, which merges buddy lists
 * and device-status updates into the cache before forwarding them to the SessionListener.
 */
package com.brivaro.icvss.core.module.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.api.CoreFactory;
import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.api.UrlBuilder;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.discovery.DiscoveryClient;
import com.brivaro.icvss.core.module.discovery.DiscoverySession;
import com.brivaro.icvss.server.SimpleServer;
import com.brivaro.icvss.socket.Connection;
import com.brivaro.icvss.util.DebugLog;
import com.brivaro.icvss.util.PrefsStore;

import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.icvss.websocket.WebSocketError;
import com.brivaro.icvss.websocket.WebSocketListener;
import com.brivaro.icvss.websocket.WebSocketMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageHandler so the engine can pass parsed packets to handle. Most network sends
 * run as NamedTask objects on the engine rather than on the calling thread.
 */
public class UserManager implements MessageHandler {
	/**
	 * Only releaseModules writes this in the code here, setting it to false.
	 */
	private boolean active;
	private String appKey;
	private String userId;
	private String loginName;
	private DiscoveryClient discoveryClient;
	private SimpleServer server;
	
	private ICVSSEngineImpl engine;
	private WSClient wsClient;
	private DiscoverySession discoverySession;
	/**
	 * Keyed by uid. handle and parseBuddyList add an entry only for an online buddy, and remove it
	 * when the buddy goes offline and has no LAN socket. getBuddies returns this same map, so
	 * callers see later changes.
	 */
	HashMap<String, Buddy> buddies = new HashMap<String, Buddy>();
	private List<Buddy> buddyList = new ArrayList<Buddy>();
	private ICVSSRoleType roleType;
	private SessionListener callback = null;
	/**
	 * Passed unchanged to WSClient.connect on every connection attempt.
	 */
	private int connectTimeout = 15 * 1000;
	private String multicastAddress = "224.101.113.117";
	private int multicastPort = 7020;
	private int udpPort = 8020;
	
    private Context appContext;
	private String serverIp;
	/**
	 * Set together with serverIp: both get the fetched "ip" value, or both become null on a failed
	 * fetch. onThirdPartyAuth treats either one being null as a failed lookup.
	 */
	private String lastServerIp;
	private String thirdPartyId;
	private String appId;
	private int appVersionCode;
	private String appVersionName;
	/**
	 * Built once by loadDeviceInfo and reused as the extra JSON whenever onThirdPartyAuth triggers
	 * a login.
	 */
	private JSONObject loginParams;
	private ICVSSClient client;
	private PrefsStore preferences;
	
	/**
	 * The what-codes that messageHandler turns into requestToken and sendPing calls.
	 */
	private final int msgGetToken = 1;
	private final int msgPing = 2;
	
	/**
	 * Fields are assigned before setAppKey because setAppKey reads roleType.
	 */
	public UserManager(String appKey, ICVSSRoleType roleType, ICVSSClient client, ICVSSEngineImpl engine, SessionListener callback) {
		this.engine = engine;
		this.callback = callback;
		this.client = client;
		this.roleType = roleType;
		setAppKey(appKey);
	}

	/**
	 * Logs every cached buddy and then empties the cache, so entries from an earlier session are
	 * not carried into a new login. The WebSocket listener calls this on each successful login,
	 * before the login message reaches the callback.
	 */
	public void onLoginSuccess() {
		Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Buddy> next = iterator.next();
			Buddy buddy = (Buddy)next.getValue();
			DebugLog.logInfo("user", " onLoginSuccess start buddies.get(i): " + buddy);
		}
		
		buddies.clear();
		Iterator<Map.Entry<String, Buddy>> iterator1 = buddies.entrySet().iterator();
		while (iterator1.hasNext()) {
			Map.Entry<String, Buddy> next = iterator1.next();
			Buddy buddy = (Buddy)next.getValue();
			DebugLog.logInfo("user", " onLoginSuccess end buddies.get(i): " + buddy);
		}
		
		
	}
	
	/**
	 * Each module is closed once and then nulled, so a second call skips them. close calls this
	 * synchronously, before its own engine task runs.
	 */
	private void releaseModules() {
		if (discoveryClient != null) {
			discoveryClient.close();
			discoveryClient = null;
		}
		if (discoverySession != null){
			discoverySession.close();
			discoverySession = null;
		}
		active = false;
	}
	

	/**
	 * Stores the key and, when a discovery session exists, hands the key to it through setHost.
	 */
	private void setAppKey(String appKey) {
		if(roleType == ICVSSRoleType.CLIENT){
			org.apache.commons.lang3.RandomStringUtils.random(16, true,true);
			
		}
		this.appKey = appKey;
		if (discoverySession !=null) {
			discoverySession.setHost(appKey);
		}
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The text is sent as a raw text frame on the signalling socket; nothing is sent without one.
	 */
	public void sendMessage(final String text) {
		if(wsClient!= null){
			try {
				wsClient.send(text);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The app key is applied at once on the calling thread, while the connection itself is made
	 * later on an engine task named "login".
	 */
	public void login(final String host, final String loginName, final String appKey, final String thirdPartyId, final JSONObject extra) {
		setAppKey(appKey);
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				connectWebSocket(host, loginName, appKey, thirdPartyId, extra);
			}
			
			@Override
			public String name() {
				return "login";
			}
					
		});
		
		
	}
	
	/**
	 * Only the WebSocket is closed and dropped. The buddy cache, pending Handler messages and any
	 * ping timeout stay as they are. sendPing and the pong timeout also call this.
	 */
	public void logout() {
		DebugLog.logNotice("user", " userManager logout start..");
		if (wsClient != null) {
			DebugLog.logNotice("user", " wsClient close start..");
			wsClient.close();
			wsClient = null;
		}
	}

	/**
	 * Any existing client is closed before it is replaced, so at most one socket is held. Each new
	 * WSClient reports to the shared wsListener.
	 */
	private void connectWebSocket(String url, String loginName, String appKey, String thirdPartyId, JSONObject extra) {
		if (wsClient != null) {
			DebugLog.logWarn("user", "Warning, this use is logined, try to relogin");
			wsClient.close();
		}

		wsClient = new WSClient(wsListener);
		// The host is turned into the full socket URL, including thirdPartyId, before the connect
		// call.
		url = UrlBuilder.buildWebSocketUrl(url, thirdPartyId);
		wsClient.connect(url, loginName, appKey, extra, connectTimeout);
	}

	/**
	 * This is a linear scan by uid. Buddies with a null uid never match.
	 */
	public Buddy getBuddyByUid(String uid) {
		// The assert only runs when assertions are enabled. Without it, a null uid simply matches
		// nothing and the method returns null.
		assert uid != null;
		Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Buddy> entry = iterator.next();
			Buddy buddy = entry.getValue();
			if (buddy.getUid() != null && buddy.getUid().equals(uid)) {
				return buddy;
			}
		}

		return null;
	}

	/**
	 * Returns the live cache, not a snapshot.
	 */
	public HashMap<String, Buddy> getBuddies(){
		
		return buddies;
	}
	
	/**
	 * The request JSON is built on the caller's thread and sent on the engine. The "getok" reply
	 * is handled in handle, which persists the token.
	 */
	public void requestToken() {
		final JSONObject request = new JSONObject();
		try {
			request.put("method", "getok");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
		engine.scheduleTask(new NamedTask(){
			@Override
			public void run() {
				try {
					if(wsClient != null){
						wsClient.send(request.toString());
					}else{
						DebugLog.logError("user","*** vendor_sdk getToken wsClient is Null ***");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "getToken";
			}
			
		});

	}

	/**
	 * The reply arrives as a "bdylist" packet in handle. Any failure while sending, including a
	 * missing socket, is caught and printed.
	 */
	public void requestBuddyList() {
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				JSONObject request = new JSONObject();
				try {
					request.put("method", "bdylist");
					wsClient.send(request.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public String name() {
				return "buddyList";
			}
		});
		
	}

	/**
	 * reqId identifies the pending add request; allow is sent as the int supplied by the caller.
	 */
	public void respondAddBuddy(final String reqId, final int allow) {
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				JSONObject request = new JSONObject();
				try {
					request.put("method", "on_addbdy_resp");
					request.put("reqid", reqId);
					request.put("allow", allow);
					wsClient.send(request.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public String name() {
				return "onAddbdyResp";
			}
		});
		
	}

	/**
	 * Sends a removal request by bid. The cache is not changed here; it changes only when a later
	 * status packet arrives.
	 */
	public void removeBuddy(final String bid) {
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				JSONObject request = new JSONObject();
				try {
					request.put("method", "rmbdy_req");
					request.put("bid", bid);
					wsClient.send(request.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "rmbdy_req";
			}
		});
		
	}

	/**
	 * Builds a full buddy from a device-status packet. A missing status field yields -1 and
	 * becomes OFFLINE, and any other int is mapped by BuddyStatus.code. A missing bid falls back
	 * to uid, so {"uid":"u1"} gives bid "u1", status OFFLINE and no socket. The sending connection
	 * is attached only when the status is online.
	 */
	private Buddy parseBuddy(JSONObject object, Connection sender) {
		Buddy buddy = new Buddy();
		String uid = object.optString("uid", null);
		String bid = object.optString("bid", null);
		String name = object.optString("name", null);
		String nickname = object.optString("nick", null);
		int fwver = object.optInt("remoteupg");
		int dupg = object.optInt("dupg");
		int type = object.optInt("role");
		BuddyStatus status = BuddyStatus.UNKNOWN;
		
		// If BuddyStatus.code throws, the exception is printed and status stays UNKNOWN.
		try {
			int code = object.optInt("status", -1);
			if (code == -1) {
				status = BuddyStatus.OFFLINE;
			} else {
				status = BuddyStatus.code(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// CLIENT role normalises the name to lower case; the other roles instead default the
		// nickname to the name.
		if (roleType == ICVSSRoleType.CLIENT) {
			name = name.toLowerCase();//toLowerCase:合成小写字母
		} else {
			if (nickname == null) {
				nickname = name;
			}
		}
		
		if (bid == null) {
			bid = uid;
		}
		
		buddy.setNickname(nickname);
		buddy.setUid(uid);
		buddy.setBid(bid);
		buddy.setName(name);
		buddy.setStatus(status);
		buddy.setDeviceUpg(dupg);
		buddy.setType(type);
		buddy.setRemoteUpg(fwver);

		if (status.isOnline()) {
			buddy.setWebSocket(sender);
		}

		return buddy;
	}

	/**
	 * Reads identity fields only: no uid, status or socket. The CLIENT lowercasing here is skipped
	 * for a null or empty name.
	 */
	private Buddy parseBuddyBrief(JSONObject object) {
		Buddy buddy = new Buddy();
		String name = object.optString("name", null);
		String nickname = object.optString("nick", null);
		String bid = object.optString("bid", null);
		int type = object.optInt("role");
		if (roleType == ICVSSRoleType.CLIENT) {
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(name)) {
				name = name.toLowerCase();
			}
		} else {
			if (nickname == null) {
				nickname = name;
			}
		}
		buddy.setBid(bid);
		buddy.setName(name);
		buddy.setNickname(nickname);
		buddy.setType(type);
		
		return buddy;
	}

	/**
	 * Reads presence fields only: bid, uid, status and remote upgrade value. These are later
	 * joined with a brief entry by bid.
	 */
	private Buddy parseOnlineBuddy(JSONObject object, Connection sender) {
		Buddy buddy = new Buddy();
		String uid = object.optString("uid", null);
		String bid = object.optString("bid", null);
		int fwver = object.optInt("remoteupg");
		BuddyStatus status = BuddyStatus.UNKNOWN;
		int code = object.optInt("status", -1);
		if (code == -1) {
			status = BuddyStatus.OFFLINE;
		} else {
			status = BuddyStatus.code(code);
		}
		buddy.setBid(bid);
		buddy.setUid(uid);
		buddy.setRemoteUpg(fwver);
		buddy.setStatus(status);
		if (status.isOnline()) {
			buddy.setWebSocket(sender);
		}

		return buddy;
	}

	/**
	 * Merges a list of brief entries with the "onlines" array by bid and updates the cache by uid.
	 * With briefs A (bid 1) and B (bid 2) and one online entry {bid 1, uid u1, online}, the result
	 * is [A merged with the u1 data, B alone], and u1 is cached if it was not cached before.
	 */
	private List<Buddy> parseBuddyList(String method, JSONObject json, Connection sender) {
		List<Buddy> briefList;
		// "added_bdy" carries a single object; every other method key carries an array under its
		// own name.
		if (!"added_bdy".equals(method)) {
			JSONArray jsonArray = json.optJSONArray(method);
			int len = jsonArray.length();
			briefList = new ArrayList<Buddy>(len);
			JSONObject buddyJson;
			for (int i = 0; i < len; i++) {
				buddyJson = jsonArray.optJSONObject(i);
				briefList.add(parseBuddyBrief(buddyJson));
			}
		} else {
			JSONObject buddyJson = json.optJSONObject(method);
			briefList = new ArrayList<Buddy>(1);
			briefList.add(parseBuddyBrief(buddyJson));
		}

		JSONObject buddyJson;
		JSONArray jsonArray = json.optJSONArray("onlines");
		int len = jsonArray.length();
		List<Buddy> onlineList = new ArrayList<Buddy>(len);
		for (int i = 0; i < len; i++) {
			buddyJson = jsonArray.optJSONObject(i);
			onlineList.add(parseOnlineBuddy(buddyJson, sender));
		}

		List<Buddy> list = new ArrayList<Buddy>();
		for (int i = 0; i < briefList.size(); i++) {
			Buddy brief = (Buddy) briefList.get(i);
			boolean found = false;
			for (int k = 0; k < onlineList.size(); k++) {
				Buddy b = (Buddy) onlineList.get(k);
				if (brief.getBid().equals(b.getBid())) {
					// The brief entry supplies the identity fields, and the online entry is merged
					// into its role-specific copy.
					b = brief.copyFor(roleType).merge(b);
					
					Buddy cachedBuddy = buddies.get(b.getUid());
					if(cachedBuddy == null){//not found.
						DebugLog.logInfo("user", "[buddies] not found " , b.toString());
						if (b.getStatus().isOnline()) {
							buddies.put(b.getUid(), b);
						}
					}else{
						// Going offline detaches the WebSocket. The cache entry survives while a
						// LAN socket still exists.
						if (BuddyStatus.OFFLINE == b.getStatus()) {
							cachedBuddy.setWebSocket((Connection)null);
							cachedBuddy.setStatus(b.getStatus());
							if (cachedBuddy.getLanSocket() == null) {
								buddies.remove(b.getUid());
							}
						} else {
							cachedBuddy.merge(b);
						}
					}
					list.add(b.copyFor(roleType));
					found = true;
				}else{//Not exist bid in onlineList
					if (brief.getUid() != null) {
						b.getUid();
					}
				}
			}

			// Buddies with no matching presence entry are still returned, just without status or
			// uid data.
			if (!found) {
				list.add(brief.copyFor(roleType));
			}
		}

		
		return list;
	}

	/**
	 * Dispatches by method name. Every branch except "getok" forwards the raw packet to the
	 * callback. Any exception, such as a missing field or a null method, is caught and printed,
	 * and the packet is then not forwarded.
	 */
	@Override
	public void handle(EngineMessage message) {
		JSONObject packet = message.json;
		String type = message.method;
		try {	
			if (type.equals("bdylist")){
				List<Buddy> buddyList = parseBuddyList("bdylist", packet, message.sender);
				
				callback.onMessage(packet);
				
			} else if ("getok".equals(type)) {
				DebugLog.logInfo("user", " METHOD_ALARM_GETOK token start---------->");
				String token = packet.optString("token");
				long life = packet.optLong("life");
				saveToken(token);
			} else if (type.equals("on_addbdy_result")) {
				// getInt throws when "code" is missing, so such a packet reaches the catch block
				// and is not forwarded. The added buddy is merged only when code is 4000.
				if (packet.getInt("code") == 4000) {
					List<Buddy> buddyList = parseBuddyList("added_bdy", packet,message.sender);
				} 
				callback.onMessage(packet);
				
			}else if(type.equals("devst")){
				
				Buddy b = parseBuddy(packet, message.sender);
				if (b == null) {
					DebugLog.logError("user", "create buddy from json failed");
					return;
				}
				

				// This path looks the buddy up and stores it by uid, the same key that
				// parseBuddyList uses for the map.
				Buddy origBuddy = buddies.get(b.getUid());
				List<Buddy> buddyList = new ArrayList<Buddy>(1);
				// A buddy that was not cached is added only when online. Either way, the callback
				// receives the raw packet rather than buddyList.
				if (origBuddy == null) {
					if (b.getStatus().isOnline()) {
						buddies.put(b.getUid(), b);
					}
					buddyList.add(b.copyFor(roleType));
				} else {
					DebugLog.logInfo("user", "[devst] old buddy: " ,origBuddy);
					// The offline path also copies remoteUpg onto the cached entry before it is
					// possibly removed.
					if (b.getStatus() == BuddyStatus.OFFLINE) {
						origBuddy.setWebSocket((Connection) null);
						origBuddy.setStatus(b.getStatus());
						origBuddy.setRemoteUpg(b.getRemoteUpg());
						if (origBuddy.getLanSocket() == null) {
							buddies.remove(b.getUid());
						}
					} else {
						origBuddy.merge(b);
					}
					buddyList.add(origBuddy.copyFor(roleType));
				}
				
				callback.onMessage(packet);
			}else {
				callback.onMessage(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts true, becomes false just before each ping, and becomes true again on a pong or on
	 * login success. If it is still false when the next ping task runs, the session is treated as
	 * lost.
	 */
	private boolean isGetPong = true;
	/**
	 * Timeline: the ping is sent, and a 3 s timeout is armed. A pong cancels the timeout and
	 * schedules the next ping 2 min later. If no pong arrives, the timeout logs out and reports
	 * 4002. A ping task that finds no socket returns without arming a timeout.
	 */
	public void sendPing() {
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				if (!isGetPong) {
					DebugLog.logError("user", "isGetPong is false. the last time ping is failed.");
					UserManager.this.logout();
					callback.onErrorCode(4002);
					return;
				}
				if (null == wsClient) {
					DebugLog.logError("user", "ping is failed. null == wsClient.");
					return;
				}
				try {
					isGetPong = false;
					wsClient.ping();
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserManager.this.startPingTimeout();
			}
			
			@Override
			public String name() {
				return "ping";
			}
		});
		
	}
	
	/**
	 * Held so that onPingPong can cancel the pending timeout. Each startPingTimeout call
	 * overwrites it.
	 */
	TimerTask pingTimeoutTask = null;
	/**
	 * Runs after the ping is sent. If the engine is null, no timeout is armed.
	 */
	private void startPingTimeout(){
		if (null == engine) {
			DebugLog.logError("user", "startPingTimeoutTask, engine is null");
			return;
		}
		// without a pong within 3s the connection is treated as lost
		pingTimeoutTask = engine.scheduleDelayed(new NamedTask() {
			@Override
			public void run() {
				UserManager.this.logout();
				DebugLog.logError("user", "startPingTimeoutTask, onPingPong is TIMEOUT");
				callback.onErrorCode(4002);
			}

			@Override
			public String name() {
				return "Sessoin_openCallTimeoutTask";
			}
		}, 3*1000);
	}
	
	/**
	 * Marks the pong as received and disarms the timeout, so the logout and the 4002 report do not
	 * fire.
	 */
	private void onPingPong() {
		isGetPong = true;
		if (pingTimeoutTask != null) {
			pingTimeoutTask.cancel();
			pingTimeoutTask = null;
		}
		
	}

	/**
	 * releaseModules runs at once on the caller's thread. Stopping the server, closing LAN sockets
	 * and closing the WebSocket happen later on the engine. Unlike logout, this does not null
	 * wsClient.
	 */
	public void close() {
		releaseModules();
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				if (server != null) {
					server.stop();
				}
				for (Map.Entry<String, Buddy> entry : buddies.entrySet()) {
					Buddy buddy = entry.getValue();
					DebugLog.logDebug("user", "buddy.uid: ", buddy.getUid());
					if (buddy.getLanSocket() != null) {
						buddy.getLanSocket().close();
					}
				}
				if (wsClient != null) {
					wsClient.close();
				}
			}

			@Override
			public String name() {
				return "UserManager_close";
			}
		});
	}
	
	private DiscoveryClient.DiscoveryCallback emptyListener = new DiscoveryClient.DiscoveryCallback() {};
	
	/**
	 * Created with the no-argument Handler constructor, which binds to the Looper of the
	 * constructing thread and throws if that thread has none. UserManager must therefore be built
	 * on a Looper thread, and the delayed ping and token messages run there.
	 */
	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgGetToken:
				requestToken();
				break;
			case msgPing:
				sendPing();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Receives every event from the WSClient created in connectWebSocket.
	 */
	private WebSocketListener wsListener = new WebSocketListener() {
		@Override
		public void onLoginSuccess(WebSocketMessage message) {
			// Session, device and call details from the login reply are handed to the client
			// before the login result is reported.
			client.setCallParams(message.sessionId, message.sessionType);
			client.clearCallParams(message.deviceId, message.deviceType);
			client.setCallInfo(message.callId, message.callType,message.callerNid, message.callerName, message.callerNick);
			
			userId = message.userId;
			loginName = message.loginName;
			// Reset so that the first ping after a re-login does not see a false value left over
			// from the previous session.
			isGetPong = true;
			try {
				UserManager.this.onLoginSuccess();
				JSONObject object = new JSONObject();
				object.put("method", "login");
				object.put("code", 4000);
				object.put("serverIp", serverIp);
				callback.onMessage(object);
				// Pending pings are removed before a new one is queued, so repeated logins do not
				// build up parallel ping chains.
				messageHandler.removeMessages(msgPing);
				messageHandler.sendEmptyMessageDelayed(msgPing, 2*60*1000); // 2min
				messageHandler.sendEmptyMessage(msgGetToken);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		@Override
		public void onLoginError(WebSocketError error) {
			try {
				JSONObject object = new JSONObject();
				object.put("method", "login");
				object.put("code", error.getCode());
				callback.onMessage(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onText(String text) {
			engine.dispatchMessage(wsClient, null, text);
		}

		
		@Override
		public void onDisconnect(int reason) {
			DebugLog.logError("user","WebSocketListener: onDisconnect start--------------->");
			if(callback != null){
				callback.onStatus(reason);
			}
		}
		
		@Override
		public void onPong(){
			DebugLog.logDebug("user", "pong ok");
			onPingPong();
			callback.onErrorCode(4000);
			messageHandler.sendEmptyMessageDelayed(msgPing, 2*60*1000);
		}
		@Override
		public void onThirdPartyAuth(String serverIp, String lastServerIp) {
			if (serverIp == null || lastServerIp == null) {
				try {
					JSONObject object = new JSONObject();
					if (thirdPartyId == null) {
					    object.put("method", "login");
					    object.put("code", 4005);
				    } else {
				    	object.put("method", "login");
				    	object.put("code", 4005);
				    }
					callback.onMessage(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			
			if(thirdPartyId != null){
				login(serverIp, "third_party_user", appId, thirdPartyId, loginParams);
			    return;
			}
		}
	}; //wsListener

	/**
	 * Records the third-party id and app id and prepares the login parameters and preferences. The
	 * blocking HTTP lookup runs on a separate thread, so this method returns before the server
	 * address is known.
	 */
	public void initialize(Context context, String userName, String appkey, String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
		this.appId = appkey;
		loadDeviceInfo(context);
		if (null == preferences) {
			preferences = new PrefsStore(context);
		}
		String requestUrl = UrlBuilder.buildThirdPartyUrl(appkey, userName, thirdPartyId);
		ServerFetchThread serverFetchThread = new ServerFetchThread(appkey, requestUrl);
		serverFetchThread.start();
	}
	
	/**
	 * Carries the app id and request URL into fetchServerIp on its own thread.
	 */
	class ServerFetchThread extends Thread{
        private String appId;
        private String requestUrl;
        public ServerFetchThread(String appId, String requestUrl) {
			this.appId = appId;
			this.requestUrl = requestUrl;
		}
        
        @Override
        public void run() {
	    	fetchServerIp(appId, requestUrl);
        }
	}
	
	/**
	 * Uses a blocking OkHttp call. A non-200 status, an empty body or an IOException clears both
	 * addresses. A JSON parse error leaves the previous values in place. The result goes to the
	 * callback when appId is empty and to onThirdPartyAuth otherwise, and both run on this fetch
	 * thread.
	 */
	public void fetchServerIp(String appId, String requestUrl) {
		JSONObject object = null;
		String path = requestUrl;
		try {
	    	
			Response response = CoreFactory.httpClient.newCall(new Request.Builder().url(path).build()).execute();
			if (response.code() == HttpURLConnection.HTTP_OK) {
				InputStream is = response.body().byteStream();
				StringBuffer buffer = new StringBuffer();
				int ch;
				// The body is read one byte at a time, and each byte is appended as a single char.
				while ((ch = is.read()) != -1) {
					buffer.append((char) ch);
				}

				String json = buffer.toString();
				if (org.apache.commons.lang3.StringUtils.isEmpty(json)) {
					serverIp = null;
					lastServerIp = null;
				} else {
					
					try {
						object = new JSONObject(json);
						serverIp = object.optString("ip");
						lastServerIp = serverIp;
						// This relies on preferences being set, which initialize does before
						// starting the thread.
						preferences.putString2("server_ip", serverIp);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			} else {
				serverIp = null;
				lastServerIp = null;
				object = null;
			}

		} catch (IOException e) {
			serverIp = null;
			lastServerIp = null;
			object = null;
		}
		
		if(org.apache.commons.lang3.StringUtils.isEmpty(appId)){
			callback.onMessage(object);
		}else{
			wsListener.onThirdPartyAuth(serverIp, lastServerIp);
		}
	}
	
	/**
	 * Keeps the context for later PrefsStore creation and builds loginParams only once. Any
	 * exception is printed and swallowed, and in that case appContext may stay null.
	 */
	private void loadDeviceInfo(Context context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			appContext = context;
			appVersionCode = packageInfo.versionCode;
			appVersionName = packageInfo.versionName;
			if(loginParams == null){
				String model = android.os.Build.MODEL;
				String osVer = android.os.Build.VERSION.RELEASE;
				String mac = getMacAddress2(appContext);
				loginParams = new JSONObject();
				loginParams.put("role", 4);
				loginParams.put("pt", "android");
				loginParams.put("ver", appVersionCode);
				loginParams.put("locale", "zh_CN");
				loginParams.put("mac", mac);
				loginParams.put("model", model);
				loginParams.put("osVer", osVer);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads the MAC address from the current Wi-Fi connection info. It is stored in loginParams
	 * under "mac".
	 */
	public String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	
	/**
	 * Combines the fetched serverIp, the user id and the stored token. Returns null if the
	 * resulting string is not a valid URL.
	 */
	public URL buildUrl(String url, String loginTime) {
		String uri = UrlBuilder.buildAlarmPicUrl(serverIp, getUserId(), getToken(), url, loginTime);

		URL assetUrl = null;
		try {
			assetUrl = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return assetUrl;
	}
	
	/**
	 * Built the same way as buildUrl but for file downloads. Returns null when the URL is
	 * malformed.
	 */
	public URL buildSecureUrl(String fileId, String fileKey){
		String url = UrlBuilder.buildFileDownloadUrl(serverIp, getUserId(), getToken(), fileId, fileKey);
		
		URL assetUrl = null;
		try {
			assetUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return assetUrl;
	}
	
	/**
	 * Falls back to appContext, which loadDeviceInfo sets, so initialize should run before the
	 * first token arrives.
	 */
	public void saveToken(String token) {
		if (preferences == null) {
			preferences = new PrefsStore(appContext);
		}
		preferences.putString2("token", token);
	}

	/**
	 * Reads back the value that saveToken stored under "token"; buildUrl and buildSecureUrl
	 * include it in their URLs.
	 */
	public String getToken() {
		if (preferences == null) {
			preferences = new PrefsStore(appContext);
		}
		return preferences.getString("token");
	}

	
}
