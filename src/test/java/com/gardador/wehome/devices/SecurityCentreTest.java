/*
 * Reaches the security centre from the security host's detail. It checks arming and disarming all
 * devices, switching single devices, saving and applying a named strategy, changing the home
 * picture, and the screen lock. The centre's grid lists the devices other than the host, row finds
 * one by its shown name, and each action is checked on the devices' msg_status.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SecurityActivity2;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The security centre: arm or disarm all, custom strategies, single devices, the home picture. */
public class SecurityCentreTest extends DeviceCase {

    private SecurityActivity2 centre;

    /**
     * Scans only the children the grid has laid out. A missing name fails the test, with that name
     * as the message.
     */
    private View row(String name) {
        RecyclerView grid = list(centre.getWindow().getDecorView(), R.id.recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i), R.id.tv_name))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void strategiesArmTheirDevices() throws Exception {
        sensor("{sname:'Host',vendor:8,zonetype:1,status:'1',deviceid:'H1'}", null);
        JSONObject door = sensor("{sname:'Door',vendor:2,zonetype:17,status:'0',msg_status:0}", null);
        JSONObject window = sensor("{sname:'Window',vendor:2,zonetype:17,status:'0',msg_status:0}", null);
        sensor("{sname:'Smoke',vendor:2,zonetype:20,status:'0',msg_status:1}", null);
        open(owner);
        tapTile("Host");
        SensorDetailActivity host = next(main, SensorDetailActivity.class);
        tap(host, R.id.rl_switch);
        centre = next(host, SecurityActivity2.class);
        settle();
        // The host is not in the grid, which holds only door, window and smoke.
        assertEquals(3, list(centre.getWindow().getDecorView(), R.id.recyclerview).getChildCount());

        tap(centre, R.id.tv_defence);
        settle();
        assertEquals(1, door.getInt("msg_status"));
        assertEquals(1, window.getInt("msg_status"));
        tap(row("Door").findViewById(R.id.switch_btn));
        settle();
        assertEquals(0, door.getInt("msg_status"));
        // Smoke cannot be disarmed, so it stays armed for the strategy below.
        tap(row("Smoke").findViewById(R.id.switch_btn));
        untilToast("此设备不支持撤防");

        // the armed devices (window, smoke) become strategy 1 "Night"
        centre.findViewById(R.id.tv_st1).performLongClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).setText("Night");
        // A long click on strategy slot 1 opens a naming dialog. Confirming stores the armed set
        // under that name and relabels the slot.
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        assertEquals("Night", text(centre, R.id.tv_st1));

        tap(centre, R.id.tv_undefence);
        settle();
        assertEquals(0, window.getInt("msg_status"));
        // Applying the strategy re-arms window but leaves door disarmed, matching the set saved
        // above.
        tap(centre, R.id.tv_st1);
        settle();
        assertEquals(1, window.getInt("msg_status"));
        assertEquals(0, door.getInt("msg_status"));
        // Slot 2 was never set, so tapping it only asks for a long press.
        tap(centre, R.id.tv_st2);
        untilToast("请长按设置该策略");

        // a new floor picture, and the lock
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(centre, R.id.tv_change);
        // The change button starts a picker for a result. The test answers with the Uri of an
        // empty cached file, and the home row gains a picture.
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "floor.jpg");
        new FileOutputStream(photo).close();
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> home.has("picture"));

        // The right button sets the lock preference and hides the picture-change button.
        tap(centre, R.id.tv_right);
        assertEquals(true, PreferenceUtils.getBoolean2(centre, "security_lock_toggle", false));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_change).getVisibility());
    }
}
