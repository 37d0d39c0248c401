/*
 * Receives a device session's events: a room name, a joined device view, text messages and
 * disconnection with its reason.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.implement.QyNewDeviceViewImplement;

public interface QyNewDeviceSessionDelegate {
    void onReceiveArea(String cRoomName);

    void onJoinRoom(QyNewDeviceViewImplement device);

    void onReceiveWord(String words);

    void onDisConnect(QyDisconnectReason reason);
}
