/*
 * Holds a native TURN peer handle created in the constructor from a relay address. The listener is
 * passed directly to native code. The address and the resulting handle are logged, and a zero
 * handle makes the constructor throw IOException.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;

public class TransportTurnPeer {

    private static final String TAG = "TransportTurnPeer";

    private long turn;

    private String channelID = null;


    public TransportTurnPeer(String relayIP, int relayPort,
                             NativeTurnPeerListener listener) throws IOException {

        DebugLog.logNotice(TAG, "TransportTurnPeer relayIP: ", relayIP);
        DebugLog.logNotice(TAG, "TransportTurnPeer relayPort: ", relayPort);
        turn = nativeCreate(relayIP, relayPort, listener);
        DebugLog.logNotice(TAG, "TransportTurnPeer turn: ", turn);

        if (turn == 0) {
            throw new IOException();
        }
    }


    public long getChannel() {
        return turn;
    }

    public void close() {
        // Zeroing the handle after destroy turns any later close into a no-op.
        if (turn != 0) {
            nativeDestroy(turn);
            turn = 0;
        }
    }

    private native long nativeCreate(String relayIP, int relayPort,
                                     NativeTurnPeerListener listener);

    private native void nativeDestroy(long turn);
}
