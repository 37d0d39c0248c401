/*
 * Reaches ShopBalanceActivity two ways, from the cart's checked lines and from a service's detail,
 * and checks the order row the server stores. The cart path uses the member's default address and
 * takes the ordered lines out of the cart table. The service path refuses to order until an
 * address comes back from AddressListActivity. Totals and counts on screen follow from the seeded
 * prices and quantities.
 */
package com.gardador.wehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddressListActivity;
import com.gardador.wehome.activity.ShopBalanceActivity;
import com.gardador.wehome.activity.ShopCarActivity;
import com.gardador.wehome.activity.ShopServiceDetailActivity;
import com.gardador.wehome.bean.AddressItem;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

/** Checkout: the checked cart lines or a service, to the default or a picked address; no payment follows. */
public class CheckoutTest extends ShopCase {

    /**
     * A wait condition that holds when shop_orders has exactly count rows.
     */
    private Callable<Boolean> ordered(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return server.state.table("shop_orders").size() == count;
            }
        };
    }

    @Test
    public void checkedCartLinesAreOrderedToTheDefaultAddress() throws Exception {
        login();
        // uid 1 is the member login() saved; the uid 2 cart row is not the member's, and the cart
        // list waits for two rows.
        row("addresses", "{uid:1,receivingAddressId:5,receivingName:'李四',receivingTel:'13900000001',receivingAddress:'人民路 1 号',defaultFlag:1}");
        row("cart", "{uid:1,commodityId:11,commodityName:'智能门锁',commodityPrice:'899',commodityNum:2}");
        row("cart", "{uid:1,commodityId:12,commodityName:'烟雾报警器',commodityPrice:'99.5',commodityNum:3}");
        row("cart", "{uid:2,commodityId:12,commodityName:'烟雾报警器',commodityPrice:'99',commodityNum:1}");
        ShopCarActivity cart = start(ShopCarActivity.class, new Intent());
        RecyclerView lines = cart.findViewById(R.id.recyclerview);
        rows(lines, 2);

        // With nothing checked, the order button only toasts and starts no screen.
        click(cart, R.id.tv_ok);
        assertEquals("请先选择商品", toast());
        assertEquals(null, started(cart));
        tap(lines, 0);
        tap(lines, 1);
        tap(lines, 1);
        assertEquals("¥1798", text(cart, R.id.tv_money));
        tap(lines, 1);
        assertEquals("¥2096.5", text(cart, R.id.tv_money));
        click(cart, R.id.tv_ok);

        ShopBalanceActivity balance = next(cart, ShopBalanceActivity.class);
        // The default address row fills the balance screen, so the add-address button stays
        // hidden.
        shows(balance, R.id.tv_address, "人民路 1 号");
        assertEquals("李四", text(balance, R.id.tv_receiver));
        assertEquals(View.GONE, balance.findViewById(R.id.tv_add).getVisibility());
        // The count beside the total is 2 + 3 = 5 items.
        assertEquals("共5件", own((View) balance.findViewById(R.id.tv_money).getParent(), R.id.tv_count));
        assertEquals("¥2096.5", text(balance, R.id.tv_money));
        click(balance, R.id.tv_ok);
        // The order is awaited on the server and the success toast on screen; the screen is
        // finishing by then.
        until(ordered(1));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功".equals(toast());
            }
        });
        assertTrue(balance.isFinishing());
        JSONObject order = server.state.table("shop_orders").get(0);
        assertEquals("人民路 1 号", order.getString("address"));
        // Cart orders have type 2 and the service order below has type 1; both lines go into one
        // order, and only the uid 2 row is left in the cart.
        assertEquals(2, order.getInt("type"));
        assertEquals(2, order.getJSONArray("commodityInfoList").length());
        assertEquals(1, server.state.table("cart").size());
    }

    @Test
    public void serviceNeedsAnAddressPickedBeforeItIsOrdered() throws Exception {
        login();
        row("shop_goods", "{labelId:1,serviceId:21,name:'安心套餐',price:'365'}");
        ShopServiceDetailActivity service = start(ShopServiceDetailActivity.class, new Intent().putExtra("serviceId", 21));
        shows(service, R.id.tv_name, "安心套餐");
        assertEquals("¥365", text(service, R.id.tv_price));
        click(service, R.id.tv_ok);

        ShopBalanceActivity balance = next(service, ShopBalanceActivity.class);
        assertEquals("共1件", own((View) balance.findViewById(R.id.tv_money).getParent(), R.id.tv_count));
        click(balance, R.id.tv_ok);
        // A service order with no picked address gets this toast and is not sent.
        assertEquals("请先选择地址", toast());

        click(balance, R.id.tv_add);
        Intent pick = started(balance);
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // The address list is started with type extra 1.
        assertEquals(1, pick.getIntExtra("type", 0));
        AddressItem.DataBean.AddressInfoBean address = new AddressItem.DataBean.AddressInfoBean();
        address.setReceivingName("王五");
        address.setReceivingTel("13900000002");
        address.setReceivingAddress("南京路 8 号");
        // The picked address comes back as the data extra and fills the address views.
        shadowOf(balance).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", address));
        assertEquals("南京路 8 号", text(balance, R.id.tv_address));
        assertEquals(View.VISIBLE, balance.findViewById(R.id.ll_address).getVisibility());

        click(balance, R.id.tv_ok);
        until(ordered(1));
        JSONObject order = server.state.table("shop_orders").get(0);
        // The stored service order has type 1, the picked receiver, and the service's name on its
        // first commodity line.
        assertEquals(1, order.getInt("type"));
        assertEquals("王五", order.getString("name"));
        assertEquals("安心套餐", order.getJSONArray("commodityInfoList").getJSONObject(0).getString("commodityName"));
    }
}
