package com.gardador.wehome.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.EventInvite;
import com.gardador.wehome.bean.EventSensorElectric;
import com.gardador.wehome.bean.EventUniview;
import com.gardador.wehome.bean.EventWssSensor;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.SendBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NotificationHelper;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.websocket.WebSocketClient;
import com.gardador.wehome.websocket.WebSocketConfig;
import com.gardador.wehome.websocket.WebSocketListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.WebSocket;

/**
 * The app WebSocket. "notify_login_wss" opens wss://API host/websocket/uid of the saved user (sent
 * to the server setting by HttpUtils.client()); a posted SendBean goes out as its JSON, and so does
 * a heartbeat SendBean {"type":"heartbeat","from":mobile} every 30 s while the socket is open.
 *
 * Incoming: one JSON object per text frame. "event_type" (the field the event beans carry) names
 * the kind; the other fields are the JSON of the bean that is posted on the main thread:
 *   {"event_type":"sensor","type":1,"sn":"..","deviceId":"..","sid":3,"status":1,"remove":0,"online":1,"vendor":0,"electric":"80","exData":{..}} - WssSensor.SensorBean
 *   {"event_type":"nb","sensorsBean":{SensorsBean}}           - EventWssSensor
 *   {"event_type":"nb_refresh","sensorsBean":{SensorsBean}}   - EventWssSensorRefresh
 *   {"event_type":"electric","deviceInfo":{DeviceInfo}}       - EventSensorElectric
 *   {"event_type":"uniview","devid":"..","name":".."}         - EventUniview
 *   {"event_type":"invite","muid":7,"content":"..",...}       - EventInvite, plus a notification whose
 *                                                              tap opens MainActivity with invite_type 1 (accept)
 *   {"event_type":"home_device","msg":".."}                   - Map {"home_device": msg}
 */
public class CoreService extends Service {

    private static final String API_ORIGIN = "wss://forward.service.example";
    private static final Map<String, Class<?>> EVENTS = new HashMap<>();

    static {
        EVENTS.put("sensor", WssSensor.SensorBean.class);
        EVENTS.put("nb", EventWssSensor.class);
        EVENTS.put("nb_refresh", EventWssSensorRefresh.class);
        EVENTS.put("electric", EventSensorElectric.class);
        EVENTS.put("uniview", EventUniview.class);
        EVENTS.put("invite", EventInvite.class);
    }

    private WebSocketListener listener;
    private volatile WebSocket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        close();
    }

    public void onEvent(String event) {
        if ("notify_login_wss".equals(event)) {
            connect();
        }
    }

    public void onEvent(SendBean bean) {
        if (socket != null) {
            socket.send(MyApplication.gson.toJson(bean));
        }
    }

    private void connect() {
        User user = AppDataUtils.getUser();
        if (user == null) {
            return;
        }
        close();
        WebSocketClient.configure(new WebSocketConfig.Builder().okHttpClient(HttpUtils.client())
                .timeout(10, TimeUnit.SECONDS).build());
        listener = new WebSocketListener() {
            @Override
            protected void onOpen(WebSocket webSocket) {
                socket = webSocket;
                heartbeat();
            }

            @Override
            protected void onMessage(String text) {
                dispatch(text);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onDisconnected();
            }

            @Override
            protected void onDisconnected() {
                socket = null;
                TimerHelper.cancelHeartbeat();
            }
        };
        WebSocketClient.observe(API_ORIGIN + "/websocket/" + user.getData().getUid())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    private void close() {
        if (listener != null) {
            listener.dispose();
        }
        socket = null;
        TimerHelper.cancelHeartbeat();
    }

    private void heartbeat() {
        TimerHelper.startHeartbeat(30, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long second) {
                User user = AppDataUtils.getUser();
                if (socket == null || user == null) {
                    return;
                }
                SendBean bean = new SendBean();
                bean.setType("heartbeat");
                bean.setFrom(user.getData().getMobile());
                onEvent(bean);
                heartbeat();
            }
        });
    }

    private void dispatch(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String kind = json.optString("event_type");
            if ("home_device".equals(kind)) {
                Map<String, String> map = new HashMap<>();
                map.put("home_device", json.optString("msg"));
                EventBus.getDefault().post(map);
            } else if (EVENTS.containsKey(kind)) {
                Object event = MyApplication.gson.fromJson(text, EVENTS.get(kind));
                EventBus.getDefault().post(event);
                if (event instanceof EventInvite) {
                    notifyInvite((EventInvite) event);
                }
            }
        } catch (Exception e) {
            Logger.logDebug("wss message: " + e);
        }
    }

    private void notifyInvite(EventInvite invite) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("invite_type", 1);
        intent.putExtra("muid", invite.getMuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, invite.getMuid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        new NotificationHelper(this, 2, "invite", "家庭邀请").show2(pending, android.R.drawable.ic_dialog_info,
                invite.getContent(), "家庭邀请", invite.getContent(), true, true, false);
    }
}
