/*
 * Negotiates four kinds of peer transport (P2P hole punching, TURN, LAN and relay) by exchanging
 * JSON signalling messages with a buddy and driving native transport objects from the results.
 * Outgoing sessions start in the create methods. Incoming messages arrive through handle, which
 * routes by method to one handler per kind, and each handler switches on the state field: open,
 * try, ok or close. Sessions are stored in one shared map keyed by sid, the same key carried in
 * every message, and are removed by the close methods or on connect failure. Native listener
 * callbacks pass their work to engine.scheduleTask, which sends the next message or changes
 * session state.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeLanListener;
import com.brivaro.icvss.jni.NativeP2PListener;
import com.brivaro.icvss.jni.NativeRelayClientListener;
import com.brivaro.icvss.jni.NativeRelayPeerListener;
import com.brivaro.icvss.jni.NativeTurnClientListener;
import com.brivaro.icvss.jni.NativeTurnPeerListener;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.util.ConnectInfo;
import com.brivaro.icvss.util.DebugLog;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MessageHandler so the engine can deliver transport signalling. JSON errors never
 * leave handle, because it catches and prints them.
 */
public class TransportManager implements MessageHandler {
	private ICVSSClient         sender          = null;
	/**
	 * Port number put in the ok reply to a LAN open. The initiator's handleLan connects to
	 * whatever port that reply carries.
	 */
	private final int			lanPort			= 9020;						
	/**
	 * STUN endpoint passed to every TransportP2P. It stays null or 0 until setStunHost and
	 * setStunPort accept a value.
	 */
	private String 				stunHost   		= null;
	/**
	 * Only compared with DEVICE to build the boolean flag given to each TransportP2P. While unset
	 * it is null, so the flag is false.
	 */
	private ICVSSRoleType       roleType;
	private int 				stunPort  		= 0;
	/**
	 * TURN server used by the accepting side of a TURN negotiation. Set through configure.
	 */
	private String 				turnHost  		= null;
	private int 				turnPort  		= 0;
	/**
	 * Relay server used by the accepting side of a relay negotiation. Set through setRelayHost and
	 * setRelayPort, not configure.
	 */
	private String 				relayHost		= null;
	private int 				relayPort		= 0;
	/**
	 * Passed to the TURN client only when both user and password are non-empty.
	 */
	private String 				turnUser  		= null;
	private String 				turnPassword	= null;
	/**
	 * When non-empty, createTurnSession and createRelaySession skip STUN gathering and send this
	 * value as srvflx at once.
	 */
	private String				relayAddress	= null;
	private TransportLanServer  lanServer		= null;

	/**
	 * Holds sessions of every kind under one sid namespace. Handlers look up by sid and reject an
	 * entry whose class does not match the message method. The concurrent map lets closeAll
	 * iterate while entries are removed.
	 */
	private ConcurrentHashMap<String, TransportSession> sessions 
	         = new ConcurrentHashMap<String, TransportSession>();
	
	public boolean active = false; 
	private ICVSSEngineImpl engine = null;
	private UserManager userManager = null;
	
	public TransportManager(ICVSSClient sender, ICVSSEngineImpl engine,
            UserManager userManager) {
		this.sender = sender;
		this.engine = engine;
		this.userManager = userManager;
	}

	/**
	 * A null host or a non-positive port leaves the previous TURN server in place. User, password
	 * and relay address are overwritten on every call, so passing null clears them and sends TURN
	 * and relay sessions back to STUN gathering.
	 */
	public void configure(String turnHost, int turnPort, String turnUser, String turnPassword, String relayAddress) {
		if (turnHost != null) {
			this.turnHost = turnHost;
		}

		if (turnPort > 0) {
			this.turnPort = turnPort;
		}

		this.turnUser = turnUser;
		this.turnPassword = turnPassword;
		this.relayAddress = relayAddress;
	}

	@Override
	public void handle(EngineMessage engineMessage) {
		// Methods other than the four known ones are ignored. A JSONException, for example from
		// getString on a missing sid, state or from key, is printed and the message dropped.
		String method = engineMessage.method;

		try {
			if ("punch".equals(method)) {
				handlePunch(engineMessage);
			} else if ("turn".equals(method)) {
				handleTurn(engineMessage);
			} else if ("lan".equals(method)) {
				handleLan(engineMessage);
			} else if ("relay".equals(method)) {
				handleRelay(engineMessage);
			}
		} catch (JSONException exce) {
			exce.printStackTrace();
		}
	}

	
	/**
	 * Null or empty hosts are ignored and the earlier value kept. The port setters likewise ignore
	 * zero and negative values.
	 */
	public void setStunHost(String host) {
		if (StringUtils.isNotEmpty(host)) {
			this.stunHost = host;
		}
	}

	public void setStunPort(int port) {
		if (port > 0) {
			this.stunPort = port;
		}
	}

	public void setRelayHost(String host) {
		if (StringUtils.isNotEmpty(host)) {
			this.relayHost = host;
		}
	}

	public void setRelayPort(int port) {
		if (port > 0) {
			this.relayPort = port;
		}
	}
	
	public void setRoleType(ICVSSRoleType type) {
		this.roleType = type;
	}

