package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.ModelActivity;
import com.gardador.wehome.activity.ModelEditActivity;
import com.gardador.wehome.activity.ModelSensorListActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.utils.AppDataUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import server.StandInServer;

/** Scene modes (nothing starts them): switching, their devices, removal; the default mode stays. */
public class SceneModeTest extends DeviceCase {

    /**
     * Lays the list out again on each call, so its children match the adapter's latest data before
     * they are read.
     */
    private static RecyclerView rows(android.app.Activity screen) {
        return list(screen.getWindow().getDecorView(), R.id.recyclerview);
    }

    @Test
    public void modesAndTheirDevicesAreSwitchedAndRemoved() throws Exception {
        JSONObject door = sensor("{sname:'Door',vendor:2,zonetype:17,status:'0'}", null);
        JSONObject window = sensor("{sname:'Window',vendor:2,zonetype:17,status:'0'}", null);
        JSONObject standard = row("models", "{scence_name:'默认模式',msg_status:1}").put("homeid", home.getInt("id"));
        JSONObject away = row("models", "{scence_name:'离家模式',msg_status:0}").put("homeid", home.getInt("id"));
        // Both devices are linked to the away mode. Only the door link is kept, to read its
        // msg_status after its switch is tapped.
        JSONObject doorLink = row("modelsensors", "{msg_status:1}").put("p_scenceModel_id", away.getInt("id")).put("p_sensors_id", door.getInt("id"));
        row("modelsensors", "{msg_status:1}").put("p_scenceModel_id", away.getInt("id")).put("p_sensors_id", window.getInt("id"));
        open(owner);
        // Saved again after the main screen opened, now with smid set to the default mode's id;
        // that row then shows no switch.
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + owner.uid + ",\"mobile\":\"" + owner.tel
                + "\",\"smid\":" + standard.getInt("id") + "}}", User.class));
        ModelActivity modes = Robolectric.buildActivity(ModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModelActivity.class).putExtra("homeid", home.getInt("id"))).setup().get();
        settle();
        assertEquals("默认模式", text(rows(modes).getChildAt(0), R.id.tv_name));
        assertEquals(View.GONE, rows(modes).getChildAt(0).findViewById(R.id.switch_btn).getVisibility());
        assertEquals("关闭", text(rows(modes).getChildAt(1), R.id.toggle_desc));

        // Row 1 is the away mode, off with msg_status 0. The tap stores 1 on the server row, and
        // the label follows.
        tap(rows(modes).getChildAt(1).findViewById(R.id.switch_btn));
        settle();
        assertEquals(1, away.getInt("msg_status"));
        assertEquals("开启", text(rows(modes).getChildAt(1), R.id.toggle_desc));

        // a refused change turns the switch back, so the next tap asks for the same change again
        String change = "/ecosystem/was1/wdhome/zhinengjia/changeMsgStatus";
        // The real handler is kept so it can be put back after one refused call.
        StandInServer.Handler changing = server.paths.get(change);
        server.paths.put(change, p -> {
            throw new StandInServer.Refusal(500, "设备忙");
        });
        tap(rows(modes).getChildAt(1).findViewById(R.id.switch_btn));
        untilToast("设备忙");
        server.paths.put(change, changing);
        // With the real handler back, this tap asks to turn the mode off again, giving msg_status
        // 0 and 关闭.
        tap(rows(modes).getChildAt(1).findViewById(R.id.switch_btn));
        settle();
        assertEquals(0, away.getInt("msg_status"));
        assertEquals("关闭", text(rows(modes).getChildAt(1), R.id.toggle_desc));

        // the default mode cannot be deleted
        rows(modes).getChildAt(0).performLongClick();
        // Confirming the delete of row 0 ends in the toast, and the default row stays.
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        untilToast("默认模式不可删除");

        // the away mode's devices
        tap(rows(modes).getChildAt(1));
        ModelSensorListActivity devices = next(modes, ModelSensorListActivity.class);
        settle();
        assertEquals("离家模式", text(devices, R.id.tv_title));
        assertEquals("Door", text(rows(devices).getChildAt(0), R.id.sname));
        tap(rows(devices).getChildAt(0).findViewById(R.id.switch_btn));
        settle();
        assertEquals(0, doorLink.getInt("msg_status"));
        // Row 1 is the window link; removing it leaves one of the two modelsensors rows.
        rows(devices).getChildAt(1).performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        assertEquals(1, server.state.table("modelsensors").size());

        // a new mode needs its name and devices first
        tap(modes, R.id.add);
        ModelEditActivity edit = next(modes, ModelEditActivity.class);
        tap(edit, R.id.tv_right);
        untilToast("请补全信息");

        // the away mode's removal is answered after the list came back with a new mode before it
        final CountDownLatch answer = new CountDownLatch(1);
        // The delete handler waits on the latch on the server's thread, holding the answer until
        // the test counts down.
        final StandInServer.Handler delete = server.paths.get("/ecosystem/deleteScenModel");
        server.paths.put("/ecosystem/deleteScenModel", p -> {
            answer.await();
            return delete.handle(p);
        });
        rows(modes).getChildAt(1).performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        // While the delete waits, a new mode is put first in the table and the edit screen's OK
        // result is delivered. The list then reloads as 回家, 默认, 离家, three rows.
        JSONObject home2 = new JSONObject("{scence_name:'回家模式',msg_status:0}").put("id", server.state.id()).put("homeid", home.getInt("id"));
        server.state.table("models").add(0, home2);
        shadowOf(modes).receiveResult(edit.getIntent(), Activity.RESULT_OK, new Intent());
        until(() -> rows(modes).getAdapter().getItemCount() == 3);
        // After the held answer, the list shows 回家 and 默认, and the default row is still in the
        // table. So the removal dropped the away mode, not whatever now sits at position 1, which
        // is the default.
        answer.countDown();
        settle();
        assertEquals(2, server.state.table("models").size());
        assertTrue(server.state.table("models").contains(standard));
        assertEquals("回家模式 默认模式", text(rows(modes).getChildAt(0), R.id.tv_name) + " " + text(rows(modes).getChildAt(1), R.id.tv_name));
        assertEquals(2, rows(modes).getAdapter().getItemCount());
    }
}
