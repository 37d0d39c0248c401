/*
 * Shared setup for home tab tests: seeding member homes and sensors, logging in, opening
 * MainActivity and closing it again. homes() must run before open(), because open() saves a user
 * built from the account that homes() creates. Static application fields are reset before each
 * test and the activity is destroyed after, so no state carries over between tests. Helpers tap
 * views, pick homes, refresh the tab and poll text and grid contents until the asynchronous loads
 * land.
 */
package com.gardador.wehome.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.utils.AppDataUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import server.State;

/** The home tab of a member (two homes on the stand-in server) opened on the main screen. */
abstract class HomeCase extends AppCase {
    /**
     * Set by homes(). Its uid, state and tel feed the saved user in open(), and tests change state
     * to log in as a guest.
     */
    State.Account account;
    /**
     * Both are null until open() runs. closeMain() destroys the activity through the controller
     * and clears the controller.
     */
    MainActivity main;
    ActivityController<MainActivity> controller;

    /** Home A (member till later, one gateway, bound to a family) and Home B (membership expired). */
    void homes() throws Exception {
        // Home A has 200 days left, a bindKey and one gateway. Home B has remainDay 0, and tests
        // use it as the expired home.
        account = server.state.addAccount("13800000001", "secret1", 0);
        row("homes", "{uid:" + account.uid + ",name:'Home A',address:'Road 1',levelType:'金卡',service:{userDay:30,remainDay:200},bindKey:'1',"
                + "pdevss:[{id:900,sname:'GW A',devicemac:'00AA'}]}");
        row("homes", "{uid:" + account.uid + ",name:'Home B',address:'Road 2',levelType:'银卡',service:{userDay:400,remainDay:0}}");
    }

    /**
     * The index is the row's position in the homes table, so 0 is Home A and 1 is Home B. A row
     * without an id gives 0.
     */
    int homeId(int index) {
        return server.state.table("homes").get(index).optInt("id");
    }

    JSONObject sensor(int homeid, String json) throws Exception {
        // The homeid and sn are put on the row object after insertion. Tests edit stored rows the
        // same way, such as the catEye test setting sn to CE1. Each call gets "SN" followed by
        // server.state.id().
        return row("sensors", json).put("homeid", homeid).put("sn", "SN" + server.state.id());
    }

    /** A fresh process: no city located nor home chosen yet. */
    @Before
    public void freshStatics() {
        // These fields are static, so they outlive the activity. Without this reset, a city or
        // home chosen in one test would still be set in the next.
        MyApplication.cityName = null;
        MyApplication.gNum = MyApplication.homeId = 0;
    }

    /** Logs the account in as saved and opens the main screen on the home tab. */
    void open() {
        // The saved user is wrapped in a "data" object with uid, state and mobile taken from the
        // account. A later change to account.state only takes effect on the next open().
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":" + account.state
                + ",\"mobile\":\"" + account.tel + "\"}}", User.class));
        // Coarse location is granted before the activity starts, so the location flow is not
        // blocked by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Closes the main screen as the system would, which also clears its tab cache for the next test. */
    @After
    public void closeMain() {
        // Runs pending main-looper work before destroying, so callbacks posted during the test do
        // not run against a destroyed activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Guards tests that never opened the screen. It also lets a test call closeMain() itself,
        // since the controller is cleared here.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Taps a view; the looper then runs, as ButterKnife takes the next tap only after that. */
    void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a home in the popup the home title opened. */
    void pickHome(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView homes = popup.getContentView().findViewById(R.id.recyclerview);
        // The popup's list is never laid out by a window, so it is measured and placed by hand
        // before getChildAt(index) can return a row.
        homes.measure(0, 0);
        homes.layout(0, 0, 1000, 1000);
        homes.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the home tab down to refresh it: the spinner shows until the home list is back. */
    void refresh() throws Exception {
        SwipeRefreshLayout layout = main.findViewById(R.id.refreshlayout);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read to
        // call the tab's own refresh handler.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the spinner on first, as a real pull would, so tests can wait for the tab to turn
        // it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void untilText(int id, String text) throws Exception {
        until(() -> text.equals(text(id)));
    }

    /** Waits until the home tab's device grid shows the given number of devices. */
    void untilGrid(int count) throws Exception {
        until(() -> {
            RecyclerView grid = main.findViewById(R.id.recyclerview);
            // Also requires a bound name view, so the count is not satisfied by an adapter whose
            // rows are not yet drawn.
            return grid.getAdapter().getItemCount() == count && grid.findViewById(R.id.tv_name) != null;
        });
    }
}
