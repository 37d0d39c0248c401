/*
 * Receives connection, text, binary and error events from TcpParser and IncomeSocket; errors come
 * as 4003 or 0.
 */
package com.brivaro.icvss.socket;

public interface SocketListener {
    void onConnected(Connection connection);
    void onText(String s);
    void onBinary(byte[] data);
    void onError(int errorCode, String s);
}