	/**
	 * Tells the buddy the punch session is closed, then drops it from the map. The removal runs
	 * even when building or sending the message fails, so a closed session is no longer found by
	 * sid.
	 */
	public void closeP2PSession(P2PSession punch) {
		JSONObject json = new JSONObject();
		try {
			ConnectInfo info = sender.createSender(punch.getBuddy());

			json.put("method", "punch");
			json.put("from", info.host);
			json.put("to", info.path);
			json.put("sid", punch.getCallKey());
			json.put("state", "close");

			info.session.send(json.toString());
		} catch (Exception exce) {
			exce.printStackTrace();
		}
		
		sessions.remove(punch.getCallKey());
	}
	
	/**
	 * Same pattern as closeP2PSession with method lan. The close notice is best effort, and the
	 * map entry is removed whether or not it was sent.
	 */
	public void closeLanSession(LanSession lan) {
		JSONObject json = new JSONObject();
		try {
			ConnectInfo info = sender.createSender(lan.getBuddy());

			json.put("method", "lan");
			json.put("from", info.host);
			json.put("to", info.path);
			json.put("sid", lan.getCallKey());
			json.put("state", "close");

			info.session.send(json.toString());
		} catch (Exception exce) {
			exce.printStackTrace();
		}
		sessions.remove(lan.getCallKey());
	}
	
	/**
	 * Same pattern as closeP2PSession with method turn. The map entry is removed even if the
	 * notice fails.
	 */
	public void closeTurnSession(TurnSession turn) {
		JSONObject json = new JSONObject();
		try {
			ConnectInfo info = sender.createSender(turn.getBuddy());

			json.put("method", "turn");
			json.put("from", info.host);
			json.put("to", info.path);
			json.put("sid", turn.getCallKey());
			json.put("state", "close");

			info.session.send(json.toString());
		} catch (Exception exce) {
			exce.printStackTrace();
		}
		sessions.remove(turn.getCallKey());
	}
	
	/**
	 * Same pattern as closeP2PSession with method relay. The map entry is removed even if the
	 * notice fails.
	 */
	public void closeRelaySession(RelaySession relay) {
		JSONObject json = new JSONObject();
		try {
			ConnectInfo info = sender.createSender(relay.getBuddy());

			json.put("method", "relay");
			json.put("from", info.host);
			json.put("to", info.path);
			json.put("sid", relay.getCallKey());
			json.put("state", "close");

			info.session.send(json.toString());
		} catch (Exception exce) {
			exce.printStackTrace();
		}
		sessions.remove(relay.getCallKey());
	}

	/**
	 * Sids share one namespace across all kinds, so the lookup uses sid alone. Callers must check
	 * the returned type themselves.
	 */
	public TransportSession getSession(String method, String sid) {
		return sessions.get(sid);
	}

