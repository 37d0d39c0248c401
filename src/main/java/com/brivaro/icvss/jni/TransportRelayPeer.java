/*
 * Holds a native relay peer handle created in the constructor from a relay address and a peer id.
 * The caller's listener is passed straight to native code. The address and the resulting handle
 * are logged, and a zero handle makes the constructor throw IOException.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;

public class TransportRelayPeer {

    private static final String TAG = "TransportTurnPeer";

    private long relay;

    private String channelID = null;


    public TransportRelayPeer(String relayIP, int relayPort,String peerId, NativeRelayPeerListener listener)
            throws IOException {

        DebugLog.logNotice(TAG, "TransportRelayPeer relayIP: ", relayIP);
        DebugLog.logNotice(TAG, "TransportRelayPeer relayPort: ", relayPort);
        relay = nativeCreate(relayIP, relayPort, peerId, listener);
        DebugLog.logNotice(TAG, "TransportRelayPeer relay: ", relay);

        if (relay == 0)
            throw new IOException();
    }


    public long getChannel() {
        return relay;
    }

    public void close() {
        // Resetting to 0 after destroy keeps repeated close calls from destroying the same handle
        // twice.
        if (relay != 0) {
            nativeDestroy(relay);
            relay = 0;
        }
    }

    private native long nativeCreate(String relayIP, int relayPort, String peerId,
                                     NativeRelayPeerListener listener);

    private native void nativeDestroy(long relay);
}
