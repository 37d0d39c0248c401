/*
 * Covers the cat-eye's alarm and visitor record lists against the fake cloud. Each test fills the
 * server tables with rows and file bodies keyed by fid, with times offset from now. The test then
 * reaches the records screen, either through live view, settings and a row tap, or through the
 * home's latest-alarm line. It checks the rows, the preview files cached on disk, the detail
 * screens and the server rows left after deletes. The records field holds the screen that was
 * reached last, for the checks that follow.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AlarmDetailActivity;
import com.gardador.wehome.activity.MonitorAlertActivity;
import com.gardador.wehome.activity.MonitorDetailActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The cat-eye's alarm and visitor records, their pictures and files (from its settings, or another home's latest alarm). */
public class CatEyeRecordsTest extends CameraCase {
    /**
     * Taken once per test instance, since JUnit makes a new instance for each test. All record
     * times are offsets from this value, so their ages are fixed relative to the run.
     */
    private final long now = System.currentTimeMillis();

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 4×3 JPEG at quality 90, so the app's picture decoding gets valid data rather than
        // arbitrary bytes.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void file(String fid, byte[] body) throws Exception {
        // Stores a body under its fid in icvss_files. Alarm and ring rows refer to these fids
        // through fids, pvids or fid.
        server.state.table("icvss_files").add(new JSONObject().put("fid", fid).put("body", body));
    }

    /** The records screen ("alert" or "visit" row) of the home's cat-eye CE0001. */
    private RecyclerView records(int row) throws Exception {
        // Walks main to the live view, then settings via tv_right, then the given row, to reach
        // the records screen. It also sets the records field, so this must run before anything
        // reads that field.
        catEye("CE0001", 1);
        open();
        until(() -> MyApplication.brivaroDevList != null);
        tile("Eye CE0001").performClick();
        MonitorRealActivity live = screen(main, MonitorRealActivity.class);
        tap(live, R.id.tv_right);
        MonitorDetailActivity detail = screen(live, MonitorDetailActivity.class);
        tap(detail, row);
        records = screen(detail, MonitorAlertActivity.class);
        return records.findViewById(R.id.recyclerview);
    }

    /**
     * Null until records(...) runs or a test assigns it directly.
     */
    private MonitorAlertActivity records;

    private int rows(RecyclerView list) {
        // Counts the adapter's items, which may differ from the laid-out children. The tests check
        // both, so they know the rows are bound as well as loaded.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void alarmsOfTheDayOpenTheirFilesAndAreDeleted() throws Exception {
        // F1 is a zip holding two JPEG entries, which is why the alarm's picture pager is later
        // expected to have 2 pages.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"1.jpg", "2.jpg"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(jpeg());
            }
        }
        file("F1", zip.toByteArray());
        file("P1", jpeg());
        // A1 is 1 hour old, A2 2 hours and A3 3 days. Only the first two are expected in the list,
        // with A1, the newer, first.
        row("icvss_alarms", "{bid:'BCE0001',aid:'A1',type:2,fids:['F1'],pvids:['P1']}").put("alarmTime", now - 3600_000);
        row("icvss_alarms", "{bid:'BCE0001',aid:'A2',type:0,fids:['F2'],pvids:['P2']}").put("alarmTime", now - 7200_000);
        row("icvss_alarms", "{bid:'BCE0001',aid:'A3',type:0,fids:['F3'],pvids:['P3']}").put("alarmTime", now - 3 * 86400_000L);
        final RecyclerView list = records(R.id.rl_alert);
        assertEquals("报警记录", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        until(() -> rows(list) == 2 && list.getChildCount() == 2);
        // The newest row (A1, type 2 with the zip file) shows the multi-picture marker.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_multi).getVisibility());
        // The preview P1 is cached on disk under the alarm image directory, named by its pvid.
        until(() -> new File(FileUtils.getAlarmImagePath(records) + "P1").exists());

        list.getChildAt(0).performClick();
        AlarmDetailActivity detail = screen(records, AlarmDetailActivity.class);
        final ViewPager pictures = detail.findViewById(R.id.vp_alarmImageShow);
        until(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);

        // committing the edit mode with nothing checked deletes nothing
        tap(records, R.id.tv_right);
        tap(records, R.id.tv_right);
        assertEquals(2, rows(list));
        // The edit mode is entered again. This time the second row (A2) is checked and the edit
        // committed.
        tap(records, R.id.tv_right);
        list.getChildAt(1).findViewById(R.id.rl_cb).performClick();
        tap(records, R.id.tv_right);
        assertEquals(1, rows(list));
        // The server ends with A1 and A3, so only the checked A2 was deleted.
        until(() -> server.state.table("icvss_alarms").size() == 2);
        assertEquals("A1", server.state.table("icvss_alarms").get(0).getString("aid"));
    }

    @Test
    public void anotherHomesAlarmsComeFromTheLoginOfThatHome() throws Exception {
        catEye("CE0001", 1);
        // Home B is a second home for the same uid, with its own id and establish time.
        JSONObject other = row("homes", "{uid:1,name:'Home B',levelType:'1',service:{userDay:30,remainDay:200},establish:1650000000000}")
                .put("id", server.state.id());
        // CE0009 is tied to Home B through a user value: the first 8 characters of the MD5 of Home
        // B's id followed by its establish time.
        row("icvss_devices", "{nid:'CE0009',bid:'BCE0009',uid:'UCE0009',status:1}")
                .put("user", CommonUtils.md5(other.getInt("id") + "1650000000000").substring(0, 8));
        row("icvss_alarms", "{bid:'BCE0009',aid:'A9',type:0,fids:['F9'],pvids:['P9']}").put("alarmTime", now - 600_000);
        // A home alarm for Home B's device, newer than anything else. It is what the main screen's
        // latest-message line is expected to show ("someone passed").
        row("alarms", "{sn:'CE0009',deviceName:'Eye B',msg:'有人经过',alarmType:'500101',p_sensorsproductlist_id:2,homeCreateTime:1650000000000}")
                .put("homeId", other.getInt("id")).put("createTime", now - 600_000).put("id", server.state.id());
        open();
        final TextView latest = main.findViewById(R.id.tv_msg1);
        until(() -> MyApplication.brivaroDevList != null && "有人经过".equals(latest.getText().toString()));
        // Tapping the latest message opens the records screen directly. The online list then holds
        // BCE0009, so the cat-eye session was switched to Home B's device.
        tap(main, R.id.tv_msg1);
        records = screen(main, MonitorAlertActivity.class);
        final RecyclerView list = records.findViewById(R.id.recyclerview);
        until(() -> rows(list) == 1);
        assertEquals("BCE0009", MyApplication.brivaroDevList.getOnlines().get(0).getBid());

        close(records);
        // Closing the records brings the session back to this home's own cat-eye BCE0001.
        until(() -> "BCE0001".equals(MyApplication.brivaroDevList.getOnlines().get(0).getBid()));
    }

    @Test
    public void visitorsShowTheirPictures() throws Exception {
        file("R1", jpeg());
        file("R2", jpeg());
        // Two rings for BCE0001, 30 and 50 minutes old, and a newer one for another bid. Only 2
        // rows are expected, so rings are filtered by bid.
        row("icvss_rings", "{bid:'BCE0001',fid:'R1',has_preview:1}").put("ringtime", now - 1800_000);
        row("icvss_rings", "{bid:'BCE0001',fid:'R2',has_preview:1}").put("ringtime", now - 3000_000);
        row("icvss_rings", "{bid:'BOTHER',fid:'R9',has_preview:1}").put("ringtime", now - 60_000);
        final RecyclerView list = records(R.id.rl_visit);
        assertEquals("访客记录", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        until(() -> rows(list) == 2 && list.getChildCount() == 2);
        // The second row's description reads "someone rang the doorbell".
        assertEquals("有人按门铃", ((TextView) list.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
        final String cache = FileUtils.getRingImagePath(RuntimeEnvironment.getApplication());
        // Ring previews are cached under the ring image path, named by fid.
        until(() -> new File(cache + "R1").exists() && new File(cache + "R2").exists());

        list.getChildAt(0).performClick();
        assertNotNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The table is serialized to JSON text and searched, which only asks whether any ringlist
        // request reached the cloud.
        assertTrue(new JSONArray(server.state.table("icvss_received")).toString().contains("\"method\":\"ringlist\""));
    }
}
