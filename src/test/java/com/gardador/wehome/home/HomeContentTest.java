/*
 * Covers the cards of the first home fragment on the main screen: carousel banners, the latest
 * alarms and their paged history, the top shortcuts, the membership tip, pull-to-refresh and the
 * notification prompt. Each test seeds server rows, opens MainActivity through HomeCase, and polls
 * views until the asynchronous loads land. It then clicks and reads the started intent or the
 * latest dialog.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.CompleteInfoActivity;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.HomeMsglistActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MonitorAlertActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.ShopDetailActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.ms.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's cards: banners, alarms and their history, shortcuts, cat-eye or shop, membership, refresh, family binding. */
public class HomeContentTest extends HomeCase {

    /**
     * Every alarm names the same device and has fixed timestamps, so alarms differ only by home,
     * message, product and type. The message is put after insertion.
     */
    private void alarm(int homeId, String msg, int product, String type) throws Exception {
        row("alarms", "{homeId:" + homeId + ",sn:'CE1',deviceName:'Door eye',alarmType:'" + type + "',createTime:1760000000000,"
                + "homeCreateTime:1700000000000,p_sensorsproductlist_id:" + product + "}").put("msg", msg);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_content)).getText().toString();
    }

    /**
     * Pops the activity started next and fails if it is not the given screen.
     */
    private Intent startedClass(Class<?> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only the two seat-0 banners become pages. The seat-3 row makes no page.
     */
    @Test
    public void carouselBannersOpenTheirWebPage() throws Exception {
        homes();
        row("banners", "{seat:0,type:3,picture:'https://files.homeapp.example:1443/fos/b1.png',linkUrl:'https://mall.example/a.html',name:'Spring sale'}");
        row("banners", "{seat:0,type:1,picture:'https://files.homeapp.example:1443/fos/b2.png',name:'Just a picture'}");
        row("banners", "{seat:3,type:2,picture:'x',universalId:77}");
        open();
        final Banner banner = main.findViewById(R.id.banner);
        // Waits for the pager inside the banner to have an adapter and at least one page view, so
        // getChildAt(0) is a page.
        until(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null && ((ViewPager) banner.getChildAt(0)).getChildCount() > 0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.indicator)).getChildCount());
        pages.getChildAt(0).performClick();
        Intent web = startedClass(WebActivity.class);
        assertEquals("https://mall.example/a.html", web.getStringExtra("url"));
        assertEquals("Spring sale", web.getStringExtra("title"));
        // Switches without animation and then idles, so page 1 is placed before it is clicked.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        pages.getChildAt(1).performClick();
        // The type-1 banner has no link, so its click starts nothing.
        assertNull(started(main));
    }

    /**
     * Seeds 21 smoke alarms and a visitor alarm in Home A plus one alarm in Home B, 23 alarms in
     * all. The history list must page past its first 20.
     */
    @Test
    public void latestAlarmsOpenTheirDeviceAndTheHistoryPages() throws Exception {
        homes();
        for (int i = 1; i <= 21; i++) {
            alarm(homeId(0), "Smoke " + i, 38, "1");
        }
        alarm(homeId(0), "Visitor at the door", 2, "1500401");
        alarm(homeId(1), "Door eye alarm in B", 2, "500101");
        open();
        untilText(R.id.tv_home, "Home A");
        untilText(R.id.tv_msg1, "Door eye alarm in B");
        assertEquals("Visitor at the door", text(R.id.tv_msg2));

        click(R.id.tv_msg1);
        Intent other = startedClass(MonitorAlertActivity.class);
        // The card showing another home's alarm passes type 1 together with that home's id.
        assertEquals(1, other.getIntExtra("type", -1));
        assertEquals(homeId(1), other.getIntExtra("homeId", -1));
        click(R.id.tv_msg2);
        Intent here = startedClass(MonitorAlertActivity.class);
        assertEquals(2, here.getIntExtra("type", -1));
        // The current home's alarm passes type 2 and no homeId extra.
        assertFalse(here.hasExtra("homeId"));

        click(R.id.tv_right);
        HomeMsglistActivity history = next(main, HomeMsglistActivity.class);
        final RecyclerView list = history.findViewById(R.id.recyclerview);
        until(() -> list.getAdapter().getItemCount() >= 20);
        // Scrolling to the last loaded row is what asks for the next page. The wait expects all 23
        // afterwards.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> list.getAdapter().getItemCount() >= 23);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Door eye alarm in B", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.scrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 22 is one of the product-38 smoke alarms. It opens the safety detail titled
        // with the seeded deviceName, which is the same for every alarm here.
        list.findViewHolderForAdapterPosition(22).itemView.performClick();
        Intent smoke = shadowOf(history).getNextStartedActivity();
        assertEquals(SafeSensorDetailActivity.class.getName(), smoke.getComponent().getClassName());
        assertEquals("Door eye", smoke.getStringExtra("title"));
    }

    /**
     * With no cat-eye sensor, tv_top_1 opens the shop item named by the seat-3 banner's
     * universalId (77).
     */
    @Test
    public void catEyeShortcutOpensLiveViewOrTheShop() throws Exception {
        homes();
        row("banners", "{seat:3,type:2,picture:'x',universalId:77}");
        open();
        untilText(R.id.tv_home, "Home A");
        // the shop item comes with the banners
        until(() -> ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        click(R.id.tv_top_1);
        until(() -> started(main) != null);
        assertEquals(77, startedClass(ShopDetailActivity.class).getIntExtra("commodityId", -1));

        // The cat-eye sensor is added without reopening the screen. The next tap still finds it,
        // after a wait for the asynchronous start.
        sensor(homeId(0), "{sname:'Door eye',vendor:4,status:'1',tagName:'Hall'}").put("sn", "CE1");
        click(R.id.tv_top_1);
        until(() -> started(main) != null);
        Intent live = startedClass(MonitorRealActivity.class);
        assertEquals("CE1", live.getStringExtra("sn"));
        assertEquals("Hall", live.getStringExtra("tag"));

        click(R.id.tv_top_2);
        assertEquals(2, startedClass(HomeAllDeviceActivity.class).getIntExtra("devtype", -1));
        click(R.id.tv_top_4);
        assertEquals(1, startedClass(HomeAllDeviceActivity.class).getIntExtra("devtype", -1));

        // real-name check first: not yet verified asks to verify, a submitted one waits for review
        click(R.id.tv_top_3);
        until(() -> ShadowDialog.getLatestDialog() != null && "请先实名认证".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        assertEquals(2, startedClass(CompleteInfoActivity.class).getIntExtra("type", -1));
        // A persons row with reviewState 0 makes the next tap show the under-review dialog instead
        // of the verify prompt.
        row("persons", "{uid:" + account.uid + ",reviewState:0,communityId:5}");
        click(R.id.tv_top_3);
        until(() -> "实名认证审核中".equals(dialogText()));
    }

    /**
     * Home A is a member home. After the tip tap, act_home_tv_shop must be disabled. A guest,
     * account state 1, is sent to login instead.
     */
    @Test
    public void membershipTipSendsMembersToTheShopAndGuestsToLogin() throws Exception {
        homes();
        open();
        click(R.id.tv_tip_member);
        assertFalse(main.findViewById(R.id.act_home_tv_shop).isEnabled());

        // Closes the first screen before changing the account, because open() reads account.state
        // when it saves the user.
        closeMain();
        account.state = 1;
        open();
        click(R.id.tv_tip_member);
        startedClass(LoginActivity.class);
    }

    @Test
    public void pullToRefreshReloadsHomesAlarmsAndBanners() throws Exception {
        homes();
        open();
        untilText(R.id.tv_home, "Home A");
        // Home A carries a bindKey, so the flag is set once it is the current home.
        assertTrue(MyApplication.familyBound);
        // The new home and alarm are seeded after the first load, so only a refresh can show them.
        row("homes", "{uid:" + account.uid + ",name:'Home C',service:{userDay:1,remainDay:9}}");
        alarm(homeId(0), "Fresh alarm", 38, "1");
        refresh();
        until(() -> !((SwipeRefreshLayout) main.findViewById(R.id.refreshlayout)).isRefreshing());
        untilText(R.id.tv_msg1, "Fresh alarm");
        click(R.id.tv_home);
        // Home C is the third row, so index 2. It has no bindKey, and picking it clears
        // familyBound.
        pickHome(2);
        untilText(R.id.tv_home, "Home C");
        until(() -> !MyApplication.familyBound);
    }

    /** Robolectric answers the app's hidden-API check (INotificationManager.areNotificationsEnabledForPackage) with false, so only "off" is shown here. */
    @Test
    public void notificationsOffPromptsToOpenTheAppSettings() throws Exception {
        // Notifications are turned off in the shadow, so opening the screen shows the prompt
        // straight away.
        homes();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        open();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还没有打开通知是否去打开", ((TextView) prompt.findViewById(R.id.my_dialog_content)).getText().toString());
        prompt.findViewById(R.id.my_dialog_ok).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.gardador.wehome", settings.getDataString());
        // After the prompt, the first-visit flag for this app version reads false, even though the
        // read's default is true.
        assertFalse(PreferenceUtils.getBoolean2(main, "first_into_home_version" + DeviceUtils.getAppVersion(2), true));
    }
}
