/*
 * Sets up the shared fixture for the adding tests. Before each test it clears the application's
 * static state, creates an owner with a home, and stores two catalogue categories and two tag
 * icons on the server state. catalogue() then drives MainActivity until the home data loads and
 * clicks its empty grid through to AddDeviceListActivity. The helpers open screens and record
 * their controllers for teardown, find views by exact text, wait for and click dialogs and toasts,
 * and play the capture screen's result back to the catalogue. Subclasses must call catalogue() or
 * catalogueOnline() first, because tab(), tap() and scan() read the list field it sets.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.icvss.api.CoreFactory;
import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CaptureActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.fragment.AddDevListFragment;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.State;

/**
 * The owner of a home with the device catalogue on the stand-in server; the owner opens the app on
 * the home tab and goes to the catalogue from the empty device grid.
 */
abstract class AddCase extends AppCase {
    State.Account owner;
    /**
     * The home row of the owner; gateway() and the tests read and change its fields in place.
     */
    JSONObject home;
    /**
     * Set only by catalogue(); it stays null until that runs.
     */
    MainActivity main;
    /**
     * Set by catalogue(); a test may replace it with another opened instance, and the tab helpers
     * then read the new one.
     */
    AddDeviceListActivity list;
    /**
     * MainActivity is built directly rather than through open(), so it is kept here and destroyed
     * after every screen in screens.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Non-null only after catalogueOnline(), which is why teardown checks it before destroying.
     */
    private ServiceController<CoreService> service;
    /**
     * Every activity opened through open(), in opening order; teardown walks it backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Builds a lenient JSON text with unquoted keys and single-quoted strings. For example,
     * product(36, 12, 1, "NB水浸", false) gives {productId:36,vendorId:12,addingMode:1,name:'NB水浸'}
     * with no guides key. A guided product gets one guide whose content and describe are the name
     * plus a suffix, and the tests wait for exactly those texts in dialogs.
     */
    static String product(int id, int vendor, int mode, String name, boolean guided) {
        return "{productId:" + id + ",vendorId:" + vendor + ",addingMode:" + mode + ",name:'" + name + "'"
                + (guided ? ",guides:[{content:'" + name + "的添加步骤',describe:'" + name + "的配对说明'}]" : "") + "}";
    }

    /**
     * The MyApplication fields are static and outlive a test in the same process. catalogue()
     * waits for initData to become non-null, so a value left over from a previous test would end
     * that wait early.
     */
    @Before
    public void ownerAndCatalogue() throws Exception {
        MyApplication.initData = null;
        // The chained assignment sets both homeId and gNum to 0.
        MyApplication.gNum = MyApplication.homeId = 0;
        MyApplication.pdevsList = null;
        owner = server.state.addAccount("13800000001", "secret1", 0);
        // Only uid ties the home to the owner; the other fields just fill the home data the app
        // loads.
        home = row("homes", "{uid:" + owner.uid + ",name:'Home A',address:'Road 1',establish:1500000000000,levelType:'1',"
                + "service:{userDay:30,remainDay:200}}");
        // Each catalogue row becomes one pager tab. Products 99, 36 and 33 carry no guide, so the
        // no-guide branches (new product toast, NB address screen, direct QR) get exercised.
        row("catalogue", "{name:'安防',secondProductList:[{name:'网关',productInfoList:["
                + product(1, 2, 1, "叮咚网关", true) + "," + product(2, 1, 1, "有线网关", true) + ","
                + product(3, 1, 5, "WiFi网关", true) + "]},{name:'传感器',productInfoList:["
                + product(4, 2, 2, "门磁", true) + "," + product(5, 2, 4, "烟感", true) + ","
                + product(8, 8, 1, "红外幕帘", true) + "," + product(36, 12, 1, "NB水浸", false) + ","
                + product(99, 2, 1, "新品", false) + "]},{name:'视频',productInfoList:["
                + product(6, 4, 3, "猫眼", true) + "," + product(7, 5, 1, "摄像机", true) + "," + product(33, 6, 1, "录像机", false) + "]}]}");
        // The second category, which devtype 2 selects as the catalogue's second tab.
        row("catalogue", "{name:'健康',secondProductList:[{name:'睡眠',productInfoList:["
                + product(10, 10, 5, "床垫", true) + "," + product(11, 11, 1, "睡眠卫士", true) + "]}]}");
        // The label names that label() clicks after a device is added.
        row("tagicons", "{iconId:1,tagName:'客厅',address:'/tag/1.png'}");
        row("tagicons", "{iconId:2,tagName:'卧室',address:'/tag/2.png'}");
    }

