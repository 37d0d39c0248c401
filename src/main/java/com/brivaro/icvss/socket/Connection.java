/*
 * Covers text send, close and peer address; IncomeSocket implements it through SocketBase.
 */
package com.brivaro.icvss.socket;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface Connection {
    void send(String s) throws IOException;

    void close();

    InetSocketAddress getRemoteAddress();
}
