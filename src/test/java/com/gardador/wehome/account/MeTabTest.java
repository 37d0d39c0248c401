/*
 * Tests start from meTab(member(...)) for a logged-in member and drive the Me tab of MainActivity
 * by taps. They check the profile labels, then the screen each menu row and shortcut starts. They
 * also follow the product manual list into one manual, check the settings cache size before and
 * after clearing, check the numbers the about and contact screens dial, and check the order list's
 * customer service dialog with and without QQ installed. Assertions read whatever screen the last
 * tap opened, so the order of taps within a test matters. Server rows such as the manuals are
 * added before the tab opens.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AboutActivity;
import com.gardador.wehome.activity.AccountInfoActivity;
import com.gardador.wehome.activity.AddressListActivity;
import com.gardador.wehome.activity.AgreementActivity;
import com.gardador.wehome.activity.ContactActivity;
import com.gardador.wehome.activity.DevGuideActivity;
import com.gardador.wehome.activity.FeedbackActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.InsuranceActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.OrderListActivity;
import com.gardador.wehome.activity.ProductGuideActivity;
import com.gardador.wehome.activity.RoomManagerActivity;
import com.gardador.wehome.activity.ServiceProcessActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.activity.ShopOrderActivity;
import com.gardador.wehome.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** The Me tab's profile, menu and shortcuts; clear cache; about, contact us and customer service. */
public class MeTabTest extends AccountCase {

