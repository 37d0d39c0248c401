package com.brivaro.icvss.server;

import com.brivaro.icvss.socket.SocketBase;
import com.brivaro.icvss.socket.TcpParser;
import com.brivaro.icvss.util.DebugLog;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Aborts connections that have gone quiet, using one shared timer. Every 180 seconds the sweep
 * aborts each registered socket whose parser has not set its alive flag since the last sweep, and
 * clears the flag on every other socket for the next round. register starts the timer on first
 * use, and unregister cancels it once the set is empty.
 */
public class SocketTimeoutManager {
    private static SocketTimeoutManager instance = new SocketTimeoutManager();
    /**
     * A copy-on-write set, so the sweep can iterate while abort removes the socket through close
     * and unregister inside the loop.
     */
    private Set<SocketBase> sockets = new CopyOnWriteArraySet<SocketBase>();
    private Timer timer = null;

    private void startTimer() {
        // This guard makes repeated register calls share one timer.
        if (timer != null) {
            return;
        }

        timer = new Timer();
        // The first sweep runs after 180000 ms (60 * 3 * 1000) and then every 180000 ms. A socket
        // is therefore aborted between about 180 and 360 seconds after its last ping, pong or
        // message, depending on where that activity fell between sweeps.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (this) {
                    Iterator<SocketBase> iterator = sockets.iterator();
                    SocketBase socket;
                    TcpParser parser;

                    // ping/pong 180 second, if timeout, then close socket
                    while (iterator.hasNext()) {
                        socket = iterator.next();
                        parser = socket.getParser();

                        // A null parser means the socket has already closed, so it is dropped
                        // without calling abort.
                        if (parser == null) {
                            // remove port from set directly
                            instance.sockets.remove(socket);
                            continue;
                        }

                        if (!parser.isAlive()) {
                            // timeout, cancel
                            DebugLog.logInfo("SocketTimeoutManager", "socket not alive, try to close it");
                            socket.abort();
                        } else {
                            parser.setAlive(false);
                        }
                    }
                }
            }
        }, 60 * 3 * 1000, 60 * 3 * 1000);
    }

    public static synchronized void register(SocketBase socket) {
        instance.startTimer();
        instance.sockets.add(socket);
    }

    public static synchronized void unregister(SocketBase socket) {
        DebugLog.logInfo("SocketTimeoutManager", "remove socket from set");
        instance.sockets.remove(socket);

        // Once the last socket leaves, the timer is cancelled and cleared, so the next register
        // starts a new one.
        if (instance.sockets.isEmpty()) {
            DebugLog.logInfo("SocketTimeoutManager", "no socket, close timer");
            instance.timer.cancel();
            instance.timer = null;
        }
    }
}
