/*
 * Starts each test from catalogue() and checks the results of taps: a toast, a guide dialog, the
 * capture or address screen, the tab chosen by the devtype extra, and the refusal shown to a home
 * member.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CaptureActivity;
import com.gardador.wehome.activity.CompleteAddressActivity;
import com.gardador.wehome.application.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The device catalogue and the add guide of a product; only the owner adds. */
public class CatalogueTest extends AddCase {

    @Test
    public void catalogueListsCategoriesAndShowsTheGuideOfAProduct() throws Exception {
        catalogue();
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Two catalogue rows, so the pager has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // Both a sub-category title and a product of the first category appear in the first tab's
        // laid-out view.
        assertTrue(find(shown(0), "传感器") != null && find(shown(0), "录像机") != null);

        // pairing into a gateway needs a gateway first
        tap("门磁");
        // The home has no pdevss entries yet, so the sensor cannot be added.
        untilToast("请先添加一个网关");
        tap("有线网关");
        Dialog guide = dialog("有线网关的添加步骤");
        // Cancelling the guide closes it without going further.
        click(guide, "取消");
        assertTrue(!guide.isShowing());

        // a product without a guide is not out yet; product 33 without one is added by its QR
        tap("新品");
        untilToast("产品内测中，敬请期待~");
        tap("录像机");
        // Product 33 has no guide, so tapping it goes straight to the capture screen, started from
        // the catalogue.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return started(list) != null && CaptureActivity.class.getName().equals(started(list).getComponent().getClassName());
            }
        });

        // the services tab's health hardware entry opens the catalogue on its second tab
        list = open(AddDeviceListActivity.class, new Intent().putExtra("devtype", 2));
        until(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = list.findViewById(R.id.viewpager);
                return pager.getAdapter() != null && pager.getCurrentItem() == 1;
            }
        });
    }

    @Test
    public void nbDevicesNeedTheCommunityAddressFirst() throws Exception {
        // Cleared here explicitly before the flow starts.
        MyApplication.yFlag = false;
        catalogue();
        tap("NB水浸");
        // Read without waiting, so the tap must have started the address screen already.
        assertEquals(CompleteAddressActivity.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void aMemberIsRefused() throws Exception {
        // The home now belongs to a new account, and the members row makes the owner only a member
        // of it.
        home.put("uid", server.state.addAccount("13900000002", "secret2", 0).uid);
        row("members", "{homeid:" + home.getInt("id") + ",uid:" + owner.uid + "}");
        catalogue();
        // Clears earlier dialogs, so the assertNull below proves the tap opened none.
        ShadowDialog.reset();
        tap("有线网关");
        untilToast("您没有该操作权限，请联系业主");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
