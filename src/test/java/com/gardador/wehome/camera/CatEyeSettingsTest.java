/*
 * Checks that the cat-eye settings screen, reached from the live view, shows the device's stored
 * state and writes each change back to the fake cloud. Every check waits on the eye JSON row or
 * the sensors table, because the writes arrive asynchronously. Sub-screens for motion detection
 * and doorbell ring are saved through tv_right. The ring result is handed back by hand so the
 * label refresh can be checked.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.BrivaroCheckSetActivity;
import com.gardador.wehome.activity.BrivaroSetRingActivity;
import com.gardador.wehome.activity.MonitorDetailActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The cat-eye's settings from its live view: its state, alerts and bell light, motion detection, doorbell ring. */
public class CatEyeSettingsTest extends CameraCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** The settings screen of a home tile's cat-eye, reached through its live view. */
    private MonitorDetailActivity detail(String name) throws Exception {
        // Waits for the online list before tapping, since the live view is expected to find its
        // cat-eye there.
        until(() -> MyApplication.brivaroDevList != null);
        tile(name).performClick();
        MonitorRealActivity live = screen(main, MonitorRealActivity.class);
        tap(live, R.id.tv_right);
        return screen(live, MonitorDetailActivity.class);
    }

    @Test
    public void motionDetectionAndRingAreSetOnTheCatEye() throws Exception {
        // The returned row is the object the server updates, so the later waits read changes
        // straight from it.
        final JSONObject eye = catEye("CE0001", 1);
        catEye("CE0002", 1);
        open();
        final MonitorDetailActivity detail = detail("Eye CE0001");
        // The first value to arrive is the battery, 80%. The status and ring labels then read
        // "online" and "ringtone 2".
        until(() -> "80%".equals(text(detail, R.id.tv_battery)));
        assertEquals("在线 铃声2", text(detail, R.id.tv_status) + " " + text(detail, R.id.tv_bell));
        // the device as the home tab loaded it: its name, and its alerts on, so a tap turns them off
        assertEquals("Eye CE0001", text(detail, R.id.tv_name_home));
        tap(detail, R.id.switch_btn);
        until(() -> server.state.table("sensors").get(0).getInt("msg_status") == 0);

        // Each switch flips the stored value: alarm_enable ends at 0 and db_light_enable at 1.
        tap(detail, R.id.switch_btn_check);
        tap(detail, R.id.switch_btn_bell);
        until(() -> eye.optInt("alarm_enable") == 0 && eye.optInt("db_light_enable") == 1);

        tap(detail, R.id.rl_check);
        final BrivaroCheckSetActivity check = screen(detail, BrivaroCheckSetActivity.class);
        // The screen first loads the device's current choices (sense time 3, sensitivity 2, option
        // 3, picture 2, snapshot mode). The wait is for them, so the taps that follow change known
        // values.
        until(() -> checked(check, R.id.cb_time3));
        assertTrue(checked(check, R.id.cb_clevel2) && checked(check, R.id.cb3) && checked(check, R.id.cb_pic2) && checked(check, R.id.cb_takephoto));
        tap(check, R.id.ll_time4);
        tap(check, R.id.ll_clevel1);
        tap(check, R.id.ll_ring5);
        tap(check, R.id.ll_pic3);
        tap(check, R.id.ll_video);
        tap(check, R.id.tv_right);
        assertTrue(check.isFinishing());
        // The saved values are not the option numbers. Sense time option 4 is stored as 10 and
        // picture option 3 as capture_num 5, while sensitivity 1, ringtone 5 and format 1 for
        // video follow the taps.
        until(() -> eye.optInt("sense_time") == 10);
        assertEquals("1 5 4 5 1", eye.getInt("sense_sensitivity") + " " + eye.getInt("ringtone") + " " + eye.getInt("volume")
                + " " + eye.getInt("capture_num") + " " + eye.getInt("format"));

        tap(detail, R.id.rl_ring);
        final BrivaroSetRingActivity ring = screen(detail, BrivaroSetRingActivity.class);
        // The preselected cb2 matches the "ringtone 2" label.
        assertTrue(checked(ring, R.id.cb2));
        tap(ring, R.id.ll_ring3);
        tap(ring, R.id.tv_right);
        until(ring::isFinishing);
        assertEquals("修改铃声成功", ShadowToast.getTextOfLatestToast());
        // Choosing the third ring stores 2, one less than the "ringtone 3" label it produces.
        assertEquals(2, eye.getInt("doorbell_ring"));
        // The finished ring screen's result is delivered to the settings screen by hand. This is
        // what drives its label update.
        shadowOf(detail).receiveResult(ring.getIntent(), Activity.RESULT_OK, shadowOf(ring).getResultIntent());
        assertEquals("铃声3", text(detail, R.id.tv_bell));
    }
}
