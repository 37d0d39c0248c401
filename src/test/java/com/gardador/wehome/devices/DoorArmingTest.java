/*
 * Drives a door sensor's arming-period screen from the home grid: it opens the sensor's detail,
 * waits for its status, then opens the arming screen and checks each step against the server's
 * "doorarming" table. The top-right button switches the screen between editing and saved, and its
 * label shows which state it is in.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.DoorArmingActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A door sensor's arming periods. */
public class DoorArmingTest extends DeviceCase {

    @Test
    public void periodsAreMergedSavedAndTheEmptiedRuleDeleted() throws Exception {
        JSONObject door = sensor("{sname:'Door',vendor:2,p_sensorsproductlist_id:39,status:'102',deviceid:'NB39',internetType:1}", null);
        open(owner);
        tapTile("Door");
        SafeSensorDetailActivity detail = next(main, SafeSensorDetailActivity.class);
        until(() -> !text(detail, R.id.tv_status).isEmpty());
        tap(detail, R.id.rl_arming_mode);
        DoorArmingActivity arming = next(detail, DoorArmingActivity.class);
        // With no saved rule the screen opens already in editing, which the label "完成" shows.
        // Waiting for both the empty table and that label keeps the taps below from racing the
        // first load.
        until(() -> server.state.table("doorarming").isEmpty() && "完成".equals(text(arming, R.id.tv_right)));

        // nothing added yet
        tap(arming, R.id.tv_right);
        untilToast("请添加时间段");

        tap(arming, R.id.tv_add);
        // Each period is two picks, start then end. The saved text shows how they combine:
        // 08:00-10:00 and 09:45-12:10 overlap and become one period 08:00-12:00. 22:00-02:00
        // crosses midnight and stays a single period, so three additions leave two rows.
        pick(8, 0);
        pick(10, 0);
        tap(arming, R.id.tv_add);
        pick(9, 45);
        pick(12, 10);
        tap(arming, R.id.tv_add);
        pick(22, 0);
        pick(2, 0);
        RecyclerView periods = list(arming.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals(2, periods.getAdapter().getItemCount());
        tap(arming, R.id.tv_right);
        until(() -> !server.state.table("doorarming").isEmpty());
        assertEquals("编辑", text(arming, R.id.tv_right));
        String saved = server.state.table("doorarming").get(0).getString("timePeriods");
        assertTrue(saved, saved.contains("08:00-12:00") && saved.contains("22:00-02:00"));
        assertEquals("NB39", server.state.table("doorarming").get(0).getString("deviceId"));

        // emptying the list deletes the rule after asking
        tap(arming, R.id.tv_right);
        // In edit mode tapping a row removes it, so the second tap hits the former second row, now
        // at position 0.
        tap(list(arming.getWindow().getDecorView(), R.id.recyclerview).getChildAt(0));
        tap(list(arming.getWindow().getDecorView(), R.id.recyclerview).getChildAt(0));
        assertEquals(0, periods.getAdapter().getItemCount());
        tap(arming, R.id.tv_right);
        assertEquals("确定删除布防策略", dialogText());
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        until(() -> server.state.table("doorarming").isEmpty());
    }
}
