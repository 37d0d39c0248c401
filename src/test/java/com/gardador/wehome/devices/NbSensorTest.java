/*
 * Walks an NB gas sensor's detail screen through arming, moving it to a room label, reading its
 * alarm history and removing it. Each change is checked on the sensor's stored row or on the
 * server's tables. openNb is the shared entry from the home grid and relies on Gas being the tile
 * to tap.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SafeAlarmHistoryActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An NB sensor's detail: arming, label, alarm history and removal. */
public class NbSensorTest extends DeviceCase {

    /** Opens the detail of the home grid's only device. */
    SafeSensorDetailActivity openNb() throws Exception {
        open(owner);
        tapTile("Gas");
        return next(main, SafeSensorDetailActivity.class);
    }

    @Test
    public void gasSensorIsArmedMovedAndRemoved() throws Exception {
        // This is the only label, so it is the popup's first row in the choice below.
        label("Kitchen");
        JSONObject gas = sensor("{sname:'Gas',vendor:2,p_sensorsproductlist_id:37,status:'102',deviceid:'NB7',internetType:1,"
                + "armStatus:'0',value:'90%'}", null);
        // Adds two alarm rows for this home and this sensor's serial. The second one is expected
        // at the top of the history list.
        for (int i = 1; i <= 2; i++) {
            row("alarms", "{homeId:" + home.getInt("id") + ",sn:'" + gas.getString("sn") + "',deviceName:'Gas',msg:'燃气泄漏 " + i
                    + "',createTime:" + System.currentTimeMillis() + "}");
        }
        SafeSensorDetailActivity detail = openNb();
        // armStatus '0' shows as "关闭". Waiting for it means the detail has loaded before the
        // switch is used.
        until(() -> "关闭".equals(text(detail, R.id.tv_gas_arm)));
        assertEquals("正常", text(detail, R.id.tv_status));
        assertEquals("90%", text(detail, R.id.tv_battery));

        // arming: the device reports the new state on the WebSocket
        tap(detail, R.id.switch_btn);
        until(() -> "打开".equals(text(detail, R.id.tv_gas_arm)));
        assertEquals("1", gas.getString("armStatus"));

        tap(detail, R.id.rl_label);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list(labels.getContentView(), R.id.recyclerview).getChildAt(0).performClick();
        until(() -> "Kitchen".equals(text(detail, R.id.tv_room)));
        assertEquals("Kitchen", gas.getString("tagName"));

        tap(detail, R.id.tv_delete);
        // Tapping tv_delete opens the alarm history screen.
        SafeAlarmHistoryActivity history = next(detail, SafeAlarmHistoryActivity.class);
        until(() -> list(history.getWindow().getDecorView(), R.id.recyclerview).getChildCount() >= 2);
        RecyclerView alarms = list(history.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals("燃气泄漏 2", text(alarms.getChildAt(0), R.id.tv_name));
        assertEquals("设备名称:Gas", text(alarms.getChildAt(1), R.id.tv_tag));

        // The detail's right button asks for confirmation. Confirming finishes the screen and
        // empties the sensors table.
        tap(detail, R.id.tv_right);
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        until(detail::isFinishing);
        assertTrue(server.state.table("sensors").isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_gas_arm).getVisibility());
    }
}
