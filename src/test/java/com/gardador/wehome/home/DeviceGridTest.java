/*
 * Checks that tapping a home device grid tile starts the screen for that device's kind, with the
 * extras that screen expects. Sensors are seeded in order, so each grid position maps to one
 * seeded row. tap() lays the grid out, clicks a holder and pops the next started intent. The empty
 * case taps the only child, the add tile.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CmccNbAddGuideActivity;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.SensorDetailActivity;

import org.junit.Test;

/** The home device grid: a tap opens the screen of the device's kind; an empty grid offers to add one. */
public class DeviceGridTest extends HomeCase {

    /**
     * A fixed 1000×4000 layout gives every seeded tile a view holder, so
     * findViewHolderForAdapterPosition does not return null for positions up to 5.
     */
    private Intent tap(int position, Class<?> screen) {
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails when nothing was started, because a null intent makes getComponent throw.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Maps each seeded row to its grid position. Product 37 with status 101 gives the guide with
     * device_Type "1". Product 38 with status 101 gives the same guide with type 1, and with
     * status 102 gives the safety detail titled with sname. Vendor 4 gives live view tagged with
     * roomname, vendor 10 gives health data, and vendor 2 gives the sensor detail.
     */
    @Test
    public void tapsOpenTheScreenOfEachKind() throws Exception {
        homes();
        sensor(homeId(0), "{sname:'Gas (new)',p_sensorsproductlist_id:37,status:'101'}");
        sensor(homeId(0), "{sname:'Smoke (unactivated)',p_sensorsproductlist_id:38,status:'101',deviceid:'NB2'}");
        sensor(homeId(0), "{sname:'Smoke',p_sensorsproductlist_id:38,status:'102',deviceid:'NB3'}");
        sensor(homeId(0), "{sname:'Door eye',vendor:4,status:'1',roomname:'Hall'}");
        sensor(homeId(0), "{sname:'Sleep belt',vendor:10,status:'0'}");
        sensor(homeId(0), "{sname:'Front door',vendor:2,zonetype:17,status:'0',deviceid:'D1'}");
        open();
        untilGrid(6);
        assertEquals("1", tap(0, CmccNbAddGuideActivity.class).getStringExtra("device_Type"));
        assertEquals(1, tap(1, CmccNbAddGuideActivity.class).getIntExtra("type", 0));
        assertEquals("Smoke", tap(2, SafeSensorDetailActivity.class).getStringExtra("title"));
        assertEquals("Hall", tap(3, MonitorRealActivity.class).getStringExtra("tag"));
        tap(4, HomeHealthDataActivity.class);
        tap(5, SensorDetailActivity.class);
    }

    /**
     * With no sensors the grid holds a single child, and tapping it opens the device list with
     * devtype 1.
     */
    @Test
    public void emptyGridOffersToAddADevice() throws Exception {
        homes();
        open();
        untilText(R.id.tv_home, "Home A");
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceListActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("devtype", 0));
    }
}
