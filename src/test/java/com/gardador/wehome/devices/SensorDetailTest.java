/*
 * Opens sensor details from the home grid and checks what they show and change. For a door sensor
 * that is the tamper state, battery, history sheet, read marking, alert switch and room label. For
 * a security host it is ending an alarm and the link to the security centre. log adds history rows
 * for a serial.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SecurityActivity2;
import com.gardador.wehome.activity.SensorDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The generic sensor detail: status, battery, tamper, label, alert switch, history sheet. */
public class SensorDetailTest extends DeviceCase {

    private SensorDetailActivity detail;

    /** Opens the detail of the home grid's only device. */
    private SensorDetailActivity openDetail(String name) throws Exception {
        open(owner);
        tapTile(name);
        detail = next(main, SensorDetailActivity.class);
        return detail;
    }

    /**
     * Each row is stamped with the current time and starts with state 0.
     */
    private JSONObject log(String sn, String text) throws Exception {
        return row("sensorlogs", "{sn:'" + sn + "',pushstring:'" + text + "',uptime:" + System.currentTimeMillis() + ",state:0}");
    }

    @Test
    public void doorSensorShowsItsStateHistoryAndSettings() throws Exception {
        label("Hall");
        JSONObject bedroom = label("Bedroom");
        // dismantletesting 1 makes both the status row and the tamper row read "拆开".
        JSONObject door = sensor("{sname:'Door',vendor:2,zonetype:17,status:'0',value:'25%',dismantletesting:1,msg_status:1}", null);
        // Adds 21 rows numbered 0 to 20. The last one, 20, is expected first in the sheet.
        for (int i = 0; i < 21; i++) {
            log(door.getString("sn"), "门磁打开 " + i);
        }
        openDetail("Door");
        assertEquals("Door", text(detail, R.id.tv_title));
        // The dot is expected while rows have state 0, and to go once they are marked read.
        until(() -> detail.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        assertEquals("拆开", text(detail, R.id.tv_status));
        assertEquals("25%", text(detail, R.id.tv_battery));
        assertEquals("拆开", text(detail, R.id.tv_remove));

        // the history sheet: newest first, a full page, then the last one on scrolling
        tap(detail, R.id.ll_sheet);
        RecyclerView history = list(detail.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals("门磁打开 20", text(history.getChildAt(0), R.id.tv_title));
        // Marking read sets every log row's state to 1.
        tap(detail, R.id.tv_readed);
        until(() -> detail.findViewById(R.id.iv_dot).getVisibility() == View.GONE);
        for (JSONObject log : server.state.table("sensorlogs")) {
            assertEquals(1, log.getInt("state"));
        }

        // alerts off
        tap(detail, R.id.switch_btn);
        until(() -> door.getInt("msg_status") == 0);

        // moving it to "Bedroom"
        tap(detail, R.id.rl_label);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup lists Hall then Bedroom, so child 1 is Bedroom, and its id ends up in the
        // sensor's tagId.
        list(labels.getContentView(), R.id.recyclerview).getChildAt(1).performClick();
        until(() -> "Bedroom".equals(text(detail, R.id.tv_room)));
        assertEquals(bedroom.getInt("id"), door.getInt("tagId"));
    }

    @Test
    public void alarmingSecurityHostEndsItsAlarmAndOpensTheSecurityCentre() throws Exception {
        // Status '4' shows as "报警", and a host has no history sheet.
        JSONObject host = sensor("{sname:'Host',vendor:8,zonetype:1,status:'4',deviceid:'H1'}", null);
        openDetail("Host");
        assertEquals("报警", text(detail, R.id.tv_status));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_sheet).getVisibility());
        push("{}"); // once the app's session is open, the host's reports reach it
        // Ending the alarm sets the host's status to "1", which then shows as "布防".
        tap(detail, R.id.rl_alarm);
        until(() -> "1".equals(host.getString("status")));
        // the host reports its new state, which hides the alarm row
        until(() -> detail.findViewById(R.id.rl_alarm).getVisibility() == View.GONE);
        assertEquals("布防", text(detail, R.id.tv_status));
        // The switch row starts SecurityActivity2.
        tap(detail, R.id.rl_switch);
        assertTrue(started(detail).getComponent().getClassName().equals(SecurityActivity2.class.getName()));
    }
}
