package com.gardador.wehome.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.fragment.EasyFragment;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.State;

/** An account's home with two sleep devices (vendor 10 and 11) and a door sensor on the stand-in server. */
abstract class HealthCase extends AppCase {
    static final long DAY = 86400000L;
    State.Account account;
    int home;
    JSONObject belt;
    JSONObject mat;
    JSONObject door;
    MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void homeWithDevices() throws Exception {
        FragmentFactory.clearCache();
        MyApplication.cityName = null;
        MyApplication.gNum = MyApplication.homeId = 0;
        account = server.state.addAccount("13800000001", "secret1", 0);
        home = row("homes", "{uid:" + account.uid + ",name:'Home A',address:'Road 1',service:{userDay:30,remainDay:200}}").getInt("id");
        belt = row("sensors", "{homeid:" + home + ",sn:'BELT1',sname:'Belt',vendor:10,status:'0',tagName:'Bedroom'}");
        mat = row("sensors", "{homeid:" + home + ",sn:'MAT1',sname:'Mat',vendor:11,status:'0',tagName:'Guest room'}");
        door = row("sensors", "{homeid:" + home + ",sn:'DOOR1',sname:'Door',vendor:2,zonetype:21,status:'1'}");
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\"13800000001\"}}", User.class));
    }

    @After
    public void closeMain() {
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Noon of the day the given number of days back, as the sleep screens count days. */
    static long noon(int daysBack) {
        return CommonUtils.noonOfDay(System.currentTimeMillis()).getTime() - daysBack * DAY;
    }

    static String day(int daysBack) {
        return CommonUtils.formatDate(noon(daysBack));
    }

    /** "yyyy-MM-dd HH:mm:ss" of the night that starts on the given day, hours after its noon. */
    static String at(int daysBack, double hoursAfterNoon) {
        return CommonUtils.formatDateTime(noon(daysBack) + (long) (hoursAfterNoon * 3600000));
    }

    /** The points of each line of a chart, as x:y in whole numbers. */
    static String entries(LineChart chart) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ((LineData) chart.getData()).getDataSetCount(); i++) {
            all.append('[');
            for (Entry e : ((LineData) chart.getData()).getDataSetByIndex(i).getEntries()) {
                all.append((int) e.getX()).append(':').append((int) e.getY()).append(' ');
            }
            all.append(']');
        }
        return all.toString();
    }

    /** Opens the main screen as a signed-in user; its home tab makes the home the current one. */
    void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        until(() -> MyApplication.gNum == home);
    }

    /** Opens the services tab and taps a tile of its top grid (R.id.recyclerview) or bottom grid (R.id.rcv_btm). */
    void easyTile(int grid, int position) throws Exception {
        click(main.findViewById(R.id.rl_easy));
        until(() -> easy() != null);
        View header = row(easy().findViewById(R.id.recyclerview), grid == R.id.rcv_btm ? 1 : 0);
        click(row(header.findViewById(grid), position));
    }

    private View easy() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EasyFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The laid-out row view of a list position. */
    static View row(View list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's clicks stay off until then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
