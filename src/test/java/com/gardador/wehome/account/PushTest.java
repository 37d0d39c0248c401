package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HWPushTranslateActivity;
import com.gardador.wehome.activity.LauncherActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.YSLiveActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.service.OppoPushService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.State;

/** The push token reaches the server after login; a door-intercom push of each vendor opens its live view. */
public class PushTest extends AccountCase {

    @Test
    public void theVivoTokenIsUploadedAfterLogin() throws Exception {
        State.Account account = member("13800000001", "secret11");
        // The member is saved as signed in before the launcher runs.
        signedIn(account);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Confirms the consent dialog the launcher shows on this first start.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.pushToken != null;
            }
        });
        // The token carries device id 4, which the server row must repeat as the string "4".
        assertEquals(4, MyApplication.pushToken.getDeviceId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_name, "13800000001");
        type(login, R.id.edt_pwd, "secret11");
        tap(login, R.id.tv_login);
        open(login, MainActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !server.state.table("pushTokens").isEmpty();
            }
        });
        // The uploaded row ties the token to the member's uid, the device id and the phone number,
        // and holds the same token string the app keeps.
        JSONObject token = server.state.table("pushTokens").get(0);
        assertEquals(account.uid, token.getInt("uid"));
        assertEquals("4", token.getString("deviceId"));
        assertEquals("13800000001", token.getString("tel"));
        assertEquals(MyApplication.pushToken.getToken(), token.getString("token"));
    }

    private void opensLiveView(Intent push, String sn, String name) throws Exception {
        signedIn(member("13800000001", "secret11"));
        // The push arrives as the launch intent of MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent live = intentTo(main, YSLiveActivity.class);
        assertEquals(sn, live.getStringExtra("serialNum"));
        assertEquals(name, live.getStringExtra("serialName"));
    }

    @Test
    public void aXiaomiMessageOpensTheDoorLiveView() throws Exception {
        MiPushMessage message = new MiPushMessage();
        // Every route carries vendor "12" with a serial number and a name, which must come out as
        // serialNum and serialName.
        message.getExtra().put("vendor", "12");
        message.getExtra().put("sn", "SN-X");
        message.getExtra().put("name", "Gate");
        opensLiveView(new Intent().putExtra("key_message", message), "SN-X", "Gate");
    }

    @Test
    public void anOppoNotificationOpensTheDoorLiveView() throws Exception {
        // The push service handles its message before MainActivity is built from the same fields
        // as plain extras.
        Robolectric.buildService(OppoPushService.class, new Intent().putExtra("type", 4103).putExtra("content", "door")).startCommand(0, 1);
        opensLiveView(new Intent().putExtra("vendor", "12").putExtra("sn", "SN-O").putExtra("name", "Back door"), "SN-O", "Back door");
    }

    @Test
    public void aHuaweiUriOpensTheDoorLiveView() throws Exception {
        // The URI carries the fields as query parameters, and devname is the one that must become
        // serialName.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("wehome://com.gardador.wehome/push_detail?vendor=12&sn=SN-H&devname=Hall&title=t&content=c"));
        // The manifest must route this URI to HWPushTranslateActivity.
        assertEquals(HWPushTranslateActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(push, 0).activityInfo.name);
        HWPushTranslateActivity translate = Robolectric.buildActivity(HWPushTranslateActivity.class, push).setup().get();
        // The translate screen finishes after forwarding, and the intent it started is fed to
        // opensLiveView.
        assertTrue(translate.isFinishing());
        Intent main = shadowOf(translate).getNextStartedActivity();
        opensLiveView(main, "SN-H", "Hall");
    }
}
