/*
 * uiHandler stays null until Init() runs, so any post before then throws NullPointerException;
 * Release() does nothing in this base class.
 */
package com.evmevex.qysdk.implement;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the SDK classes backed by native code. Init() must run before the native side starts,
 * because native callbacks are re-posted to the main thread through uiHandler.
 */
public abstract class QYBase {

    protected Handler uiHandler;

    protected void Init() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Frees the native object; subclasses that own one override this.
     */
    public void Release() {
    }
}
