/*
 * Puts a member with one home on the server tables, opens MainActivity and reaches the services
 * tab's fragment, whose grids the tests tap. member() must run before easyTab(), because easyTab
 * waits for the current home to equal the id member() stored. Lists are laid out by hand and the
 * main looper is idled after each tap; the activity easyTab builds is torn down after every test.
 */
package com.gardador.wehome.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.fragment.EasyFragment;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.State;

/** A member with a home on the stand-in server, on the services tab. */
abstract class ServiceCase extends AppCase {
    /**
     * Set by member(); the account and home id stay unset until it runs.
     */
    State.Account account;
    int home;
    MainActivity main;
    /**
     * Kept so closeMain can tear the activity down; null when easyTab never ran.
     */
    private ActivityController<MainActivity> controller;

    /** The saved member with one home; its own rows carry its uid. */
    void member() throws Exception {
        account = server.state.addAccount("13800000001", "secret1", 0);
        home = row("homes", "{uid:" + account.uid + ",name:'Home A',address:'Road 1',service:{userDay:30,remainDay:200}}").getInt("id");
        // The saved user has the same uid as the account and the home row, so the app starts as
        // this member.
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\"13800000001\"}}", User.class));
    }

    /** Opens the main screen (its home tab sets the current home), then the services tab. */
    View easyTab() throws Exception {
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waiting for MyApplication.gNum to equal this home's id means the current home is chosen
        // before the services tab opens.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.gNum == home;
            }
        });
        click(main.findViewById(R.id.rl_easy));
        // The fragment's view exists only some time after the tab click; the lookup below returns
        // it once it does.
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof EasyFragment && f.getView() != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EasyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the tile of a services grid: the top grid, the face row or the bottom grid. */
    void tile(View easy, int grid, int position) throws Exception {
        RecyclerView outer = easy.findViewById(R.id.recyclerview);
        // The bottom grid sits in the outer list's second row; any other grid is looked for in its
        // first row.
        View header = row(outer, grid == R.id.rcv_btm ? 1 : 0);
        click(row((RecyclerView) header.findViewById(grid), position));
    }

    /** The laid-out row view of a list position. */
    static View row(RecyclerView list, int position) {
        // Measuring 1080 wide and at most 5000 tall, then laying out, makes the list bind its
        // rows; a position outside that area has no view holder and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's clicks stay off until then). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @After
    public void closeMain() {
        // Running what is still posted before pausing, stopping and destroying main keeps one
        // test's activity from running into the next.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
