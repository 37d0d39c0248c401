/*
 * Bridges Java to the qysdk native library. The public methods forward to native _Login or _Call
 * together with a Callback object, and native code calls back into the private _on* methods. The
 * asynchronous variants wrap the caller's callback so that it runs on the main thread through
 * uiHandler. The Sync variants wait on a CountDownLatch until the native Callback fires and run
 * the caller's callback on that native thread. Session events go to a single listener slot set by
 * SetSessionEvent, and events that arrive while it is null are dropped.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;

import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.event.QySessionEvent;

import java.util.concurrent.CountDownLatch;

/**
 * Client session to a QY server, run by the native SDK: login, then "/sdk/v4/..." calls answered
 * with (code, json). Native results come back through the _on* methods and are re-posted to the
 * main thread; the Sync variants wait for them.
 */
public class QySessionImplement extends QYBase implements QySession {

    static {
        // QyVideoTranscode loads the same library; a repeated load in the same class loader is
        // ignored.
        System.loadLibrary("qysdk");
    }

    /**
     * Checked for null on the native callback thread, then read again when the posted Runnable
     * runs on the main thread.
     */
    private QySessionEvent sessionEvent;

    public QySessionImplement(Context context) {
        // Order matters: the main-thread handler must exist before _Init() starts the native
        // object that may call back.
        super.Init();
        _Init();
    }

    private native void _Init();

    private native void _Close();

    /**
     * The callback parameter is typed Object; _onJNICallToJava later casts what it receives to
     * Callback.
     */
    private native void _Login(String host, int port, String user, String password, int role, int detectNat, Object callback);

    private native void _Call(String path, String jsonArgs, Object callback);

    /**
     * Called from native code with the Callback passed to _Login or _Call. Exceptions never return
     * into native code.
     */
    private void _onJNICallToJava(int ret, Object callback, String data) {
        // A null callback is skipped, and a ClassCastException from a non-Callback object, or any
        // exception thrown by on, is swallowed here.
        try {
            Callback cb = (Callback) callback;
            if (cb != null)
                cb.on(ret, data);
        } catch (Exception e) {
        }
    }

    // Called from native code when the connection to the server is lost
    private void _onDisConnect() {
        // Events are dropped while no listener is set; nothing is queued for a later
        // SetSessionEvent.
        if (sessionEvent != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    sessionEvent.onDisConnect();
                }
            });
        }
    }

    // Called from native code when a device goes on- or offline
    private void _onDeviceStatus(final String serial, final int status, final String info) {
        // serial, status and info are final so that the Runnable can carry them to the main
        // thread.
        if (sessionEvent != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    sessionEvent.onDeviceStatus(serial, status, info);
                }
            });
        }
    }

    // Called from native code when a channel goes on- or offline
    private void _onChannelStatus(final String serial, final int status, final String info) {
        if (sessionEvent != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    sessionEvent.onChannelStatus(serial, status, info);
                }
            });
        }
    }

    // Called from native code with an alarm message
    private void _onAlarm(final String info) {
        if (sessionEvent != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    sessionEvent.onAlarm(info);
                }
            });
        }
    }

    @Override
    public void SetSessionEvent(QySessionEvent event) {
        sessionEvent = event;
    }

    @Override
    public void SessionLogin(String host, int port, String user, String password, int role, int detectNat, final OnCommonCallBack cb) {
        // The native result is re-posted, so cb.on(ret) runs on the main thread; the data string
        // is dropped, and only the code reaches cb.
        _Login(host, port, user, password, role, detectNat, new Callback() {
            @Override
            public void on(final int ret, String data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.on(ret);
                    }
                });
            }
        });
    }

    /**
     * Blocks until the login result; cb runs on the native callback thread. Must not be called on
     * the main thread.
     */
    @Override
    public void SessionSyncLogin(String host, int port, String user, String password, int role, int detectNat, final OnCommonCallBack cb) {
        // A count of 1 means the first native callback releases await().
        final CountDownLatch latch = new CountDownLatch(1);
        _Login(host, port, user, password, role, detectNat, new Callback() {
            @Override
            public void on(int ret, String data) {
                try {
                    cb.on(ret);
                } finally {
                    // countDown sits in finally, so an exception from cb still releases the
                    // waiting thread.
                    latch.countDown();
                }
            }
        });
        try {
            // Waits with no timeout; if the native side never calls back, this thread stays
            // blocked.
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the method returns before the result arrives, and the thread's
            // interrupt flag is left cleared.
            e.printStackTrace();
        }
    }

    @Override
    public void Call(String path, String jsonArgs, final OnSessionCallBack callBack) {
        _Call(path, jsonArgs, new Callback() {
            @Override
            public void on(final int ret, final String data) {
                // ret and data are final so that both can be handed to the main-thread Runnable.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.on(ret, data);
                    }
                });
            }
        });
    }

    /**
     * Blocks until the reply; callBack runs on the native callback thread. Must not be called on
     * the main thread.
     */
    @Override
    public void SyncCall(String path, String jsonArgs, final OnSessionCallBack callBack) {
        final CountDownLatch latch = new CountDownLatch(1);
        _Call(path, jsonArgs, new Callback() {
            @Override
            public void on(int ret, String data) {
                try {
                    callBack.on(ret, data);
                } finally {
                    // As in SessionSyncLogin, the finally block releases the latch even if
                    // callBack throws.
                    latch.countDown();
                }
            }
        });
        try {
            // The same unbounded wait as SessionSyncLogin; an interrupt returns early without the
            // reply.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Close() {
        // Only the native session is closed; sessionEvent and uiHandler keep their values.
        _Close();
    }

    /**
     * Bridge type handed to native code, implemented by both the asynchronous and the Sync paths.
     */
    public interface Callback {
        void on(int ret, String data);
    }
}
