/*
 * Holds one optional Handler for ServiceClient; the no-argument constructor leaves it null, so no
 * messages are sent.
 */
package com.gardador.wehome.utils.speech.config;

import android.os.Handler;

/**
 * Settings for ServiceClient: the handler, if any, that gets the engine's event names and the
 * recognised text as Message.obj.
 */
public class RecognizerConfig {

    private final Handler handler;

    public RecognizerConfig() {
        this(null);
    }

    public RecognizerConfig(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
