/*
 * Runs as a started service that does all its work through EventBus. String notifications start
 * the app WebSocket and the device SDK logins. SendBeans go out over the socket, and each incoming
 * message is parsed into a bean and posted back on the bus. socket, url, listener and unsent are
 * shared by connect, close, the SendBean handler and the heartbeat, and the socket callbacks that
 * change them are delivered on the main thread. The SDK handles are kept in static fields of
 * MyApplication, and logout clears them all so the next login starts fresh.
 */
package com.gardador.wehome.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.brivaro.icvss.api.CoreFactory;
import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.implement.QySessionImplement;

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
import com.gardador.wehome.bean.brivaro.AddResp;
import com.gardador.wehome.bean.brivaro.AlarmMessageInfo;
import com.gardador.wehome.bean.brivaro.BrivaroCreatetimeLogin;
import com.gardador.wehome.bean.brivaro.BrivaroDetail;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.BrivaroResp;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.bean.brivaro.PirDetail;
import com.gardador.wehome.bean.brivaro.RingList;
import com.gardador.wehome.bean.brivaro.ScanResp;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NotificationHelper;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.websocket.WebSocketClient;
import com.gardador.wehome.websocket.WebSocketConfig;
import com.gardador.wehome.websocket.WebSocketListener;
import com.google.gson.reflect.TypeToken;
import com.sdk.NetDEVSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.WebSocket;

/**
 * The app WebSocket. "notify_login_wss" opens wss://API host/websocket/uid of the saved user (sent
 * to the server setting by HttpUtils.client()), unless that socket is already open or opening; a
 * posted SendBean goes out as its JSON (kept until the socket opens, as the logon of a login is
 * posted before it), and so does a heartbeat SendBean {"type":"heartbeat","from":mobile} every 30 s
 * while the socket is open. The "logout" SendBean ends the session: the socket closes, the
 * cat-eye client is released and the QY session closed, so the next login starts new ones.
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
 *
 * The device clouds. "notify_login_brivaro" logs the cat-eye client in as the current home (its
 * code, AppDataUtils.buildInitCode), a BrivaroCreatetimeLogin as the home it names (createTime 0 =
 * the current one); the client's lookup and socket go through HttpUtils.client(). Its messages
 * become events: login 4000 asks for the device list; bdylist sets MyApplication.brivaroDevList and
 * posts an OnlineResp {sn = nid, status} per online device; almlist posts its "alarms" as a
 * List<AlarmMessageInfo>; videoplay_status_playing is a local broadcast; the methods of
 * BRIVARO_EVENTS post their bean; any other method a BrivaroResp. "notify_login_sl_video" logs a QY
 * session in as the user (MyApplication.qySession, dropped when the login fails);
 * "notify_login_ys_video" logs in the Uniview cloud once (NetDEVSDK.glpcloudID).
 */
public class CoreService extends Service {

    /**
     * Service endpoints; API_ORIGIN is the prefix of the per-user socket address built in connect.
     */
    private static final String API_ORIGIN = "wss://forward.service.example";
    private static final String BRIVARO_DOMAIN = "icvss.service.example";
    private static final String QY_SERVER = "qy.service.example";
    private static final String YS_CLOUD = "https://ys.service.example";
    /**
     * Maps event_type to the class Gson parses the whole message into. dispatch uses it, and a
     * kind missing from it is ignored.
     */
    private static final Map<String, Class<?>> EVENTS = new HashMap<>();
    /**
     * Maps a cat-eye method name to its bean class; a method not listed here is parsed as
     * BrivaroResp.
     */
    private static final Map<String, Class<?>> BRIVARO_EVENTS = new HashMap<>();

    static {
        EVENTS.put("sensor", WssSensor.SensorBean.class);
        EVENTS.put("nb", EventWssSensor.class);
        EVENTS.put("nb_refresh", EventWssSensorRefresh.class);
        EVENTS.put("electric", EventSensorElectric.class);
        EVENTS.put("uniview", EventUniview.class);
        EVENTS.put("invite", EventInvite.class);
        BRIVARO_EVENTS.put("devst", MonitorStatus.class);
        BRIVARO_EVENTS.put("on_addbdy_req", ScanResp.class);
        BRIVARO_EVENTS.put("on_addbdy_result", AddResp.class);
        BRIVARO_EVENTS.put("alarm_get_result", PirDetail.class);
        BRIVARO_EVENTS.put("deviceinfo_result", BrivaroDetail.class);
        BRIVARO_EVENTS.put("ringlist", RingList.class);
    }