	public void closeAll() {
		engine.scheduleTask(new NamedTask() {
			@Override
			public String name() {
				return "TransportManager_close";
			}

			@Override
			public void run() {
				// ConcurrentHashMap iterators do not throw ConcurrentModificationException, so the
				// loop keeps going even if doClose removes entries from the map.
				Iterator<Map.Entry<String, TransportSession>> iter = sessions
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, TransportSession> entry = (Map.Entry<String, TransportSession>) iter
							.next();
					TransportSession session = (TransportSession) entry
							.getValue();
					session.doClose();
				}
			}
		});
	}
	/**
	 * Builds a negotiator bound to this manager and the shared engine by setting its fields
	 * directly.
	 */
	public TransportNegotiator createSessionContext() {
		TransportNegotiator conText = new TransportNegotiator();
		conText.registry = this;
		conText.engine = engine;
		return conText;
	}
	
	/**
	 * Initiator side of hole punching. The session gets a random 16-character alphanumeric sid,
	 * and gather starts address discovery. No open message is sent here;
	 * P2PListener.onGatherSuccess sends it once the local and server-reflexive addresses are
	 * known.
	 */
	public P2PSession createP2PSession(Buddy buddy, SessionOptions options) {

		P2PSession punch = new P2PSession(engine, this,
				RandomStringUtils.random(16, true, true));

		punch.setListener(options);
		// The third argument is true only when the role type is DEVICE.
		TransportP2P p2p = new TransportP2P(stunHost, stunPort,roleType == ICVSSRoleType.DEVICE);

		punch.setTransport(p2p);
		punch.setBuddy(buddy);
		p2p.setListener(new P2PListener(punch));

		p2p.gather();
		// The session is registered after gather has been started.
		sessions.put(punch.getCallKey(), punch);
		return punch;
	}
	
	/**
	 * Initiator side of LAN. The buddy must already have a LAN socket. Its remote IP becomes the
	 * device name that handleLan connects to when the ok reply arrives. If the open message cannot
	 * be built or sent, null is returned and the session is never registered.
	 */
	public LanSession createLanSession(Buddy buddy, SessionOptions options) {
		LanSession lan = new LanSession(engine, this,
				RandomStringUtils.random(16, true, true));
		lan.setListener(options);
		lan.setDeviceName(buddy.getLanSocket().getRemoteAddress().getAddress().getHostAddress());
		lan.setBuddy(buddy);
		
		JSONObject json = new JSONObject();
		try {
			ConnectInfo info = sender.createSender(lan.getBuddy());
			json.put("method", "lan");
			json.put("from", info.host);
			json.put("to", info.path);
			json.put("state", "open");
			json.put("sid", lan.getCallKey());
			info.session.send(json.toString());
		} catch (Exception exce) {
			exce.printStackTrace();
			return null;
		}
		sessions.put(lan.getCallKey(), lan);
		return lan;
	}
	
	/**
	 * Initiator side of TURN. With no preset relay address, a TransportP2P is used only to learn
	 * the server-reflexive address, and TurnGatherListener sends the open message. With a preset
	 * address, open is sent here with that address as srvflx. A send failure on that path returns
	 * null without registering; the gather path always registers.
	 */
	public TurnSession createTurnSession(Buddy buddy, SessionOptions options) {

		TurnSession turn = new TurnSession(engine, this,
				RandomStringUtils.random(16, true, true));

		turn.setListener(options);
		turn.setBuddy(buddy);
		
		if(StringUtils.isEmpty(relayAddress)){
			TransportP2P p2p = new TransportP2P(stunHost, stunPort,roleType == ICVSSRoleType.DEVICE);

			p2p.setListener(new TurnGatherListener(turn));
			turn.setP2pTransport(p2p);

			p2p.gather();
		} else {
			// relay address was configured in advance
			turn.setPeerId(relayAddress);
			JSONObject json = new JSONObject();
			try {
				ConnectInfo info = sender.createSender(turn.getBuddy());
				json.put("method", "turn");
				json.put("from", info.host);
				json.put("to", info.path);
				json.put("state", "open");
				json.put("sid", turn.getCallKey());
				// The acceptor's handleTurn stores this value as its token and hands it to its
				// TURN client.
				json.put("srvflx", turn.getPeerId());
				info.session.send(json.toString());
			} catch (Exception exce) {
				exce.printStackTrace();
				return null;
			}
		}
		
		sessions.put(turn.getCallKey(), turn);
		return turn;
	}
	
	/**
	 * Mirrors createTurnSession with method relay. The accepting side answers through handleRelay,
	 * which uses a relay client instead of a TURN client.
	 */
	public RelaySession createRelaySession(Buddy buddy, SessionOptions options) {

		RelaySession relay = new RelaySession(engine, this,
				RandomStringUtils.random(16, true, true));

		relay.setListener(options);
		relay.setBuddy(buddy);
		
		if(StringUtils.isEmpty(relayAddress)){
			TransportP2P p2p = new TransportP2P(stunHost, stunPort,roleType == ICVSSRoleType.DEVICE);

			p2p.setListener(new RelayGatherListener(relay));
			relay.setP2pTransport(p2p);

			p2p.gather();
		} else {
			// relay address was configured in advance
			relay.setPeerId(relayAddress);
			JSONObject json = new JSONObject();
			try {
				ConnectInfo info = sender.createSender(relay.getBuddy());
				json.put("method", "relay");
				json.put("from", info.host);
				json.put("to", info.path);
				json.put("state", "open");
				json.put("sid", relay.getCallKey());
				json.put("srvflx", relay.getPeerId());
				info.session.send(json.toString());
			} catch (Exception exce) {
				exce.printStackTrace();
				return null;
			}
		}
		
		sessions.put(relay.getCallKey(), relay);
		return relay;
	}

	/**
	 * Listener on the accepting side's TransportLanServer. Success only logs, because the
	 * accepting session is already marked ok once its ok reply is sent. An error closes the
	 * session with the native code inside an engine task.
	 */
	private class LanAcceptListener implements NativeLanListener {
		private LanSession session = null;
		
		public LanAcceptListener(LanSession session) {
			this.session = session;
		}
		@Override
		public void onSuccess(){
			DebugLog.logInfo("not support");
		}
		@Override
		public void onError(int code) {
			DebugLog.logInfo("lan peer connect success");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
				
				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}
	}
	
	/**
	 * Listener on the initiator's TransportLanPeer. A successful connect marks the session ok, and
	 * an error closes it with the native code. Both run inside engine tasks.
	 */
	private class LanPeerListener implements NativeLanListener {
		private LanSession session = null;
		
		public LanPeerListener(LanSession session) {
			this.session = session;
		}
		
		@Override
		public void onSuccess() {
			DebugLog.logInfo("lan peer connect success");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
				
				@Override
				public void run() {
					session.setOk();
				}
			});
		}

		@Override
		public void onError(int code) {
			DebugLog.logInfo("lan peer connect success");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeLanPeerListenerImpl:onSuccess";
				}
				
				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}
	}
	
	/**
	 * Drives both sides of hole punching from the native P2P events of one session.
	 */
	private class P2PListener implements NativeP2PListener {
		private P2PSession session = null;

		public P2PListener(P2PSession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(final String host, final int port,
				String serveHost, int servePort) {
			DebugLog.logInfo("transport", "p2p onGatherSuccess");
			if (session.isReady()) {
				DebugLog.logError("transport", "warning, is already gathered");
				return;
			}

			DebugLog.logNotice("transport", "gather success, host ", host, ":",
					port, ", srv: ", serveHost, ":", servePort);

			session.setLocalEndpoint(host, port, serveHost, servePort);

			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeP2PListenerImpl_onGatherSuccess";
				}

				@Override
				public void run() {
					// The session may have been closed between the callback and the task running.
					// Nothing is sent in that case.
					if (session.isStoppedOrClosed()) {
						DebugLog.logError("transport", "p2p session is died");
						return;
					}

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender.createSender(session.getBuddy());

						json.put("method", "punch");
						json.put("from", info.host);
						json.put("to", info.path);
						if (session.isPrepare()) {
							json.put("state", "open");
						} else if (session.isTrying()) {
							json.put("state", "try");
						} else {
							// Any other state closes the session with 4500 and sends nothing.
							DebugLog.logError("transport",
									"p2p session invalid state: "
											+ session.getState());
							session.closeWithCode(4500);
							return;
						}
						json.put("sid", session.getCallKey());
						// Addresses go out as host:port strings, the form that handlePunch splits
						// and checks with parsePort.
						json.put("host", host + ":" + port);
						json.put("srvflx", serveHost + ":" + servePort);

						info.session.send(json.toString());
					} catch (Exception exce) {
						session.closeWithCode(4500);
						return;
					}

					// Reached only after the try message was sent. A send failure has already
					// closed the session with 4500 and returned, so no punching starts.
					if (session.isTrying()) {
						session.punch();
					}
				}
			});
		}

		@Override
		public void onPunchSuccess() {
			DebugLog.logNotice("transport", "P2P onPunchSuccess");

			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeP2PListenerImpl_onPunchSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logNotice("transport",
								"P2P session already died");
						return;
					}

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender.createSender(session.getBuddy());
						json.put("method", "punch");
						json.put("from", info.host);
						json.put("to", info.path);
						json.put("state", "ok");
						json.put("sid", session.getCallKey());

						info.session.send(json.toString());
					} catch (Exception exce) {
						exce.printStackTrace();
						session.closeWithCode(4003);
					}
				}
			});
		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport", "NativeP2PListenerImpl, error, code: ",
					code);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "NativeP2PListenerImpl_onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}
	}
	
	/**
	 * Used only to learn this side's server-reflexive address for TURN. Punch events are ignored.
	 */
	private class TurnGatherListener implements NativeP2PListener {

		private TurnSession session = null;

		public TurnGatherListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(String host, int inport, String srvflx,
				int svrflxPort) {

			DebugLog.logInfo("transport", "TURN onGatherSuccess: ", srvflx);

			// setPeerId runs in the callback before scheduling, so a second gather report sees the
			// id and is dropped.
			if (session.getPeerId() != null) {
				DebugLog.logWarn("transport",
						"warning, this turn session is already gathered");
				return;
			}

			session.setPeerId(srvflx);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnGatherListener_onGatherSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logWarn("transport",
								"turn session already died");
						return;
					}

					// The P2P transport is closed before open is sent. From here on only the
					// srvflx value stored as peer id is used.
					session.closeP2pTransport();

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender
								.createSender(session.getBuddy());
						json.put("method", "turn");
						json.put("from", info.host);
						json.put("to", info.path);
						json.put("state", "open");
						json.put("sid", session.getCallKey());
						json.put("srvflx", session.getPeerId());

						info.session.send(json.toString());
					} catch (Exception exce) {
						exce.printStackTrace();
						// A failure to build or send the open message closes the session with
						// 4003.
						session.closeWithCode(4003);
					}
				}
			});
		}

		@Override
		public void onPunchSuccess() {

		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport",
					"gather srvflx ip for turn session failed");

			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnGatherListener_onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}

			});
		}

	}
	
	/**
	 * Listener for the accepting side's TURN client. On permit success the session is marked ok
	 * before the ok message is sent. That message carries the relay address as ip:port taken from
	 * the session, which the initiator's handleTurn splits to connect its TURN peer. A failed send
	 * closes the session with 4003.
	 */
	private class TurnClientListener implements NativeTurnClientListener {

		TurnSession session = null;

		public TurnClientListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(String relayIp, int relayPort) {
			DebugLog.logNotice("transport", "onPermitSuccess");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnClientListenerImpl_onPermitSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logError("transport", "call session died");
						return;
					}

					session.setOk();

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender
								.createSender(session.getBuddy());
						json.put("method", "turn");
						json.put("from", info.host);
						json.put("to", info.path);
						json.put("state", "ok");
						json.put("sid", session.getCallKey());
						json.put("relay", session.getRelayIp() + ":"
								+ session.getRelayPort());

						info.session.send(json.toString());
					} catch (Exception exce) {
						exce.printStackTrace();
						session.closeWithCode(4003);
					}
				}
			});
		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport", "TurnClientListenerImpl, error code: ", code);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnClientListenerImpl_onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}
	}

	/**
	 * Initiator side of TURN. It listens to the TransportTurnPeer connected to the relay address
	 * from the ok message. Success marks the session ok unless it is already closed or stopped; an
	 * error closes it with the native code.
	 */
	private class TurnPeerListener implements NativeTurnPeerListener {

		TurnSession session = null;

		public TurnPeerListener(TurnSession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport",
					"TurnPeerListenerImpl, error, code: ", code);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnPeerListenerImpl onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}

		@Override
		public void onSuccess() {

			DebugLog.logInfo("transport", "TurnPeerListenerImpl, onSuccess");

			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "TurnPeerListenerImpl_onSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logError("transport",
								"this turn session is already closed");
						return;
					}

					session.setOk();
				}
			});
		}
	}
	
	/**
	 * Same role as TurnGatherListener for relay sessions. The first gather result fixes the peer
	 * id, closes the P2P transport and sends open with srvflx.
	 */
	private class RelayGatherListener implements NativeP2PListener {

		private RelaySession session = null;

		public RelayGatherListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onGatherSuccess(String host, int inport, String srvflx,
				int svrflxPort) {

			DebugLog.logInfo("transport", "Relay onGatherSuccess: ", srvflx);

			if (session.getPeerId() != null) {
				DebugLog.logWarn("transport",
						"warning, this Relay session is already gathered");
				return;
			}

			session.setPeerId(srvflx);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayGatherListener_onGatherSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logWarn("transport",
								"Relay session already died");
						return;
					}

					session.closeP2pTransport();

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender
								.createSender(session.getBuddy());
						json.put("method", "relay");
						json.put("from", info.host);
						json.put("to", info.path);
						json.put("state", "open");
						json.put("sid", session.getCallKey());
						json.put("srvflx", session.getPeerId());
						info.session.send(json.toString());
					} catch (Exception exce) {
						exce.printStackTrace();
						session.closeWithCode(4003);
					}
				}
			});
		}

		@Override
		public void onPunchSuccess() {

		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport",
					"gather srvflx ip for Relay session failed");

			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayGatherListener_onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}

			});
		}

	}
	
	/**
	 * Accepting side of relay. On permit success it marks the session ok, then sends ok with the
	 * relay ip:port from the session. A send failure closes the session with 4003.
	 */
	private class RelayClientListener implements NativeRelayClientListener {
		RelaySession session = null;

		public RelayClientListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onPermitSuccess(String relayIp, int relayPort) {
			DebugLog.logNotice("transport", " Relay onPermitSuccess");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayClientListenerImpl_onPermitSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logError("transport", "call session died");
						return;
					}

					session.setOk();

					JSONObject json = new JSONObject();
					try {
						ConnectInfo info = sender
								.createSender(session.getBuddy());
						json.put("method", "relay");
						json.put("from", info.host);
						json.put("to", info.path);
						json.put("state", "ok");
						json.put("sid", session.getCallKey());
						json.put("relay",session.getRelayIp() + ":" + session.getRelayPort());

						info.session.send(json.toString());
					} catch (Exception exce) {
						exce.printStackTrace();
						session.closeWithCode(4003);
					}
				}
			});
		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport", "RelayClientListenerImpl, error code: ", code);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayClientListenerImpl_onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}
	}

	/**
	 * Initiator side of relay. Success from the TransportRelayPeer marks the session ok unless it
	 * is already closed; an error closes it with the native code.
	 */
	private class RelayPeerListener implements NativeRelayPeerListener {
		RelaySession session = null;

		public RelayPeerListener(RelaySession session) {
			this.session = session;
		}

		@Override
		public void onError(final int code) {
			DebugLog.logError("transport",	"RelayPeerListenerImpl, error, code: ", code);
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayPeerListenerImpl onError";
				}

				@Override
				public void run() {
					session.closeWithCode(code);
				}
			});
		}

		@Override
		public void onSuccess() {
			DebugLog.logInfo("transport", "RelayPeerListenerImpl, onSuccess");
			engine.scheduleTask(new NamedTask() {
				@Override
				public String name() {
					return "RelayPeerListenerImpl_onSuccess";
				}

				@Override
				public void run() {
					if (session.isStoppedOrClosed()) {
						DebugLog.logError("transport",
								"this Relay session is already closed");
						return;
					}

					session.setOk();
				}
			});
		}
	}
	
	/**
	 * Handles LAN signalling from a known buddy. An open creates the accepting session, starts a
	 * TransportLanServer and replies ok with lanPort. An ok on the initiator connects a
	 * TransportLanPeer to the device name and the given port. A close closes the session with
	 * 4000. A try does nothing.
	 */
	private void handleLan(EngineMessage engineMessage)
			throws JSONException {
		JSONObject json = engineMessage.json;

		String callKey = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		Buddy buddy = null;
		// Both branches look the buddy up by the uid in the from field. Unknown senders are
		// dropped before any session is touched.
		if (engineMessage.sender instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			DebugLog.logError("transport", "received a call from stranger");
			return;
		}

		DebugLog.logInfo("transport", "received a call from ", from);

		TransportSession existing = sessions.get(callKey);
		// A sid already held by another transport kind is rejected instead of being cast.
		if (existing != null && !(existing instanceof LanSession)) {
			DebugLog.logError("transport", "sid belongs to another transport type");
			return;
		}
		LanSession session = (LanSession) existing;
		if (state.equals("open")) {
			// A repeated open for a sid that is already in the map is dropped, so the existing
			// session is not replaced.
			if (session != null) {
				DebugLog.logError("transport",
						"invalid punch open mesage: sid already exist");
				return;
			}
			session = new LanSession(engine, this, callKey);
			session.setBuddy(buddy);
			session.setTrying();
			JSONObject jsonAccept = new JSONObject();
			try {
				session.setServer(new TransportLanServer(new LanAcceptListener(session)));
				ConnectInfo info = sender.createSender(buddy);
				jsonAccept.put("method", engineMessage.method);
				jsonAccept.put("from", info.host);
				jsonAccept.put("to", info.path);
				jsonAccept.put("sid", callKey);
				jsonAccept.put("state", "ok");
				jsonAccept.put("port", lanPort);
				info.session.send(jsonAccept.toString());
				// The accepting side is marked ok as soon as its reply is sent. It does not wait
				// for the peer to connect.
				session.setOk();
			} catch (Exception exce) {
				exce.printStackTrace();
				// On any failure the session is closed and never registered, so later messages for
				// this sid find nothing.
				session.doClose();
				return;
			}
			
			this.sessions.put(callKey, session);
		} else if (state.equals("try")) {
			
		} else if (state.equals("ok")) {
			DebugLog.logNotice("transport", "lan msg: ok");
			if (session == null) {
				DebugLog.logError("transport", "the lan session not exist");
				return;
			}
			if (session.isClosed()) {
				DebugLog.logError("transport", "this lan session already closed");
				return;
			}

			// getInt throws JSONException if port is missing or not numeric. handle catches it and
			// the session stays open.
			int port = json.getInt("port");
			try {
				TransportLanPeer lanPeer = new TransportLanPeer();
				lanPeer.setListener(new LanPeerListener(session));
				session.setPeer(lanPeer);
				// The device name was set from the buddy's LAN socket in createLanSession, and the
				// sid is passed along with the port.
				lanPeer.connect(session.getDeviceName(), callKey, port);
			} catch (IOException exce) {
				// On connect failure the buddy gets a close with code 4003 and a reason, the
				// session is closed locally and removed. A failure to send that notice is only
				// printed.
				JSONObject jsonClose = new JSONObject();
				ConnectInfo info = sender.createSender(session.getBuddy());
				jsonClose.put("method", "lan");
				jsonClose.put("from", info.host);
				jsonClose.put("to", info.path);
				jsonClose.put("sid", callKey);
				jsonClose.put("state", "close");
				jsonClose.put("code", 4003);
				jsonClose.put("reason", "connect to lan address failed");
				try {
					info.session.send(jsonClose.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				exce.printStackTrace();
				session.closeWithCode(4003);
				sessions.remove(callKey);
				return;
			}
		} else if (state.equals("close")) {
			DebugLog.logNotice("transport", "lan msg: close");
			if (session == null) {
				DebugLog.logError("transport", "lan turn session not exist");
				return;
			}
			// A close from the buddy closes the local session with code 4000, the same code used
			// by the other handlers.
			session.closeWithCode(4000);
		}
	}
	
	/**
	 * Handles TURN signalling. An open makes this side the acceptor: it replies try and starts a
	 * TURN client toward the configured server with the initiator's srvflx, and TurnClientListener
	 * later sends ok. An ok on the initiator connects a TransportTurnPeer to the relay address it
	 * carries. A close closes the session with 4000.
	 */
	private void handleTurn(EngineMessage engineMessage)
			throws JSONException {
		JSONObject json = engineMessage.json;

		String callKey = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		Buddy buddy = null;
		if (engineMessage.sender instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			DebugLog.logError("transport", "received a call from stranger");
			return;
		}

		DebugLog.logInfo("transport", "received a call from ", from);

		TransportSession existing = sessions.get(callKey);
		if (existing != null && !(existing instanceof TurnSession)) {
			DebugLog.logError("transport", "sid belongs to another transport type");
			return;
		}
		TurnSession session = (TurnSession) existing;
		if (state.equals("open")) {
			if (session != null) {
				DebugLog.logError("transport",
						"invalid punch open mesage: sid already exist");
				return;
			}

			session = new TurnSession(engine, this, callKey);
			session.setBuddy(buddy);
			session.setTrying();

			// The initiator's srvflx is kept as the session token and is also given to the TURN
			// client.
			String srvflx = json.getString("srvflx");
			session.setToken(srvflx);

			JSONObject jsonAccept = new JSONObject();
			try {

				ConnectInfo info = sender.createSender(buddy);
				jsonAccept.put("method", "turn");
				jsonAccept.put("from", info.host);
				jsonAccept.put("to", info.path);
				jsonAccept.put("sid", callKey);
				// The try reply goes out before the TURN client starts. If the client then fails
				// to build or start, the session is closed, but the buddy has already seen try.
				jsonAccept.put("state", "try");

				info.session.send(jsonAccept.toString());

				TransportTurnClient turnClient = new TransportTurnClient(
						this.turnHost, this.turnPort, srvflx,
						new TurnClientListener(session));
				// Credentials are set only when both user and password are non-empty; otherwise
				// the client starts without them.
				if (StringUtils.isNotEmpty(turnUser)
						&& StringUtils.isNotEmpty(turnPassword)) {
					turnClient.setCredential(turnUser, turnPassword);
				}
				session.setTurnClient(turnClient);
				turnClient.start();

			} catch (Exception exce) {
				exce.printStackTrace();
				session.doClose();
				return;
			}
			// Registered only after the client has started, so a failed open leaves no entry under
			// this sid.
			this.sessions.put(callKey, session);
		} else if (state.equals("try")) {

		} else if (state.equals("ok")) {
			DebugLog.logNotice("transport", "turn msg: ok");
			if (session == null) {
				DebugLog.logError("transport", "the turn session not exist");
				return;
			}
			if (session.isClosed()) {
				DebugLog.logError("transport",
						"this turn session already closed");
				return;
			}

			// Example: relay "h:49152" splits into host h and port 49152. A value with no colon
			// makes parsePort return -1, and the message is dropped without closing the session.
			String relayHost = json.getString("relay");
			String[] relayHosts = relayHost.split(":");
			int relayHostPort = parsePort(relayHosts);
			if (relayHostPort < 0) {
				DebugLog.logError("transport", "invalid turn ok message: bad relay address");
				return;
			}

			// The TURN peer connects to the relay address sent by the accepting side. An
			// IOException sends a close with code 4003 to the buddy and closes the local
			// session, removing it from the map.
			try {
				session.setTurnPeer(new TransportTurnPeer(relayHosts[0],
						relayHostPort, new TurnPeerListener(
								session)));
				DebugLog.logNotice("transport", "TurnSession ----> session.setTurnPeer(turnClient) ");
				
			} catch (IOException exce) {
				JSONObject jsonClose = new JSONObject();
				ConnectInfo info = sender.createSender(session.getBuddy());
				jsonClose.put("method", "turn");
				jsonClose.put("from", info.host);
				jsonClose.put("to", info.path);
				jsonClose.put("sid", callKey);
				jsonClose.put("state", "close");
				jsonClose.put("code", 4003);
				jsonClose.put("reason", "connect to relay address failed");
				try {
					info.session.send(jsonClose.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				exce.printStackTrace();
				session.closeWithCode(4003);
				sessions.remove(callKey);
				return;
			}
		} else if (state.equals("close")) {
			DebugLog.logNotice("transport", "turn msg: close");
			if (session == null) {
				DebugLog.logError("transport", "the turn session not exist");
				return;
			}
			session.closeWithCode(4000);

		}
	}

	/**
	 * Handles hole-punching signalling. An open, on the accepting side, parses both endpoints,
	 * creates a trying session holding the buddy's endpoints and starts gathering. A try, on the
	 * initiator, stores the acceptor's endpoints and starts punching. An ok marks the session ok,
	 * and a close closes it with 4000.
	 */
	public void handlePunch(EngineMessage engineMessage)
			throws JSONException {
		JSONObject json = engineMessage.json;

		String callKey = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");
		Buddy buddy = null;
		if (engineMessage.sender instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}

		if (buddy == null) {
			DebugLog.logError("transport", "received a punch from stranger");
			return;
		}
		
		DebugLog.logInfo("transport", "received a punch from ", from);

		TransportSession existing = sessions.get(callKey);
		if (existing != null && !(existing instanceof P2PSession)) {
			DebugLog.logError("transport", "sid belongs to another transport type");
			return;
		}
		P2PSession session = (P2PSession) existing;

		if (state.equals("open")) {
			if (session != null) {
				DebugLog.logError("transport",
						"invalid punch open mesage: sid already exist");
				return;
			}
			String localHost = json.getString("host");
			String serverHost = json.getString("srvflx");

			// Example: host "a:5000" and srvflx "b:6000" give ports 5000 and 6000. A bad port in
			// either field rejects the whole message before any session is created.
			String[] localHosts = localHost.split(":");
			String[] serverHosts = serverHost.split(":");
			int localPort = parsePort(localHosts);
			int serverPort = parsePort(serverHosts);
			if (localPort < 0 || serverPort < 0) {
				DebugLog.logError("transport", "invalid punch open message: bad address");
				return;
			}

			session = new P2PSession(engine, this, callKey);
			session.setBuddy(buddy);
			TransportP2P p2p = new TransportP2P(stunHost, stunPort,roleType == ICVSSRoleType.DEVICE);
			p2p.setListener(new P2PListener(session));
			
			session.setTransport(p2p);
			// Set to trying before gather, so P2PListener.onGatherSuccess answers with try and
			// then punches.
			session.setTrying();

			// Each array's first element is the host; the port comes from parsePort.
			session.setRemoteEndpoint(localHosts[0],
					localPort, serverHosts[0],
					serverPort);

			p2p.gather();
			sessions.put(callKey, session);
		} else if (state.equals("try")) {
			if (session == null) {
				DebugLog.logError("transport", "the punch session not exist");
				return;
			}

			String localHost = json.getString("host");
			String serverHost = json.getString("srvflx");

			String[] localHosts = localHost.split(":");
			String[] serverHosts = serverHost.split(":");

			int localPort = parsePort(localHosts);
			int serverPort = parsePort(serverHosts);
			if (localPort < 0 || serverPort < 0) {
				DebugLog.logError("transport", "invalid punch try message: bad address");
				return;
			}

			session.setRemoteEndpoint(localHosts[0],
					localPort, serverHosts[0],
					serverPort);

			// The initiator punches once it has the acceptor's endpoints. Its own endpoints were
			// sent earlier in the open message.
			session.punch();
		} else if (state.equals("ok")) {
			DebugLog.logNotice("transport", "received punch ok");
			if (session == null) {
				DebugLog.logError("transport", "the punch session not exist");
				return;
			}
			// The ok comes from the buddy's onPunchSuccess, so each side is marked ok by the other
			// side's report.
			session.setOk();
		} else if (state.equals("close")) {
			if (session == null) {
				DebugLog.logError("transport", "the punch session not exist");
				return;
			}

			session.closeWithCode(4000);
		}
	}
	
	/**
	 * Mirrors handleTurn for relay. The accepting side starts a TransportRelayClient toward
	 * relayHost and relayPort, and the initiator's ok branch connects a TransportRelayPeer to the
	 * relay address in the ok message.
	 */
	private void handleRelay(EngineMessage engineMessage)
			throws JSONException {
		JSONObject json = engineMessage.json;

		String callKey = json.getString("sid");
		String state = json.getString("state");
		String from = json.getString("from");

		DebugLog.logNotice("transport", "----  json.toString: ----",json.toString());
		
		Buddy buddy = null;
		if (engineMessage.sender instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
		} else {
			buddy = userManager.getBuddyByUid(from);
		}
		if (buddy == null) {
			DebugLog.logError("transport", "received a call from stranger");
			return;
		}

		DebugLog.logInfo("transport", "received a call from ", from);

		TransportSession existing = sessions.get(callKey);
		if (existing != null && !(existing instanceof RelaySession)) {
			DebugLog.logError("transport", "sid belongs to another transport type");
			return;
		}
		RelaySession session = (RelaySession) existing;
		if (state.equals("open")) {
			DebugLog.logInfo("transport"," RelaySession ----> open ");
			if (session != null) {
				DebugLog.logError("transport","invalid punch open mesage: sid already exist");
				return;
			}
			
			DebugLog.logInfo("transport"," RelaySession ----> new RelaySession ");
			session = new RelaySession(engine, this, callKey);
			session.setBuddy(buddy);
			session.setTrying();
			
			String srvflx = json.getString("srvflx");
			session.setToken(srvflx);

			JSONObject jsonAccept = new JSONObject();
			try {
				DebugLog.logInfo("transport"," RelaySession ----> core.getSender(buddy) ");
				ConnectInfo info = sender.createSender(buddy);
				
				jsonAccept.put("method", "relay");
				jsonAccept.put("from", info.host);
				jsonAccept.put("to", info.path);
				jsonAccept.put("sid", callKey);
				jsonAccept.put("state", "try");
				info.session.send(jsonAccept.toString());
				DebugLog.logInfo("transport"," RelaySession ---->send relay try Message...");
				DebugLog.logInfo("transport"," RelaySession ---->relayIP: ",relayHost,"  relayPort: ",relayPort);
				// Unlike the TURN client, the relay client also gets the sid. The ok branch below
				// gives the same sid to TransportRelayPeer, so both sides hand one key to the
				// relay transports.
				TransportRelayClient relayClient = new TransportRelayClient(this.relayHost, this.relayPort, srvflx,callKey,new RelayClientListener(session));
				
				session.setRelayClient(relayClient);
				relayClient.start();

				DebugLog.logInfo("transport"," RelaySession ----> start ");
			} catch (Exception exce) {
				exce.printStackTrace();
				session.doClose();
				return;
			}
			
			// Registered only after the relay client started; on failure the session was closed
			// and is never stored.
			this.sessions.put(callKey, session);
		} else if (state.equals("try")) {
			
		} else if (state.equals("ok")) {
			DebugLog.logNotice("transport", "relay msg: ok");
			if (session == null) {
				DebugLog.logError("transport", "the relay session not exist");
				return;
			}
			if (session.isClosed()) {
				DebugLog.logError("transport", "this relay session already closed");
				return;
			}
			
			// The relay address has the ip:port form built by RelayClientListener on the accepting
			// side.
			String relayHost = json.getString("relay");
			String[] relayHosts = relayHost.split(":");
			int relayHostPort = parsePort(relayHosts);
			if (relayHostPort < 0) {
				DebugLog.logError("transport", "invalid relay ok message: bad relay address");
				return;
			}
			
			try{
				session.setRelayPeer(new TransportRelayPeer(relayHosts[0],
						relayHostPort,callKey ,new RelayPeerListener(session)));
			} catch (IOException exce) {
				// Connect failure is handled as in handleTurn: a close with 4003 and a reason goes
				// to the buddy, then the session is closed locally and removed.
				JSONObject jsonClose = new JSONObject();
				ConnectInfo info = sender.createSender(session.getBuddy());
				jsonClose.put("method", "relay");
				jsonClose.put("from", info.host);
				jsonClose.put("to", info.path);
				jsonClose.put("sid", callKey);
				jsonClose.put("state", "close");
				jsonClose.put("code", 4003);
				jsonClose.put("reason", "connect to relay address failed");
				try {
					info.session.send(jsonClose.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				exce.printStackTrace();
				session.closeWithCode(4003);
				sessions.remove(callKey);
				return;
			}
		} else if (state.equals("close")) {
			DebugLog.logNotice("transport", "relay msg: close");
			if (session == null) {
				DebugLog.logError("transport", "the relay session not exist");
				return;
			}
			session.closeWithCode(4000);
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Reads the second field of a split host:port as a port in 0..65535 and returns -1 for
	 * anything else. Example: ["h","3478"] gives 3478, ["h"] gives -1, ["h","70000"] gives -1,
	 * ["h","x"] gives -1. Only index 1 is read, so "a:1:2" gives 1.
	 */
	private static int parsePort(String[] hostAndPort) {
		if (hostAndPort == null || hostAndPort.length < 2) {
			return -1;
		}
		try {
			int port = Integer.parseInt(hostAndPort[1]);
			return (port >= 0 && port <= 65535) ? port : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	
}
