/*
 * Checks the device list of a home, split across pager pages, and switching that list to another
 * home. Home A gets a gateway on its row plus three devices, and the owner also joins home B,
 * which holds one device. page() selects a page and waits until its fragment's list holds the
 * expected count. The test then picks home B on the change screen, hands the result back by hand,
 * and checks the title, the pages and the home id passed on when adding a device.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.ChangeHomeActivity;
import com.gardador.wehome.activity.HomeDevlistActivity;
import com.gardador.wehome.application.MyApplication;

import org.junit.Test;

import java.util.concurrent.Callable;

import server.State;

/** The devices of one's homes by kind, and switching to another home. */
public class OtherHomeTest extends PeopleCase {

    /** The list of the pager's page, once it shows the given number of devices. */
    private static RecyclerView page(final HomeDevlistActivity devlist, final int index, final int count) throws Exception {
        final ViewPager pager = devlist.findViewById(R.id.viewpager);
        // Selecting the page makes the pager create its fragment; until then the fragment has no
        // view.
        pager.setCurrentItem(index);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Asked for again on every poll, as the page's view is null until the fragment is
                // created.
                View view = ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
                return view != null && ((RecyclerView) view.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == count;
            }
        });
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void devicesAreListedByKindForTheChosenHome() throws Exception {
        State.Account owner = account("13800000001");
        State.Account other = account("13800000002");
        int a = home(owner, "Home A");
        int b = home(other, "Home B");
        // Home A is the first homes row; its pdevss entry is what page 0 lists.
        server.state.table("homes").get(0).put("pdevss", new org.json.JSONArray("[{id:900,sname:'GW A',devicemac:'00AA'}]"));
        // Joining B gives the owner two homes to choose from.
        join(owner, b);
        device(a, "Door", "{tagName:'Hall'}");
        device(a, "Smoke", "{tagName:'Hall'}");
        // With vendor 4 and onlinestate 0 it is expected alone on page 2 with an offline status,
        // while the two Hall devices fill page 1.
        device(a, "Cat eye", "{}").put("vendor", 4).put("onlinestate", 0);
        device(b, "Water", "{tagName:'Kitchen'}");
        meTab(main(owner));
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The device list is opened only after the account info is loaded.
                return MyApplication.accountInfo != null;
            }
        });

        HomeDevlistActivity devlist = open(HomeDevlistActivity.class, new Intent());
        assertEquals("Home A", text(devlist.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("GW A", text(item(page(devlist, 0, 1), 0), R.id.tv_name));
        assertEquals("Door", text(item(page(devlist, 1, 2), 0), R.id.tv_name));
        View cat = item(page(devlist, 2, 1), 0);
        assertEquals("Cat eye 离线", text(cat, R.id.tv_name) + " " + text(cat, R.id.tv_status));

        tap(devlist.findViewById(R.id.tv_right));
        ChangeHomeActivity change = follow(devlist, ChangeHomeActivity.class);
        RecyclerView homes = change.findViewById(R.id.recyclerview);
        untilCount(homes, 2);
        // Row 0 is the current home, marked by its flag; row 1 is B, shown with its owner's
        // number.
        assertEquals(View.VISIBLE, item(homes, 0).findViewById(R.id.tv_flag).getVisibility());
        assertEquals("业主：13800000002", text(item(homes, 1), R.id.tv_owner));
        tap(item(homes, 1));
        // The screens run under separate controllers, so the result set by tapping B is handed to
        // the device list's onActivityResult by hand.
        shadowOf(devlist).receiveResult(change.getIntent(), Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("Home B", text(devlist.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Water", text(item(page(devlist, 1, 1), 0), R.id.tv_name));

        tap(devlist.findViewById(R.id.tv_add));
        // The add button passes the chosen home, B, as homeId.
        assertEquals(b, intentOf(devlist, AddDeviceListActivity.class).getIntExtra("homeId", 0));
    }
}
