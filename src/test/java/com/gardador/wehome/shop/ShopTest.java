/*
 * Adds ShopFragment by hand to MainActivity's content area and walks its services and devices
 * child pages, then a device's detail and the cart it fills. Goods with labelId 1 carry a
 * serviceId and list on the services page; goods with labelId 2 carry a commodityId and list on
 * the devices page. That split gives each page two rows.
 */
package com.gardador.wehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.ShopCarActivity;
import com.gardador.wehome.activity.ShopDetailActivity;
import com.gardador.wehome.activity.ShopServiceDetailActivity;
import com.gardador.wehome.fragment.ShopDeviceFragment;
import com.gardador.wehome.fragment.ShopFragment;
import com.gardador.wehome.fragment.ShopServiceFragment;

import org.junit.Test;

import java.time.Duration;

/** The native catalogue (ShopFragment where FragmentFactory would show it) and product detail and cart. */
public class ShopTest extends ShopCase {

    private void catalogue() throws Exception {
        row("shop_goods", "{labelId:2,commodityId:11,commodityName:'智能门锁',commodityPrice:'899',commodityMarketPrice:'1299',"
                + "commodityTag:'指纹开锁',commodityDesc:'三种开锁方式',detailPictureList:[]}");
        row("shop_goods", "{labelId:2,commodityId:12,commodityName:'烟雾报警器',commodityPrice:'99',commodityTag:'无线'}");
        row("shop_goods", "{labelId:1,serviceId:21,name:'安心套餐',price:'365'}");
        row("shop_goods", "{labelId:1,serviceId:22,name:'尊享套餐',price:'999'}");
    }

    /**
     * Searches the fragment's child fragments for the page class and returns its list, throwing
     * when that page is absent.
     */
    private static RecyclerView list(ShopFragment shop, Class<? extends Fragment> page) {
        for (Fragment f : shop.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(page);
    }

    @Test
    public void catalogueLeadsToDetailAndCart() throws Exception {
        catalogue();
        MainActivity main = main();
        ShopFragment shop = new ShopFragment();
        // commitNow attaches the fragment at once, so its child pages exist before list() looks
        // for them.
        main.getSupportFragmentManager().beginTransaction().add(R.id.act_home_vp_content, shop).commitNow();

        // services first; a tap opens the service
        RecyclerView services = list(shop, ShopServiceFragment.class);
        rows(services, 2);
        // Row 1 is the second seeded service, so the started intent carries serviceId 22.
        tap(services, 1);
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopServiceDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(22, service.getIntExtra("serviceId", 0));

        // the devices tab lists the devices only
        ((TabLayout) shop.getView().findViewById(R.id.tab_shop)).getTabAt(1).select();
        RecyclerView devices = list(shop, ShopDeviceFragment.class);
        rows(devices, 2);
        // Devices list in seeded order: commodity 11 at row 0 and 12 at row 1.
        assertEquals("烟雾报警器", text(devices, 1, R.id.tv_name));
        tap(devices, 0);
        ShopDetailActivity detail = next(main, ShopDetailActivity.class);
        shows(detail, R.id.tv_name, "智能门锁");
        // The price line shows commodityPrice, 899, not the market price.
        assertEquals("服务价：¥899", text(detail, R.id.tv_price));
        // an empty cart hides the count once it is loaded
        until(() -> detail.findViewById(R.id.tv_num).getVisibility() == View.INVISIBLE);

        // each add flies into the cart and counts there
        for (String count : new String[]{"1", "2"}) {
            click(detail, R.id.btn_addcar);
            // 600 ms of looper time lets the flying add finish before the count is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            shows(detail, R.id.tv_num, count);
        }
        // Opening the cart finishes the detail screen.
        click(detail, R.id.rl_car);
        assertTrue(detail.isFinishing());
        ShopCarActivity cart = next(detail, ShopCarActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerview);
        rows(lines, 1);
        // Two adds of one product make a single cart line with quantity 2.
        assertEquals("数量：2", text(lines, 0, R.id.tv_count));
    }
}
