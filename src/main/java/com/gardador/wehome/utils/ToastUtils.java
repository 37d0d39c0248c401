/*
 * Routes every toast through one dispatcher. On the main thread it runs the toast at once; from
 * any other thread it posts the toast to the main looper, so worker threads can show toasts too.
 * All public methods end in that dispatcher.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.gardador.wehome.application.MyApplication;

/**
 * Toasts on the main thread, from any thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, final CharSequence text, final int duration) {
        // The application context is kept so that a posted toast does not hold the caller's
        // activity; context must not be null.
        final Context app = context.getApplicationContext();
        show(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }

    public static void showToast(CharSequence text) {
        showToast(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    /** A toast in the middle of the screen. */
    public static void showCustomToast(final String text) {
        show(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void show(Runnable r) {
        // On the main thread the toast is shown directly, without waiting for a turn in the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Toast needs a looper thread, so calls from background threads are handed to the main
            // looper.
            MAIN.post(r);
        }
    }
}
