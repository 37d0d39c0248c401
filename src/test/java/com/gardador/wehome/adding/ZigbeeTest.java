/*
 * Pairs ZigBee sub-devices through the gateway SDK, starting from a room editing screen. room()
 * sets up a home with one gateway and taps add device. The tests wait for the SDK to report the
 * gateway, then press search again for each joined device. They choose from the listed devices and
 * pass the result back to the room; a second test covers a refused connection and the manual-add
 * screen.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDevicesActivity;
import com.gardador.wehome.activity.HandAddDevActivity;
import com.gardador.wehome.activity.RoomEditActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.utils.SensorStatusUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** ZigBee sub-devices paired locally through the gateway SDK, from a room of a home with a gateway. */
public class ZigbeeTest extends AddCase {

    @Before
    public void gatewaySdk() {
        // the SDK is set up once the privacy consent is given
        ((MyApplication) RuntimeEnvironment.getApplication()).initAfterConsent();
        // Cleared so the wait in the first test sees gateway info from this test's connection, not
        // one left over.
        MyApplication.gatewayInfo = null;
    }

    /** The app opened on the home, whose gateway it picks; the owner opens a new room and taps "add device". */
    private RoomEditActivity room() throws Exception {
        gateway("GW", "00AA");
        catalogue();
        // The room screen is opened with an empty intent, as for a new room.
        RoomEditActivity room = open(RoomEditActivity.class, new Intent());
        // Runs the room screen's posted start-up work before its add-device row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        room.findViewById(R.id.rl_device).performClick();
        return room;
    }

    private void joinOne(AddDevicesActivity add, final int count) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Each tv_again press joins one more device; the wait is on MyApplication.deviceInfos
        // reaching count, so calls must go 1, then 2.
        add.findViewById(R.id.tv_again).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.deviceInfos.size() == count;
            }
        });
    }

    @Test
    public void joinedDevicesAreListedAndTheChosenOneGoesBackToTheRoom() throws Exception {
        RoomEditActivity room = room();
        Intent search = started(room);
        final AddDevicesActivity add = opened(room, AddDevicesActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.gatewayInfo != null;
            }
        });
        joinOne(add, 1);
        joinOne(add, 2);
        RecyclerView list = add.findViewById(R.id.recyclerview);
        // A RecyclerView creates no child rows until measured and laid out; 1080x1920 gives room
        // for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Each row shows the device name and its state joined by four dashes.
        assertEquals("Sensor1----在线", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        String ieee = SensorStatusUtils.bytesToHex(MyApplication.deviceInfos.get(0).getIEEE());
        assertEquals("设备IEEE:" + ieee, ((TextView) list.getChildAt(0).findViewById(R.id.tv_uid)).getText().toString());

        // nothing chosen yet; a device the home already has cannot be chosen
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_right).performClick();
        untilToast("请先选择设备");
        SensorsBean known = new SensorsBean();
        known.setSn(SensorStatusUtils.bytesToHex(MyApplication.deviceInfos.get(1).getIEEE()));
        // Adding a sensor whose sn is the second device's IEEE hex makes that device count as
        // already in the home.
        MyApplication.sensors.add(known);
        list.getChildAt(1).performClick();
        untilToast("此传感器已添加");
        // The refused row stays unchecked.
        assertFalse(MyApplication.deviceInfos.get(1).isCheck());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_right).performClick();
        // Confirming with one checked device finishes the screen with RESULT_OK and the chosen
        // sensors in the sensors extra.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<SensorsBean> chosen = (List<SensorsBean>) shadowOf(add).getResultIntent().getSerializableExtra("sensors");
        assertEquals(1, chosen.size());
        assertEquals("Sensor1", chosen.get(0).getSname());
        assertEquals(ieee, chosen.get(0).getSn());
        // The room screen receives that result as for its own request, and its device count then
        // shows 1.
        shadowOf(room).receiveResult(search, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aGatewayWithoutPasswordDoesNotConnectAndManualAddListsTheTypes() throws Exception {
        // the room screen scans a gateway instead of sending an empty password: this stands for a gateway refusing it
        AddDevicesActivity add = open(AddDevicesActivity.class, new Intent().putExtra("type", 1).putExtra("bind", "B00AA").putExtra("pwd", ""));
        untilToast("连接失败");
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_hand).performClick();
        HandAddDevActivity hand = opened(add, HandAddDevActivity.class);
        assertTrue(add.isFinishing());
        // The manual screen offers its device types as ten pages.
        assertEquals(10, ((ViewPager) hand.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
