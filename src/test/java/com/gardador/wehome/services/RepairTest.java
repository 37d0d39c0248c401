/*
 * Drives a repair request end to end on RepairActivity2 against server tables seeded through
 * ServiceCase. A fault reason is picked from a dialog, and each submit with something missing gets
 * its own refusal toast. The description arrives by holding the voice button, and a photo comes
 * back as a gallery result. Only with everything present does submit show a confirmation dialog;
 * its OK sends the order and closes the screen, and the test then reads the stored work order row.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.speech.AsrEngine;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.RepairActivity2;
import com.gardador.wehome.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A repair request with picked types, voice input and photos, which becomes a repair work order. */
public class RepairTest extends ServiceCase {

    /**
     * Depth-first search of a view tree for the first view of the given type, also matching the
     * text when text is non-null; a parent is tested before its children, in index order. A
     * non-null text needs a TextView type, since the match casts to TextView. Returns null when
     * nothing matches, which lets it reach views inside dialogs that the activity's findViewById
     * cannot see.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // The ViewGroup check in the loop condition ends the branch at a leaf without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps submit and lets the two-second tap filter pass; returns the toast shown, if any. */
    private static String submit(Activity repair) {
        // Clearing first means a null result says this tap showed no toast, not one left from an
        // earlier submit.
        ShadowToast.reset();
        repair.findViewById(R.id.btn_submit).performClick();
        // Two seconds of main-looper time pass after each tap, so the next submit in the same test
        // is not dropped by the tap filter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aRequestWithVoiceAndPhotoBecomesARepairOrder() throws Exception {
        member();
        row("faultreasons", "{name:'Leak'}");
        row("faultreasons", "{name:'No power'}");
        row("singletypes", "{name:'Plumbing'}");
        // The stored order's address is checked against this value at the end.
        MyApplication.homeAddress = "Road 1";
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final RepairActivity2 repair = Robolectric.buildActivity(RepairActivity2.class).setup().get();
        final TextView orderType = repair.findViewById(R.id.tv_type_order);
        // Waiting until the single seeded type shows means it has loaded before anything is
        // tapped.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Plumbing".equals(orderType.getText().toString());
            }
        });

        // the first tap on the fault row loads the reasons and opens their picker
        click(repair.findViewById(R.id.tv_type));
        // The picker is a dialog, so it is looked for through the latest dialog's decor view; the
        // wait also covers the reasons loading on this first tap.
        until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog picker = ShadowDialog.getLatestDialog();
                return picker != null && picker.isShowing() && find(picker.getWindow().getDecorView(), NumberPicker.class, null) != null;
            }
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(1);
        // The picker's confirm button is found by its label text.
        click(find(picker, TextView.class, "确定"));
        assertEquals("No power", ((TextView) repair.findViewById(R.id.tv_type)).getText().toString());

        // Submits meet the checks one at a time: the unchecked checkbox gives the first toast,
        // then with name and number filled the missing description gives the second, and after the
        // voice input the missing picture gives the third.
        assertEquals("请选择工单类型", submit(repair));
        ((CheckBox) repair.findViewById(R.id.cb)).setChecked(true);
        type(repair, R.id.edt_name, "Li Lei");
        type(repair, R.id.edt_mobile, "13800000002");
        assertEquals("请填全信息", submit(repair));

        AsrEngine.heardText = "Bathroom leaks";
        View voice = repair.findViewById(R.id.tv_voice);
        // Down at time 0 and up at time 10 make a short hold on the voice button; the wait below
        // shows the heard text lands in the description.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        final EditText desc = repair.findViewById(R.id.edt_desc);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "Bathroom leaks".equals(desc.getText().toString());
            }
        });
        assertEquals("请选择图片", submit(repair));

        // Tapping the picture cell at position 0 starts an activity, and its intent is taken back
        // to answer it.
        click(row((RecyclerView) repair.findViewById(R.id.recyclerview), 0).findViewById(R.id.iv_pic));
        Intent gallery = shadowOf(repair).getNextStartedActivity();
        // A real JPEG is written so the returned file URI points at readable image data.
        File picture = new File(repair.getCacheDir(), "leak.jpg");
        Files.write(picture.toPath(), FaceEnrolmentTest.jpeg());
        shadowOf(repair).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // No toast means every check passed; a confirmation dialog showing the description is up
        // instead.
        assertEquals(null, submit(repair));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bathroom leaks"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return repair.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The one work order row holds the picked reason, the voice text, the address set above
        // and the member's uid.
        JSONObject order = server.state.table("workorders").get(0);
        assertEquals(1, order.getInt("typeId"));
        assertEquals(account.uid, order.getInt("uid"));
        assertEquals("No power", order.getString("reason"));
        assertEquals("Bathroom leaks", order.getString("content"));
        assertEquals("Road 1", order.getString("address"));
    }
}
