/*
 * Wraps a native relay client handle created in the constructor, which throws IOException when
 * native creation returns 0. Native callbacks go to an inner listener that first records the relay
 * address they report and then forwards the event to the caller's listener. Until onPermitSuccess
 * fires, getRelayIP returns null and getRelayPort returns 0. start returns true only for a native
 * result of 0, and close destroys the handle once.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;

public class TransportRelayClient {

    private static final String TAG = "TransportTurnClient";

    private String relayIP = null;
    private int relayPort = 0;

    private long relay;

    private NativeRelayClientListener listener = null;

    private String peerIP = null;

    private boolean isClosed;

    public TransportRelayClient(String relayIP, int relayPort, String peerIP,
                                String sessionID, NativeRelayClientListener listener) throws IOException {
        this.listener = listener;
        DebugLog.logInfo(TAG, " RelaySession ----> TransportRelayClient start ");
        DebugLog.logInfo(TAG, " RelaySession ----> RelayIP: ", relayIP);
        DebugLog.logInfo(TAG, " RelaySession ----> RelayPort: ", relayPort);
        DebugLog.logInfo(TAG, " RelaySession ----> peerIP: ", peerIP);
        DebugLog.logInfo(TAG, " RelaySession ----> sid: ", sessionID);
        // peerIP and sessionID go into the positions that the native signature names username and
        // password.
        relay = nativeCreate(relayIP, relayPort, peerIP, sessionID,
                new JNIRelayListener());
        if (relay == 0) {
            DebugLog.logInfo(TAG, " RelaySession ----> new IOException ");
            throw new IOException();
        } else {
            DebugLog.logInfo(TAG, " RelaySession ----> relay: ", relay);
        }
        // peerIP is stored only after creation succeeds, because on failure the constructor throws
        // before reaching this line.
        this.peerIP = peerIP;
        isClosed = false;
    }

    public long getChannel() {
        return relay;
    }

    public boolean start() {
        return nativeStart(relay) == 0;
    }

    public String getPeerIP() {
        return peerIP;
    }

    public void close() {
        if (relay != 0) {
            nativeDestroy(relay);
            relay = 0;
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

    private class JNIRelayListener implements NativeRelayClientListener {

        @Override
        public void onPermitSuccess(String relayIP, int relayPort) {
            // The reported address is saved before forwarding, so the caller's callback can
            // already read it through the getters.
            TransportRelayClient.this.relayIP = relayIP;
            TransportRelayClient.this.relayPort = relayPort;
            // The caller's listener may be null. In that case the event is only recorded, or only
            // logged for errors.
            if (listener != null)
                listener.onPermitSuccess(relayIP, relayPort);
        }

        @Override
        public void onError(int err) {
            DebugLog.logError(TAG, "turn client error: ", err);
            if (listener != null)
                listener.onError(err);
        }

    }

    private native long nativeCreate(String relayIP, int relayPort,
                                     String username, String password, NativeRelayClientListener listener);

    private native int nativeStart(long relay);

    private native void nativeDestroy(long relay);
}
