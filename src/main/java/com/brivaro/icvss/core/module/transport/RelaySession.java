/*
 * A relay transport session that can hold a relay client, a relay peer and an extra P2P transport,
 * plus a peer id and token. It exposes the relay address and channel from whichever native handle
 * is present. Closing releases these handles in a fixed order and marks the session CLOSED.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.jni.TransportRelayClient;
import com.brivaro.icvss.jni.TransportRelayPeer;
import com.brivaro.icvss.util.DebugLog;

public class RelaySession extends TransportSession {
    private String peerId = null;
    private String token = null;
    private TransportRelayClient relayClient = null;
    private TransportRelayPeer relayPeer = null;
    /**
     * Can be released early through closeP2pTransport while the session stays open.
     */
    private TransportP2P p2pTransport;

    public RelaySession(ICVSSEngineImpl engine, TransportManager manager, String callKey) {
        this.engine = engine;
        this.registry = manager;
        this.callKey = callKey;
        // The timeout starts here. A session still short of RUNNING when it fires is closed with
        // code 4002.
        startTimeoutTask();
    }

    public void setRelayClient(TransportRelayClient relayClient){
        this.relayClient = relayClient;
    }

    public void setRelayPeer(TransportRelayPeer relayPeer){
        this.relayPeer = relayPeer;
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
     * Returns null without a relay client, even if a relay peer is set.
     */
    public String getRelayIp(){
        if(relayClient != null)
           return relayClient.getRelayIP();
        return null;
    }

    /**
     * Returns 0 without a relay client.
     */
    public int getRelayPort(){
        if(relayClient != null)
            return relayClient.getRelayPort();
        return 0;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Clearing the field means a later doClose does not close the same transport again.
     */
    public void closeP2pTransport() {
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }
    }

    @Override
    public void doClose() {
        DebugLog.logDebug("RelaySe", " relay session close");
        // After the early return, close steps run once: timer, P2P transport, registry removal,
        // peer, client, and finally CLOSED.
        if (state == State.CLOSED) return;
        // 取消会话定时器
        cancelTimeoutTask();
        if (p2pTransport != null) {
            p2pTransport.close();
            p2pTransport = null;
        }
        // 从注册表清除本会话
        if (registry != null) {
            registry.closeRelaySession(this);
        }
        if (relayPeer != null) {
            relayPeer.close();
            relayPeer = null;
        }
        if (relayClient != null) {
            relayClient.close();
            relayClient = null;
        }
        state = State.CLOSED;
    }

    @Override
    public long getChannel() {
        // The relay client wins over the relay peer. For example, with both set the client's
        // channel is returned. With neither set the result is 0.
        if(relayClient != null)
            return relayClient.getChannel();
        if(relayPeer != null)
            return relayPeer.getChannel();
        return 0;
    }

    @Override
    public String getTransportType() {
        return "relay";
    }
}
