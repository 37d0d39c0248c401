/*
 * Seeds alert rows for the home's door sensor and belt, then follows a services-tab tile into the
 * alarm list and into one alarm's detail. The first test checks paging, newest first, over twelve
 * door alerts, and a false-alarm report that closes one of them. The second checks that the health
 * list holds only the belt's alert and that its detail shows the belt's latest live rates.
 */
package com.gardador.wehome.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAlarmDetailActivity;
import com.gardador.wehome.activity.SafeAlarmActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.widget.CustomServiceDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The alarm lists of the services tab and an alarm's detail: its device's state, a false alarm, help. */
public class AlarmTest extends HealthCase {

    /**
     * Builds an alerts row from a sensor's name, id, sn and vendor. orderId is put after row()
     * returns, from the table's size at that moment, so consecutive alerts get different ids.
     */
    private JSONObject alert(int type, JSONObject sensor, String reason, long establish) throws Exception {
        return row("alerts", "{homeid:" + home + ",type:" + type + ",firstName:'Home A',secondName:'Hall',thirdName:'" + sensor.getString("sname")
                + "',alertReason:'" + reason + "',establish:" + establish + ",sid:" + sensor.getInt("id") + ",code:'" + sensor.getString("sn")
                + "',vendor:" + sensor.getInt("vendor") + ",iconAddress:'/icon/1.png'}").put("orderId", 700 + server.state.table("alerts").size());
    }

    private static RecyclerView list(SafeAlarmActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        until(() -> count(list) >= count && row(list, 0) != null);
        return list;
    }

    @Test
    public void abnormalAlarmsPagedThenOneMarkedAsFalse() throws Exception {
        long start = System.currentTimeMillis() - DAY;
        for (int i = 1; i <= 12; i++) {
            // Alert i is i minutes after start, so alert 12 is the newest and leads the list.
            alert(1, door, "门磁打开 " + i, start + i * 60000L);
        }
        // A type-2 belt alert that the abnormal list must leave out: only the twelve door alerts
        // are counted at the end.
        alert(2, belt, "心率过快", start);
        open();
        easyTile(R.id.recyclerview, 1);
        SafeAlarmActivity alarms = next(main, SafeAlarmActivity.class);
        assertEquals("异常报警", text(alarms, R.id.tv_title));
        // 10 a page, newest first; the rest when scrolled to the end. The screen asks for page 1 twice on
        // opening, and each answer resets its paging: the list is laid out once both are in.
        settle();
        RecyclerView list = list(alarms, 10);
        assertEquals("Home A-Hall-[Door]", text(row(list, 0), R.id.tv_title));
        assertEquals(CommonUtils.formatDateTime(start + 12 * 60000L), text(row(list, 0), R.id.tv_time));
        settle();
        // Scrolling to the last adapter position, the footer, and then laying out loads the next
        // page, which brings the count to 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        until(() -> count(list) == 12);

        click(row(list, 0));
        HomeAlarmDetailActivity detail = next(alarms, HomeAlarmDetailActivity.class);
        assertEquals("报警信息", text(detail, R.id.tv_title));
        assertEquals("Home A-Hall-[Door] 门磁打开 12", text(detail, R.id.tv_item_title) + " " + text(detail, R.id.tv_desc));
        until(() -> "异常".equals(text(detail, R.id.tv_status)));

        // a false alarm: asked first, then closed on the server and gone from the list after a pull
        click(detail.findViewById(R.id.tv_misreport));
        assertEquals("确定为误报", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.my_dialog_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok));
        until(detail::isFinishing);
        // The newest door alert is index 11 of the table, because the door rows went in first; its
        // status is now 1. The refresh is then fired through the layout's own listener, as a pull
        // would fire it.
        assertEquals(1, server.state.table("alerts").get(11).optInt("status"));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) refreshListener(alarms)).onRefresh();
        // Only page one comes back, and it now starts with alert 11, so the closed alert is gone.
        until(() -> count(list) == 10 && row(list, 0) != null
                && CommonUtils.formatDateTime(start + 11 * 60000L).equals(text(row(list, 0), R.id.tv_time)));
    }

    /** The alarms a list holds (its adapter also counts the load-more footer). */
    private static int count(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The footer has a non-zero view type; for example, ten alarms and a footer give 11
            // items and a count of 10.
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    private static Object refreshListener(SafeAlarmActivity screen) throws Exception {
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field; if
        // that field is renamed, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return listener.get(screen.findViewById(R.id.refreshlayout));
    }

    @Test
    public void healthWarningShowsTheLiveRatesAndHelpIsOffered() throws Exception {
        // Two live samples; the detail must show the last of them, heart 72 and breath 15.
        belt.put("realtime", new JSONObject("{attr:{time:['" + at(0, 1) + "','" + at(0, 1.1) + "'],dataHr:[70,72],dataBr:[16,15]},evt:{off:0}}"));
        alert(2, belt, "心率过快", System.currentTimeMillis());
        alert(1, door, "门磁打开", System.currentTimeMillis());
        open();
        easyTile(R.id.rcv_btm, 2);
        SafeAlarmActivity alarms = next(main, SafeAlarmActivity.class);
        assertEquals("健康预警", text(alarms, R.id.tv_title));
        RecyclerView list = list(alarms, 1);
        // The door alert, of type 1, stays out of this list.
        assertEquals(1, count(list));
        click(row(list, 0));
        HomeAlarmDetailActivity detail = next(alarms, HomeAlarmDetailActivity.class);
        until(() -> "心率：72呼吸：15".equals(text(detail, R.id.tv_status)));
        click(detail.findViewById(R.id.tv_help));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomServiceDialog);
    }
}
