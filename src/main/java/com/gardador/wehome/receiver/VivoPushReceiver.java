/*
 * Handles callbacks from the vivo push SDK's base receiver. A notification click is only logged
 * with its message id and skip content. A new registration id replaces the static
 * MyApplication.pushToken with a fresh TokenBean that holds device id 4 and the id as its token,
 * and other code reads it from there.
 */
package com.gardador.wehome.receiver;

import android.content.Context;
import android.util.Log;

import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.TokenBean;
import com.gardador.wehome.utils.Logger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "VivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String customContentString = msg.getSkipContent();
        String content = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContentString;
        Log.d(TAG, content);

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String content = "onReceiveRegId regId = " + regId;
        MyApplication.pushToken = new TokenBean();
        MyApplication.pushToken.setDeviceId(4);
        MyApplication.pushToken.setToken(regId);

        Logger.logDebug("VIVO推送------------------"+regId);

    }

}
