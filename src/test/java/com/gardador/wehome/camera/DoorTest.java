/*
 * Drives the door screens through the main screen, with the stored member and the door rows on the
 * server. The helpers work in order: community seeds the doors and the Uniview cloud list, then
 * doors opens the main screen, waits for the Easy tab to hold community 7 with three service
 * cells, and taps one of them to open YSDevlistActivity. The tests then tap through to remote
 * opening or the live view and check the toasts and the server's door_opens table. The call test
 * pushes an event that starts the live screen on its own, and then checks that a call closed
 * during its intercom login shows no talk toast.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.YSDevlistActivity;
import com.gardador.wehome.activity.YSLiveActivity;
import com.gardador.wehome.fragment.EasyFragment;
import com.gardador.wehome.utils.MediaPlayerHolder;
import com.sdk.NETDEV_CLOUD_DEV_INFO_S;
import com.sdk.NetDEVSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

/** The community's gates and their remote opening; the door intercom's live view, talk and answer. */
public class DoorTest extends CameraCase {

    /** A member of community 7 with its gates (and one of another community); the gate GATE01 is in the Uniview cloud. */
    private void community() throws Exception {
        row("persons", "{uid:1,communityId:7,reviewState:1}");
        // The list tests expect four rows (a heading and a door for each kind), so the community-8
        // gate must not be listed.
        row("doors", "{communityId:7,big:1,sensorCode:'GATE01',sensorName:'North gate',areaCode:'A1'}");
        row("doors", "{communityId:7,big:0,sensorCode:'UNIT0101',sensorName:'Unit 1',areaCode:'A1-1'}");
        row("doors", "{communityId:8,big:1,sensorCode:'GATE09',sensorName:'Other gate',areaCode:'B'}");
        // Only GATE01 gets a cloud entry, so UNIT0101's preview fails, and its user name must
        // become NetDEVSDK.strDevName once GATE01 plays.
        NETDEV_CLOUD_DEV_INFO_S gate = new NETDEV_CLOUD_DEV_INFO_S();
        gate.szDevUserName = "north-gate";
        gate.szDevSerialNum = "210235-GATE01-X";
        NetDEVSDK.cloudDevList.add(gate);
    }