    /** The process ends: its calls in flight, the screens opened, the service and the device-cloud sessions (EventBus is the process's). */
    @After
    public void closeMain() throws Exception {
        // Cancels HTTP calls in flight, then runs the main looper's queued tasks while the
        // activities still exist.
        HttpUtils.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys the last opened screen first, then main, so each screen goes down before the
        // one that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Releases the device-cloud sessions and clears the static device and account fields, so
        // the next test's MainActivity starts without them.
        CoreFactory.release();
        MyApplication.brivaroClient = null;
        MyApplication.qySession = null;
        MyApplication.yFlag = false;
        MyApplication.accountInfo = null;
        MyApplication.sensors.clear();
        MyApplication.deviceInfos.clear();
        MyApplication.gatewayInfo = null;
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume. The controller is recorded
        // so closeMain can destroy the activity.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits until the activity starts another of the given class and opens that one. */
    <T extends Activity> T opened(final Activity from, final Class<T> cls) throws Exception {
        // started(from) is polled until the intent it returns targets cls, since the start may
        // happen after a network reply.
        until(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = started(from);
                return i != null && cls.getName().equals(i.getComponent().getClassName());
            }
        });
        // Consumes the started intent and builds the real activity from it, so the extras the app
        // put in reach the new screen.
        return open(cls, shadowOf(from).getNextStartedActivity());
    }

    /** A gateway already in the home (homes.pdevss). */
    void gateway(String name, String mac) throws Exception {
        // The array is created on first use. Each gateway gets a fresh id from server.state.id(),
        // and its bindid and pwd come from the mac: mac X gives bindid "BX" and pwd "pX".
        if (!home.has("pdevss")) {
            home.put("pdevss", new JSONArray());
        }
        home.getJSONArray("pdevss").put(new JSONObject().put("id", server.state.id()).put("sname", name).put("devicemac", mac)
                .put("bindid", "B" + mac).put("pwd", "p" + mac));
    }

    /** Opens the app as the saved owner, on the home tab of the home, and goes to the catalogue from the empty grid. */
    AddDeviceListActivity catalogue() throws Exception {
        // Saves a logged-in user (state 0) with the owner's uid and tel before MainActivity
        // starts.
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + owner.uid + ",\"state\":0,\"mobile\":\""
                + owner.tel + "\"}}", User.class));
        // Camera and location are granted in advance, so the capture and Wi-Fi flows do not stop
        // at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The grid is touched only after the home data is loaded (initData set). The home has no
        // devices, so the grid shows its empty view.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.initData != null;
            }
        });
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        ((com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter()).getEmptyView().performClick();
        list = opened(main, AddDeviceListActivity.class);
        // Waits until the pager has an adapter and the current tab's fragment has a view; before
        // that, tab() or shown() would give a null view.
        until(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = list.findViewById(R.id.viewpager);
                return pager.getAdapter() != null && tab(pager.getCurrentItem()).getView() != null;
            }
        });
        return list;
    }

    /** The catalogue with the core service running, once the app's WebSocket (opened by the home tab) is up. */
    void catalogueOnline() throws Exception {
        // The core service is created before MainActivity starts.
        service = Robolectric.buildService(CoreService.class).create();
        catalogue();
        // Retries the no-op push until server.push returns true; only then is the app treated as
        // online.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.push("{\"event_type\":\"none\"}");
            }
        });
    }

    /**
     * Casts the pager's adapter to FragmentStatePagerAdapter and its item to AddDevListFragment;
     * any other types throw ClassCastException.
     */
    AddDevListFragment tab(int index) {
        ViewPager pager = list.findViewById(R.id.viewpager);
        return (AddDevListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The laid out view of a catalogue tab. */
    View shown(int index) {
        // Measures with an unspecified spec, then lays out a very tall area, so every product row
        // of a long list is laid out and can be found by text.
        View view = tab(index).getView();
        view.measure(0, 0);
        view.layout(0, 0, 1080, 10000);
        return view;
    }

    /** Taps a product of the catalogue's current tab. */
    void tap(final String name) throws Exception {
        // The click goes to the parent of the product's label, not the label itself. A name not
        // shown on the current tab makes find return null and this line throw
        // NullPointerException.
        ViewPager pager = list.findViewById(R.id.viewpager);
        ((View) find(shown(pager.getCurrentItem()), name).getParent()).performClick();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given text exactly; returns null when none matches. An EditText is a
     * TextView too, so typed text can match.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the latest shown dialog that shows the text. */
    Dialog dialog(final String text) throws Exception {
        // A one-element array, so the anonymous Callable can store the match.
        final Dialog[] dialog = {null};
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Does not stop at the first match, so the last showing dialog in shown order that
                // contains the text wins.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                        dialog[0] = d;
                    }
                }
                return dialog[0] != null;
            }
        });
        return dialog[0];
    }

    /** Clicks the view showing the text in the dialog. */
    static Dialog click(Dialog dialog, String text) {
        // Runs pending main-thread work first, so the dialog's content has been filled in.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        // The decor is laid out at phone size so the dialog's list items exist. A missing text
        // makes find return null, and the loop below then throws.
        decor.measure(0, 0);
        decor.layout(0, 0, 1080, 1920);
        View view = find(decor, text);
        // Walks up from the matched text to the nearest clickable ancestor, such as a list row
        // holding a label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return dialog;
    }

    /** Waits for a dialog showing the text and clicks that text's view. */
    Dialog click(String text) throws Exception {
        return click(dialog(text), text);
    }

    /** Types into the edit field of the dialog on top and confirms it. */
    void type(String text) throws Exception {
        // Uses the latest shown dialog and prefers its password field over its name field; a
        // dialog with neither field makes edit null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edt_pwd) != null ? (EditText) dialog.findViewById(R.id.edt_pwd)
                : (EditText) dialog.findViewById(R.id.edt_name);
        edit.setText(text);
        // Lets main-thread work posted by the text change run before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.my_dialog_ok).performClick();
    }

    /** The capture screen the catalogue opened: the user types the code under the label, and its result goes back. */
    void scan(String code) throws Exception {
        // getNextStartedActivityForResult removes entries from the queue as it reads them. The
        // ternary keeps an earlier capture request when a later entry is not one, and the wait
        // ends once a request for CaptureActivity has been seen.
        final ShadowActivity.IntentForResult[] request = {null};
        until(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult i = shadowOf(list).getNextStartedActivityForResult();
                request[0] = i != null && i.intent.getComponent() != null
                        && CaptureActivity.class.getName().equals(i.intent.getComponent().getClassName()) ? i : request[0];
                return request[0] != null;
            }
        });
        // Also drops the next plain started intent, so a later started() or opened() check on the
        // catalogue does not pick up the capture launch.
        shadowOf(list).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, request[0].intent);
        // the picture picker it opens first is left for typing the code
        shadowOf(capture).getNextStartedActivityForResult();
        shadowOf(capture).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        // tv_input opens the dialog for typing the code, which type() fills and confirms.
        capture.findViewById(R.id.tv_input).performClick();
        type(code);
        // The capture screen must have finished with RESULT_OK before its result intent is handed
        // on.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Delivers the capture result to the catalogue by hand, since the two activities were
        // built separately.
        shadowOf(list).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    /**
     * Only the latest toast is compared, so a matching toast left from an earlier step satisfies
     * the wait at once unless toasts are reset first.
     */
    void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Rows of the sensors table for the home's id; optInt gives 0 if the home has no id.
     */
    List<JSONObject> sensors() {
        return server.state.rows("sensors", home.optInt("id"));
    }

    /** Labels the new device with the preset label of the given name. */
    void label(String name) throws Exception {
        // Clears earlier toasts, so an earlier "添加设备成功" cannot satisfy the wait below.
        ShadowToast.reset();
        click(name);
        click("确定");
        untilToast("添加设备成功");
    }

    /** Reflected CRC-8, polynomial 0x8C (Dallas/Maxim). */
    static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
