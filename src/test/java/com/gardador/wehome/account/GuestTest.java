/*
 * Follows a guest from the login screen's skip button into the main screen. It checks that the
 * server made a state-1 account, and that the settings and account info screens refuse changes
 * with the same guest toast.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AccountInfoActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.State;

/** Look around as a guest, and the limits the Me tab's screens keep for guests. */
public class GuestTest extends AccountCase {

    @Test
    public void aGuestLooksAroundButCannotChangeTheAccount() throws Exception {
        AppDataUtils.saveUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_next);
        open(login, MainActivity.class);
        // The guest's uid is known only from what the app saved, so the server's account is looked
        // up by it.
        State.Account guest = server.state.account(AppDataUtils.getUser().getData().getUid());
        assertEquals(1, guest.state);
        assertEquals(1, AppDataUtils.getUser().getData().getState());

        final MainActivity main = meTab(guest);
        tap(me(main).findViewById(R.id.rl_setting));
        SettingActivity setting = open(main, SettingActivity.class);
        // tv_exit stays disabled for a guest.
        assertFalse(setting.findViewById(R.id.tv_exit).isEnabled());
        tap(setting, R.id.rl_changepwd);
        toast("该功能暂不对游客开放");
        // Nothing was started, so the refusal came before any screen opened.
        assertNull(started(setting));

        // The account info screen is opened only after accountInfo has arrived.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.accountInfo != null;
            }
        });
        tap(me(main).findViewById(R.id.ll_info));
        AccountInfoActivity info = open(main, AccountInfoActivity.class);
        // Toasts are reset because toast() compares only the latest one, which already shows this
        // same text from the settings screen.
        ShadowToast.reset();
        tap(info, R.id.rl_head);
        toast("该功能暂不对游客开放");
    }
}
