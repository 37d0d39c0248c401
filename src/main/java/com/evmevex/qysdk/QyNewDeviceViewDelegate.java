/*
 * Notified when a device view's viewer count changes or when it disconnects.
 */
package com.evmevex.qysdk;

public interface QyNewDeviceViewDelegate {
    void onViewErChange(int num);

    void onDisConnect(QyDisconnectReason reason);
}
