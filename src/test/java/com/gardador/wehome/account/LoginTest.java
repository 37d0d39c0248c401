/*
 * Drives LoginActivity against the server. Four cases are covered: password login with its enable
 * rules, SMS-code login with its countdown, the end of that countdown on a virtual clock, and an
 * account the server refuses for lacking the service. The refused account ends in a call dialog.
 * Each test starts with no saved user.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import server.State;

/** Log in with a password or an SMS code; the "not purchased" refusal. */
public class LoginTest extends AccountCase {

    /**
     * Clearing the saved user before the screen is built gives every test the same starting point.
     */
    private LoginActivity login() {
        AppDataUtils.saveUser(null);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginEntersMainAndAWrongOneIsRefused() throws Exception {
        State.Account account = member("13800000001", "secret11");
        LoginActivity login = login();
        type(login, R.id.edt_name, "13800000001");
        // The button needs both fields: a number alone leaves it disabled.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());

        type(login, R.id.edt_pwd, "wrong");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        // The button follows the number's form: a 10-digit number starting with 2 disables it
        // again even though a password is typed.
        type(login, R.id.edt_name, "2380000000");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.edt_name, "13800000001");
        tap(login, R.id.tv_login);
        toast("密码错误");
        // A refused login saves no user.
        assertNull(AppDataUtils.getUser());

        type(login, R.id.edt_pwd, "secret11");
        tap(login, R.id.tv_login);
        open(login, MainActivity.class);
        assertEquals(account.uid, AppDataUtils.getUser().getData().getUid());
        assertEquals("13800000001", AppDataUtils.getUser().getData().getMobile());
        // The server records the device id sent at login, the ANDROID_ID that AccountCase set.
        assertEquals("phone-a", account.deviceId);
    }

    @Test
    public void codeLoginCountsDownAndTakesTheLastCodeSent() throws Exception {
        member("13800000002", "secret22");
        final LoginActivity login = login();
        // Switching to code login shows tv_vcode, and the switch then offers the password mode.
        tap(login, R.id.tv_login_style);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_vcode).getVisibility());
        assertEquals("密码登录", text(login, R.id.tv_login_style));

        // Seven digits are too few for the send-code button.
        type(login, R.id.edt_name, "1380000");
        assertFalse(login.findViewById(R.id.tv_vcode).isEnabled());
        type(login, R.id.edt_name, "13800000002");
        tap(login, R.id.tv_vcode);
        assertFalse(login.findViewById(R.id.tv_vcode).isEnabled());
        until(new Callable<Boolean>() {
            public Boolean call() {
                // 59s is the countdown's first tick after sending, and exactly one code row shows
                // that one request reached the server.
                return "59s".equals(text(login, R.id.tv_vcode)) && server.state.table("smscodes").size() == 1;
            }
        });
        String code = server.state.table("smscodes").get(0).getString("code");

        // The wrong code is whichever of two fixed codes differs from the real one, so it can
        // never match by chance.
        type(login, R.id.edt_pwd, "000000".equals(code) ? "111111" : "000000");
        tap(login, R.id.tv_login);
        toast("验证码错误");
        type(login, R.id.edt_pwd, code);
        tap(login, R.id.tv_login);
        open(login, MainActivity.class);
    }

    @Test
    public void theCodeButtonComesBackAfterAMinute() throws Exception {
        final TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets the TestScheduler, so the countdown
        // moves only when the test advances clock.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler scheduler) {
                return clock;
            }
        });
        try {
            LoginActivity login = login();
            tap(login, R.id.tv_login_style);
            type(login, R.id.edt_name, "13800000002");
            tap(login, R.id.tv_vcode);
            // 59 s after sending, 1 s is left and the button is still disabled; one more second
            // ends the countdown.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            // Idling lets the main-thread updates posted by the scheduler's ticks reach the view.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1s", text(login, R.id.tv_vcode));
            assertFalse(login.findViewById(R.id.tv_vcode).isEnabled());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("再次发送", text(login, R.id.tv_vcode));
            assertTrue(login.findViewById(R.id.tv_vcode).isEnabled());
        } finally {
            // Reset in finally, so the handler never carries into other tests, even when an assert
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void anAccountWithoutTheServiceGetsTheCallDialogAndNoEntry() throws Exception {
        // Added without member(), so there is no home row: this account has not bought the
        // service.
        server.state.addAccount("13800000003", "secret33", 0);
        // CALL_PHONE is granted so the dialog's button starts ACTION_CALL directly.
        grant(Manifest.permission.CALL_PHONE);
        final LoginActivity login = login();
        type(login, R.id.edt_name, "13800000003");
        type(login, R.id.edt_pwd, "secret33");
        tap(login, R.id.tv_login);
        // The dialog is matched on its content, the number to call.
        Dialog dialog = dialogSaying("010-12345678");
        assertEquals("您还未购买家庭保全服务，请先购买", dialogText(R.id.my_dialog_title));
        tap(dialog.findViewById(R.id.my_dialog_button));
        Intent call = started(login);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dash of the shown number is dropped in the tel: URI.
        assertEquals("tel:01012345678", call.getDataString());
        // No user is saved and the login screen stays open, so the refusal keeps the user on the
        // form.
        assertNull(AppDataUtils.getUser());
        assertFalse(login.isFinishing());
    }
}
