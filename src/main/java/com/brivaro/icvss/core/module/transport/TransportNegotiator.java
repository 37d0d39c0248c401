/*
 * Coordinates the transport attempts for one call. negotiate asks the registry to create either a
 * LAN-only session or any mix of P2P, relay and TURN sessions, and attaches an inner listener to
 * each. The listeners share the connected flag, so the callback's onSuccess runs at most once for
 * this negotiator. onError is sent only when every held session has finished. After success,
 * selectSession picks which session to use, and closeAll releases every session. callback must be
 * set before any listener can fire.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.call.CallConfig;
import com.brivaro.icvss.core.module.call.Result;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.util.DebugLog;

public class TransportNegotiator {

    public P2PSession p2pSession;
    public TurnSession turnSession;
    public LanSession lanSession;
    public RelaySession relaySession;
    public ICVSSEngineImpl engine;
    public TransportManager registry;
    public CallConfig call;
    public NegotiationCallback callback;
    public TransportSession defaultSession;
    public long startTime = 0;

    /**
     * Shared by all four listener classes and never reset here, so only the first success notifies
     * the callback.
     */
    private boolean connected = false;

    /**
     * An empty slot counts as finished, so with no sessions at all this returns true.
     */
    public boolean allSessionsFinished() {
        if (defaultSession != null && !defaultSession.isFinished()) return false;
        if (p2pSession != null && !p2pSession.isFinished()) return false;
        if (turnSession != null && !turnSession.isFinished()) return false;
        if (lanSession != null && !lanSession.isFinished()) return false;
        if (relaySession != null && !relaySession.isFinished()) return false;
        return true;
    }

    /**
     * Error codes are added in the order default, turn, p2p, lan. A session that was never closed
     * with a code contributes its initial 2001.
     */
    public Result collectResults() {
        Result result = new Result();
        if (defaultSession != null) result.add(defaultSession.getErrorCode());
        if (turnSession != null) result.add(turnSession.getErrorCode());
        if (p2pSession != null) result.add(p2pSession.getErrorCode());
        if (lanSession != null) result.add(lanSession.getErrorCode());
        return result;
    }

    /**
     * Every session, including the relay session, is closed and cleared here.
     */
    public void closeAll() {
        DebugLog.logInfo("TransportNe", "transport negotiation close");
        if (defaultSession != null) {
            DebugLog.logInfo("TransportNe", "close default session");
            defaultSession.doClose();
            defaultSession = null;
        }
        if (turnSession != null) {
            DebugLog.logInfo("TransportNe", "close turn session");
            turnSession.doClose();
            turnSession = null;
        }
        if (p2pSession != null) {
            DebugLog.logInfo("TransportNe", "close p2p session");
            p2pSession.doClose();
            p2pSession = null;
        }
        if (lanSession != null) {
            DebugLog.logInfo("TransportNe", "close lan session");
            lanSession.doClose();
            lanSession = null;
        }
        if (relaySession != null) {
            DebugLog.logInfo("TransportNe", "close relay session");
            relaySession.doClose();
            relaySession = null;
        }
    }

    /**
     * Priority is the default session if present, even when inactive, then active P2P, TURN, LAN
     * and relay. For example, if P2P is OK and TURN is RUNNING, TURN is closed and P2P is
     * returned; the turnSession field still holds the closed TURN session. Returns null when none
     * is active.
     */
    public TransportSession selectSession() {

        DebugLog.logInfo("TransportNe", "default: ", defaultSession, " p2p: ", p2pSession, " turn: ", turnSession,
                "lan: ", lanSession, "relay: ", relaySession);
        if(lanSession != null)
            DebugLog.logInfo("TransportNe", "lan session state: ", lanSession.getState());
        if (defaultSession != null) return defaultSession;
        if (p2pSession != null && p2pSession.isActive()) {
            if (turnSession != null) turnSession.doClose();
            return p2pSession;
        }
        if (turnSession != null && turnSession.isActive()) return turnSession;
        if (lanSession != null && lanSession.isActive()) {
            DebugLog.logInfo("TransportNe", "use lan session");
            return lanSession;
        }
        if (relaySession != null && relaySession.isActive())
            return relaySession;
        return null;
    }

    /**
     * Empty names are ignored. A registry result that is null or of another type leaves every slot
     * unchanged. A match replaces any session already in that slot and gets a new listener.
     */
    public void addSession(String buddyName, String sessionId) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(buddyName) || org.apache.commons.lang3.StringUtils.isEmpty(sessionId)) return;
        TransportSession t = registry.getSession(buddyName, sessionId);
        if (t instanceof TurnSession) {
            turnSession = ((TurnSession) t);
            turnSession.setListener(new TurnListener());
        } else if (t instanceof P2PSession) {
            p2pSession = ((P2PSession) t);
            p2pSession.setListener(new P2PListener());
        } else if (t instanceof LanSession) {
            lanSession = ((LanSession) t);
            lanSession.setListener(new LanListener());
        }else if (t instanceof RelaySession) {
            relaySession = ((RelaySession) t);
            relaySession.setListener(new RelayListener());
        }
    }

    /**
     * The registry is set inactive first. The LAN branch is taken only when jobLan is set and the
     * buddy has a LAN socket, and then no other transport is tried. Otherwise LAN is skipped, and
     * P2P, relay and TURN are created according to their flags. For example, jobLan and jobIm set
     * with no LAN socket yields only a P2P session.
     */
    public void negotiate(final CallConfig callConfig, Buddy remoteBuddy) {
        call = callConfig;
        registry.setActive(false);
        // remoteBuddy must be non-null, because toString is called on it here.
        DebugLog.logInfo("TransportNe", "brivaroOpenCall lcall remoteBuddy.toString----------->", remoteBuddy.toString());
        if (callConfig.jobLan && remoteBuddy.hasLanSocket()) { // 仅尝试局域网连接
            lanSession = registry.createLanSession(remoteBuddy, new LanListener());
            return;
        }

        if (callConfig.jobIm) {
            p2pSession = registry.createP2PSession(remoteBuddy, new P2PListener());
        }
        if(callConfig.jobRelay) {
            relaySession = registry.createRelaySession(remoteBuddy, new RelayListener());
        }
        if (callConfig.jobTurn) {
            turnSession = registry.createTurnSession(remoteBuddy, new TurnListener());
        }
    }

    /**
     * The four listener classes behave the same and differ only in their log text.
     */
    private class P2PListener implements SessionOptions {

        @Override
        public void onSuccess() {
            DebugLog.logInfo("TransportNe", "p2p negotiate success");
            DebugLog.logInfo("TransportNe", "p2p completed: ", connected);
            // The first success from any transport wins, and later successes only log.
            if (!connected) {
                connected = true;
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int error, String message) {
            DebugLog.logError("TransportNe", "p2p listener onError: ", error);
            // A failure is reported only when no held session is still pending. The results are
            // gathered at that moment through collectResults.
            if (allSessionsFinished()) {
                DebugLog.logError("TransportNe", "p2p listener, all transport failed, notify the call");
                callback.onError(collectResults());
            }
        }
    }

    private class TurnListener implements SessionOptions {

        @Override
        public void onSuccess() {
            DebugLog.logInfo("TransportNe", "turn negotiate success");
            // Shares connected with the other listeners, so a TURN success after another transport
            // has connected is ignored.
            if (!connected) {
                connected = true;
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int error, String message) {
            DebugLog.logError("TransportNe", " turn listener onError: ", error, ", failed: ",
                    allSessionsFinished());
            // If another session is still pending, this error stays silent, and that session's own
            // listener reports later.
            if (allSessionsFinished()) {
                DebugLog.logError("TransportNe", "turn listener, all transport failed, notify the call");
                callback.onError(collectResults());
            }
        }
    }

    private class RelayListener implements SessionOptions {

        @Override
        public void onSuccess() {
            DebugLog.logInfo("TransportNe", "relay negotiate success");
            // Relay success is subject to the same single-notification rule as the other
            // transports.
            if (!connected) {
                connected = true;
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int error, String message) {
            DebugLog.logError("TransportNe", " relay listener onError: ", error, ", failed: ",
                    allSessionsFinished());
            if (allSessionsFinished()) {
                DebugLog.logError("TransportNe", "relay listener, all transport failed, notify the call");
                callback.onError(collectResults());
            }
        }
    }

    private class LanListener implements SessionOptions {
        @Override
        public void onSuccess() {
            DebugLog.logInfo("TransportNe", "lan negotiate success");
            // When LAN was negotiated alone, this is the only listener that can set connected.
            if (!connected) {
                connected = true;
                callback.onSuccess();
            }
        }

        @Override
        public void onError(int error, String message) {
            DebugLog.logError("TransportNe", "lan listener onError: ", error);
            // In the LAN-only path, allSessionsFinished depends on the LAN session and any default
            // session.
            if (allSessionsFinished()) {
                DebugLog.logError("TransportNe", "lan listener, all transport failed, notify the call");
                callback.onError(collectResults());
            }
        }
    }
}
