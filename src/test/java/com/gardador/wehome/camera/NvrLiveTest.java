/*
 * Covers the NVR screens: live opens the main screen with an NVR tile, starts recording the QY
 * session calls, and goes through the channel list to the page of channel QYNVR0001:1 in
 * SLVideoActivity. Most tests tap that page's controls and check the recorded calls, the sl_alarm
 * rows, the toasts and the popups. Others go from the page to alarms and playback, change the QY
 * answers through answers so that they fail, start the media screens directly by intent, or list
 * files that were written to the media directory beforehand.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SLAlarmListActivity;
import com.gardador.wehome.activity.SLBoxActivity;
import com.gardador.wehome.activity.SLChannelListActivity;
import com.gardador.wehome.activity.SLFileActivity;
import com.gardador.wehome.activity.SLPlaybackActivity;
import com.gardador.wehome.activity.SLRecordListActivity;
import com.gardador.wehome.activity.SLRecordActivity;
import com.gardador.wehome.activity.SLVideoActivity;
import com.gardador.wehome.activity.SLVideoHistoryActivity;
import com.gardador.wehome.bean.ChannelInfo;
import com.gardador.wehome.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** An NVR channel's live view, talk, quality, motion alarm, snapshot and recording; its alarms and playback; the local media screens. */
public class NvrLiveTest extends CameraCase {
    /**
     * Set by live and read by tap and text, so these helpers fail before live has run.
     */
    private SLVideoActivity video;
    private View page;

