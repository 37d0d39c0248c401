package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

import server.State;

/** J08 log out from Settings (both entries): the WebSocket hears "offline", the token goes, login follows; the next login says "online". */
public class SessionTest extends AccountCase {

    private boolean heard(String type, String message) {
        for (String frame : server.state.received) {
            if (frame.contains("\"type\":\"" + type + "\"") && frame.contains(message)) {
                return true;
            }
        }
        return false;
    }

    private void logOut(int entry, String question) throws Exception {
        State.Account account = member("13800000001", "secret11");
        account.deviceId = "phone-a";
        startCoreService();
        MainActivity main = meTab(account);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.push("{}");
            }
        });
        tap(me(main).findViewById(R.id.rl_setting));
        final SettingActivity setting = open(main, SettingActivity.class);
        tap(setting, entry);
        Dialog dialog = dialogSaying(question);
        tap(dialog.findViewById(R.id.my_dialog_ok));
        final LoginActivity login = open(setting, LoginActivity.class);
        assertTrue(heard("logout", "offline"));
        assertEquals("", account.deviceId);
        assertNull(AppDataUtils.getUser());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());

        type(login, R.id.edt_name, "13800000001");
        type(login, R.id.edt_pwd, "secret11");
        tap(login, R.id.tv_login);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return heard("logon", "online");
            }
        });
    }

    @Test
    public void exitEndsTheSession() throws Exception {
        logOut(R.id.tv_exit, "确定退出");
    }

    @Test
    public void deregisterEndsTheSessionTheSameWay() throws Exception {
        logOut(R.id.rl_mnggate, "确定注销账号");
    }
}
