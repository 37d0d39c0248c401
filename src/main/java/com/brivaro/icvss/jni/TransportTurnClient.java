/*
 * Wraps a native TURN client handle created in the constructor, which throws IOException when
 * native creation returns 0. An inner listener receives the native callbacks. It saves the relay
 * address from onPermitSuccess into the fields read by getRelayIP and getRelayPort, then forwards
 * each event to the caller's listener when one was given. setCredential and start act on the same
 * handle, so they belong between construction and close.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;

public class TransportTurnClient {

    private static final String TAG = "TransportTurnClient";

    private String relayIP = null;
    private int relayPort = 0;

    private long turn;

    private NativeTurnClientListener listener = null;

    private String peerIP = null;

    private boolean isClosed;

    public TransportTurnClient(String relayIP, int relayPort, String peerIP, NativeTurnClientListener listener) throws IOException {
        this.listener = listener;
        // peerIP fills the native parameter named password.
        turn = nativeCreate(relayIP, relayPort, peerIP, new JNITurnListener());
        if (turn == 0) {
            throw new IOException();
        }
        this.peerIP = peerIP;
        isClosed = false;
    }

    public long getChannel() {
        return turn;
    }

    public void setCredential(String username, String password) {
        nativeSetCredential(turn, username, password);
    }

    public boolean start() {
        // Only a native result of 0 counts as success.
        return nativeStart(turn) == 0;
    }

    public String getPeerIP() {
        return peerIP;
    }

    public void close() {
        if (turn != 0) {
            nativeDestroy(turn);
            turn = 0;
        }
    }

    public boolean isClosed() {
        return isClosed;
    }

    public String getRelayIP() {
        return relayIP;
    }

    public int getRelayPort() {
        return relayPort;
    }

    private class JNITurnListener implements NativeTurnClientListener {

        @Override
        public void onPermitSuccess(String relayIP, int relayPort) {
            // Until this callback runs, relayIP stays null and relayPort stays 0.
            TransportTurnClient.this.relayIP = relayIP;
            TransportTurnClient.this.relayPort = relayPort;
            if (listener != null) listener.onPermitSuccess(relayIP, relayPort);
        }

        @Override
        public void onError(int err) {
            // Errors are logged even when no caller listener was given.
            DebugLog.logError(TAG, "turn client error: ", err);
            if (listener != null) listener.onError(err);
        }

    }

    private native long nativeCreate(String relayIP, int relayPort, String password,
                                     NativeTurnClientListener listener);

    private native void nativeSetCredential(long turn, String username, String password);

    private native int nativeStart(long turn);

    private native void nativeDestroy(long turn);
}
