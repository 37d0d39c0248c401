/*
 * A P2P transport session wrapping a native P2P transport. Callers record the local endpoint,
 * which also marks the session ready, and the remote endpoint. punch() then passes the stored
 * remote ip, port, id and code to the transport. The timeout starts at construction.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;
import com.brivaro.icvss.util.DebugLog;

public class P2PSession extends TransportSession {

    private TransportP2P transport = null;

    public P2PSession(ICVSSEngineImpl engine, TransportManager manager, String callKey) {
        this.engine = engine;
        this.registry = manager;
        this.callKey = callKey;
        startTimeoutTask();
    }

    @Override
    public long getChannel() {
        // setTransport must have been called first; with no transport this throws
        // NullPointerException.
        return transport.getChannel();
    }

    @Override
    public void doClose() {
        DebugLog.logDebug("P2PSe", "p2p session close");
        // Order on close: cancel the timer, leave the registry, close the native transport, and
        // set CLOSED last. Once closed, the early return skips all of this.
        if (state == State.CLOSED) return;
        // 取消会话定时器
        cancelTimeoutTask();
        // 从注册表清除本会话
        if (registry != null) {
            registry.closeP2PSession(this);
        }
        if (transport != null) {
            DebugLog.logDebug("P2PSe", "cose p2p transport");
            transport.close();
            transport = null;
        }

        state = State.CLOSED;
    }

    public void setTransport(TransportP2P transport) {
        this.transport = transport;
    }

    private String localId = null;
    private int localCode = 0;
    private String localIp = null;
    private int localPort = 0;

    /**
     * Becomes true only through setLocalEndpoint, and nothing in this class sets it back to false.
     */
    public boolean isReady() {
        return this.ready;
    }

    public void setLocalEndpoint(String ip, int port, String id, int code) {
        ready = true;
        this.localIp = ip;
        this.localPort = port;
        this.localId = id;
        this.localCode = code;
    }

    private String remoteIp = null;
    private String remoteId = null;
    private int remotePort = 0;
    private int remoteCode = 0;

    public void setRemoteEndpoint(String ip, int port, String id, int code) {
        this.remoteIp = ip;
        this.remotePort = port;
        this.remoteId = id;
        this.remoteCode = code;
    }

    /**
     * Uses the values from the last setRemoteEndpoint call. Without that call it sends null and 0
     * values. It needs the transport to be set.
     */
    public void punch() {
        transport.punch(remoteIp, remotePort, remoteId, remoteCode);
    }

    private boolean ready = false;
    private int defaultErrorCode = 2001;

    @Override
    public String getTransportType() {
        return "p2p";
    }
}