    /**
     * Throws ClassCastException when the id belongs to a view that is not a TextView, and
     * NullPointerException when no view with that id is under the given one.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the Me menu's row at the position. */
    private static void menu(MainActivity main, int position) {
        RecyclerView list = me(main).findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be a row currently bound in the list.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void theMeTabShowsTheProfileAndItsMenuAndShortcutsOpenTheirScreens() throws Exception {
        MainActivity main = meTab(member("13800000001", "secret11"));
        View me = me(main);
        // The name label is expected to show the phone number the member was created with, not a
        // separate nickname.
        assertEquals("13800000001", text(me, R.id.tv_name));
        assertEquals("Home A", text(me, R.id.tv_homename));
        assertEquals("业主", text(me, R.id.tv_role));
        assertEquals("金卡会员", text(me, R.id.tv_level));

        // The order must match the menu adapter: tapping position i must start screens[i].
        Class<?>[] screens = {HomeManagerActivity.class, AddressListActivity.class, ProductGuideActivity.class,
                FeedbackActivity.class, ContactActivity.class, AboutActivity.class};
        RecyclerView list = me.findViewById(R.id.recyclerview);
        // Checking the item count first means that adding or removing a menu row fails here,
        // before the taps run against the wrong screens.
        assertEquals(screens.length, list.getAdapter().getItemCount());
        assertEquals("管理家庭", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        for (int i = 0; i < screens.length; i++) {
            // The same MainActivity is reused for every tap, and intentTo checks the screen it
            // started against the expected class.
            menu(main, i);
            intentTo(main, screens[i]);
        }
        // buttons[i] pairs with opened[i] by index; both arrays hold 12 entries. Two views lead to
        // SettingActivity and two to AccountInfoActivity, so reordering one array without the
        // other breaks the pairing.
        int[] buttons = {R.id.rl_setting, R.id.iv_setting, R.id.iv_order_work, R.id.iv_order_goods, R.id.rl_vip, R.id.rl_service,
                R.id.tv_manager_room, R.id.tv_manager_home, R.id.ll_info, R.id.tv_homename, R.id.rl_product, R.id.rl_feedback};
        Class<?>[] opened = {SettingActivity.class, SettingActivity.class, OrderListActivity.class, ShopOrderActivity.class,
                InsuranceActivity.class, ServiceProcessActivity.class, RoomManagerActivity.class, HomeManagerActivity.class,
                AccountInfoActivity.class, AccountInfoActivity.class, ProductGuideActivity.class, FeedbackActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(me.findViewById(buttons[i]));
            Intent intent = intentTo(main, opened[i]);
            // Only the work-order shortcut carries an extra worth checking: "type" must be 2. The
            // default 0 would mean the extra was missing.
            if (buttons[i] == R.id.iv_order_work) {
                assertEquals(2, intent.getIntExtra("type", 0));
            }
        }

        // The assertion follows the post with no looper idle, so the device-count label must be
        // updated while the post is delivered; the expected text is the current size of
        // MyApplication.sensors.
        EventBus.getDefault().post("notify_my_dev");
        assertEquals(String.valueOf(MyApplication.sensors.size()), text(me, R.id.tv_device_num));
    }

    @Test
    public void productManualsAreListedAndOneOpens() throws Exception {
        // The table gets two rows, and 门磁 lands at position 1. The keys are unquoted and the
        // strings single-quoted, which org.json's lenient parser accepts.
        server.state.table("manuals").add(new JSONObject("{name:'网关',icon:'/manual/gw.png',content:'/manual/gw-guide.png'}"));
        server.state.table("manuals").add(new JSONObject("{name:'门磁',icon:'/manual/door.png',content:'/manual/door-guide.png'}"));
        MainActivity main = meTab(member("13800000001", "secret11"));
        menu(main, 2);
        final ProductGuideActivity guide = open(main, ProductGuideActivity.class);
        // The list only reaches two children after the reply has been handled, so the test polls
        // instead of asserting at once.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) guide.findViewById(R.id.recyclerview)).getChildCount() == 2;
            }
        });
        RecyclerView list = guide.findViewById(R.id.recyclerview);
        assertEquals("门磁", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.sname));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        DevGuideActivity page = open(guide, DevGuideActivity.class);
        assertEquals("门磁", text(page, R.id.tv_title));
        // The manual's content path reaches the page unchanged, as the "img" extra.
        assertEquals("/manual/door-guide.png", page.getIntent().getStringExtra("img"));

        // a reply without a list shows none
        server.paths.put("/ecosystem/ProductManual", p -> null);
        // The screen is built directly rather than through the menu; settle waits until no call is
        // running and then idles the main looper, so the empty list is checked after the reply was
        // handled.
        ProductGuideActivity empty = Robolectric.buildActivity(ProductGuideActivity.class).setup().get();
        settle();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void clearingTheCacheShowsItsSizeThenNothing() throws Exception {
        // One file sits in a subfolder (3000 bytes) and one at the top (1000 bytes), so the
        // expected 4000 only holds if the size counts nested files.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "img").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img/a.jpg"))) {
            out.write(new byte[3000]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "b.json"))) {
            out.write(new byte[1000]);
        }
        MainActivity main = meTab(member("13800000001", "secret11"));
        tap(me(main).findViewById(R.id.rl_setting));
        SettingActivity setting = open(main, SettingActivity.class);
        // formatFileSize depends on the locale, so the expected label is computed the same way
        // instead of written out.
        assertEquals(Formatter.formatFileSize(setting, 4000), text(setting, R.id.tv_cache));
        tap(setting, R.id.rl_cache);
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.tv_cache));
        // The nested file must be deleted, not only the label reset.
        assertFalse(new File(cache, "img/a.jpg").exists());
    }

    /**
     * Taps the button of the dialog showing the number and returns the next started intent, which
     * must be ACTION_CALL; the caller checks its tel: data.
     */
    private static Intent callFrom(Activity screen, String number) throws Exception {
        Dialog dialog = dialogSaying(number);
        tap(dialog.findViewById(R.id.my_dialog_button));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    @Test
    public void aboutAndContactUsShowTheAppAndCallTheirNumbers() throws Exception {
        // ACTION_CALL needs this permission, so it is granted before any dial.
        grant(Manifest.permission.CALL_PHONE);
        MainActivity main = meTab(member("13800000001", "secret11"));
        menu(main, 5);
        AboutActivity about = open(main, AboutActivity.class);
        assertTrue(text(about, R.id.tv_version).startsWith("v"));
        assertTrue(text(about, R.id.tv_content).startsWith("本应用是一款面向家庭的智能生活助手"));
        tap(about, R.id.tv_private);
        intentTo(about, AgreementActivity.class);
        tap(about, R.id.tv_tel);
        // The dialog shows the number with a hyphen while the dialed URI has none, so the hyphen
        // is dropped between display and call.
        assertEquals("tel:01055501234", callFrom(about, "010-55501234").getDataString());

        // Back on the same main activity, position 4 opens the contact screen.
        menu(main, 4);
        ContactActivity contact = open(main, ContactActivity.class);
        tap(contact, R.id.tv_tel);
        assertEquals("tel:01055501234", callFrom(contact, "010-55501234").getDataString());
    }

    @Test
    public void customerServiceOpensQqWhenInstalledOrCallsTheHotline() throws Exception {
        grant(Manifest.permission.CALL_PHONE);
        MainActivity main = meTab(member("13800000001", "secret11"));
        tap(me(main).findViewById(R.id.iv_order_work));
        OrderListActivity orders = open(main, OrderListActivity.class);
        // Each tap on iv_right opens the service dialog anew; getLatestDialog reads the newest
        // one.
        tap(orders, R.id.iv_right);
        Dialog service = ShadowDialog.getLatestDialog();
        tap(service.findViewById(R.id.tv_qq));
        // With no QQ package the QQ option shows this toast and closes the dialog.
        toast("未安装QQ客户端");
        assertFalse(service.isShowing());

        // Robolectric's package manager gets a QQ package plus an activity that handles
        // ACTION_VIEW for the mqqwpa scheme, so the app finds a target for its chat intent.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ComponentName chat = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("mqqwpa");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
        tap(orders, R.id.iv_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", shadowOf(orders).getNextStartedActivity().getDataString());

        tap(orders, R.id.iv_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tel));
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hotline here differs from the number on the about and contact screens.
        assertEquals("tel:01012345678", call.getDataString());
    }
}
