/*
 * A LAN transport session backed by either a native LAN peer or a LAN server, plus a device name.
 * Its timeout starts at construction, and closing removes it from the registry and releases
 * whichever native handles are set.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportLanPeer;
import com.brivaro.icvss.jni.TransportLanServer;
import com.brivaro.icvss.util.DebugLog;

public class LanSession extends TransportSession {
    private TransportLanPeer peer;
    private TransportLanServer server;
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String name) {
        deviceName = name;
    }

    public void setServer(TransportLanServer server) {
        this.server = server;
    }

    public void setPeer(TransportLanPeer peer) {
        this.peer = peer;
    }

    @Override
    public void doClose() {
        DebugLog.logDebug("LanSe", " lan session close");
        // The early return makes repeated closes harmless. Here the state becomes CLOSED before
        // the server and peer handles are closed.
        if (state == State.CLOSED) return;
        // 取消会话定时器
        cancelTimeoutTask();
        // 从注册表清除本会话
        if (registry != null) {
            registry.closeLanSession(this);
        }
        state = State.CLOSED;
        if (server != null) {
            server.close();
            server = null;
        }
        if (peer != null) {
            peer.close();
            peer = null;
        }
    }

    @Override
    public long getChannel() {
        // A peer takes precedence over a server. The server is asked for the channel by this
        // session's callKey, and 0 is returned, after an error log, when neither is set.
        if (peer != null)
            return peer.getChannel();
        else if (server != null)
            return server.getChannel(callKey);
        else
            DebugLog.logError("LanSe", "get channel failed");
        return 0;
    }

    public LanSession(ICVSSEngineImpl engine, TransportManager manager, String callKey) {
        this.engine = engine;
        this.registry = manager;
        this.callKey = callKey;
        // The timeout runs from this point. Unless the state reaches RUNNING, STOPPED or CLOSED
        // before it fires, onTimeout closes the session with code 4002.
        startTimeoutTask();
    }

    @Override
    public String getTransportType() {
        return "lan";
    }
}
