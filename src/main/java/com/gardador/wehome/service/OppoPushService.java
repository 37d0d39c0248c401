/*
 * Subclass of the push SDK's PushService whose two processMessage overloads defer to the base
 * class. The d overload passes the application context instead of the given one, then calls b() on
 * the message.
 */
package com.gardador.wehome.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.d;
import com.coloros.mcssdk.mode.CommandMessage;

public class OppoPushService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage message) {
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, d message) {
        super.processMessage(context.getApplicationContext(), message);
        message.b();

    }

}
