/*
 * Checks the rules the device screens enforce against the server state: only the owner may edit
 * devices and labels, label pages list their own devices, tiles follow pushed live events,
 * infrared rules have limits, and an SOS caller holds at most five numbers. Each test seeds rows,
 * signs an account in with open(), and moves through screens with next(), tap() and settle().
 * page() finds the all-devices fragment on screen through the devices field that allDevices()
 * sets.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.InfraredSettingActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.TJCallContactActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** The rules the device jobs rest on: owner-only editing, label pages, live tile states, rule and number limits. */
public class DeviceRulesTest extends DeviceCase {

    private HomeAllDeviceActivity devices;

    /**
     * The expected tab count is one plus the number of labels: 1 with none and 2 with Hall alone.
     */
    private HomeAllDeviceActivity allDevices(int tabs) throws Exception {
        main.findViewById(R.id.tv_top_4).performClick();
        devices = next(main, HomeAllDeviceActivity.class);
        until(() -> ((TabLayout) devices.findViewById(R.id.tab)).getTabCount() == tabs);
        return devices;
    }

    /** The grid of the page on screen. */
    private RecyclerView page() throws Exception {
        // Settles before looking for the page on screen, and fails if no fragment is both visible
        // and has a view.
        settle();
        for (Fragment page : devices.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return list(page.getView(), R.id.recyclerview);
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void aMemberMayNotEditDevicesOrLabels() throws Exception {
        sensor("{sname:'Door',vendor:2,zonetype:17,status:'0'}", null);
        State.Account member = server.state.addAccount("13800000002", "secret2", 0);
        // The members row ties the second account to the home without making it the owner.
        row("members", "{uid:" + member.uid + "}").put("homeid", home.getInt("id"));
        open(member);
        allDevices(1);
        // A member's long press only raises the permission toast, and no edit popup is ever shown.
        page().getChildAt(0).performLongClick();
        untilToast("您没有该操作权限，请联系业主");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tap(devices, R.id.tv_right);
        untilToast("您没有该操作权限，请联系业主");
    }

    @Test
    public void labelPagesListTheirDevicesAndANewLabelBecomesAPage() throws Exception {
        JSONObject hall = label("Hall");
        sensor("{sname:'Door',vendor:2,zonetype:17,status:'0'}", hall);
        sensor("{sname:'Water',vendor:2,zonetype:18,status:'0'}", null);
        open(owner);
        allDevices(2);
        ((TabLayout) devices.findViewById(R.id.tab)).getTabAt(1).select();
        until(() -> page().getAdapter().getItemCount() == 1);
        assertEquals("Door", text(page().getChildAt(0), R.id.tv_name));

        // a label made while moving a device becomes a page when editing ends
        page().getChildAt(0).performLongClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(bar.getContentView().findViewById(R.id.tv_label));
        settle();
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(labels.getContentView().findViewById(R.id.tv_add_label));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).setText("Garage");
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        // The new label is stored after Hall, at index 1.
        assertEquals("Garage", server.state.table("labels").get(1).getString("tagName"));
        tap(bar.getContentView().findViewById(R.id.tv_cancel));
        // The label becomes a tab only after editing is cancelled, giving three tabs.
        until(() -> ((TabLayout) devices.findViewById(R.id.tab)).getTabCount() == 3);
    }

    @Test
    public void tilesFollowTheDevicesLiveState() throws Exception {
        sensor("{sname:'Door',vendor:2,zonetype:17,status:'0',deviceid:'Z1'}", null);
        sensor("{sname:'Water',vendor:2,zonetype:18,status:'0',deviceid:'Z2'}", null);
        JSONObject smoke = sensor("{sname:'Smoke',vendor:2,p_sensorsproductlist_id:38,status:'102',deviceid:'NB8'}", null);
        open(owner);
        allDevices(1);
        // Door (zonetype 17, status '0') reads 关门 and Smoke (status '102') reads 正常; Smoke is at
        // position 2.
        assertEquals("关门", text(page().getChildAt(0), R.id.tv_status));
        assertEquals("正常", text(page().getChildAt(2), R.id.tv_status));

        // A sensor event of type 0 is matched by sn; the expected status text starts with a space.
        push("{event_type:'sensor',type:0,sn:'Z1',status:1}");
        assertEquals(" 开门", text(page().getChildAt(0), R.id.tv_status));
        // An nb event is matched by its sensorsBean's sn, and status '103' turns the tile to 报警.
        push("{event_type:'nb',sensorsBean:{sn:'" + smoke.getString("sn") + "',status:'103'}}");
        assertEquals("报警", text(page().getChildAt(2), R.id.tv_status));
        // A sensor event of type 2 matched by deviceId removes Water, leaving two devices.
        push("{event_type:'sensor',type:2,deviceId:'Z2'}");
        assertEquals(2, page().getAdapter().getItemCount());
    }

    @Test
    public void infraredRulesKeepOnePerModeAndNoOverlap() throws Exception {
        JSONObject motion = sensor("{sname:'Motion',vendor:2,p_sensorsproductlist_id:41,status:'102',deviceid:'NB41'}", null);
        // A stored rule with ruleState 1 is shown as 待下发, and its delete is refused.
        row("irrules", "{workPattern:1,timePeriods:'08:00-12:00',ruleState:1,ruleId:0}").put("sn", motion.getString("sn"));
        open(owner);
        tapTile("Motion");
        SafeSensorDetailActivity detail = next(main, SafeSensorDetailActivity.class);
        settle();
        tap(detail, R.id.rl_alarm_mode);
        InfraredSettingActivity rules = next(detail, InfraredSettingActivity.class);
        settle();
        RecyclerView list = list(rules.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals("待下发", text(list.getChildAt(0), R.id.tv_status));

        // a rule waiting for the device cannot be removed
        tap(list.getChildAt(0).findViewById(R.id.tv_del));
        untilToast("指令等待下发无法操作");

        // The first tap on the right button adds a blank rule as row 1.
        tap(rules, R.id.tv_right);
        list = list(rules.getWindow().getDecorView(), R.id.recyclerview);
        tap(list.getChildAt(1).findViewById(R.id.tv_mode));
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the second mode clashes with the stored rule's mode and is refused, and saving
        // without a mode is refused too.
        list(modes.getContentView(), R.id.recyclerview).getChildAt(1).performClick();
        untilToast("该模式已存在");
        tap(rules, R.id.tv_right);
        untilToast("请选择报警模式");
        tap(list.getChildAt(1).findViewById(R.id.tv_mode));
        modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With the first mode chosen, saving stores the new rule as irrules row 1.
        list(modes.getContentView(), R.id.recyclerview).getChildAt(0).performClick();
        tap(rules, R.id.tv_right);
        settle();
        // These are the values the screen fills in for the new rule.
        assertEquals(14400, server.state.table("irrules").get(1).getInt("idleOvertime"));
        assertEquals("00:00-23:30", server.state.table("irrules").get(1).getString("timePeriods"));

        // With two rules stored, another add is refused.
        tap(rules, R.id.tv_right);
        untilToast("策略数量已达最大值");
    }

    @Test
    public void anSosCallerDialsAtMostFiveNumbers() throws Exception {
        JSONObject caller = sensor("{sname:'SOS',vendor:2,p_sensorsproductlist_id:43,status:'102',deviceid:'TJ1'}", null);
        // Numbers are stored as one comma-separated text; here there are five.
        row("tjtels", "{tels:'1,2,3,4,5'}").put("deviceSn", caller.getString("sn"));
        open(owner);
        tapTile("SOS");
        SafeSensorDetailActivity detail = next(main, SafeSensorDetailActivity.class);
        settle();
        tap(detail, R.id.rl_call_set);
        TJCallContactActivity numbers = next(detail, TJCallContactActivity.class);
        settle();
        // Before editing starts, the right button reads 编辑.
        assertEquals("编辑", text(numbers, R.id.tv_right));
        tap(numbers, R.id.tv_right);
        // With five numbers already stored, add is refused.
        tap(numbers, R.id.tv_add);
        untilToast("号码数量已达上限");

        // emptying the list asks first
        for (int i = 0; i < 5; i++) {
            tap(list(numbers.getWindow().getDecorView(), R.id.recyclerview).getChildAt(0));
        }
        tap(numbers, R.id.tv_right);
        assertEquals("确定清空号码", dialogText());
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        // Once confirmed, the stored number text is empty.
        assertEquals("", server.state.table("tjtels").get(0).getString("tels"));
    }
}
