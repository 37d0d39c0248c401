/*
 * Checks that, once consent is given on the launcher's dialog, the main screen's tab switches and
 * a Me tab button still do their normal work.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.LauncherActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.factory.FragmentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Usage analytics: once consent has set the Umeng SDK up, the tab switches and the Me tab's buttons hand their events
 * to it and go on (the SDK keeps its events to itself, so only the path is checked).
 */
public class AnalyticsTest extends AccountCase {

    @Test
    public void tabsAndMeButtonsReportToTheSdkAndGoOn() throws Exception {
        // The launcher's latest dialog is the consent dialog; its tv_ok is tapped before any
        // screen that reports events is opened.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        MainActivity main = meTab(member("13800000001", "secret11"));
        int[] tabs = {R.id.rl_easy, R.id.rl_shop, R.id.rl_home, R.id.rl_me};
        // indexes[i] is the FragmentFactory index of the tab that tabs[i] opens: easy 1, shop 2,
        // home 0, me 3.
        int[] indexes = {1, 2, 0, 3};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            // createFragment returns the cached instance for the index, the cache AppCase clears
            // between tests, so this is the fragment the tap showed.
            Fragment shown = FragmentFactory.createFragment(indexes[i]);
            assertTrue(shown.isAdded() && !shown.isHidden());
        }
        tap(me(main).findViewById(R.id.rl_setting));
        intentTo(main, SettingActivity.class);
    }
}
