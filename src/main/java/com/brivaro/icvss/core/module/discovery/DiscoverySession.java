/*
 * Keeps a multicast client and a host string. close() shuts the client down and clears the field,
 * so a repeated close does nothing after the first.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.server.MulticastClient;
import com.brivaro.icvss.util.DebugLog;

public class DiscoverySession {
    private MulticastClient socket;
    private String host;

    public DiscoverySession() {
    }

    public void close() {
        if (this.socket != null) {
            DebugLog.logDebug("dService", "[DiscoveryService] begin to close socket");
            this.socket.shutdown();
            this.socket = null;
        }

    }

    public void setHost(String host) {
        this.host = host;
    }
}
