/*
 * One item of the websocket event stream: each package-private constructor sets the socket and one
 * kind of content, and createFinished makes an event marked finished. WebSocketListener picks the
 * handler by which field is set.
 */
package com.gardador.wehome.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketEvent {

    private WebSocket webSocket;
    private String text;
    private ByteString bytes;
    private boolean opened;
    private boolean finished;

    private WebSocketEvent(){
    }

    /**
     * With open false no content is set, so the listener calls no hook for it.
     */
    WebSocketEvent(WebSocket webSocket, boolean open) {
        this.webSocket = webSocket;
        this.opened = open;
    }

    WebSocketEvent(WebSocket webSocket, String text){
        this.webSocket = webSocket;
        this.text = text;
    }

    WebSocketEvent(WebSocket webSocket, ByteString bytes){
        this.webSocket = webSocket;
        this.bytes = bytes;
    }

    /**
     * The socket stays null, so getWebSocket returns null for finished events.
     */
    static WebSocketEvent createFinished(){
        WebSocketEvent event = new WebSocketEvent();
        event.finished = true;
        return event;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getText() {
        return text;
    }

    public ByteString getBytes() {
        return bytes;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isFinished() {
        return finished;
    }
}
