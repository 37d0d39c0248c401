/*
 * Adds devices through the catalogue by scanned QR codes and checks the stored sensor rows. The
 * first test adds a camera and a recorder under the same new label. The second feeds the capture
 * screen a picture with no code and adds an infrared sensor. It then scans that sensor again to
 * see the cloud refuse the duplicate.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gardador.wehome.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

/** An SL camera or NVR by QR, a security sensor by QR; each then gets a label. */
public class QrDeviceTest extends AddCase {

    @Test
    public void cameraAndRecorderAreAddedByTheirQr() throws Exception {
        catalogue();
        tap("摄像机");
        click("确定");
        scan("SL-CAM-01");
        label("客厅");
        // The recorder goes straight to scanning; no confirm is clicked as for the camera.
        tap("录像机");
        scan("SL-NVR-01");
        label("客厅");

        JSONObject camera = sensors().get(0);
        assertEquals("SL-CAM-01", camera.getString("sn"));
        assertEquals("摄像机", camera.getString("sname"));
        assertEquals("客厅", camera.getString("tagName"));
        JSONObject recorder = sensors().get(1);
        assertEquals(33, recorder.getInt("p_sensorsproductlist_id"));
        assertEquals(1500000000000L, recorder.getJSONObject("exData").getLong("establish"));
        // the second device went under the label the first one made
        assertEquals(camera.getInt("tagId"), recorder.getInt("tagId"));
        // Only one label row exists for the home, so the second label("客厅") reused the first.
        assertEquals(1, server.state.rows("labels", home.getInt("id")).size());
    }

    @Test
    public void securitySensorByQrAndItsMistakes() throws Exception {
        catalogue();
        tap("红外幕帘");
        click("确定");
        // a picture without a code
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivityForResult() != null;
            }
        });
        // The capture request is taken from the for-result queue and replayed into a real
        // CaptureActivity with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The same start is also recorded in the plain started-activity queue; popping it keeps
        // later waits on started activities from seeing it.
        shadowOf(list).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, request.intent);
        Uri picture = Uri.parse("content://media/external/images/1");
        // Sixteen bytes make no decodable image, so decoding fails.
        shadowOf(capture.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[16]));
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // A result_type of 2 is what the capture screen returns for the unreadable picture, and
        // the list screen turns it into the failure toast below.
        assertEquals(2, shadowOf(capture).getResultIntent().getIntExtra("result_type", 0));
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        untilToast("解析二维码失败");

        tap("红外幕帘");
        click("确定");
        scan("IR-0001");
        label("卧室");
        assertEquals("IR-0001", sensors().get(0).getString("sn"));
        assertEquals("卧室", sensors().get(0).getString("tagName"));

        // the same code again is refused by the cloud
        tap("红外幕帘");
        click("确定");
        scan("IR-0001");
        untilToast("该设备已经添加");
        // The refused scan leaves the single sensor row in place.
        assertEquals(1, sensors().size());
    }
}
