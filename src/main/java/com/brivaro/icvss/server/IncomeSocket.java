/*
 * Represents the server side of one accepted TCP connection. open takes the key SelectorService
 * registered, wraps it in a TcpParser that frames sends and reads, registers the socket with
 * SocketTimeoutManager for liveness sweeps, and then reports it to the listener. send goes through
 * the parser. close shuts the parser and drops the timeout registration, and abort also reports
 * error 4003.
 */
package com.brivaro.icvss.server;

import com.brivaro.icvss.socket.SelectionHandler;
import com.brivaro.icvss.socket.SocketBase;
import com.brivaro.icvss.socket.SocketListener;
import com.brivaro.icvss.socket.TcpParser;
import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class IncomeSocket extends SocketBase {
    private SimpleServer server;
    private InetSocketAddress remoteAddress;
    private SocketListener listener;

    @Override
    public void close() {
        // This runs before the closed check, so the server is told on every call, repeated ones
        // included.
        server.removeSocket(this);

        if (closed) {
            return;
        }

        closed = true;

        // close parser
        if (parser != null) {
            DebugLog.logInfo("SimpleIncomeSocket", "close parser");
            parser.close();
            // After this, getParser returns null, and the timeout sweep drops any socket whose
            // parser is null.
            parser = null;
        }

        SocketTimeoutManager.unregister(this);
    }

    @Override
    public void abort() {
        close();
        // The listener learns of an abort only through this onError, because close in this class
        // calls no listener method.
        listener.onError(4003, null);
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    public SelectionHandler getSelectionHandler() {
        return parser;
    }

    public void open(SelectionKey key, SimpleServer server, SocketListener listener) throws IOException {
        this.listener = listener;
        SocketChannel channel = (SocketChannel) key.channel();
        InetSocketAddress addr = (InetSocketAddress) channel.socket().getRemoteSocketAddress();

        this.server = server;
        this.remoteAddress = addr;
        this.parser = new TcpParser(this, listener);

        parser.setSelectionKey(key);

        // Registration happens before onConnected, so the liveness sweep covers the socket from
        // the moment the listener sees it.
        SocketTimeoutManager.register(this);
        listener.onConnected(this);
    }

    @Override
    public void send(String data) throws IOException {
        parser.sendText(data);
    }
}
