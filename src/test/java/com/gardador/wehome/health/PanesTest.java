/*
 * Drives the home tab's two panes through the real activity: test rows are seeded into the server
 * tables, the main screen is opened, and a pane is swapped in with switchFragment, then idled and
 * polled until its lists fill. The safety pane is reached as the first child fragment of
 * HomeFragment2. The health pane is placed directly and marked visible by hand. Each test then
 * taps rows, tiles and dialog buttons and checks either the screen that was started or how the
 * list changes.
 */
package com.gardador.wehome.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAlarmDetailActivity;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.gardador.wehome.activity.HomeHealthDocumentActivity;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.fragment.HomeFragment2;
import com.gardador.wehome.fragment.HomeHealthFragment;
import com.gardador.wehome.fragment.HomeSafeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's panes, "家庭保全" (in HomeFragment2) and "健康保全" (shown as a pager page would show it). */
public class PanesTest extends HealthCase {

    /**
     * Builds one alerts row for the current home from a sensor row. The sensor's sname becomes
     * thirdName, and its id, sn and vendor become sid, code and vendor. The title asserted later,
     * "Home A-Hall-[Door]", is firstName, secondName and [thirdName] joined. establish is the
     * current time, so alerts made in one test differ only by orderId and insertion order.
     */
    private void alert(int type, JSONObject sensor, String reason, int orderId) throws Exception {
        row("alerts", "{homeid:" + home + ",type:" + type + ",firstName:'Home A',secondName:'Hall',thirdName:'" + sensor.getString("sname")
                + "',alertReason:'" + reason + "',establish:" + System.currentTimeMillis() + ",sid:" + sensor.getInt("id")
                + ",code:'" + sensor.getString("sn") + "',vendor:" + sensor.getInt("vendor") + ",orderId:" + orderId + "}");
    }

