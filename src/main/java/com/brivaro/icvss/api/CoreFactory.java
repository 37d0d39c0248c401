/*
 * Keeps one shared PlayerApi for the whole process. getOrCreate builds an ICVSSClient, opens it
 * with a UrlBuilder that carries the caller's role and listener, and stores it under
 * double-checked locking. release closes that client and stops the selector service, so the next
 * getOrCreate builds a new one.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.NetWorkType;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.socket.SelectorService;

import okhttp3.OkHttpClient;

public class CoreFactory {

    /** Makes the distribute lookup and the signalling socket; an app may hand in its own client. */
    public static OkHttpClient httpClient = new OkHttpClient();

    // only one
    private static volatile ICVSSClient coreInstance;
    private static SelectorService selectorService;

    public static PlayerApi getOrCreate(ICVSSRoleType roleType, SessionListener listener) {
        // The first check skips the lock once a client exists. coreInstance is volatile, so this
        // unlocked read sees a client that is fully opened.
        if (coreInstance == null) {
            synchronized (CoreFactory.class) {
                if (coreInstance == null) {

                    ICVSSClient client = new ICVSSClient();

                    UrlBuilder builder = new UrlBuilder();
                    builder.role = roleType;
                    client.open(builder, listener);
                    // The client is published only after open returns, so no thread is handed a
                    // client that is still opening.
                    coreInstance = client;


                    if(UrlBuilder.netType != NetWorkType.INTENT){
                        selectorService = SelectorService.getInstance();
                    }
                }
            }
        }
        return coreInstance;
    }

    /**
     * Both singletons are shut down and then cleared, so a later getOrCreate opens a fresh client.
     */
    public static void release() {
        if (coreInstance != null) {
            coreInstance.close();
            coreInstance = null;
        }
        if (selectorService != null) {
            selectorService.stopService();
            selectorService = null;
        }

    }
}
