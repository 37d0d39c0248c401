/*
 * Holds an optional UDP channel. close() shuts it and clears the field, so any later close() call
 * does nothing.
 */
package com.brivaro.icvss.core.module.discovery;

import com.brivaro.icvss.server.UdpChannel;
import com.brivaro.icvss.util.DebugLog;

public class DiscoveryClient {
    private UdpChannel session;

    public DiscoveryClient() {
    }

    public void close() {
        if (this.session != null) {
            DebugLog.logDebug("dClient", "[DiscoveryService] begin to close socket");
            this.session.close();
            this.session = null;
        }

    }

    public interface DiscoveryCallback {
    }
}
