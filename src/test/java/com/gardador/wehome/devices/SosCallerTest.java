/*
 * Opens an SOS caller's detail screen from its tile, and from there its call-number and reminder
 * screens. The number test sees an empty save refused, then saves two numbers, which reach the
 * server as one comma-joined tels row tied to the caller's sn. The reminder test saves one row
 * with two weekdays and a picked time, then checks how it is stored and shown again.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.TJCallContactActivity;
import com.gardador.wehome.activity.TJCallTaskActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The numbers an SOS caller dials and its timed voice reminders. */
public class SosCallerTest extends DeviceCase {

    /**
     * Set by openCaller(); the tests open the caller's other screens from it.
     */
    private SafeSensorDetailActivity detail;

    private JSONObject openCaller() throws Exception {
        JSONObject caller = sensor("{sname:'SOS',vendor:2,p_sensorsproductlist_id:43,status:'102',deviceid:'TJ1',internetType:1}", null);
        open(owner);
        tapTile("SOS");
        detail = next(main, SafeSensorDetailActivity.class);
        // Waits for the status text, so the detail screen has shown the caller before its rows are
        // tapped.
        until(() -> !text(detail, R.id.tv_status).isEmpty());
        return caller;
    }

    @Test
    public void callerNumbersAreSavedAndListed() throws Exception {
        JSONObject caller = openCaller();
        tap(detail, R.id.rl_call_set);
        TJCallContactActivity numbers = next(detail, TJCallContactActivity.class);
        settle();
        assertEquals("完成", text(numbers, R.id.tv_right));
        tap(numbers, R.id.tv_right);
        // With no rows yet, saving ends in this toast.
        untilToast("请添加时间段");

        tap(numbers, R.id.tv_add);
        tap(numbers, R.id.tv_add);
        RecyclerView rows = list(numbers.getWindow().getDecorView(), R.id.recyclerview);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edt)).setText("13900000001");
        ((EditText) rows.getChildAt(1).findViewById(R.id.edt)).setText("13900000002");
        tap(numbers, R.id.tv_right);
        settle();
        // The numbers are joined with commas, in row order, into a single row.
        assertEquals("13900000001,13900000002", server.state.table("tjtels").get(0).getString("tels"));
        // The sensor literal carried no sn, so the one the server stored is read back from the
        // caller row.
        assertEquals(caller.getString("sn"), server.state.table("tjtels").get(0).getString("deviceSn"));
        assertEquals("编辑", text(numbers, R.id.tv_right));
        assertEquals(2, list(numbers.getWindow().getDecorView(), R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void weeklyReminderIsSavedAndShown() throws Exception {
        openCaller();
        tap(detail, R.id.rl_call_task);
        TJCallTaskActivity reminders = next(detail, TJCallTaskActivity.class);
        settle();
        RecyclerView rows = list(reminders.getWindow().getDecorView(), R.id.recyclerview_task);
        // The screen begins with one empty reminder row.
        assertEquals(1, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.edt_text)).setText("吃药");
        tap(rows.getChildAt(0).findViewById(R.id.tv_week));
        PopupWindow week = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list(week.getContentView(), R.id.recyclerview).getChildAt(0).performClick();
        list(week.getContentView(), R.id.recyclerview).getChildAt(2).performClick();
        week.dismiss();
        // Picking position 0 and then position 2 must give this label, in this order.
        assertEquals("三,一", text(rows.getChildAt(0), R.id.tv_week));
        tap(rows.getChildAt(0).findViewById(R.id.tv_hour));
        pick(7, 30);

        tap(reminders, R.id.tv_right);
        settle();
        JSONObject task = server.state.table("tjtasks").get(0);
        assertEquals("吃药", task.getString("text"));
        // The last two parts are the hour and minute from pick(7, 30), which the list shows again
        // as 7时30分.
        assertEquals("5,7,30", task.getString("time"));
        assertEquals("编辑", text(reminders, R.id.tv_right));
        // The rows are looked up again after the save, before the hour label is read.
        rows = list(reminders.getWindow().getDecorView(), R.id.recyclerview_task);
        assertEquals("7时30分", text(rows.getChildAt(0), R.id.tv_hour));
    }
}
