/*
 * Checks an infrared sensor's alarm-rule screen. openRules goes from the home grid through the
 * sensor detail to that screen, rule finds one rule's row, and chooseMode picks a work mode from
 * the popup the row opens. The test builds one rule and checks what the server's "irrules" table
 * receives.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.InfraredSettingActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An infrared sensor's alarm rules. */
public class InfraredRuleTest extends DeviceCase {

    private InfraredSettingActivity rules;
    private JSONObject motion;

    private InfraredSettingActivity openRules() throws Exception {
        motion = sensor("{sname:'Motion',vendor:2,p_sensorsproductlist_id:41,status:'102',deviceid:'NB41',internetType:1}", null);
        open(owner);
        tapTile("Motion");
        SafeSensorDetailActivity detail = next(main, SafeSensorDetailActivity.class);
        until(() -> !text(detail, R.id.tv_status).isEmpty());
        tap(detail, R.id.rl_alarm_mode);
        return rules = next(detail, InfraredSettingActivity.class);
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row has been laid out, which is why
     * the test waits for rule(0) to be non-null.
     */
    private RecyclerView.ViewHolder rule(int index) {
        RecyclerView list = list(rules.getWindow().getDecorView(), R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(index);
    }

    private void chooseMode(int index, int mode) throws Exception {
        tap(rule(index).itemView.findViewById(R.id.tv_mode));
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's child index is the mode, so child 1 is saved as workPattern 1.
        list(modes.getContentView(), R.id.recyclerview).getChildAt(mode).performClick();
    }

    @Test
    public void intrusionRuleWithANightPeriodIsSentToTheDevice() throws Exception {
        openRules();
        until(() -> rule(0) != null);
        assertEquals("完成", text(rules, R.id.tv_right));

        chooseMode(0, 1);
        tap(rule(0).itemView.findViewById(R.id.tv_add));
        // The expected text shows the minutes brought down to the half hour: 22:10 becomes 22:00
        // and 06:40 becomes 06:30. A period that crosses midnight stays one period.
        pick(22, 10);
        pick(6, 40);
        RecyclerView periods = list(rule(0).itemView, R.id.recyclerview);
        assertEquals("22:00-06:30", text(periods.getChildAt(0), R.id.tv));

        tap(rules, R.id.tv_right);
        // After saving, the rule waits for the device ("待下发"), a dialog asks the user to wake the
        // device with its button, and the right button turns to "添加".
        until(() -> "待下发".equals(text(rule(0).itemView, R.id.tv_status)));
        JSONObject sent = server.state.table("irrules").get(0);
        assertEquals("22:00-06:30", sent.getString("timePeriods"));
        assertEquals(1, sent.getInt("workPattern"));
        assertEquals("NB41", sent.getString("deviceId"));
        assertEquals("指令等待下发，请按下设备按钮唤醒设备", dialogText());
        assertEquals("添加", text(rules, R.id.tv_right));
    }
}
