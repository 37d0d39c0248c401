/*
 * Builds each main tab's fragment on its first request and returns that same instance afterwards,
 * keyed by tab index, until clearCache empties the store.
 */
package com.gardador.wehome.factory;

import android.support.v4.app.Fragment;

import com.gardador.wehome.fragment.EasyFragment;
import com.gardador.wehome.fragment.HomeFragment;
import com.gardador.wehome.fragment.MyFragment;
import com.gardador.wehome.fragment.WebFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The four tabs of MainActivity: 0 home, 1 services, 2 shop, 3 me. Each tab is created once and
 * kept until clearCache.
 *
 * Home is HomeFragment rather than HomeFragment2: it carries banners, latest alarms, the device grid,
 * the shortcuts, the cat-eye entry and family binding, and it alone posts "notify_login_brivaro",
 * which the cat-eye screens need; HomeFragment2 adds only the plate restriction, the SOS call and
 * the safety pane. Shop is WebFragment rather than ShopFragment: the web mall carries checkout,
 * addresses and order tracking through its bridge and is the one receiver of "refresh_webshop"
 * from BridgeWebViewActivity, while ShopFragment's cart and service taps lead to screens the app
 * does not have and its order icon does nothing.
 */
public class FragmentFactory {

    /**
     * The map is static, so cached fragments outlive any one activity; a recreated activity gets
     * back the old instances unless clearCache ran first.
     */
    private static final Map<Integer, Fragment> fragments = new HashMap<>();

    /**
     * Looks the index up first and builds a fragment only on a miss. Any index outside 0 to 2
     * falls to MyFragment and is cached under its own key, so createFragment(3) and
     * createFragment(7) return two different MyFragment objects.
     */
    public static Fragment createFragment(int index) {
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new EasyFragment();
                    break;
                case 2:
                    fragment = new WebFragment();
                    break;
                default:
                    fragment = new MyFragment();
                    break;
            }
            fragments.put(index, fragment);
        }
        return fragment;
    }

    /**
     * Drops every cached fragment, so the next createFragment call for each index builds a new
     * one.
     */
    public static void clearCache() {
        fragments.clear();
    }
}
