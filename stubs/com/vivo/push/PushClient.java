// Stand-in for the vivo push SDK (com.vivo.push.PushClient): turning push on hands the app a registration id, by the broadcast "com.vivo.pushclient.action.RECEIVE" (extra "reg_id") to its OpenClientPushMessageReceiver. Written from this project's callers.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    /** Nothing to set up: this push service runs in the app's process. */
    public void initialize() {
    }

    /** The registration id is fixed for this app on this device. */
    public void turnOnPush(IPushActionListener listener) {
        // The id is derived locally from the package name and ANDROID_ID, and the listener answers
        // at once, unlike the SDK, which gets its id from the push server.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes()).toString().replace("-", "");
        context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE")
                .setPackage(context.getPackageName()).putExtra("reg_id", regId));
        if (listener != null) listener.onStateChanged(0);
    }
}