    /** The door list of the Easy tab's face-service row (1 intercom, 2 remote opening). */
    private YSDevlistActivity doors(int service) throws Exception {
        // The rows must exist before open, so the main screen's first loads already see them.
        community();
        open();
        tap(main, R.id.rl_easy);
        // communityId is private in EasyFragment, so it is read by reflection; waiting for 7 keeps
        // the grid from being used before the member's community is loaded.
        final Field communityId = EasyFragment.class.getDeclaredField("communityId");
        communityId.setAccessible(true);
        until(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EasyFragment && communityId.getInt(fragment) == 7) {
                    View grid = fragment.getView().findViewById(R.id.recyclerview_btm);
                    return grid != null && ((RecyclerView) grid).getChildCount() == 3;
                }
            }
            return false;
        });
        RecyclerView services = main.findViewById(R.id.recyclerview_btm);
        // service indexes the three cells directly, so it must stay below 3.
        services.getChildAt(service).performClick();
        return screen(main, YSDevlistActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog shown last, once it is up. */
    private static void confirm() {
        // The click posts the dialog, so the looper is idled first; otherwise getLatestDialog may
        // return nothing or an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
    }

    @Test
    public void theCommunitysGatesOpenFromTheList() throws Exception {
        YSDevlistActivity list = doors(2);
        final RecyclerView gates = list.findViewById(R.id.recyclerview);
        until(() -> gates.getChildCount() == 4);
        // Rows 0 and 2 are headings and rows 1 and 3 are doors, which is why the door rows are at
        // odd positions.
        assertEquals("大门 North gate 单元门 Unit 1", text(gates.getChildAt(0), R.id.tv_name) + " " + text(gates.getChildAt(1), R.id.tv_name)
                + " " + text(gates.getChildAt(2), R.id.tv_name) + " " + text(gates.getChildAt(3), R.id.tv_name));
        assertEquals(View.VISIBLE, gates.getChildAt(3).findViewById(R.id.tv_open).getVisibility());
        gates.getChildAt(3).findViewById(R.id.tv_open).performClick();
        confirm();
        until(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unit door opened from the list is recorded with its seeded sensorCode and areaCode.
        assertEquals("UNIT0101 A1-1", server.state.table("door_opens").get(0).getString("serialNum") + " "
                + server.state.table("door_opens").get(0).getString("areaCode"));
    }

    @Test
    public void theIntercomShowsAGateOfTheCloudTalksAndOpens() throws Exception {
        YSDevlistActivity list = doors(1);
        final RecyclerView gates = list.findViewById(R.id.recyclerview);
        until(() -> gates.getChildCount() == 4);
        // In intercom mode (service 1) the open button is hidden; with service 2 it shows.
        assertEquals(View.GONE, gates.getChildAt(1).findViewById(R.id.tv_open).getVisibility());

        // a gate the Uniview cloud does not hold does not play
        gates.getChildAt(3).performClick();
        // The screen for the door not in the cloud still opens and stays in the list to be closed
        // at the end.
        screen(list, YSLiveActivity.class);
        until(() -> "预览失败请重试".equals(ShadowToast.getTextOfLatestToast()));

        gates.getChildAt(1).performClick();
        final YSLiveActivity live = screen(list, YSLiveActivity.class);
        until(() -> "开启语音成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("north-gate", NetDEVSDK.strDevName);
        assertEquals(View.GONE, live.findViewById(R.id.rl_bg).getVisibility());
        tap(live, R.id.ll_open);
        confirm();
        until(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("GATE01", server.state.table("door_opens").get(0).getString("serialNum"));
    }

    @Test
    public void aGateCallRingsUntilAnswered() throws Exception {
        community();
        // Registering the ring resource with a 3000 ms duration lets ShadowMediaPlayer prepare it,
        // so isPlaying can turn true.
        Uri ring = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.mobile_waiting);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ring), new ShadowMediaPlayer.MediaInfo(3000, 0));
        open();
        // until repeats the push until server.push returns true.
        until(() -> server.push("{\"event_type\":\"uniview\",\"devid\":\"GATE01\",\"name\":\"North gate\"}"));
        YSLiveActivity live = screen(main, YSLiveActivity.class);
        assertEquals("North gate", ((TextView) live.findViewById(R.id.tv_name)).getText().toString());
        until(() -> MediaPlayerHolder.getPlayer().isPlaying());

        tap(live, R.id.iv_answer);
        // tap idles the looper, so the ring has already stopped when this is checked.
        assertTrue(!MediaPlayerHolder.getPlayer().isPlaying());
        until(() -> "开启语音成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, live.findViewById(R.id.iv_answer).getVisibility());
        tap(live, R.id.iv_close);
        assertTrue(live.isFinishing());
        assertEquals(0, shadowOf(live).getResultCode());

        // a call closed while its login runs starts no talk afterwards
        until(() -> server.push("{\"event_type\":\"uniview\",\"devid\":\"GATE01\",\"name\":\"North gate\"}"));
        YSLiveActivity late = screen(main, YSLiveActivity.class);
        final Thread[] login = new Thread[1];
        // The NetDEVSDK class monitor is held while answering and closing, so if the login waits
        // on that monitor it can only go on after the screen is destroyed.
        synchronized (NetDEVSDK.class) {
            tap(late, R.id.iv_answer);
            until(() -> (login[0] = loginThread()) != null);
            close(late);
        }
        // After join, the toasts are reset and the looper is idled, so a talk toast posted by the
        // late login would show up as a new toast.
        login[0].join();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("开启语音成功"));
    }

    /** The thread logging in to the door intercom, once it has started. */
    private static Thread loginThread() {
        // Returns the first thread with a loginDevice frame, or null while none has started, so
        // the until above keeps polling.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if ("loginDevice".equals(frame.getMethodName())) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }
}
