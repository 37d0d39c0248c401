/*
 * Holds the TcpParser the timeout sweep checks and a closed flag; abort is the sweep's forced
 * close.
 */
package com.brivaro.icvss.socket;

public abstract class SocketBase implements Connection {
    protected TcpParser parser;
    protected boolean closed = false;

    public TcpParser getParser() {
        return parser;
    }

    public abstract void abort();
}
