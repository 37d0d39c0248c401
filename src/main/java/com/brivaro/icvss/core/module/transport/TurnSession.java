/*
 * A TURN transport session that can hold a TURN client, a TURN peer and an extra P2P transport,
 * along with a peer id and token. The relay address and channel come from the client, or for the
 * channel, from the peer. Closing releases the handles once and then marks the session CLOSED.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportTurnClient;
import com.brivaro.icvss.jni.TransportTurnPeer;
import com.brivaro.icvss.util.DebugLog;

public class TurnSession extends TransportSession {

    private String peerId = null;
    private String token = null;
    private TransportTurnClient turnClient = null;
    private TransportTurnPeer turnPeer = null;
    /**
     * Released either by closeP2pTransport or by doClose, whichever runs first.
     */
    private TransportP2P p2pTransport;

    public TurnSession(ICVSSEngineImpl engine, TransportManager manager, String callKey) {
        this.engine = engine;
        this.registry = manager;
        this.callKey = callKey;
        // Starting the timer here means a session that has not reached RUNNING in time is closed
        // with code 4002.
        startTimeoutTask();
    }

    public void setTurnClient(TransportTurnClient turnClient){
        this.turnClient = turnClient;
    }

    public void setTurnPeer(TransportTurnPeer turnPeer){
        this.turnPeer = turnPeer;
    }

    public void setP2pTransport(TransportP2P p2pTransport) {
        this.p2pTransport = p2pTransport;
    }

    public String getPeerId() {
        return this.peerId;
    }

    public void setPeerId(String id) {
        this.peerId = id;
    }

    /**
     * Reads only the TURN client and returns null when no client is set.
     */
    public String getRelayIp(){
        if(turnClient != null)
           return turnClient.getRelayIP();
        return null;
    }

    /**
     * Reads only the TURN client and returns 0 when no client is set.
     */
    public int getRelayPort(){
        if(turnClient != null)
            return turnClient.getRelayPort();
        return 0;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Clearing the field keeps doClose from closing this transport a second time.
     */
    public void closeP2pTransport() {
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }
    }

    @Override
    public void doClose() {
        DebugLog.logDebug("TurnSe", " turn session close");
        // After the early return, teardown runs once: timer, P2P transport, registry removal,
        // peer, client, then CLOSED last.
        if (state == State.CLOSED) return;
        // 取消会话定时器
        cancelTimeoutTask();
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }
        // 从注册表清除本会话
        if (registry != null) {
            registry.closeTurnSession(this);
        }
        if (turnPeer != null) {
            turnPeer.close();
            turnPeer = null;
        }
        if (turnClient != null) {
            turnClient.close();
            turnClient = null;
        }
        state = State.CLOSED;
    }

    @Override
    public long getChannel() {
        // The client's channel is preferred. The peer's channel is used only when there is no
        // client, and 0 is returned when both are absent.
        if(turnClient != null)
            return turnClient.getChannel();
        if(turnPeer != null)
            return turnPeer.getChannel();
        return 0;
    }

    @Override
    public String getTransportType() {
        return "turn";
    }
}
