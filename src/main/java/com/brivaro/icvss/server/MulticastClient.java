/*
 * Holds a multicast socket and a worker thread. shutdown closes the socket first, then stops the
 * worker and joins it.
 */
package com.brivaro.icvss.server;

import com.brivaro.icvss.socket.WorkerThread;

import java.net.MulticastSocket;

public class MulticastClient {
    private WorkerThread worker;
    private MulticastSocket multicastSocket;

    public void shutdown() {
        multicastSocket.close();
        worker.stop();
    }

}
