/*
 * Seeds orders with mixed states for the member, plus one for another uid, opens the order list
 * from the Me tab and checks the all-orders tab, one state tab and a detail screen. Each tab is a
 * ShopOrderFragment told apart by its state argument. list() finds the fragment for a state and
 * fails when none has a view yet.
 */
package com.gardador.wehome.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.ShopOrderActivity;
import com.gardador.wehome.activity.ShopOrderDetailActivity;
import com.gardador.wehome.fragment.ShopOrderFragment;

import org.junit.Test;

/** The shop orders of the Me tab, by state, and an order's detail. */
public class ShopOrderTest extends ShopCase {

    private static RecyclerView list(ShopOrderActivity orders, int state) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not created yet are skipped, so a tab must be selected and
            // idled before its list is looked up.
            if (f instanceof ShopOrderFragment && f.getArguments().getInt("state") == state && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(state);
    }

    @Test
    public void ordersAreListedByStateAndOpenTheirDetail() throws Exception {
        // The orders get ids 0 to 5 with these states, and each has the same two goods lines.
        int[] states = {100, 100, 300, 100, 100, 500};
        for (int i = 0; i < states.length; i++) {
            row("shop_orders", "{uid:1,id:" + i + ",orderNum:'SO" + i + "',state:" + states[i] + ",commodityInfoList:["
                    + "{commodityName:'智能门锁',commodityNum:2,commodityPrice:'899'},{commodityName:'烟雾报警器',commodityNum:1,commodityPrice:'99.5'}]}");
        }
        row("shop_orders", "{uid:2,id:9,orderNum:'SO9',state:500,commodityInfoList:[]}");
        MainActivity main = main();
        main.findViewById(R.id.rl_me).performClick();
        idle();
        click(main, R.id.iv_order_goods);
        ShopOrderActivity orders = next(main, ShopOrderActivity.class);

        // all of the member's orders, newest first, over two pages
        RecyclerView all = list(orders, 0);
        rows(all, 7);
        // Newest first puts SO5 at the top and SO2, the only state 300, at row 3; each order
        // totals 899 × 2 + 99.5 × 1 = 1897.5 for 2 + 1 = 3 items.
        assertEquals("SO5", text(all, 0, R.id.tv_num));
        assertEquals("已完成", text(all, 0, R.id.tv_status));
        assertEquals("共3件", own(all.getChildAt(0), R.id.tv_count));
        assertEquals("¥1897.5", text(all, 0, R.id.tv_money));
        assertEquals("待收货", text(all, 3, R.id.tv_status));
        assertEquals("SO0", text(all, 5, R.id.tv_num));

        ((TabLayout) orders.findViewById(R.id.tab_order)).getTabAt(3).select();
        idle();
        RecyclerView done = list(orders, 3);
        rows(done, 2);
        assertEquals("SO5", text(done, 0, R.id.tv_num));
        // Tapping the row opens the detail, which repeats the list row's number, status text and
        // total.
        tap(done, 0);
        ShopOrderDetailActivity detail = next(orders, ShopOrderDetailActivity.class);
        assertEquals("SO5", text(detail, R.id.tv_num));
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals("¥1897.5", text(detail, R.id.tv_money));
    }
}
