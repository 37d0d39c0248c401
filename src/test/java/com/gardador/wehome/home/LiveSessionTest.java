/*
 * Drives the app's live WebSocket session against the fake server. session() seeds two devices,
 * creates CoreService and opens the home tab. push() sends server frames, and status() reads a
 * grid row's status text. The first test checks that each event type changes the grid, shows a
 * toast, starts a call screen or posts a notification, and that a malformed frame is ignored. The
 * second swaps the RxJava computation scheduler for a TestScheduler, so the 30-second heartbeats
 * and the logout can be stepped through without waiting.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.YSLiveActivity;
import com.gardador.wehome.service.CoreService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The live session (app WebSocket) and the device grid it keeps current. */
public class LiveSessionTest extends HomeCase {
    /**
     * Kept so the service created in session() can be destroyed after each test; it stays null
     * when a test never calls session().
     */
    private ServiceController<CoreService> service;
    private final TestScheduler clock = new TestScheduler();

    @After
    public void stopService() {
        // Restores the real schedulers so the test clock does not leak into later tests.
        RxJavaPlugins.reset();
        if (service != null) {
            service.destroy();
        }
    }

    /** The member's home tab with its session open: the system creates the service MainActivity starts. */
    private void session() throws Exception {
        // From here on, timers on the computation scheduler fire only when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        homes();
        sensor(homeId(0), "{sname:'Front door',vendor:2,zonetype:17,status:'0',deviceid:'D1',tagName:'Hall'}");
        sensor(homeId(0), "{sname:'Smoke',p_sensorsproductlist_id:38,status:'102',deviceid:'NB1'}").put("sn", "NB-SN");
        // Robolectric does not run a service that an activity starts, so CoreService is created
        // here before the home tab opens.
        service = Robolectric.buildService(CoreService.class).create();
        open();
        untilGrid(2);
    }

    private void push(final String frame) throws Exception {
        // Retries server.push until it returns true, so the test does not go on before the frame
        // is accepted.
        until(() -> server.push(frame));
    }

    private String status(int position) {
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // Measuring and laying out the list by hand makes it bind view holders; without this,
        // findViewHolderForAdapterPosition can return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void pushedMessagesUpdateTheGridAndReachTheScreens() throws Exception {
        session();
        assertEquals("关门", status(0));
        assertEquals("正常", status(1));
        assertEquals("Hall", ((TextView) ((RecyclerView) main.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_label)).getText().toString());

        push("{\"event_type\":\"sensor\",\"type\":4,\"sn\":\"D1\",\"status\":1}");
        // The status changes to open; the expected text begins with a space.
        until(() -> " 开门".equals(status(0)));
        push("{\"event_type\":\"nb\",\"sensorsBean\":{\"sn\":\"NB-SN\",\"status\":\"103\"}}");
        until(() -> "报警".equals(status(1)));

        push("{\"event_type\":\"home_device\",\"msg\":\"网关已离线\"}");
        until(() -> "网关已离线".equals(ShadowToast.getTextOfLatestToast()));

        // The first sensor is deleted on the server, and the removal frame makes the grid drop to
        // one row. The later frame with type 10001 reloads the grid again, picking up the two new
        // sensors for three rows.
        server.state.table("sensors").remove(0);
        push("{\"event_type\":\"sensor\",\"type\":2,\"deviceId\":\"D1\"}");
        untilGrid(1);
        sensor(homeId(0), "{sname:'Window',vendor:2,zonetype:17,status:'0',deviceid:'D4'}");
        sensor(homeId(0), "{sname:'Water',vendor:2,zonetype:18,status:'0',deviceid:'D5'}");
        push("{\"event_type\":\"sensor\",\"type\":10001}");
        untilGrid(3);

        push("{\"event_type\":\"uniview\",\"devid\":\"UV-7\",\"name\":\"Gate\"}");
        until(() -> started(main) != null);
        Intent call = started(main);
        assertEquals(YSLiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("UV-7", call.getStringExtra("serialNum"));

        push("{\"event_type\":\"invite\",\"muid\":7,\"content\":\"13900000002 invites you to Home X\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification invite = shadowOf(manager).getAllNotifications().get(0);
        Intent accept = shadowOf(invite.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals(7, accept.getIntExtra("muid", 0));

        // A frame that is not JSON must leave the session running: the next sensor frame still
        // updates the second row, which is now D4.
        push("not json");
        push("{\"event_type\":\"sensor\",\"type\":0,\"sn\":\"D4\",\"status\":1}");
        until(() -> " 开门".equals(status(1)));
    }

    @Test
    public void heartbeatsKeepTheSessionAndLogoutSaysOffline() throws Exception {
        session();
        // The toast proves the session is connected before the clock is advanced.
        push("{\"event_type\":\"home_device\",\"msg\":\"hello\"}");
        until(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));
        // Each 30 seconds of test time adds one frame on the server; the second is checked as a
        // heartbeat carrying the account's phone number.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        until(() -> server.state.received.size() == 1);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        until(() -> server.state.received.size() == 2);
        JSONObject beat = new JSONObject(server.state.received.get(1));
        assertEquals("heartbeat", beat.getString("type"));
        assertEquals(account.tel, beat.getString("from"));

        // the account signs in on another phone; the next refresh of the home tab ends this session
        account.deviceId = "another-phone";
        refresh();
        // A different deviceId makes the refresh start the main screen again with a login extra.
        until(() -> started(main) != null && started(main).hasExtra("login"));
        // the main screen runs as one instance: the intent reaches this one, which ends the session
        Intent kick = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(kick.getComponent(), 0).launchMode);
        controller.newIntent(kick);
        until(() -> server.state.received.size() == 3);
        JSONObject bye = new JSONObject(server.state.received.get(2));
        assertEquals("logout", bye.getString("type"));
        assertEquals("offline", bye.getJSONObject("info").getString("message"));
        // Another minute of test time adds nothing after the logout frame, so the heartbeat has
        // stopped.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.state.received.size());
        assertTrue(main.isFinishing());
    }
}
