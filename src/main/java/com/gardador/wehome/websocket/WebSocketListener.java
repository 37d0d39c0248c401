/*
 * Base observer that turns each WebSocketEvent in a stream into a call to one protected hook,
 * which subclasses override as needed. It keeps the Disposable from onSubscribe so dispose can
 * cancel the stream, and reports a disconnect on completion only after an open event was seen.
 */
package com.gardador.wehome.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.WebSocket;

import okio.ByteString;

public abstract class WebSocketListener implements Observer{

    protected Disposable disposable;

    private boolean opened;

    @Override
    public void onNext(Object o) {
        // Items arrive as Object since Observer is used raw; a non-WebSocketEvent item throws
        // ClassCastException.
        handleEvent((WebSocketEvent) o);
    }

    /**
     * Check order settles which hook runs: open before text, text before bytes, bytes before
     * finished.
     */
    public final void handleEvent(WebSocketEvent event) {
        if (event.isOpened()) {
            opened = true;
            onOpen(event.getWebSocket());
        } else if (event.getText() != null) {
            onMessage(event.getText());
        } else if (event.getBytes() != null) {
            onBinary(event.getBytes());
        } else if (event.isFinished()) {
            onClosed();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * Does nothing if onSubscribe has not run yet.
     */
    public final void dispose(){
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    @Override
    public final void onComplete() {
        // a disconnect is only reported once the socket had opened
        if (opened) {
            onDisconnected();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected void onOpen(WebSocket webSocket){
    }

    protected void onMessage(String text){
    }

    protected void onBinary(ByteString bytes){
    }

    protected void onClosed(){
    }

    protected void onDisconnected(){
    }
}
