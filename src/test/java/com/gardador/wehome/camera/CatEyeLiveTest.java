/*
 * Drives the cat-eye live view under Robolectric against the test server's state. Each test seeds
 * two cat-eyes, opens the app and waits for the online list in MyApplication before tapping a
 * tile. The test then checks both the screen and the signalling that the fake cloud recorded in
 * its icvss_received table, which sent counts by method and state. live also plays the part of the
 * window by calling surfaceCreated itself, so the live view gets the surface it plays into.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cat-eye cloud session and the cat-eye live view, talk, snapshot and hang-up. */
public class CatEyeLiveTest extends CameraCase {

    /** The call signalling messages of a kind the app sent to the cat-eye cloud. */
    private int sent(String method, String state) {
        // Counts every recorded message whose method and state both equal the arguments. A message
        // missing either field is skipped rather than failing, because optString does not throw.
        int count = 0;
        for (JSONObject message : server.state.table("icvss_received")) {
            count += method.equals(message.optString("method")) && state.equals(message.optString("state")) ? 1 : 0;
        }
        return count;
    }

    /** The live view of a home tile, its surface made as its window shows it. */
    private MonitorRealActivity live(String name) throws Exception {
        tile(name).performClick();
        MonitorRealActivity live = screen(main, MonitorRealActivity.class);
        SurfaceView surface = live.findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // The fake surface holder only keeps the callbacks the activity registered. Calling
        // surfaceCreated on each of them stands in for the window showing the surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return live;
    }

    @Test
    public void theHomesCatEyeCallsFromItsTile() throws Exception {
        // The second argument marks CE0001 online (1) and CE0002 offline (0). The size check below
        // shows that only the online one reaches getOnlines.
        catEye("CE0001", 1);
        catEye("CE0002", 0);
        open();
        until(() -> MyApplication.brivaroDevList != null);
        BrivaroDevList.OnlinesBean first = MyApplication.brivaroDevList.getOnlines().get(0);
        assertEquals(1, MyApplication.brivaroDevList.getOnlines().size());
        // The cloud row's uid and bid are the nid prefixed with U and B, and its status is carried
        // over as 1.
        assertEquals("UCE0001 BCE0001 1", first.getUid() + " " + first.getBid() + " " + first.getStatus());

        final MonitorRealActivity live = live("Eye CE0001");
        final TextView title = live.findViewById(R.id.tv_title);
        // Once the call is up, the title becomes a running mm:ss timer, so this waits for it to
        // start. By then exactly one call-open and one punch-ok must have been sent.
        until(() -> title.getText().toString().matches("00:00:\\d\\d"));
        assertEquals(1, sent("call", "open"));
        assertEquals(1, sent("punch", "ok"));

        Button talk = live.findViewById(R.id.btn_soundSwitch);
        // This is push-to-talk: pressing relabels the button "release to end" and releasing
        // restores "hold to talk". The obtain arguments are down time, event time, action, x, y
        // and meta state, all zero except the action.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("松开 结束", talk.getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("按住 说话", talk.getText().toString());

        live.findViewById(R.id.iv_takephoto).performClick();
        // Only the "snapshot succeeded" prefix is fixed by the test, so the rest of the toast text
        // is ignored.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抓拍成功"));

        live.findViewById(R.id.iv_hangUp).performClick();
        assertTrue(live.isFinishing());
        // Hang-up finishes the screen at once, but the call-close message reaches the cloud later,
        // so it is waited for rather than asserted.
        until(() -> sent("call", "close") == 1);
    }

    @Test
    public void anOfflineCatEyeIsDisconnected() throws Exception {
        catEye("CE0001", 1);
        catEye("CE0002", 0);
        open();
        until(() -> MyApplication.brivaroDevList != null);
        MonitorRealActivity live = live("Eye CE0002");
        // Opening the offline cat-eye still starts the live view, but it shows a "device
        // disconnected" dialog. Its button closes the screen.
        assertEquals("设备断开", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_button).performClick();
        assertTrue(live.isFinishing());
        // The session still spoke to the cloud, so the table is not empty, yet no call was ever
        // opened.
        assertEquals(0, sent("call", "open"));
        assertFalse(server.state.table("icvss_received").isEmpty());
    }
}