    /** The live page of the NVR's first channel, opened from its channel list. */
    private void live() throws Exception {
        sensor("{sname:'NVR',vendor:5,zonetype:1,status:'1',sn:'QYNVR0001'}");
        open();
        // Called after open but before any tap, so every call from the channel list onward is
        // recorded in qyCalls.
        watchQy();
        tile("NVR").performClick();
        SLChannelListActivity channels = screen(main, SLChannelListActivity.class);
        final RecyclerView list = channels.findViewById(R.id.recyclerview);
        until(() -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        video = screen(channels, SLVideoActivity.class);
        until(() -> {
            for (Fragment fragment : video.getSupportFragmentManager().getFragments()) {
                // The fragment is picked by its bean's chan_id because the manager can hold
                // several; page stays null until channel 1's fragment exists.
                if ("QYNVR0001:1".equals(((ChannelInfo) fragment.getArguments().getSerializable("bean")).getChan_id())) {
                    page = fragment.getView();
                }
            }
            return page != null;
        });
    }

    /**
     * Does the same as CameraCase.tap, but finds the view in the channel page instead of an
     * activity.
     */
    private void tap(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theChannelPlaysAndTakesItsSettings() throws Exception {
        live();
        // Waits for the default quality label and exactly one talk call, so the preview has
        // finished starting before any setting is changed.
        until(() -> "标清".equals(text(R.id.tv_quality)) && qyCalls("/sdk/v4/preview/talk") == 1);
        assertTrue(qyCalls.contains("/sdk/v4/preview/view {\"chan_serial\":\"QYNVR0001:1\"}"));

        tap(R.id.tv_quality);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView qualities = popup.getContentView().findViewById(R.id.recyclerview);
        // The popup's list is not laid out, so it is measured and laid out at 500 by 500 to give
        // it children; child 2 gives the 高清 label.
        qualities.measure(0, 0);
        qualities.layout(0, 0, 500, 500);
        qualities.getChildAt(2).performClick();
        until(() -> "高清".equals(text(R.id.tv_quality)));

        tap(R.id.iv_safe);
        until(() -> server.state.table("sl_alarm").size() == 1);
        JSONObject alarm = server.state.table("sl_alarm").get(0);
        // The motion toggle writes one sl_alarm row keyed by device and channel, with status 1.
        assertEquals("QYNVR0001 QYNVR0001:1 1", alarm.getString("dev_serial") + " " + alarm.getString("dp_serial") + " " + alarm.getInt("status"));

        tap(R.id.iv_capture);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        tap(R.id.iv_record);
        // Two taps in a row make a recording shorter than 10 seconds, which shows the too-short
        // toast.
        tap(R.id.iv_record);
        assertEquals("视频不能小于10秒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChannelsAlarmsAndRecordsPlayBack() throws Exception {
        live();
        tap(R.id.iv_msg);
        SLAlarmListActivity alarms = screen(video, SLAlarmListActivity.class);
        final RecyclerView list = alarms.findViewById(R.id.recyclerview);
        until(() -> list.getChildCount() == 4);
        assertEquals("侦测到有人经过", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        SLRecordActivity record = screen(alarms, SLRecordActivity.class);
        until(() -> "创建回放成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, qyCalls("/sdk/v4/record/playback"));

        tap(R.id.iv_playback);
        SLPlaybackActivity playback = screen(video, SLPlaybackActivity.class);
        // The count is 2 because the record screen opened from the alarm list made the first
        // playback call.
        until(() -> qyCalls("/sdk/v4/record/playback") == 2 && "创建回放成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, qyCalls("/sdk/v4/record/index"));
        tap(playback, R.id.tv_fast);
        android.view.ViewGroup speeds = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 5 of the speed popup is the 4.0X entry; the request then sends speed 2.
        speeds.getChildAt(5).performClick();
        assertEquals("倍速：4.0X", ((TextView) playback.findViewById(R.id.tv_fast)).getText().toString());
        until(() -> qyCalls.contains("/sdk/v4/record/speed {\"chan_serial\":\"QYNVR0001:1\",\"speed\":2}"));
    }

    @Test
    public void aPlaybackThatCannotConnectOrAnAlarmListThatFailsEnds() throws Exception {
        live();
        // the playback room refuses the player: three tries more, then no more
        answers("/sdk/v4/record/playback", body -> body.replaceAll("(?<=playback\\\\?/)", "0"));
        tap(R.id.iv_msg);
        SLAlarmListActivity alarms = screen(video, SLAlarmListActivity.class);
        final RecyclerView list = alarms.findViewById(R.id.recyclerview);
        until(() -> list.getChildCount() == 4);
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        screen(alarms, SLRecordActivity.class);
        // Four toasts match the four playback calls: the first try plus three retries.
        until(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(4, qyCalls("/sdk/v4/record/playback"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("创建回放失败"));

        // an alarm list whose count comes back unreadable
        answers("/sdk/v4/alarm/history", body -> "");
        tap(R.id.iv_msg);
        SLAlarmListActivity failed = screen(video, SLAlarmListActivity.class);
        until(() -> "获取报警记录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failed.loadingDialog.isShowing());
    }

    @Test
    public void theLeftoverMediaScreensStartByTheirIntent() throws Exception {
        row("files", "{path:'/icloud/store/video-1000000004001-1553769011-1553759031-1553759036',type:'video/h264',body:'h264 stream'}");
        start(SLBoxActivity.class);
        start(SLRecordListActivity.class);
        start(SLVideoHistoryActivity.class);
        final File video = new File(FileUtils.getFileDir(), "sl.h264");
        // The test passes once sl.h264 in the file directory holds the 11 bytes of the row's body,
        // "h264 stream".
        until(() -> video.length() == 11);
    }

    @Test
    public void snapshotsAndRecordingsAreListed() throws Exception {
        String dir = FileUtils.getMediaDir();
        // The empty snapshot and recording are written before live, so SLFileActivity finds them
        // on its first scan.
        new File(dir).mkdirs();
        new FileOutputStream(dir + "1000.jpg").close();
        new FileOutputStream(dir + "2000.mp4").close();
        live();
        tap(R.id.iv_file);
        SLFileActivity files = screen(video, SLFileActivity.class);
        final RecyclerView list = files.findViewById(R.id.recyclerview);
        until(() -> list.getChildCount() == 2);
        assertEquals("抓拍记录", ((TextView) files.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is the .mp4 with a player and row 1 is the .jpg with an image.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_pic).getVisibility());
    }
}
