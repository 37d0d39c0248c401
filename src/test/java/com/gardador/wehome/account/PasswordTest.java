/*
 * Drives the registration, forgotten-password and change-password screens through the shared
 * AccountCase helpers against the test server, whose state holds the accounts and the SMS codes it
 * sent. Each test trips the screen's local input checks one at a time and asserts the toast each
 * one raises. It then provokes the server-side refusal, and finally a success that finishes the
 * screen and changes the stored account. Codes are never assumed: code() reads whatever code the
 * server actually sent to that phone.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.ChangePwdActivity;
import com.gardador.wehome.activity.ForgetPwdActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.RegisterActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.utils.AppDataUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import server.State;

/** Register, reset a forgotten password, change the password; each with the mistakes its screen checks. */
public class PasswordTest extends AccountCase {

    /**
     * Clears the saved user before building the screen, so every test that logs in here starts
     * signed out.
     */
    private LoginActivity login() {
        AppDataUtils.saveUser(null);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Asks for a code for the phone typed in the screen and returns it once the server sent it. */
    private String code(final Activity screen, final String phone) throws Exception {
        // Tapping the code button makes the server send a code. Only rows for this phone count,
        // and if several exist the last matching row in table order wins.
        tap(screen, R.id.tv_vcode);
        // A one-element array lets the anonymous Callable hand its result back to the method.
        final String[] code = new String[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject sms : server.state.table("smscodes")) {
                    code[0] = phone.equals(sms.optString("phone")) ? sms.optString("code") : code[0];
                }
                // The wait ends only once a code for this phone exists, so the method never
                // returns null.
                return code[0] != null;
            }
        });
        return code[0];
    }

    @Test
    public void registerANewAccount() throws Exception {
        member("13800000001", "secret11");
        LoginActivity login = login();
        tap(login, R.id.tv_login_free);
        RegisterActivity register = open(login, RegisterActivity.class);
        // "1380000" has seven digits, short of the eleven-digit numbers used elsewhere, so asking
        // for a code must fail locally.
        type(register, R.id.edt_mobile, "1380000");
        tap(register, R.id.tv_vcode);
        toast("请检查手机号");

        type(register, R.id.edt_mobile, "13800000001");
        // The code is fetched once and reused below, because the duplicate-phone refusal only
        // comes after every local check has passed.
        String code = code(register, "13800000001");
        type(register, R.id.edt_vcode, code);
        // "short" has five characters, under the eight the toast asks for.
        type(register, R.id.edt_pwd, "short");
        type(register, R.id.edt_again, "short");
        tap(register, R.id.tv_ok);
        toast("密码至少8位");
        // Both passwords pass the length check and differ only in their last digit, so only the
        // confirmation check can fail.
        type(register, R.id.edt_pwd, "newsecret1");
        type(register, R.id.edt_again, "newsecret2");
        tap(register, R.id.tv_ok);
        toast("请再次确认密码");
        type(register, R.id.edt_again, "newsecret1");
        tap(register, R.id.tv_ok);
        // 13800000001 was created by member() above, so the server refuses it and the screen must
        // stay open.
        toast("该手机号已注册");
        assertFalse(register.isFinishing());

        // A new number needs its own code, while the password fields still hold newsecret1 from
        // the steps before.
        type(register, R.id.edt_mobile, "13900000002");
        type(register, R.id.edt_vcode, code(register, "13900000002"));
        tap(register, R.id.tv_ok);
        toast("注册成功");
        assertTrue(register.isFinishing());
        // The seeded member plus the new account make two, and the new one is reached as
        // account(2).
        assertEquals(2, server.state.accounts.size());
        assertEquals("newsecret1", server.state.account(2).pwd);
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        State.Account account = member("13800000001", "secret11");
        LoginActivity login = login();
        tap(login, R.id.forget);
        ForgetPwdActivity forget = open(login, ForgetPwdActivity.class);
        type(forget, R.id.edt_mobile, "13800000001");
        String code = code(forget, "13800000001");
        // Picks a code that is sure to differ from the real one, whatever six digits the server
        // chose.
        type(forget, R.id.edt_vcode, code.equals("123456") ? "654321" : "123456");
        type(forget, R.id.edt_newpwd, "brandnew1");
        // Unlike the register screen, a mismatched confirmation here disables the OK button
        // instead of raising a toast.
        type(forget, R.id.edt_again, "brandnew");
        assertFalse(forget.findViewById(R.id.tv_ok).isEnabled());
        type(forget, R.id.edt_again, "brandnew1");
        assertTrue(forget.findViewById(R.id.tv_ok).isEnabled());
        tap(forget, R.id.tv_ok);
        toast("验证码错误");
        // A wrong code must leave the stored password untouched.
        assertEquals("secret11", account.pwd);

        type(forget, R.id.edt_vcode, code);
        tap(forget, R.id.tv_ok);
        toast("修改密码成功");
        assertTrue(forget.isFinishing());

        // The login screen is still alive under the finished reset screen, and reaching
        // MainActivity with brandnew1 proves the server stored it.
        type(login, R.id.edt_name, "13800000001");
        type(login, R.id.edt_pwd, "brandnew1");
        tap(login, R.id.tv_login);
        open(login, MainActivity.class);
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        State.Account account = member("13800000001", "secret11");
        MainActivity main = meTab(account);
        tap(me(main).findViewById(R.id.rl_setting));
        SettingActivity setting = open(main, SettingActivity.class);
        tap(setting, R.id.rl_changepwd);
        ChangePwdActivity change = open(setting, ChangePwdActivity.class);
        // All fields are still empty.
        tap(change, R.id.ok);
        toast("请填全信息");
        type(change, R.id.edt_oldpwd, "secret11");
        // "seven77" has seven characters, one short of the minimum.
        type(change, R.id.edt_newpwd, "seven77");
        type(change, R.id.edt_again, "seven77");
        tap(change, R.id.ok);
        toast("密码至少8位");
        // eight888 passes the length check, but the confirmation still holds seven77.
        type(change, R.id.edt_newpwd, "eight888");
        tap(change, R.id.ok);
        toast("两次密码不一致");
        // New and confirmation now match, and the old password is off by one digit, so only the
        // server can refuse.
        type(change, R.id.edt_oldpwd, "secret12");
        type(change, R.id.edt_again, "eight888");
        tap(change, R.id.ok);
        toast("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.edt_oldpwd, "secret11");
        tap(change, R.id.ok);
        toast("修改密码成功");
        assertTrue(change.isFinishing());
        assertEquals("eight888", account.pwd);
    }
}
