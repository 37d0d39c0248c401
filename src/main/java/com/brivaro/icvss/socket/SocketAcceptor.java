/*
 * Maps an accepted key to its handler; returning null makes SelectorService close the channel.
 */
package com.brivaro.icvss.socket;

import java.nio.channels.SelectionKey;

public interface SocketAcceptor {
    SelectionHandler accept(SelectionKey key);
}