    /**
     * Subscriber of the current connection; close disposes it, so a replaced connection stops
     * delivering messages.
     */
    private WebSocketListener listener;
    /**
     * Non-null only between onOpen and a disconnect or close. A SendBean goes straight out only
     * while it is set, and the heartbeat tick stops when it is null.
     */
    private volatile WebSocket socket;
    /** The address of the open or opening socket, null when there is none. */
    private String url;
    /**
     * Filled only while socket is null and drained in order by onOpen; a logout empties it.
     */
    private final List<SendBean> unsent = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here is what makes the onEvent methods below run; onDestroy removes the
        // registration before closing.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        close();
    }

    /**
     * Any other string is ignored.
     */
    public void onEvent(String event) {
        if ("notify_login_wss".equals(event)) {
            connect();
        } else if ("notify_login_brivaro".equals(event)) {
            loginBrivaro(AppDataUtils.buildInitCode(MyApplication.initData));
        } else if ("notify_login_sl_video".equals(event)) {
            loginQy();
        } else if ("notify_login_ys_video".equals(event) && NetDEVSDK.glpcloudID == 0) {
            // The returned id is stored, so later notifications skip this login while the id is
            // non-zero.
            NetDEVSDK.glpcloudID = NetDEVSDK.NETDEV_LoginCloud(YS_CLOUD, "YOUR_YS_USER", "YOUR_YS_PASSWORD");
        }
    }

    public void onEvent(BrivaroCreatetimeLogin login) {
        // Example: homeId 12 and createTime 1500 give the md5 of "121500", and the first 8
        // characters of that digest become the code.
        loginBrivaro(0 == login.getHomeCreateTime() ? AppDataUtils.buildInitCode(MyApplication.initData)
                : CommonUtils.md5(login.getHomeId() + "" + login.getHomeCreateTime()).substring(0, 8));
    }

    private void loginBrivaro(String homeCode) {
        // An empty code stops before a client is created or initialized.
        if (homeCode.isEmpty()) {
            return;
        }
        if (MyApplication.brivaroClient == null) {
            CoreFactory.httpClient = HttpUtils.client();
            // The client is created once and kept in MyApplication; a logout nulls it, so the next
            // call here builds a new one.
            MyApplication.brivaroClient = (ICVSSClient) CoreFactory.getOrCreate(ICVSSRoleType.CLIENT, new SessionListener() {
                @Override
                public void onStatus(int status) {
                }

                @Override
                public void onMessage(JSONObject json) {
                    brivaroMessage(json);
                }

                @Override
                public void onErrorCode(int code) {
                }
            });
        }
        // initialize runs on every call, also for an existing client, so a different home code
        // re-initializes the same client.
        MyApplication.brivaroClient.initialize(this, BRIVARO_DOMAIN, "YOUR_BRIVARO_APP_KEY", homeCode);
    }

    private void brivaroMessage(JSONObject json) {
        // A null message gets an empty method, which matches no branch and posts nothing.
        String method = json == null ? "" : json.optString("method");
        try {
            // Only code 4000 acts here; other login replies are also excluded by the last branch.
            if ("login".equals(method) && 4000 == json.optInt("code")) {
                MyApplication.brivaroClient.stopAll();
            } else if ("bdylist".equals(method)) {
                // The list is stored before "onlines" is read. If that array is missing,
                // getJSONArray throws and the error is logged, so the stored list stays but no
                // OnlineResp is posted.
                MyApplication.brivaroDevList = MyApplication.gson.fromJson(json.toString(), BrivaroDevList.class);
                JSONArray onlines = json.getJSONArray("onlines");
                for (int i = 0; i < onlines.length(); i++) {
                    JSONObject online = onlines.getJSONObject(i);
                    // A small object is built and then parsed so Gson fills OnlineResp:
                    // {"nid":"A1","status":1} becomes {"sn":"A1","status":1}.
                    EventBus.getDefault().post(MyApplication.gson.fromJson(new JSONObject().put("sn", online.optString("nid"))
                            .put("status", online.optInt("status")).toString(), OnlineResp.class));
                }
            } else if ("almlist".equals(method)) {
                // The TypeToken keeps the element type, so the posted object is a list of
                // AlarmMessageInfo rather than a list of generic maps.
                EventBus.getDefault().post(MyApplication.gson.fromJson(json.getJSONArray("alarms").toString(),
                        new TypeToken<ArrayList<AlarmMessageInfo>>() { }.getType()));
            } else if ("videoplay_status_playing".equals(method)) {
                // The broadcast's action is the method name, and the broadcast stays inside the
                // app.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(method));
            } else if (!method.isEmpty() && !"login".equals(method)) {
                Class<?> bean = BRIVARO_EVENTS.containsKey(method) ? BRIVARO_EVENTS.get(method) : BrivaroResp.class;
                EventBus.getDefault().post(MyApplication.gson.fromJson(json.toString(), bean));
            }
        } catch (Exception e) {
            // A malformed message is logged and dropped, and later messages are still handled.
            Logger.logDebug("brivaro message: " + e);
        }
    }

    private void loginQy() {
        User user = AppDataUtils.getUser();
        // With no saved user there is nothing to log in. An existing session, even one still
        // logging in, blocks a second one.
        if (user == null || MyApplication.qySession != null) {
            return;
        }
        final QySession session = new QySessionImplement(this);
        // Stored before the login, so notifications that arrive during it find a session and
        // return.
        MyApplication.qySession = session;
        session.SessionLogin(QY_SERVER, 39200, user.getData().getMobile(), "YOUR_QY_PASSWORD", 1, 0, new QySession.OnCommonCallBack() {
            @Override
            public void on(int code) {
                // A failing code clears the field only if it still holds this session, so a logout
                // or a newer session in the meantime is not undone.
                if (code != 0 && MyApplication.qySession == session) {
                    MyApplication.qySession = null;
                }
            }
        });
    }

    public void onEvent(SendBean bean) {
        // A logout is sent only when the socket is open and is never queued.
        boolean logout = "logout".equals(bean.getType());
        if (socket != null) {
            socket.send(MyApplication.gson.toJson(bean));
        } else if (!logout) {
            unsent.add(bean);
        }
        if (logout) {
            // Queued beans are dropped so the next user's socket does not send them.
            unsent.clear();
            close();
            // The client is released and nulled so loginBrivaro builds a new one.
            CoreFactory.release();
            MyApplication.brivaroClient = null;
            if (MyApplication.qySession != null) {
                MyApplication.qySession.Close();
                MyApplication.qySession = null;
            }
        }
    }

    private void connect() {
        User user = AppDataUtils.getUser();
        // Example: uid 42 gives API_ORIGIN followed by "/websocket/42".
        String address = user == null ? null : API_ORIGIN + "/websocket/" + user.getData().getUid();
        // The same address means this socket is already open or opening; another user's address
        // closes the old socket below.
        if (address == null || address.equals(url)) {
            return;
        }
        // close also clears url, so url is assigned after it.
        close();
        url = address;
        // The client is configured on every connect, with a 10 second timeout and the shared HTTP
        // client.
        WebSocketClient.configure(new WebSocketConfig.Builder().okHttpClient(HttpUtils.client())
                .timeout(10, TimeUnit.SECONDS).build());
        listener = new WebSocketListener() {
            @Override
            protected void onOpen(WebSocket webSocket) {
                // socket is set before the replay, so each replayed bean is sent instead of being
                // added back to the list being looped over, which would throw
                // ConcurrentModificationException.
                socket = webSocket;
                for (SendBean bean : unsent) {
                    onEvent(bean);
                }
                unsent.clear();
                // The heartbeat starts only once the socket is open.
                heartbeat();
            }

            @Override
            protected void onMessage(String text) {
                dispatch(text);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error clears the same state as a disconnect, and because url is null again,
                // the next notify_login_wss reconnects.
                onDisconnected();
            }

            @Override
            protected void onDisconnected() {
                socket = null;
                url = null;
                TimerHelper.cancelHeartbeat();
            }
        };
        // Callbacks arrive on the main thread, so the listener methods and everything they call
        // run there.
        WebSocketClient.observe(url)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
    }

    private void close() {
        if (listener != null) {
            // dispose ends the subscription, and the fields are then cleared here directly.
            listener.dispose();
        }
        socket = null;
        url = null;
        TimerHelper.cancelHeartbeat();
    }

    private void heartbeat() {
        // Each tick sends one heartbeat and calls heartbeat again to arm the next one. When socket
        // is null or no user is saved, the tick returns without re-arming, which ends the chain.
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
                // Sent through onEvent, so a heartbeat takes the same path as any other SendBean.
                onEvent(bean);
                heartbeat();
            }
        });
    }

    private void dispatch(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String kind = json.optString("event_type");
            // home_device is handled before the map lookup and is posted as a Map instead of a
            // bean.
            if ("home_device".equals(kind)) {
                Map<String, String> map = new HashMap<>();
                map.put("home_device", json.optString("msg"));
                EventBus.getDefault().post(map);
            } else if (EVENTS.containsKey(kind)) {
                Object event = MyApplication.gson.fromJson(text, EVENTS.get(kind));
                EventBus.getDefault().post(event);
                // An invite is both posted on the bus and shown as a notification.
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
        // With CLEAR_TOP and SINGLE_TOP, the activities above a running MainActivity are cleared,
        // and it receives the intent through onNewIntent instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // muid is the request code, so invites with different muid values get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the
        // same muid.
        PendingIntent pending = PendingIntent.getActivity(this, invite.getMuid(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        new NotificationHelper(this, 2, "invite", "家庭邀请").show2(pending, android.R.drawable.ic_dialog_info,
                invite.getContent(), "家庭邀请", invite.getContent(), true, true, false);
    }
}
