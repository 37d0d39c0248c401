/*
 * Drives an NB-IoT water sensor from the online catalogue through scanning, SIM registration and
 * activation, checking each step against the rows the server holds. The scan creates the sensor
 * row with status 101. The guide's next button then saves the card number and network type into
 * that row. Server pushes of nb events finish the activation, which opens the sensor's detail
 * screen.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.CmccNbAddGuideActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;

/** An NB-IoT sensor: added by its QR, its SIM card registered, then activated when the device reports in. */
public class NbDeviceTest extends AddCase {

    @Test
    public void nbSensorIsAddedRegisteredAndActivated() throws Exception {
        MyApplication.yFlag = true;
        catalogueOnline();
        tap("NB水浸");
        // The QR holds two fields split by a semicolon; only the first, NB0001, is asserted as the
        // sensor's sn.
        scan("NB0001;860000000000001");
        final CmccNbAddGuideActivity guide = opened(list, CmccNbAddGuideActivity.class);
        JSONObject sensor = sensors().get(0);
        assertEquals("NB0001", sensor.getString("sn"));
        assertEquals("101", sensor.getString("status"));

        guide.findViewById(R.id.tv_next).performClick();
        // With the card number still empty, next only toasts and registers nothing.
        untilToast("请输入卡号");
        ((EditText) guide.findViewById(R.id.edt_num)).setText("1440000000001");
        guide.findViewById(R.id.rb1).performClick();
        // Runs what the radio button click posted before next reads the chosen type, which must
        // come out as internetType 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_next).performClick();
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The content panel hides once registration has been saved, so the row checks
                // below only run after that.
                return !guide.findViewById(R.id.ll_content).isShown();
            }
        });
        assertEquals("NB" + sensor.getInt("id"), sensor.getString("deviceid"));
        assertEquals("1440000000001", sensor.getString("internetCode"));
        assertEquals(1, sensor.getInt("internetType"));

        // another device reporting in leaves the wait; this one activates it
        server.push("{\"event_type\":\"nb\",\"sensorsBean\":{\"sn\":\"NB0002\"}}");
        server.push("{\"event_type\":\"nb\",\"sensorsBean\":{\"sn\":\"NB0001\"}}");
        untilToast("激活成功");
        Intent detail = shadowOf(guide).getNextStartedActivity();
        assertEquals(SafeSensorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NB0001", detail.getStringExtra("sn"));
        assertEquals(36, detail.getIntExtra("productId", 0));
    }
}
