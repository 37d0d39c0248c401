// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushMessage): the message a notification click hands the app (intent extra "key_message"), written from this project's callers.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the extra map exists here; the SDK's message also carries fields such as its id, title and
 * content.
 */
public class MiPushMessage implements Serializable {
    private final HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
