/*
 * Acts as the acceptor attached to a listening key. When SelectorService accepts a connection, it
 * passes in the new channel's key. accept then builds an IncomeSocket with a listener from the
 * ListenerProvider and returns that socket's TcpParser, which becomes the key's handler. stop
 * cancels the listening key and closes its server channel.
 */
package com.brivaro.icvss.server;

import com.brivaro.icvss.socket.SelectionHandler;
import com.brivaro.icvss.socket.SocketAcceptor;
import com.brivaro.icvss.socket.SocketListener;
import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class SimpleServer implements SocketAcceptor {
    private SelectionKey serverKey;
    private ListenerProvider provider;

    /**
     * IncomeSocket.close calls this method, which only logs, because the server keeps no
     * collection of its sockets.
     */
    public void removeSocket(IncomeSocket socket) {
        DebugLog.logInfo("SimpleServer", "remove socket");
    }

    public void stop() {
        if (serverKey != null) {
            ServerSocketChannel channel = (ServerSocketChannel) serverKey.channel();
            serverKey.cancel();

            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Create a new socket connection
    @Override
    public SelectionHandler accept(SelectionKey key) {
        DebugLog.logDebug("SimpleServer", "server , received a new connection");
        try {
            SocketChannel channel = (SocketChannel) key.channel();
            InetSocketAddress addr = (InetSocketAddress) channel.socket().getRemoteSocketAddress();

            SocketListener listener = provider.getListener();
            IncomeSocket socket = new IncomeSocket();

            socket.open(key, this, listener);

            // SelectorService attaches this parser to the key, so every later read on the channel
            // goes to it.
            return socket.getSelectionHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null return tells SelectorService to cancel the new key and close its channel.
        return null;
    }

    public interface ListenerProvider {
        SocketListener getListener();
    }
}
