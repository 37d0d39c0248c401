/*
 * Keeps one shared OkHttp client and its settings, and turns each subscription to observe into a
 * fresh WebSocket whose listener callbacks feed an RxJava emitter. Settings are read at subscribe
 * time, so changing the client, timeout or TLS factory affects only later subscriptions. Callbacks
 * arrive on OkHttp's own threads, so subscribers choose their scheduler themselves.
 */
package com.gardador.wehome.websocket;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Opens the sockets behind WebSocketClient. observe(url) connects on subscribe and emits the open,
 * each text or binary frame and the close as WebSocketEvents; a failure ends it with onError, and
 * disposing closes the socket. The timeout bounds the connect.
 */
public class WebSocketManager {

    /**
     * Created eagerly, so every caller shares these settings.
     */
    private static final WebSocketManager instance = new WebSocketManager();

    private OkHttpClient client = new OkHttpClient();
    private boolean logging;
    private String logTag;
    /**
     * Together with timeUnit this gives a one-second connect timeout until setTimeout changes it.
     */
    private long timeout = 1L;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    public static WebSocketManager getInstance() {
        return instance;
    }

    public void setLogging(boolean logging, String logTag) {
        this.logging = logging;
        this.logTag = logTag;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setTimeout(long timeout, TimeUnit timeUnit) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        // The builder copies the current client, so this must run after setClient; otherwise
        // setClient replaces the client and the factory is lost.
        client = client.newBuilder().sslSocketFactory(sslSocketFactory, trustManager).build();
    }

    public Observable<WebSocketEvent> observe(final String url) {
        return Observable.create(new ObservableOnSubscribe<WebSocketEvent>() {
            @Override
            public void subscribe(final ObservableEmitter<WebSocketEvent> emitter) {
                // A per-socket copy carries the connect timeout without changing the shared
                // client.
                OkHttpClient socketClient = client.newBuilder().connectTimeout(timeout, timeUnit).build();
                final WebSocket socket = socketClient.newWebSocket(new Request.Builder().url(url).build(), new okhttp3.WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // The open event carries the socket so that subscribers can send on it.
                        emitter.onNext(new WebSocketEvent(webSocket, true));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Only text frames are logged; binary frames pass through without logging.
                        if (logging) {
                            Log.d(logTag, text);
                        }
                        emitter.onNext(new WebSocketEvent(webSocket, text));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        emitter.onNext(new WebSocketEvent(webSocket, bytes));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Answering the server's close with the same code completes the closing
                        // handshake, after which onClosed runs.
                        webSocket.close(code, null);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        // A finished marker is emitted before completion so that subscribers see
                        // the close as an event.
                        emitter.onNext(WebSocketEvent.createFinished());
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // tryOnError drops the error if the subscriber has already disposed,
                        // instead of passing it to RxJava's global error handler.
                        emitter.tryOnError(t);
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        // 1000 is the WebSocket normal-closure code. Anything emitted after
                        // disposal, such as the later onClosed events, is ignored by the emitter.
                        socket.close(1000, null);
                    }
                });
            }
        });
    }
}
