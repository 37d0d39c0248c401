package com.gardador.wehome.devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.TimerHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import okhttp3.Call;
import server.State;

/** An owner's home with a gateway, two labels and devices on the stand-in server, opened from the main screen. */
abstract class DeviceCase extends AppCase {
    State.Account owner;
    JSONObject home;
    MainActivity main;
    private ActivityController<MainActivity> controller;
    private ServiceController<CoreService> core;

    @Before
    public void freshProcess() throws Exception {
        FragmentFactory.clearCache();
        TimerHelper.cancelDelay();
        MyApplication.cityName = null;
        MyApplication.gNum = MyApplication.homeId = 0;
        owner = server.state.addAccount("13800000001", "secret1", 0);
        home = row("homes", "{name:'Home A',address:'Road 1',levelType:'金卡',service:{userDay:30,remainDay:200},"
                + "pdevss:[{id:900,sname:'GW A',devicemac:'00AA',bindid:'B900',pwd:'P900'}]}").put("uid", owner.uid);
    }

    /** ButterKnife takes no tap until a tap's re-enabling task has run; a test that ended before it ran leaves it off. */
    @After
    public void closeMain() {
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (core != null) {
            core.destroy();
        }
    }

    JSONObject label(String name) throws Exception {
        JSONObject label = row("labels", "{tagName:'" + name + "',iconAddress:'/tag/1.png'}");
        return label.put("c_familyroom_id", label.getInt("id")).put("homeid", home.getInt("id")).put("c_family_id", home.getInt("id"))
                .put("sortvalue", server.state.table("labels").size());
    }

    /** A device of the home; with a label when given. */
    JSONObject sensor(String json, JSONObject label) throws Exception {
        JSONObject sensor = row("sensors", json).put("homeid", home.getInt("id")).put("sn", "SN" + server.state.id()).put("p_devs_id", 900);
        sensor.put("iconAddress", "/icon/" + sensor.optInt("vendor") + ".png");
        if (label != null) {
            sensor.put("tagId", label.getInt("id")).put("c_familyRoom_id", label.getInt("id")).put("tagName", label.getString("tagName"));
        }
        return sensor;
    }

    /** Signs the given account in and opens the main screen on the home tab, its home loaded. */
    MainActivity open(State.Account account) throws Exception {
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\""
                + account.tel + "\"}}", User.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        core = Robolectric.buildService(CoreService.class).create();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.initData != null && MyApplication.gNum == home.optInt("id");
            }
        });
        return main;
    }

    /** Starts a screen nothing in the app starts, by its intent, for the given device row. */
    <T extends Activity> T start(Class<T> screen, JSONObject device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("bean", MyApplication.helper.fromJson(device.toString(), SensorsBean.class));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the tile of the named device in the home tab's grid. */
    void tapTile(String name) throws Exception {
        until(() -> tile(name) != null);
        tile(name).performClick();
    }

    private View tile(String name) {
        RecyclerView grid = list(main.getWindow().getDecorView(), R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Sends a frame on the app WebSocket once it is open and lets the app handle it. */
    void push(String frame) throws Exception {
        until(() -> server.push(frame));
        until(() -> true);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a screen, laid out so its rows exist. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps a button of a dialog once it is on screen. */
    static void tap(Dialog dialog, int id) throws Exception {
        tap(dialog.findViewById(id));
    }

    /** Taps a view as a user would: after the screen has settled from the last tap. */
    static void tap(View view) throws Exception {
        settle();
        view.performClick();
    }

    /** Waits until the app's requests in flight, and those their answers make, are answered and shown. */
    protected static void settle() throws Exception {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Call call : HttpUtils.client().dispatcher().runningCalls()) {
                if (call.request().tag() == HttpUtils.class) {
                    return false;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return HttpUtils.client().dispatcher().runningCallsCount() == running();
        });
    }

    private static int running() {
        int others = 0;
        for (Call call : HttpUtils.client().dispatcher().runningCalls()) {
            others += call.request().tag() == HttpUtils.class ? 0 : 1;
        }
        return others;
    }

    static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** Turns the wheels of the open picker dialog to the given positions and presses 确定. */
    static void pick(int... positions) throws Exception {
        settle();
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < positions.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(positions[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, positions[i]);
            }
        }
        bar.getChildAt(2).performClick();
    }

    /** The message of the dialog on screen. */
    static String dialogText() throws Exception {
        settle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_content)).getText().toString();
    }

    static void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
