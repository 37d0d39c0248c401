/*
 * SelectorService calls these on a key's attachment, for connect results and for readable data.
 */
package com.brivaro.icvss.socket;

import java.nio.channels.SelectionKey;

public interface SelectionHandler {
    void onConnect(SelectionKey key, boolean result);

    void onReadable(SelectionKey key);
}
