/*
 * Logs a member out through either Settings entry and checks that the whole session is torn down,
 * then that a second login builds a fresh one. The server state records the WebSocket frames it
 * received and the cat-eye cloud's requests. heard and catEyeLogins scan those records, and until
 * polls them because the server writes them on its own threads. logOut waits for an open socket
 * and a first cat-eye login, then logs out and checks every trace is gone. It proves the socket
 * closed with a push nobody receives, then logs member B in and requires a new QySession.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import com.evmevex.qysdk.QySession;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.AppDataUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import device.QyDevice;
import server.State;

/**
 * Log out from Settings (both entries): the WebSocket hears "offline" and closes, the token goes, login follows;
 * the next login says "online", the cat-eye cloud sees a new login and a new QY session logs in as that member.
 */
public class SessionTest extends AccountCase {

    private boolean heard(String type, String message) {
        for (String frame : server.state.received) {
            // Matches the type as compact JSON text, with no space after the colon, and the
            // message as any substring of the same frame.
            if (frame.contains("\"type\":\"" + type + "\"") && frame.contains(message)) {
                return true;
            }
        }
        return false;
    }

    /** The logins the cat-eye cloud received (its table read as a copy, it grows on the server's threads). */
    private int catEyeLogins() {
        int logins = 0;
        for (Object frame : server.state.table("icvss_received").toArray()) {
            // Only frames whose method is "login" count, and other methods are skipped.
            logins += "login".equals(((JSONObject) frame).optString("method")) ? 1 : 0;
        }
        return logins;
    }

    /** Waits for the app's QY session to be logged in as a phone number, and returns it. */
    private QySession qyLoggedInAs(final String tel) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Compared as tel.equals(...), so a missing session or user simply keeps the wait
                // going.
                return tel.equals(QyDevice.user(MyApplication.qySession));
            }
        });
        return MyApplication.qySession;
    }

    private void logOut(int entry, String question) throws Exception {
        State.Account account = member("13800000001", "secret11");
        // A known device id lets the test see the logout clear it to "".
        account.deviceId = "phone-a";
        // The core service runs before the main screen opens.
        startCoreService();
        MainActivity main = meTab(account);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The wait needs server.push to return true and exactly one cat-eye login. In this
                // test, push returning true is taken as the phone's socket being connected.
                return server.push("{}") && catEyeLogins() == 1;
            }
        });
        // Kept so the test can later show that this session was logged out and replaced.
        QySession first = qyLoggedInAs("13800000001");
        tap(me(main).findViewById(R.id.rl_setting));
        final SettingActivity setting = open(main, SettingActivity.class);
        tap(setting, entry);
        Dialog dialog = dialogSaying(question);
        tap(dialog.findViewById(R.id.my_dialog_ok));
        final LoginActivity login = open(setting, LoginActivity.class);
        assertTrue(heard("logout", "offline"));
        // The server's record of the member's device id is emptied by the logout.
        assertEquals("", account.deviceId);
        assertNull(AppDataUtils.getUser());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertNull(MyApplication.qySession);
        assertNull(QyDevice.user(first));
        // The main screen was only finished by the logout, so the one held by the base case is
        // taken through the rest of its lifecycle.
        mainScreen.pause().stop().destroy();
        // the phone's socket is closed: an invitation the server sends now reaches nobody
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once push returns false, meaning no socket took the invitation.
                return !server.push("{\"event_type\":\"invite\",\"muid\":7,\"content\":\"Home X\"}");
            }
        });
        NotificationManager manager = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
        // The dropped invitation must not surface as a notification either.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // member B's login is heard once the main screen opens the socket, and logs the device clients in anew
        member("13800000002", "secret22");
        type(login, R.id.edt_name, "13800000002");
        type(login, R.id.edt_pwd, "secret22");
        tap(login, R.id.tv_login);
        open(login, MainActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return heard("logon", "online") && catEyeLogins() == 2;
            }
        });
        // The session logged in as member B must be a different object from the first one.
        assertNotSame(first, qyLoggedInAs("13800000002"));
    }

    @Test
    public void exitEndsTheSession() throws Exception {
        // Both entries share one flow, and only the tapped view and the dialog's question differ.
        logOut(R.id.tv_exit, "确定退出");
    }

    @Test
    public void deregisterEndsTheSessionTheSameWay() throws Exception {
        logOut(R.id.rl_mnggate, "确定注销账号");
    }
}
