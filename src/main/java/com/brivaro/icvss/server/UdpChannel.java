/*
 * Removes a UDP channel from its selector and closes it: close cancels the key and then closes the
 * DatagramChannel, and does nothing when no key is set.
 */
package com.brivaro.icvss.server;

import java.io.IOException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;

public class UdpChannel {
    private SelectionKey selectionKey;

    public void close() {
        if (selectionKey != null) {
            try {
                selectionKey.cancel();
                DatagramChannel channel = (DatagramChannel) selectionKey.channel();
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
