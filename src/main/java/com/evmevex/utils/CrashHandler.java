/*
 * A process-wide singleton: init() records the current default handler and installs itself, and
 * each uncaught exception is logged and then passed to that recorded handler.
 */
package com.evmevex.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception before the default handler ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        // With no previous handler the exception is only logged, and nothing else handles it.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
