/*
 * Starts an SOS caller's family-number, side-key, broadcast and leave-message screens directly
 * with start(), each given the caller row. The first test sees a family save refused while a row
 * lacks its type, then saves two rows, then sets the left key and a dialled number. The second
 * sends a text broadcast, then a voice recording made by holding a key. Results are read from the
 * server's tables, except the keys, which are checked on the caller row itself.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.TJBroadcastActivity;
import com.gardador.wehome.activity.TJCallFamilyActivity;
import com.gardador.wehome.activity.TJFunctionKeysActivity;
import com.gardador.wehome.activity.TJLeaveMsgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** An SOS caller's family numbers, side keys, text broadcast and voice message (screens nothing starts). */
public class SosCallerExtrasTest extends DeviceCase {

    /**
     * Creates the caller row and opens the app for owner; both tests start every screen with the
     * returned row.
     */
    private JSONObject caller() throws Exception {
        JSONObject caller = sensor("{sname:'SOS',vendor:2,p_sensorsproductlist_id:43,status:'102',deviceid:'TJ1'}", null);
        open(owner);
        return caller;
    }

    @Test
    public void familyNumbersThenSideKeysDialingOne() throws Exception {
        JSONObject caller = caller();
        TJCallFamilyActivity family = start(TJCallFamilyActivity.class, caller);
        settle();
        // Row 1 is filled below, so after this tap the list must hold two rows.
        tap(family, R.id.tv_add_task);
        RecyclerView rows = list(family.getWindow().getDecorView(), R.id.recyclerview_task);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edt_text)).setText("13900000003");
        tap(rows.getChildAt(0).findViewById(R.id.tv_type));
        // The type chooser is the newest popup window the app showed, and its entries are picked
        // by position; position 2 is the one read back as 儿子 after the save.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list(types.getContentView(), R.id.recyclerview).getChildAt(2).performClick();
        // the second row still lacks its type
        ((EditText) rows.getChildAt(1).findViewById(R.id.edt_text)).setText("13900000004");
        // Row 1 still has no type here, so this save must end in the toast.
        tap(family, R.id.tv_right);
        untilToast("请填写完整信息");
        tap(list(family.getWindow().getDecorView(), R.id.recyclerview_task).getChildAt(1).findViewById(R.id.tv_type));
        types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list(types.getContentView(), R.id.recyclerview).getChildAt(3).performClick();
        tap(family, R.id.tv_right);
        settle();
        // Both rows reach the tjfamily table, and the right button turns to 编辑 once the save is
        // done.
        assertEquals(2, server.state.table("tjfamily").size());
        assertEquals("儿子", text(list(family.getWindow().getDecorView(), R.id.recyclerview_task).getChildAt(0), R.id.tv_type));
        assertEquals("编辑", text(family, R.id.tv_right));

        TJFunctionKeysActivity keys = start(TJFunctionKeysActivity.class, caller);
        settle();
        tap(keys, R.id.tv_left_key);
        pick(1, 3);
        assertEquals("拔打亲情号码", text(keys, R.id.tv_left_key));
        assertEquals(View.VISIBLE, keys.findViewById(R.id.tv_num_1).getVisibility());
        tap(keys, R.id.tv_num_1);
        PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        list(phones.getContentView(), R.id.recyclerview).getChildAt(1).performClick();
        tap(keys, R.id.tv_ok);
        untilToast("左右键功能已更新");
        // Compared as text, so the keys' field order and the array order must match exactly.
        assertEquals("[{\"function\":0,\"param\":1},{\"function\":2,\"param\":-1}]", caller.get("keys").toString());
    }

    @Test
    public void textIsBroadcastAndAVoiceMessageLeft() throws Exception {
        JSONObject caller = caller();
        TJBroadcastActivity broadcast = start(TJBroadcastActivity.class, caller);
        tap(broadcast, R.id.tv_ok);
        untilToast("内容不能为空");
        ((EditText) broadcast.findViewById(R.id.edt)).setText("请注意安全");
        tap(broadcast, R.id.tv_ok);
        settle();
        assertEquals("请注意安全", server.state.table("tjplays").get(0).getString("text"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TJLeaveMsgActivity message = start(TJLeaveMsgActivity.class, caller);
        tap(message, R.id.tv_ok);
        untilToast("留言不能为空");
        View voice = message.findViewById(R.id.tv_voice);
        long now = SystemClock.uptimeMillis();
        // A single press held for 2000 ms: the up event is timed two seconds after the down event.
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, message.findViewById(R.id.ll_play).getVisibility());
        tap(message, R.id.tv_ok);
        // The voice message lands as the second tjplays row, after the text broadcast.
        until(() -> server.state.table("tjplays").size() == 2);
        String url = server.state.table("tjplays").get(1).getString("url");
        // Its url must end with /fos followed by the url stored for the first uploaded audio.
        assertTrue(url, url.endsWith("/fos" + server.state.table("audios").get(0).getString("url")));
        // After sending, the playback area goes back to INVISIBLE.
        until(() -> message.findViewById(R.id.ll_play).getVisibility() == View.INVISIBLE);
    }
}
