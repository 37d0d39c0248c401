/*
 * Runs one NIO Selector on a background thread and sends its ready keys to their handlers. An
 * accept event goes to the SocketAcceptor attached to a listening key, and the SelectionHandler it
 * returns is attached to the new channel's key. Connect and read events go to the SelectionHandler
 * already attached to their key. getInstance creates the singleton and blocks until the loop
 * thread has started. stopService marks the loop to end, wakes and closes the selector, and drops
 * the singleton so the next getInstance starts a new thread.
 */
package com.brivaro.icvss.socket;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SelectorService {
    private static SelectorService instance;

    /**
     * The loop thread checks this on each pass and ends once it sees true.
     */
    private boolean stopped = false;
    private Selector selector = null;

    /**
     * When true, the loop waits on pauseLatch before selecting and again before handling the
     * selected keys, so pauseLatch must be non-null whenever paused is set.
     */
    private boolean paused = false;
    /**
     * The loop thread counts this down as its first step, so startSelector returns only after the
     * thread is running.
     */
    private CountDownLatch startLatch = new CountDownLatch(1);
    private CountDownLatch pauseLatch = null;

    synchronized public static SelectorService getInstance() {
        if (instance == null) {
            DebugLog.logInfo("SelectorService", "startService...start");
            instance = new SelectorService();
            // This runs inside the synchronized getInstance, so a second caller waits until the
            // first has opened the selector and seen the loop start.
            instance.startSelector();
        }

        return instance;
    }

    public void stopService() {
        DebugLog.logDebug("SelectorService", "stopService................");
        // The flag is set before the selector closes, so the woken loop sees it and exits instead
        // of selecting again.
        stopped = true;

        if (selector != null) {
            DebugLog.logDebug("SelectorService", "close selector...");
            // Interrupt select operation
            selector.wakeup();

            try {
                selector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Nulling the field here makes the loop's own exit step find null and skip a second
            // close.
            selector = null;
        }

        // Dropping the singleton means a later getInstance opens a fresh selector and thread; this
        // instance's start latch is already used up.
        instance = null;
    }

    private void startSelector() {
        if (selector == null) {
            try {
                selector = Selector.open();

                // Through the inner SelectLoop class, the thread reads selector, stopped and
                // paused from this instance.
                new Thread(new SelectLoop()).start();

                // Blocks until SelectLoop.run counts the latch down.
                startLatch.await();
            } catch (Exception e) {
                // If Selector.open fails, no thread starts, and getInstance still returns the
                // instance with a null selector.
                e.printStackTrace();
            }
        } else {
            DebugLog.logDebug("SelectorService", "selector is not null");
        }
    }

    public class SelectLoop implements Runnable {

        @Override
        public void run() {
            startLatch.countDown();

            // start loop
            while (!stopped) {
                try {
                    if (paused) {
                        pauseLatch.await();
                    }

                    // block until data is available
                    int n = selector.select();

                    // select blocks until at least one key is ready or wakeup or close interrupts
                    // it. After a bare wakeup n is 0, so nothing is dispatched on that pass.
                    if (n > 0) {
                        if (paused) {
                            pauseLatch.await();
                        }

                        Set<SelectionKey> selectedKeys = selector.selectedKeys();
                        Iterator<SelectionKey> iterator = selectedKeys.iterator();

                        // receive total data
                        while (iterator.hasNext()) {
                            SelectionKey key = iterator.next();

                            // Each key runs in its own try, so one failing handler does not stop
                            // the rest of the batch. The key is removed from the selected set
                            // first because the selector never clears that set itself, and a key
                            // left in it would be dispatched again on the next pass.
                            try {
                                // remove from Iterator
                                iterator.remove();

                                // The attachment of a listening key is its SocketAcceptor, for
                                // example a SimpleServer.
                                if (key.isAcceptable()) {
                                    SocketAcceptor acceptor = (SocketAcceptor) key.attachment();
                                    ServerSocketChannel serverChannel = (ServerSocketChannel) key.channel();
                                    SocketChannel channel = serverChannel.accept();
                                    // The channel must be non-blocking before it can be registered
                                    // with a selector. TCP_NODELAY is set so small framed packets
                                    // go out without delay.
                                    channel.configureBlocking(false);
                                    channel.socket().setTcpNoDelay(true);

                                    // The channel is registered for reads before the acceptor
                                    // runs, so the acceptor receives the new channel's key, not
                                    // the listening one.
                                    SelectionKey selectionKey = channel.register(selector, SelectionKey.OP_READ);
                                    SelectionHandler handler = acceptor.accept(selectionKey);

                                    // A null handler means the acceptor could not set up the
                                    // connection, so the new key is cancelled and its channel
                                    // closed.
                                    if (handler == null) {
                                        //object creation failed
                                        selectionKey.cancel();
                                        channel.close();
                                    } else {
                                        // connection successful
                                        handler.onConnect(selectionKey, true);
                                        // onConnect runs before attach. No read can be dispatched
                                        // in between, because this same thread does all the
                                        // dispatching.
                                        selectionKey.attach(handler);
                                    }
                                }

                                // Indicate connection result, whether the connection is successful or not
                                if (key.isConnectable()) {
                                    // For outbound connects, finishConnect completes the
                                    // connection. Any exception counts as failure and reaches the
                                    // handler as false.
                                    boolean result;

                                    try {
                                        SocketChannel channel = (SocketChannel) key.channel();
                                        result = channel.finishConnect();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        result = false;
                                    }


                                    SelectionHandler handler = (SelectionHandler) key.attachment();
                                    handler.onConnect(key, result);
                                }

                                //Readable data
                                if (key.isReadable()) {
                                    // The handler attached at accept, or by whoever registered the
                                    // key, consumes the data. A TcpParser does one channel read
                                    // per call.
                                    SelectionHandler handler = (SelectionHandler) key.attachment();
                                    handler.onReadable(key);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The loop pauses half a second after every pass, so it dispatches at most
                    // about twice per second. Bytes left unread keep the key ready, and the next
                    // pass picks them up.
                    Thread.sleep(500);
                } catch (Exception e) {
                    // An exception ends only the current pass. The loop keeps going until stopped
                    // is set.
                    e.printStackTrace();
                }
            }

            // close selector
            DebugLog.logDebug("SelectorService", "to close selector");

            try {
                // This step closes the selector when stopService has not already closed and nulled
                // it.
                if (selector != null) {
                    DebugLog.logDebug("SelectorService", "selector close");
                    selector.close();
                    selector = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
