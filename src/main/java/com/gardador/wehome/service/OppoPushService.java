package com.gardador.wehome.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.message.b_2;
import com.coloros.mcssdk.message.d;

/**
 * Forwards both message kinds to the ColorOS push base class.
 */
public class OppoPushService extends PushService {
    @Override
    public void a(Context context, b_2 message) {
        super.a(context, message);
    }

    @Override
    public void a(Context context, d message) {
        // The base class receives the application context, not the service context.
        super.a(context.getApplicationContext(), message);
        message.b();

    }

}
