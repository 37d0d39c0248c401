/*
 * Drives the room screens under Robolectric against the test server, whose rooms, homes and
 * sensors tables each test seeds first and reads back afterwards. Rooms seeded on the server
 * appear in the room manager grid. Changes made in RoomEditActivity are checked both on screen and
 * in the server rows. Device search and gateway scanning never run: the test takes the intent the
 * edit screen started and answers it with receiveResult. untilRoom waits on the grid, and found
 * builds the search answer.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDevicesActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.RoomEditActivity;
import com.gardador.wehome.activity.RoomManagerActivity;
import com.gardador.wehome.activity.RoomSelectActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.RoomBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.State;

/** Rooms: list, add with devices from the gateway, rename, remove; a gateway scanned in a room. */
public class RoomTest extends PeopleCase {

    /**
     * Waits until the grid has an item at position whose tv_name reads name. The item count is
     * checked first, so an item not yet in the list is never looked up.
     */
    private static void untilRoom(final RecyclerView grid, final int position, final String name) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() > position && name.equals(text(item(grid, position), R.id.tv_name));
            }
        });
    }

    /** What the gateway's device search hands back to the room. */
    private static Intent found(String... names) {
        // Each name becomes a SensorsBean parsed from JSON, with sn set to the name plus SN. For
        // example, found("Lamp", "Fan") gives two beans with sn LampSN and FanSN under the sensors
        // extra, which later makes tv_count read 2.
        ArrayList<SensorsBean> sensors = new ArrayList<>();
        for (String name : names) {
            sensors.add(MyApplication.helper.fromJson("{sname:'" + name + "',sn:'" + name + "SN',status:'0',deviceid:'0402',zonetype:21}",
                    SensorsBean.class));
        }
        return new Intent().putExtra("sensors", sensors);
    }

    /**
     * Types text into the dialog's edt_name and confirms it. Callers pass the dialog's decor view,
     * so both lookups stay inside the dialog and not the activity behind it.
     */
    private static void field(View dialog, String text) {
        type(dialog, R.id.edt_name, text);
        tap(dialog.findViewById(R.id.my_dialog_ok));
    }

    @Test
    public void roomsAreListedAddedWithDevicesRenamedAndRemoved() throws Exception {
        State.Account owner = account("13800000001");
        final int a = home(owner, "Home A");
        // The home's pdevss array gives it one gateway with id 900, bind id GW900 and password
        // p900. The device search and the saved sensors are later checked against these values.
        server.state.table("homes").get(0).put("pdevss", new JSONArray("[{id:900,sname:'GW A',devicemac:'00AA',bindid:'GW900',pwd:'p900'}]"));
        row("rooms", "{homeid:" + a + ",name:'Living'}");
        // bed is the server's own row object, so the rename further down can be checked on it
        // directly.
        final JSONObject bed = row("rooms", "{homeid:" + a + ",name:'Bed'}");
        MainActivity main = main(owner);
        tap(meTab(main).findViewById(R.id.tv_manager_room));
        RoomManagerActivity manager = follow(main, RoomManagerActivity.class);
        final RecyclerView grid = manager.findViewById(R.id.rcv_room_manager);
        // Living and Bed fill positions 0 and 1, and position 2 is the plus tile that opens an
        // empty edit screen.
        untilRoom(grid, 1, "Bed");
        assertEquals(View.VISIBLE, item(grid, 2).findViewById(R.id.rl_plus).getVisibility());

        tap(item(grid, 2));
        RoomEditActivity add = follow(manager, RoomEditActivity.class);
        // On the add screen tv_delete saves the room; with no name yet, saving is refused with a
        // toast asking for a room name.
        tap(add.findViewById(R.id.tv_delete));
        toast("请填写房间名");
        tap(add.findViewById(R.id.rl_name));
        // Living already exists in this home, so the name is rejected as a duplicate.
        field(dialogWith(R.id.edt_name).getWindow().getDecorView(), "Living");
        toast("该房间名已存在");
        tap(add.findViewById(R.id.rl_name));
        field(dialogWith(R.id.edt_name).getWindow().getDecorView(), "Study");
        assertEquals("Study", text(add.getWindow().getDecorView(), R.id.tv_name));
        tap(add.findViewById(R.id.rl_device));
        // The device row starts the search with the bind id and password from the pdevss row
        // seeded above.
        Intent search = intentOf(add, AddDevicesActivity.class);
        assertEquals("GW900 p900", search.getStringExtra("bind") + " " + search.getStringExtra("pwd"));
        // Answering with two found sensors sets tv_count to 2 without the search screen ever
        // running.
        shadowOf(add).receiveResult(search, Activity.RESULT_OK, found("Lamp", "Fan"));
        assertEquals("2", text(add.getWindow().getDecorView(), R.id.tv_count));
        tap(add.findViewById(R.id.tv_delete));
        toast("添加房间成功");
        // Study takes position 2 after Living and Bed. Both of its sensors carry its new id as
        // roomid and the gateway's id 900 as p_devs_id.
        untilRoom(grid, 2, "Study");
        JSONObject study = server.state.rows("rooms", a).get(2);
        assertEquals(2, server.state.rows("sensors", a).size());
        assertEquals(study.getInt("id"), server.state.rows("sensors", a).get(1).getInt("roomid"));
        assertEquals(900, server.state.rows("sensors", a).get(0).getInt("p_devs_id"));

        // Position 1 is Bed. Confirming the name dialog alone updates both the grid and the server
        // row, with no separate save tap.
        tap(item(grid, 1));
        RoomEditActivity edit = follow(manager, RoomEditActivity.class);
        tap(edit.findViewById(R.id.rl_name));
        field(dialogWith(R.id.edt_name).getWindow().getDecorView(), "Master");
        untilRoom(grid, 1, "Master");
        assertEquals("Master", bed.getString("name"));
        // Delete asks for confirmation. After OK the edit screen finishes, Study moves up to
        // position 1, and two rooms remain.
        tap(edit.findViewById(R.id.tv_delete));
        tap(dialogWith(R.id.my_dialog_ok).findViewById(R.id.my_dialog_ok));
        untilRoom(grid, 1, "Study");
        assertTrue(edit.isFinishing());
        assertEquals(2, server.state.rows("rooms", a).size());
    }

    /**
     * The edit screen is opened directly, with the room row parsed into a SensorsSortBean as its
     * data extra. This home has no pdevss seeded, and here the device row starts CaptureActivity
     * rather than the device search.
     */
    @Test
    public void aGatewayScannedInARoomJoinsTheHome() throws Exception {
        State.Account owner = account("13800000001");
        final int a = home(owner, "Home A");
        JSONObject room = row("rooms", "{homeid:" + a + ",name:'Living'}");
        main(owner);
        // Camera permission is granted on the application before the tap that starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RoomEditActivity edit = open(RoomEditActivity.class, new Intent().putExtra("data",
                MyApplication.helper.fromJson(room.toString(), com.gardador.wehome.bean.SensorsSortBean.class)));
        tap(edit.findViewById(R.id.rl_device));
        Intent scan = intentOf(edit, CaptureActivity.class);
        // result_type 1 with a result_string is the scanner's answer. The test expects the home to
        // gain a gateway with bind id GW77 and password 7788, and the device search to start for
        // GW77.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "0123456789ABCGW77pass7788"));
        toast("网关添加成功");
        Intent search = intentOf(edit, AddDevicesActivity.class);
        assertEquals("GW77", search.getStringExtra("bind"));
        JSONObject gateway = server.state.table("homes").get(0).getJSONArray("pdevss").getJSONObject(0);
        assertEquals("GW77 7788", gateway.getString("bindid") + " " + gateway.getString("pwd"));

        // The one found sensor is saved to the server, and until waits for that row. The row
        // carries the room's name, Living.
        shadowOf(edit).receiveResult(search, Activity.RESULT_OK, found("Lamp"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.rows("sensors", a).size() == 1;
            }
        });
        assertEquals("Living", server.state.rows("sensors", a).get(0).getString("roomname"));
    }

    /**
     * Needs no login or server rows: the screen lists eight preset rooms, and a tap returns the
     * picked one as a RoomBean under data. Position 1 is 卧室 (bedroom).
     */
    @Test
    public void aPresetRoomIsPicked() throws Exception {
        RoomSelectActivity select = open(RoomSelectActivity.class, new Intent());
        RecyclerView rooms = select.findViewById(R.id.rcv_home);
        assertEquals(8, rooms.getAdapter().getItemCount());
        tap(item(rooms, 1));
        assertEquals("卧室", ((RoomBean) shadowOf(select).getResultIntent().getSerializableExtra("data")).getName());
    }
}
