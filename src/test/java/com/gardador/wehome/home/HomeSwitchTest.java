/*
 * Switches between the two homes that homes() seeds and checks that the title, the device grid and
 * the current-home state in MyApplication and AppDataUtils all follow the choice. A refresh after
 * the chosen home has gone from the server falls back to the first listed home. With only one
 * home, tapping the title leads to home management instead of the picker.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.Test;

/** See and switch the current home. */
public class HomeSwitchTest extends HomeCase {

    @Test
    public void switchingHomeMovesTheHomeStateAndTheGrid() throws Exception {
        homes();
        // Home A gets one sensor and Home B two, so the grid size (1 or 2) shows which home is on
        // screen.
        sensor(homeId(0), "{sname:'Front door',vendor:2,zonetype:17,status:'0',deviceid:'D1'}");
        sensor(homeId(1), "{sname:'Kitchen water',vendor:2,zonetype:18,status:'0',deviceid:'D2'}");
        sensor(homeId(1), "{sname:'Hall motion',vendor:2,zonetype:19,status:'0',deviceid:'D3'}");
        open();
        untilText(R.id.tv_home, "Home A");
        untilGrid(1);
        assertEquals(homeId(0), MyApplication.gNum);
        assertEquals(900, MyApplication.currentPdev.getId());

        click(R.id.tv_home);
        pickHome(1);

        untilGrid(2);
        assertEquals("Home B", text(R.id.tv_home));
        assertEquals(homeId(1), MyApplication.gNum);
        assertEquals(homeId(1), MyApplication.homeId);
        assertEquals(homeId(1), AppDataUtils.getHomeId2());
        assertEquals("Road 2", MyApplication.homeAddress);
        assertEquals("Home B", MyApplication.initData.getName());
        // The current device chosen for Home A is cleared rather than carried over to Home B.
        assertNull(MyApplication.currentPdev);
    }

    @Test
    public void whenTheChosenHomeIsGoneARefreshFallsBackToTheFirst() throws Exception {
        homes();
        open();
        untilText(R.id.tv_home, "Home A");
        click(R.id.tv_home);
        pickHome(1);
        untilText(R.id.tv_home, "Home B");

        // Home B is deleted elsewhere; the next pull to refresh lists Home A only
        server.state.table("homes").remove(1);
        refresh();
        untilText(R.id.tv_home, "Home A");
        assertEquals(homeId(0), MyApplication.gNum);
    }

    @Test
    public void withOneHomeTheTitleOpensHomeManagement() throws Exception {
        homes();
        // Removing the second row before opening leaves one home, so the title tap has no other
        // home to pick.
        server.state.table("homes").remove(1);
        open();
        untilText(R.id.tv_home, "Home A");
        click(R.id.tv_home);
        assertEquals(HomeManagerActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
