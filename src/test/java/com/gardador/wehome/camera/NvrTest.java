/*
 * Drives the NVR's channel list and its camera-binding pages through the app and checks both what
 * the rows show and the QY SDK calls recorded in qyCalls. Each test starts from channels(), which
 * seeds an NVR and a camera sensor, opens the main screen, taps the NVR tile and returns the
 * channel list. Rows and SDK calls arrive asynchronously, so every check on them first waits with
 * until(). The binding test then walks from the channel list to the management page and on to a
 * single channel's page, returning with backTo.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SLChangeIpActivity;
import com.gardador.wehome.activity.SLChannelListActivity;
import com.gardador.wehome.activity.SLDevMngActivity;
import com.gardador.wehome.activity.SLVideoActivity;
import com.gardador.wehome.bean.ChannelInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The NVR's channels and their alarm and record set-up; binding cameras of its LAN to channels. */
public class NvrTest extends CameraCase {

    /**
     * Casts the view with the given id in the row at that position to TextView and returns its
     * text, so that id must name a TextView in the row layout.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private SLChannelListActivity channels() throws Exception {
        // Both sensors are QY devices (vendor 5); only the NVR's tile is tapped, which makes the
        // channel list the screen under test.
        sensor("{sname:'NVR',vendor:5,zonetype:1,status:'1',sn:'QYNVR0001'}");
        sensor("{sname:'Cam',vendor:5,zonetype:2,status:'1',sn:'QYIPC0001',value:'QYIPC0001:1'}");
        open();
        watchQy();
        tile("NVR").performClick();
        return screen(main, SLChannelListActivity.class);
    }

    @Test
    public void theChannelsAreListedAndSetUpAndAnOnlineOneOpens() throws Exception {
        SLChannelListActivity screen = channels();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waiting for four rows and also four setplan calls means every channel's record-plan
        // request has gone out before the first assertion runs.
        until(() -> list.getChildCount() == 4 && qyCalls("/sdk/v4/record/setplan") == 4);
        // Channel ids are the NVR serial plus a one-based index, so the first row ends in ":1" and
        // the fourth in ":4".
        assertEquals("IPC1 QYNVR0001:1", text(list, 0, R.id.tv_name) + " " + text(list, 0, R.id.tv_chid));
        assertEquals("IPC4 QYNVR0001:4", text(list, 3, R.id.tv_name) + " " + text(list, 3, R.id.tv_chid));
        assertTrue(qyCalls.contains("/sdk/v4/alarm/setdisarmstatu {\"dev_serial\":\"QYNVR0001\",\"statu\":1}"));
        // The alarm event list is fetched once per channel, four times in all, and only after the
        // rows have appeared.
        until(() -> qyCalls("/sdk/v4/alarm/getalarmeventlist") == 4);

        // The third channel is offline and only raises the 通道离线 toast; the second opens the video
        // page with index 1 and all four channels, so the player gets the whole set.
        list.getChildAt(2).performClick();
        assertEquals("通道离线", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        SLVideoActivity video = screen(screen, SLVideoActivity.class);
        assertEquals(1, video.getIntent().getIntExtra("index", 0));
        assertEquals(4, ((List<ChannelInfo>) video.getIntent().getSerializableExtra("list")).size());
    }

    @Test
    public void freeCamerasAreBoundToFreeChannelsAndUnbound() throws Exception {
        SLChannelListActivity screen = channels();
        final RecyclerView channels = screen.findViewById(R.id.recyclerview);
        until(() -> channels.getChildCount() == 4);
        tap(screen, R.id.tv_right);
        SLDevMngActivity manage = screen(screen, SLDevMngActivity.class);
        final RecyclerView list = manage.findViewById(R.id.recyclerView);
        // The management page's rows are read only after two searchipc calls have gone out and at
        // least one row exists.
        until(() -> qyCalls("/sdk/v4/config/searchipc") == 2 && list.getChildCount() > 0);
        assertEquals("已绑定 192.0.2.12", text(list, 1, R.id.tv_status) + " " + text(list, 1, R.id.tv_ip));
        assertEquals("未绑定", text(list, 2, R.id.tv_status));

        // one tap binds the free camera to the first free channel; then no camera is left
        manage.findViewById(R.id.tv_right).performClick();
        // The bind goes to row 2, the first free channel, and row 3 stays free, so a second tap
        // finds no free camera and only shows a toast.
        until(() -> "已绑定 192.0.2.13".equals(text(list, 2, R.id.tv_status) + " " + text(list, 2, R.id.tv_ip)));
        assertEquals("未绑定", text(list, 3, R.id.tv_status));
        manage.findViewById(R.id.tv_right).performClick();
        assertEquals("暂无可绑定的IP", ShadowToast.getTextOfLatestToast());

        // Unbinding row 2 is complete only once the success toast has shown and the row has been
        // redrawn as free.
        row(list, 2).findViewById(R.id.tv_del).performClick();
        until(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && "未绑定".equals(text(list, 2, R.id.tv_status)));

        // a channel's own page binds the chosen camera with its account
        row(list, 3).performClick();
        SLChangeIpActivity change = screen(manage, SLChangeIpActivity.class);
        final RecyclerView ips = change.findViewById(R.id.recyclerView);
        until(() -> ips.getChildCount() == 1);
        assertEquals("192.0.2.13", text(ips, 0, R.id.tv_ip));
        ((EditText) change.findViewById(R.id.edt_account)).setText("admin");
        ((EditText) change.findViewById(R.id.edt_pwd)).setText("cam-pass");
        tap(change, R.id.tv_right);
        // The page finishes once the bind is answered, and the last recorded SDK call is that
        // bind, carrying the typed account.
        until(change::isFinishing);
        assertTrue(qyCalls.get(qyCalls.size() - 1).contains("\"ipc_account\":\"admin\""));
        // After returning, row 3 shows the camera bound from its own page, and its delete button
        // frees it again.
        backTo(manage);
        until(() -> "已绑定 192.0.2.13".equals(text(list, 3, R.id.tv_status) + " " + text(list, 3, R.id.tv_ip)));
        row(list, 3).findViewById(R.id.tv_del).performClick();
        until(() -> "未绑定".equals(text(list, 3, R.id.tv_status)));
    }
}
