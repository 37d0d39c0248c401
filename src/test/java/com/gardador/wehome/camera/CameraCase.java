package com.gardador.wehome.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivaro.icvss.api.CoreFactory;
import com.evmevex.qysdk.QySession;
import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.sdk.NetDEVSDK;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import okhttp3.OkHttpClient;

import server.State;

/** A member's home with its cameras on the stand-in server; the main screen with the CoreService it starts. */
abstract class CameraCase extends AppCase {
    JSONObject home;
    MainActivity main;
    private ActivityController<MainActivity> controller;
    private ServiceController<CoreService> core;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The QY session calls of the screens ("path args"), once watchQy has run. */
    final List<String> qyCalls = new ArrayList<>();

    /** Adds a row as given: the rows here carry their own ids. */
    @Override
    protected JSONObject row(String table, String json) throws Exception {
        JSONObject row = new JSONObject(json);
        server.state.table(table).add(row);
        return row;
    }

    @Before
    public void member() throws Exception {
        State.Account account = server.state.addAccount("13800000001", "secret1", 0);
        home = row("homes", "{uid:" + account.uid + ",name:'Home A',levelType:'1',service:{userDay:30,remainDay:200},"
                + "establish:1600000000000}").put("id", server.state.id());
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\"13800000001\"}}", User.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A device tile of the home. */
    JSONObject sensor(String json) throws Exception {
        return row("sensors", json).put("homeid", home.getInt("id")).put("id", server.state.id());
    }

    /** A cat-eye tile of the home and the cat-eye in its cloud (bid B+sn, uid U+sn), bound to the home's code. */
    JSONObject catEye(String sn, int online) throws Exception {
        sensor("{sname:'Eye " + sn + "',vendor:4,status:'0',msg_status:1,sn:'" + sn + "'}");
        return row("icvss_devices", "{nid:'" + sn + "',bid:'B" + sn + "',uid:'U" + sn + "',status:" + online + ",battery_level:80,"
                + "alarm_enable:1,db_light_enable:0,doorbell_ring:1,sense_time:5,sense_sensitivity:2,ringtone:3,volume:4,capture_num:3,format:0}")
                .put("user", CommonUtils.md5(home.getInt("id") + "" + home.getLong("establish")).substring(0, 8));
    }

    /** Opens the main screen on the home tab, as after a saved login, with the CoreService it starts on create. */
    MainActivity open() {
        core = Robolectric.buildService(CoreService.class).create();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    /** Waits for the QY session of the login and records the calls made on it from then on. */
    void watchQy() throws Exception {
        until(() -> MyApplication.qySession != null);
        final QySession session = MyApplication.qySession;
        MyApplication.qySession = (QySession) Proxy.newProxyInstance(QySession.class.getClassLoader(), new Class<?>[]{QySession.class},
                (proxy, method, args) -> {
                    if ("Call".equals(method.getName())) {
                        qyCalls.add(args[0] + " " + args[1]);
                    }
                    return method.invoke(session, args);
                });
    }

    /** The QY session's answers on the path reach the screens changed as given. */
    void answers(final String path, final UnaryOperator<String> change) {
        final QySession session = MyApplication.qySession;
        MyApplication.qySession = (QySession) Proxy.newProxyInstance(QySession.class.getClassLoader(), new Class<?>[]{QySession.class},
                (proxy, method, args) -> {
                    if ("Call".equals(method.getName()) && path.equals(args[0])) {
                        final QySession.OnSessionCallBack answer = (QySession.OnSessionCallBack) args[2];
                        args[2] = (QySession.OnSessionCallBack) (code, body) -> answer.on(code, change.apply(body));
                    }
                    return method.invoke(session, args);
                });
    }

    /** How many recorded QY calls went to the path. */
    int qyCalls(String path) {
        int count = 0;
        for (String call : qyCalls) {
            count += call.startsWith(path + " ") ? 1 : 0;
        }
        return count;
    }

    /** Taps a view as a user does: one tap, then what it posted runs (ButterKnife takes one click per frame). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the activity starts a screen of the given class (passing over others) and brings it up (closed when the test ends). */
    <T extends Activity> T screen(final Activity from, final Class<T> cls) throws Exception {
        until(() -> {
            for (Intent next; (next = started(from)) != null; shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        ActivityController<T> screen = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** A screen started by its intent, as nothing in the app starts it (closed when the test ends). */
    <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> screen = Robolectric.buildActivity(cls).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /** The user leaves the screen: it is closed. */
    void close(Activity screen) {
        for (ActivityController<?> controller : new ArrayList<>(screens)) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                screens.remove(controller);
            }
        }
    }

    /** The screen comes back to the front when the one it started closes (it was paused meanwhile). */
    void backTo(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    /** The home tab's tile of the named device, once shown. */
    View tile(final String name) throws Exception {
        final View[] found = new View[1];
        until(() -> {
            RecyclerView grid = main.findViewById(R.id.recyclerview);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView text = grid.getChildAt(i).findViewById(R.id.tv_name);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = grid.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The process ends: its screens, its service and the device-cloud sessions it held. */
    @After
    public void end() throws Exception {
        // answers the native stand-ins still owe (a talk channel connecting) arrive before the screens close
        HttpUtils.cancelAll();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (core != null) {
            core.destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CoreFactory.release();
        CoreFactory.httpClient = new OkHttpClient();
        MyApplication.brivaroClient = null;
        MyApplication.brivaroDevList = null;
        MyApplication.qySession = null;
        NetDEVSDK.glpcloudID = 0;
        NetDEVSDK.strDevName = null;
        NetDEVSDK.cloudDevList.clear();
    }
}