    /** The rows of a list that show alarms (not its header or footer). */
    private static int alarms(RecyclerView list) {
        // Counts only view type 0. Position 0 is the header holding the device strip, so with two
        // alarms the adapter holds more than two items while this still returns 2.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    /**
     * Seeds two type-1 door alerts, one type-2 belt alert and three carousels. The pane is
     * expected to show only the two type-1 alerts and the two kind-1 carousels.
     */
    @Test
    public void safetyPaneShowsAlarmsAndBannersAndDropsAFalseAlarm() throws Exception {
        alert(1, door, "门磁打开", 801);
        alert(1, door, "门磁再次打开", 802);
        alert(2, belt, "心率过快", 803);
        row("carousels", "{kind:1,picture:'/c/1.png',jumpType:1,linkUrl:'http://127.0.0.1/a'}");
        row("carousels", "{kind:1,picture:'/c/2.png'}");
        row("carousels", "{kind:2,picture:'/c/3.png'}");
        open();
        HomeFragment2 home2 = new HomeFragment2();
        main.switchFragment(FragmentFactory.createFragment(0), home2);
        shadowOf(Looper.getMainLooper()).idle();
        // The safety pane is a child fragment that HomeFragment2 adds after its own view exists,
        // so the test waits for both the fragment and its view before casting.
        until(() -> !home2.getChildFragmentManager().getFragments().isEmpty() && home2.getChildFragmentManager().getFragments().get(0).getView() != null);
        HomeSafeFragment pane = (HomeSafeFragment) home2.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = pane.getView().findViewById(R.id.recyclerview_alarm);
        // There are two kind-1 carousel rows, so two indicator dots are expected. The kind-2 row
        // adds none.
        until(() -> alarms(list) == 2 && ((ViewGroup) pane.getView().findViewById(R.id.indicator)).getChildCount() == 2);
        // the header's device strip: the door (the sleep devices belong to the health pane) and the add tile
        RecyclerView strip = row(list, 0).findViewById(R.id.recyclerview);
        until(() -> strip.getAdapter().getItemCount() == 2);
        assertEquals("Door", text(row(strip, 0), R.id.tv_name));
        click(row(strip, 0));
        // Tapping the door tile must start SensorDetailActivity; started(main) returns the intent
        // of that tap.
        assertEquals(SensorDetailActivity.class.getName(), started(main).getComponent().getClassName());

        // the newest alarm, marked as a false alarm in its detail, leaves the pane
        click(row(list, 1));
        // Row 1 is the first alarm under the header. It is the door alert inserted second, with
        // orderId 802, which the description check confirms.
        HomeAlarmDetailActivity detail = next(main, HomeAlarmDetailActivity.class);
        assertEquals("门磁再次打开", text(detail, R.id.tv_desc));
        click(detail.findViewById(R.id.tv_misreport));
        // The misreport tap first opens a confirmation dialog, and only its OK button removes the
        // alarm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok));
        until(() -> alarms(list) == 1);
        // Row 1 is now the remaining door alert, orderId 801.
        assertEquals("Home A-Hall-[Door]", text(row(list, 1), R.id.tv_title));
    }

    /**
     * The belt's realtime data has two samples and the pane must show the last one (72 and 15, not
     * 70 and 16). The mat's realtime data has off:1, which gives a different status text from the
     * belt's off:0.
     */
    @Test
    public void healthPaneShowsLiveRatesAndWarningsAndOpensTheSleepScreens() throws Exception {
        belt.put("realtime", new JSONObject("{attr:{time:['" + at(0, 1) + "','" + at(0, 1.1) + "'],dataHr:[70,72],dataBr:[16,15]},evt:{off:0}}"));
        mat.put("realtime", new JSONObject("{attr:{time:['" + at(0, 1) + "'],dataHr:[0],dataBr:[0]},evt:{off:1}}"));
        alert(2, belt, "心率过快", 901);
        alert(1, door, "门磁打开", 902);
        open();
        HomeHealthFragment pane = new HomeHealthFragment();
        main.switchFragment(FragmentFactory.createFragment(0), pane);
        shadowOf(Looper.getMainLooper()).idle();
        // Marks the pane visible, as a pager does for its current page, before the list is
        // awaited.
        pane.setUserVisibleHint(true);
        RecyclerView list = pane.getView().findViewById(R.id.recyclerview);
        // Only the type-2 belt alert is counted; the type-1 door alert is not shown on this pane.
        // The final tap confirms this, because row 1 opens a detail with devtype 2.
        until(() -> alarms(list) == 1);
        RecyclerView devices = row(list, 0).findViewById(R.id.recyclerview);
        // Waits until both device rows are bound and both realtime payloads have been applied: the
        // mat's status text and the belt's last heart rate.
        until(() -> row(devices, 1) != null && "离床".equals(text(row(devices, 1), R.id.tv_status)) && "72bmp".equals(text(row(devices, 0), R.id.tv_Hr)));
        View beltRow = row(devices, 0);
        assertEquals("Belt Bedroom 15次 在床", text(beltRow, R.id.tv_name) + " " + text(beltRow, R.id.tv_label) + " "
                + text(beltRow, R.id.tv_Br) + " " + text(beltRow, R.id.tv_status));

        click(beltRow.findViewById(R.id.lineChart));
        // The chart tap passes the device itself as a serialized SensorsBean under "bean", so its
        // sn identifies which row was tapped.
        assertEquals("BELT1", ((com.gardador.wehome.bean.SensorsBean) started(main).getSerializableExtra("bean")).getSn());
        click(row(devices, 1).findViewById(R.id.tv_document));
        Intent documents = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeHealthDocumentActivity.class.getName(), documents.getComponent().getClassName());
        // The document screen gets the mat's row id as "sid", and getIntExtra falls back to 0 when
        // the extra is missing.
        assertEquals(mat.getInt("id"), documents.getIntExtra("sid", 0));
        click(row(list, 1));
        assertEquals(2, next(main, HomeAlarmDetailActivity.class).getIntent().getIntExtra("devtype", 0));
    }
}
