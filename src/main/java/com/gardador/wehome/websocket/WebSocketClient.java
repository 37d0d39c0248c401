/*
 * Static entry point over the WebSocketManager singleton: configure copies the logging, client,
 * timeout and optional SSL settings from a WebSocketConfig onto it, and observe asks it for the
 * event stream of a URL.
 */
package com.gardador.wehome.websocket;

import io.reactivex.Observable;

public final class WebSocketClient {

    public static void configure(WebSocketConfig config) {
        WebSocketManager manager = WebSocketManager.getInstance();
        manager.setLogging(config.logEnabled, config.logTag);
        manager.setClient(config.okHttpClient);
        manager.setTimeout(config.timeout, config.timeUnit);
        // SSL is only applied when both the factory and the trust manager are present
        if (config.sslSocketFactory != null && config.trustManager != null) {
            manager.setSslSocketFactory(config.sslSocketFactory, config.trustManager);
        }
    }

    /**
     * Uses the same singleton that configure sets up.
     */
    public static Observable<WebSocketEvent> observe(String url){
        return WebSocketManager.getInstance().observe(url);
    }
}
