/*
 * Checks the second home fragment, HomeFragment2, after it is swapped in place of the first one on
 * the main screen: plate restriction by located city, the safety device list, membership, guest
 * limits and the SOS and hotline calls. openHome2() waits for the first fragment's home name,
 * swaps in a new HomeFragment2 and waits for its own home name. Helpers then read and tap views
 * inside that fragment's view only, feed locations straight into the activity, and drain started
 * intents looking for a call.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.BridgeWebViewActivity;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.fragment.HomeFragment2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** HomeFragment2 shown on the home tab as FragmentFactory would: plate restriction, membership, SOS call. */
public class HomeFragment2Test extends HomeCase {
    /**
     * The view of the swapped-in HomeFragment2. text2() and tap() resolve ids only inside it.
     */
    private View home;

    private void openHome2() throws Exception {
        open();
        untilText(R.id.tv_home, "Home A");
        HomeFragment2 fragment = new HomeFragment2();
        // Swaps from the fragment FragmentFactory gives for tab 0 to the new HomeFragment2, then
        // idles so the transaction commits and the view exists.
        main.switchFragment(FragmentFactory.createFragment(0), fragment);
        shadowOf(Looper.getMainLooper()).idle();
        home = fragment.getView();
        until(() -> "Home A".equals(text2(R.id.tv_home)));
    }

    private String text2(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Whether a shown view under root carries the text. */
    private static boolean shows(View root, String text) {
        // A matching TextView returns its isShown(). A hidden match gives false, and the search
        // goes on through the remaining siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextCall() {
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other started intents and keeps only ACTION_CALL. It returns null once the
        // application's start queue is empty.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return call;
    }

    private void locate(String city) {
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(city);
        // Feeds the city straight into the activity's location callback, as a location fix would.
        main.onLocationChanged(location);
    }

    @Test
    public void beijingShowsTodaysPlateRestriction() throws Exception {
        homes();
        // The restriction row is keyed to today's day of week, so the test matches whatever day it
        // runs. firstNum and secondNum are shown joined by two spaces.
        row("restriction", "{week:" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + ",firstNum:'1',secondNum:'6'}");
        openHome2();
        locate("北京市");
        until(() -> "限行尾号1  6".equals(text2(R.id.tv_car_limit)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_car_limit).getVisibility());

        // With the table empty, locating again must switch the text to the no-restriction message.
        server.state.table("restriction").clear();
        locate("北京市");
        until(() -> "车辆不限行".equals(text2(R.id.tv_car_limit)));
    }

    @Test
    public void safetyPaneListsTheHomesSafetyDevices() throws Exception {
        homes();
        sensor(homeId(0), "{sname:'Front door',vendor:2,zonetype:17,status:'0',deviceid:'D1'}");
        sensor(homeId(0), "{sname:'Kitchen water',vendor:2,zonetype:18,status:'0',deviceid:'D2'}");
        sensor(homeId(0), "{sname:'Sleep belt',vendor:10,status:'0'}");
        openHome2();
        until(() -> shows(home, "Front door") && shows(home, "Kitchen water"));
        // The vendor-10 sleep belt is not shown, while both vendor-2 safety sensors are.
        assertFalse(shows(home, "Sleep belt"));
    }

    @Test
    public void memberOpensMembershipPageAndExpiredGoesToShop() throws Exception {
        homes();
        openHome2();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_member).getVisibility());
        // Shows Home A's userDay, 30. After picking Home B it shows 400.
        assertEquals("30", text2(R.id.tv_time_use));
        tap(R.id.rl_member);
        Intent page = started(main);
        assertEquals(BridgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("view/baoquan/member.html", page.getStringExtra("url"));

        tap(R.id.tv_home);
        pickHome(1);
        assertEquals("400", text2(R.id.tv_time_use));
        tap(R.id.rl_member);
        // Home B has remainDay 0, so the member card leaves act_home_tv_shop disabled instead of
        // opening the membership page.
        assertFalse(main.findViewById(R.id.act_home_tv_shop).isEnabled());
    }

    @Test
    public void guestsGetNoHomeManagement() throws Exception {
        homes();
        // Removes Home B so the guest has a single home.
        server.state.table("homes").remove(1);
        account.state = 1;
        openHome2();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_tip_member).getVisibility());
        tap(R.id.tv_home);
        assertEquals("该功能暂不对游客开放", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
    }

    @Test
    public void sosCallsTheHotlineOnlyWithPhonePermission() throws Exception {
        homes();
        openHome2();
        tap(R.id.iv_sos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("010-12345678", ((TextView) dialog.findViewById(R.id.my_dialog_content)).getText().toString());
        dialog.findViewById(R.id.my_dialog_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without CALL_PHONE, confirming the dialog starts no call.
        assertNull(nextCall());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(R.id.iv_sos);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialed URI is the dialog's number with its hyphen removed.
        assertEquals("tel:01012345678", nextCall().getDataString());

        // the hotline card: QQ is not installed here, the phone line dials
        tap(R.id.iv_tel);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq).performClick();
        // No QQ client is installed under the test runtime, so its button only shows a toast.
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        tap(R.id.iv_tel);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:01012345678", nextCall().getDataString());
    }
}
