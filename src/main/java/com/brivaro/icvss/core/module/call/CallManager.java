/*
 * Routes call-signalling JSON messages and drives each call's lifecycle for one engine. Sessions
 * live in a concurrent map keyed by sid, and public methods schedule their work as NamedTasks on
 * the engine. handle() dispatches incoming "call" messages by their state field: open, try, ok,
 * update or close. Video starts only when checkAndAcceptCall sees local acceptance, remote
 * acceptance and a selected transport, which may arrive in any order through an "ok" or "update"
 * message or the negotiation callback. The role type decides who negotiates transport: a client
 * negotiates, while a device waits for the client's "update" carrying the channel.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.module.transport.NegotiationCallback;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.transport.TransportNegotiator;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.util.ConnectInfo;
import com.brivaro.icvss.util.DebugLog;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CallManager implements MessageHandler {

	private SessionListener fileTransHandler = null;
	/**
	 * Calls keyed by call key (sid). An outgoing call is stored only after its open message is
	 * sent. An incoming call is stored before the try reply. The map size is compared with
	 * policy.maxCallCount when an open arrives.
	 */
	private ConcurrentHashMap<String, CallSession> sessions = new ConcurrentHashMap<String, CallSession>();
	private TransportManager transport = null;
	private UserManager userManager;



	private ICVSSRoleType roleType;

	/**
	 * Builds a ConnectInfo for a buddy. Every outgoing message takes its from and to fields from
	 * the sender's host and path and is sent through the sender's session.
	 */
	ICVSSClient routeResolver = null;
	/**
	 * Shared by all calls. checkAndAcceptCall overwrites its video and role flags before each
	 * startVideo, so a VideoCall sees the flags of the latest accepted call. setCallConfig
	 * replaces the whole object.
	 */
	private CallConfig policy = new CallConfig();
	private ICVSSEngineImpl engine;

	public CallManager(ICVSSClient resolver, ICVSSEngineImpl engine,
			UserManager userManager, TransportManager transportManager) {
		this.routeResolver = resolver;
		this.transport = transportManager;
		this.engine = engine;
		this.userManager = userManager;
	}

	/**
	 * Used when negotiation fails; the result is received but not read here. An already closed
	 * session is skipped, so no second close message is sent. The session is removed from the map
	 * before signalling, so later lookups by sid miss it.
	 */
	private void closeSession(CallSession callSession, Result result) {
		if (callSession.isClosed()) {
			DebugLog.logWarn("Call", "closeCall, call session is died");
			return;
		}
		sessions.remove(callSession.getCallKey());

		// A failed send is only printed; the local session is still closed below.
		ConnectInfo closeSender = this.routeResolver.createSender(
				callSession.getRemoteBuddy());
		JSONObject closeJsonObject = new JSONObject();
		try {
			closeJsonObject.put("method", "call");
			closeJsonObject.put("sid", callSession.getCallKey());
			closeJsonObject.put("from", closeSender.host);
			closeJsonObject.put("to", closeSender.path);
			closeJsonObject.put("state",
					"close");
			closeSender.session.send(closeJsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		callSession.close();
	}

	public void setCallConfig(CallConfig policy) {
		this.policy = policy;
	}

	public void setRoleType(ICVSSRoleType roleType) {
		this.roleType = roleType;
	}

	public void setListener(SessionListener listener) {
		this.fileTransHandler = listener;
	}

	public void hangAllCalls() {
		DebugLog.logInfo("Call", "hang all calls");

		closeAllSessions();
	}

	/**
	 * Asynchronously closes every call except the one with the given sid. Called after a call
	 * reaches ok, so that only that call stays open.
	 */
	public void hangAllExcept(final String sid) {
		NamedTask hangAll = new NamedTask() {

			@Override
			public void run() {
				Iterator<Map.Entry<String, CallSession>> iter = sessions
						.entrySet().iterator();

				// Removing entries while iterating is allowed here: the ConcurrentHashMap iterator
				// is weakly consistent and throws no ConcurrentModificationException.
				while (iter.hasNext()) {
					Map.Entry it = (Map.Entry) iter.next();
					CallSession call = (CallSession) it.getValue();

					if (sid.equals(call.getCallKey())) {
						continue;
					}
					sessions.remove(call.getCallKey());
					// A closed session still in the map is removed without signalling; close()
					// returns early for it.
					if (!call.isClosed()) {
						try {
							ConnectInfo sender = routeResolver.createSender(
									call.getRemoteBuddy());
							JSONObject closeJson = new JSONObject();
							closeJson.put("method", "call");
							closeJson.put("sid", call.getCallKey());
							closeJson.put("from", sender.host);
							closeJson.put("to", sender.path);
							closeJson.put("state",
									"close");
							sender.session.send(closeJson.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					DebugLog.logInfo("Call", "close callSession");
					call.close();
				}
			}

			@Override
			public String name() {
				return "hangAll";
			}
		};
		engine.scheduleTask(hangAll);
	}

	/**
	 * Same loop as hangAllExcept, with no call kept. It runs later as an engine task, so the map
	 * may still hold sessions when this method returns.
	 */
	public void closeAllSessions() {
		NamedTask hangAll = new NamedTask() {

			@Override
			public void run() {
				Iterator<Map.Entry<String, CallSession>> iter = sessions
						.entrySet().iterator();

				while (iter.hasNext()) {
					Map.Entry it = (Map.Entry) iter.next();
					CallSession call = (CallSession) it.getValue();

					sessions.remove(call.getCallKey());
					if (!call.isClosed()) {
						try {
							ConnectInfo sender = routeResolver.createSender(
									call.getRemoteBuddy());
							JSONObject closeJson = new JSONObject();
							closeJson.put("method", "call");
							closeJson.put("sid", call.getCallKey());
							closeJson.put("from", sender.host);
							closeJson.put("to", sender.path);
							closeJson.put("state",
									"close");
							sender.session.send(closeJson.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					DebugLog.logInfo("Call", "close callSession");
					call.close();
				}
			}


			@Override
			public String name() {
				return "hangAll";
			}
		};

		engine.scheduleTask(hangAll);

	}

	/**
	 * The four audio controls share one pattern: look up by sid inside the engine task, warn and
	 * stop on a missing or closed session, otherwise delegate. The session ignores the request if
	 * video has not started.
	 */
	public void pauseAudioRecord(final String sid) {
		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				CallSession session = sessions.get(sid);
				if (session == null) {
					DebugLog.logWarn("Call", "session is null, pause audio record failed");
					return;
				}
				if (session.isClosed()) {
					DebugLog.logWarn("Call", "session is closed, pause audio record failed");
					return;
				}
				session.pauseAudioRecord(sid);
			}

			@Override
			public String name() {
				return "pauseAudioRecord";
			}
		});
	}

	public void resumeAudioRecord(final String sid) {
		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				CallSession session = sessions.get(sid);
				if (session == null) {
					DebugLog.logWarn("Call", "session is null, resume audio record failed");
					return;
				}
				if (session.isClosed()) {
					DebugLog.logWarn("Call", "session is closed, resume audio record failed");
					return;
				}
				session.resumeAudioRecord(sid);
			}

			@Override
			public String name() {
				return "resumeAudioRecord";
			}
		});
	}

	public void pauseAudioPlay(final String sid) {
		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				CallSession session = sessions.get(sid);
				if (session == null) {
					DebugLog.logWarn("Call", "session is null, pause audio play failed");
					return;
				}
				if (session.isClosed()) {
					DebugLog.logWarn("Call", "session is closed, pause audio play failed");
					return;
				}
				session.pauseAudioPlay(sid);
			}

			@Override
			public String name() {
				return "pauseAudioPlay";
			}
		});
	}

	public void resumeAudioPlay(final String sid) {
		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				CallSession session = sessions.get(sid);
				if (session == null) {
					DebugLog.logWarn("Call", "session is null, resume audio play failed");
					return;
				}
				if (session.isClosed()) {
					DebugLog.logWarn("Call", "session is closed, resume audio play failed");
					return;
				}
				session.resumeAudioPlay(sid);
			}

			@Override
			public String name() {
				return "resumeAudioPlay";
			}
		});
	}

	/**
	 * Unlike closeSession, this closes the local session before sending close. It also removes an
	 * already closed session from the map without signalling.
	 */
	public void hangUp(final String sid) {
		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				CallSession session = sessions.get(sid);
				DebugLog.logDebug("Call", "hang up, session sid: ", sid);
				if (session != null) {
					sessions.remove(sid);
					if (session.isClosed()) {
						return;
					}
					session.close();
					JSONObject jsonObject = new JSONObject();
					try {
						ConnectInfo sender = routeResolver.createSender(
								session.getRemoteBuddy());
						jsonObject.put("method", "call");
						jsonObject.put("sid", session.getCallKey());
						jsonObject.put("from", sender.host);
						jsonObject.put("to", sender.path);
						jsonObject.put("state", "close");
						sender.session.send(jsonObject.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					DebugLog.logWarn("Call", "session is null, hang up is failed, sid: ", sid);
				}
			}

			@Override
			public String name() {
				return "hangup";
			}
		});
	}

	/**
	 * Starts media only when every precondition holds. Callers are the ok and update handlers and
	 * TransportListenerImpl.onSuccess, so whichever event completes the set triggers startVideo.
	 * Earlier calls just log and return. The local flag picks the value written into this side's
	 * video flag in the shared policy.
	 */
	private void checkAndAcceptCall(CallSession callSession, boolean local) {
		DebugLog.logDebug("Call", "checkAndAcceptCall");

		if (callSession.isClosed()) {
			DebugLog.logWarn("Call", "the call already closed, do nothing");
			return;
		}
		if (callSession.isRunning()) {
			DebugLog.logWarn("Call", "the call is playing, do nothing");
			return;
		}
		if (callSession.isAccepted() == false) {
			DebugLog.logWarn("Call", "local user not accept the call, wait for accepting");
			return;
		}
		if (callSession.isRemoteAccepted() == false) {
			DebugLog.logWarn("Call", "remote client not accept the call, wait for accepting");
			return;
		}

		// getTransport asks the negotiator to select a session; null means no channel is usable
		// yet.
		TransportSession trans = callSession.getTransport();
		if (trans == null) {
			DebugLog.logWarn("Call", "the transport is not ready, waiting for transport");
			return;
		}

		// A client tells the peer which channel and transport type it selected. A device adds that
		// channel through updateChannel and then reaches this check itself. If this send fails,
		// video is not started.
		if (ICVSSRoleType.CLIENT == roleType) {
			JSONObject jsonObject = new JSONObject();
			try {
				ConnectInfo sender = this.routeResolver.createSender(
						callSession.getRemoteBuddy());

				jsonObject.put("method", "call");
				jsonObject.put("from", sender.host);
				jsonObject.put("to", sender.path);

				jsonObject.put("channid", trans.getSessionId());
				jsonObject.put("state",
						"update");
				jsonObject.put("type", trans.getTransportType());
				jsonObject.put("sid", callSession.getCallKey());

				sender.session.send(jsonObject.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}

			if (local) {
				policy.clientVideo = true;
			} else {
				policy.clientVideo = false;
			}
			policy.deviceRole = false;
		} else if (ICVSSRoleType.DEVICE == roleType) {
			if (local) {
				policy.deviceVideo = true;
			} else {
				policy.deviceVideo = false;
			}
			policy.deviceRole = true;
		}

		// A fresh listener per start; it forwards the native playing event to the SessionListener.
		callSession.setVideoListener(new VideoPlayStatusListener());
		callSession.startVideo(policy);
	}

	/**
	 * Captures from the first RUNNING session the iteration reaches. With no running session, it
	 * only logs.
	 */
	public void capturePicture(final String path, final int width, final int height) {

		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				if (sessions.isEmpty()) {
					DebugLog.logError("Call", "call session map is empty. could't capture picture.");
					return;
				}
				Iterator<Map.Entry<String, CallSession>> iter = sessions.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry it=(Map.Entry)iter.next();  
					CallSession call= (CallSession)it.getValue();
					if (call.isRunning()) {
						DebugLog.logInfo("Call", "do capture. picture save path: ", path, "\t width: ", width, "\t height: ", height);
						call.capturePicture(path, width, height);
						return;
					}
				}
				DebugLog.logWarn("Call", "no call session is playing. capture picture failed.");
			}

			@Override
			public String name() {
				return "capture";
			}
		});
	}

	/**
	 * Returns the sid at once, while the open message goes out later in an engine task. The sid is
	 * 16 random characters drawn from letters and digits. The session is marked locally accepted,
	 * because this side starts the call.
	 */
	public String openCall(Buddy buddy, Object object,
			boolean useOnlyVoice) {

		final String sid =
				RandomStringUtils.random(16, true, true);
		DebugLog.logInfo("Call", 
				"brivaroOpenCall call sid----------->", sid);

		final CallSession session = new CallSession(engine, sid);
		session.setSurface(object);
		session.setRemoteBuddy(buddy);
		session.setAccepted();

		engine.scheduleTask(new NamedTask() {

			@Override
			public void run() {
				sendOpenCall(session, useOnlyVoice);
			}

			@Override
			public String name() {
				return "call";
			}
		});
		return sid;
	}

	/**
	 * If building or sending the open fails, it returns before the map insert, so later messages
	 * for that sid find no session.
	 */
	private void sendOpenCall(final CallSession callSession,
			boolean useOnlyVoice) {
		DebugLog.logNotice("Call", "lcall ....");

		// TRYING is the only state in which onOpenCallTimeout fails the call.
		callSession.setTrying();

		ConnectInfo sender = this.routeResolver.createSender(callSession.getRemoteBuddy());
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "call");
			jsonObject.put("from", sender.host);
			jsonObject.put("to", sender.path);
			jsonObject.put("state", "open");
			jsonObject.put("sid", callSession.getCallKey());
			jsonObject.put("useOnlyVoice", useOnlyVoice);
			DebugLog.logInfo("Call", "call, lcal-->useOnlyVoice: ", useOnlyVoice);
			sender.session.send(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		sessions.put(callSession.getCallKey(), callSession);
		TransportNegotiator nego = this.transport.createSessionContext();
		callSession.setNegotiation(nego,
				new TransportListenerImpl(callSession));
		// Both roles attach a negotiator and its listener. Only a client starts negotiation; a
		// device waits for the client's update message with the channel.
		if (this.roleType == ICVSSRoleType.DEVICE) {
			DebugLog.logInfo("Call", "role is device, wait the client create transport");
			return;
		}
		nego.negotiate(this.policy, callSession.getRemoteBuddy());
	}

	/**
	 * Requires sid, state and from. getString throws JSONException if any is missing, and handle()
	 * only prints it. Messages from unknown buddies are dropped without a reply. States other than
	 * the five handled are ignored.
	 */
	private void handleCallMessage(EngineMessage engineMessage)
			throws JSONException {
		JSONObject json = engineMessage.json;
		final JSONObject retJson = new JSONObject();

		String sid = json.getString("sid");
		String callState = json.getString("state");
		String from = json.getString("from");

		Buddy buddy = null;
		// Both branches look up the buddy the same way; only the log line differs.
		if (engineMessage.sender instanceof WSClient) {
			buddy = userManager.getBuddyByUid(from);
			DebugLog.logInfo("Call", "received call message from web socket");
		} else {
			DebugLog.logInfo("Call", "received call message from lan socket");
			buddy = userManager.getBuddyByUid(from);
		}
		if (buddy == null) {
			DebugLog.logError("Call", "received a call from stranger");
			return;
		}

		DebugLog.logInfo("Call", "received a call from ", from);
		DebugLog.logInfo("Call", "handleCall message, state: ", callState, "\t sid: ", sid);

		if (callState.equals("open")) {
			DebugLog.logError("Call", "callSessionMap.size(): ", this.sessions.size(), ", policy.maxCallCount: ", this.policy.maxCallCount);
			// Example: with maxCallCount 1 and one stored session, a second open is refused with
			// code 5002. The count includes sessions that are still trying. The reply goes
			// straight back through the message's own sender.
			if (this.sessions.size() >= this.policy.maxCallCount) {
				retJson.put("method", "call");
				retJson.put("sid", sid);
				retJson.put("state", "close");
				retJson.put("code", 5002);
				retJson.put("reason", "invalid session id");
				try {
					engineMessage.sender.send(retJson.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				DebugLog.logDebug("Call", "handler call message, exceed max call count");
				return;
			}

			// A repeated open for an existing sid is refused with code 5001, and the existing
			// session is left untouched.
			if (this.sessions.get(sid) != null) {
				retJson.put("method", "call");
				retJson.put("sid", sid);
				retJson.put("state", "close");
				retJson.put("code", 5001);
				retJson.put("reason", "invalid session id");
				try {
					engineMessage.sender.send(retJson.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				DebugLog.logDebug("Call", "handler call message, received new call session");
				return;
			}

			// The caller has already accepted, so remote acceptance is set here. Local acceptance
			// stays false, so checkAndAcceptCall waits.
			final CallSession callSession = new CallSession(this.engine, sid);
			DebugLog.logInfo("Call", "received new call session");
			callSession.setRemoteAccepted();

			// Stored before the try reply is sent, which is why the catch below removes it again.
			this.sessions.put(sid, callSession);
			try {
				ConnectInfo sender = this.routeResolver.createSender(buddy);
				retJson.put("method", "call");
				retJson.put("sid", sid);
				retJson.put("to", sender.path);
				retJson.put("from", sender.host);
				retJson.put("state", "try");
				sender.session.send(retJson.toString());
				callSession.setRemoteBuddy(buddy);

				TransportNegotiator nego = this.transport.createSessionContext();

				callSession.setNegotiation(nego,
						new TransportListenerImpl(callSession));

				if (this.roleType == ICVSSRoleType.DEVICE) {
					// the device waits for the client to start the transport
					return;
				}
				nego.negotiate(this.policy, buddy);

				// Only a client reaches this, after starting negotiation. The device path returns
				// above without these two steps.
				callSession.cancelOpenCallTimeoutTask();
				callSession.setTryOk();
			} catch (Exception ex) {
				ex.printStackTrace();
				this.sessions.remove(sid);
				try {
					ConnectInfo sender = this.routeResolver.createSender(buddy);
					JSONObject closeJson = new JSONObject();
					closeJson.put("method", "call");
					closeJson.put("sid", callSession.getCallKey());
					closeJson.put("from", sender.host);
					closeJson.put("to", sender.path);
					closeJson.put("state",
							"close");
					sender.session.send(closeJson.toString());
					DebugLog.logDebug("Call", "handler call message, Exception call-->close");
				} catch (Exception e) {
					e.printStackTrace();
				}
				callSession.close();
				return;
			}
			return;
		} else if (callState.equals("close")) {
			DebugLog.logNotice("Call", "call message state: close");
			// A remote close removes and closes the session without replying, so no close is
			// echoed back. Unknown sids are ignored.
			CallSession call = this.sessions.get(sid);
			if (call == null) {
				return;
			}

			sessions.remove(sid);
			if (call.isClosed()) {
				DebugLog.logError("Call", "call session is already closed");
				return;
			}
			call.close();
		} else if (callState.equals("try")) {
			DebugLog.logDebug("Call", "call message state: try. change state to tryok");
			// The peer has received our open. Cancelling the open-call timeout and leaving TRYING
			// stops onOpenCallTimeout from failing the call.
			CallSession call = this.sessions.get(sid);
			if (call == null) {
				return;
			}
			call.cancelOpenCallTimeoutTask();
			call.setTryOk();

		} else if (callState.equals("ok")) {
			final CallSession call = this.sessions.get(sid);

			if (call == null) {
				DebugLog.logError("Call", "the call session not exist");
				return;
			}
			if (call.isClosed()) {
				DebugLog.logError("Call", "call session is already closed");
				return;
			}

			call.setRemoteAccepted();
			call.setOk();

			// vdirect defaults to true when absent or not a boolean. It becomes both the session's
			// hasVideo and the local flag for the check below.
			boolean vDirect = true;
			try {
				vDirect = json.getBoolean("vdirect");
			} catch (JSONException e) {}
			call.setHasVideo(vDirect);

			this.checkAndAcceptCall(call, vDirect);
			// Runs after the check, as a separate engine task, so the other calls close later.
			hangAllExcept(sid);
		} else if (callState.equals("update")) {

			// An update carries the channel the client selected. It is added to the negotiator so
			// getTransport can return it, then the gate is rechecked with the stored hasVideo.
			final CallSession call = this.sessions.get(sid);
			if (call == null) {
				DebugLog.logError("Call", "not found the call session: ", sid);
				return;
			}
			if (call.isClosed()) {
				DebugLog.logError("Call", "call session is already closed");
				return;
			}

			String channelId = json.optString("channid", null);
			call.updateChannel(json.optString("type", null),
					channelId);

			DebugLog.logNotice("Call", "begin to checkAndAcceptCall for update");
			this.checkAndAcceptCall(call, call.hasVideo());
		}
	}

	/**
	 * Every call message is passed to the SessionListener before it is processed; filetrans
	 * messages only go to the listener. The listener is dereferenced without a check, so
	 * setListener must run before messages arrive.
	 */
	@Override
	public void handle(EngineMessage engineMessage) {
		String method = engineMessage.method;
		if ("call".equals(method)) {
			try {
				DebugLog.logNotice("Call", "callhandlermsg, Method.METHOD_CALL.equals(method)... ");
				fileTransHandler.onMessage(engineMessage.json);
				handleCallMessage(engineMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("filetrans".equals(method)) {
			final JSONObject json = engineMessage.json;
			fileTransHandler.onMessage(json);
		}
	}

	/**
	 * Negotiation callback bound to one session: success reruns the acceptance gate, and an error
	 * closes the call with signalling. CallSession also calls onError on timeouts and when the
	 * selected channel is 0.
	 */
	private class TransportListenerImpl implements NegotiationCallback {

		private CallSession callSession;

		TransportListenerImpl(CallSession callSession) {
			this.callSession = callSession;
		}

		@Override
		public void onSuccess() {
			DebugLog.logInfo("Call", "transport complete, try to accept call");
			CallManager.this.checkAndAcceptCall(this.callSession, this.callSession.hasVideo());
		}

		@Override
		public void onError(Result result) {
			DebugLog.logInfo("Call", "TransportListenerImpl onError ", result.getCode());
			CallManager.this.closeSession(this.callSession, result);
		}

	}

	/**
	 * Turns the native playing event into a videoplay_status_playing message for the
	 * SessionListener.
	 */
	public class VideoPlayStatusListener implements NativeVideoCallListener {

		@Override
		public void onVideoDataPlaying() {
			DebugLog.logDebug("Call", "DEBUG, MyNativeVideoCallListener onVideDataPlaying start------>");
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("method",
						"videoplay_status_playing");
				DebugLog.logDebug("Call", "DEBUG, onVideDataPlaying start jsonObject.toString------>", jsonObject.toString());
				fileTransHandler.onMessage(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
