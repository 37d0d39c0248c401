/*
 * Walks the feedback screen end to end against the server. Three feedback types are seeded, and a
 * member opens the screen from the Me tab. The test checks the toasts for missing text and missing
 * type, appends voice input taken from AsrEngine's static heardText, and returns two gallery picks
 * through a ClipData result. Last, it checks the row the server stored. item reaches into
 * RecyclerView holders, and touch sends raw press and release events, because that is what the
 * voice button is driven by here.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.speech.AsrEngine;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.FeedbackActivity;
import com.gardador.wehome.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.State;

/** Feedback: types from the server, text with voice input, photos from the gallery; what is missing is asked for. */
public class FeedbackTest extends AccountCase {

    private static View item(Activity screen, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers first wait for the list to fill.
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Uri photo(String name) throws Exception {
        // Written under external storage's DCIM folder; mkdirs creates the folder on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four fixed bytes are written; the test counts the images that reach the server, not
            // their content.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return Uri.fromFile(file);
    }

    private static void touch(View view, int action) {
        // Both times are 0 and the point is (0, 0); only the action differs between press and
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void feedbackWithTypesVoiceAndPhotosReachesTheServer() throws Exception {
        // Every permission the screen may ask for is granted first, so no permission request gets
        // into the queue where the picker's intent is read later.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        for (String name : new String[]{"功能建议", "设备故障", "其他"}) {
            server.state.table("feedbackTypes").add(new JSONObject().put("id", server.state.id()).put("name", name));
        }
        State.Account account = member("13800000001", "secret11");
        MainActivity main = meTab(account);
        tap(me(main).findViewById(R.id.rl_feedback));
        final FeedbackActivity feedback = open(main, FeedbackActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Three children means all the seeded types are bound, so positions 0 and 2 of
                // item(...) are valid.
                return ((RecyclerView) feedback.findViewById(R.id.recyclerview)).getChildCount() == 3;
            }
        });

        // The first submit has neither text nor type; the text is checked first, so the toast asks
        // for the text.
        tap(feedback, R.id.btn_submit);
        toast("请填写意见");
        type(feedback, R.id.edt, "门铃不响");
        tap(feedback, R.id.btn_submit);
        toast("请选择类型");
        // Positions 0 and 2 are chosen, and the server must receive them in that order as data[0]
        // and data[1].
        tap(item(feedback, R.id.recyclerview, 0));
        tap(item(feedback, R.id.recyclerview, 2));

        // heardText is what AsrEngine reports on release; it is appended to the typed text, giving
        // the full sentence checked below.
        AsrEngine.heardText = "，声音很小";
        touch(feedback.findViewById(R.id.tv_voice), MotionEvent.ACTION_DOWN);
        touch(feedback.findViewById(R.id.tv_voice), MotionEvent.ACTION_UP);
        assertEquals("门铃不响，声音很小", text(feedback, R.id.edt));

        // Tapping the first image slot starts the picker; the result below is sent back to that
        // same intent.
        tap(item(feedback, R.id.rcv_img, 0).findViewById(R.id.iv_pic));
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        ClipData picked = ClipData.newRawUri("", photo("a.jpg"));
        picked.addItem(new ClipData.Item(photo("b.jpg")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, result);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The two picked photos plus one more item make 3.
        assertEquals(3, ((RecyclerView) feedback.findViewById(R.id.rcv_img)).getAdapter().getItemCount());

        type(feedback, R.id.edt_tel, "13900000000");
        tap(feedback, R.id.btn_submit);
        toast("反馈已送达，会及时响应处理");
        assertTrue(feedback.isFinishing());
        // get(0): the table holds one feedback row, the one this submit made.
        JSONObject sent = server.state.table("feedbacks").get(0);
        assertEquals("门铃不响，声音很小", sent.getString("content"));
        assertEquals("13900000000", sent.getString("tel"));
        assertEquals(String.valueOf(account.uid), sent.getString("uid"));
        // homeid must be the id of the home that member() created, the only row in that table.
        assertEquals(server.state.table("homes").get(0).getInt("id"), sent.getInt("homeid"));
        assertEquals(server.state.table("feedbackTypes").get(0).getInt("id"), sent.getJSONArray("data").getJSONObject(0).getInt("type"));
        assertEquals(server.state.table("feedbackTypes").get(2).getInt("id"), sent.getJSONArray("data").getJSONObject(1).getInt("type"));
        // headImg carries one entry per picked file.
        assertEquals(2, sent.getJSONArray("headImg").length());
    }
}
