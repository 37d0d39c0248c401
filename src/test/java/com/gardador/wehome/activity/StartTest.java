/*
 * LauncherActivity takes one of two paths, and these tests cover both. On a version's first start
 * it shows a consent dialog that back cannot dismiss. The dialog links to the agreement; accepting
 * starts CoreService and leads through a three-page guide to login, while refusing finishes the
 * launcher. On a later start with a saved user, the launcher compares the device the account last
 * signed in from with this phone. On a mismatch it clears the user, opens login with a message
 * about other devices and empties the server account's deviceId, even when the token deletion
 * request fails. On a match it opens MainActivity and starts CoreService.
 */
package com.gardador.wehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import server.StandInServer;
import server.State;

/** The first start and the single-sign-on check of later starts. */
public class StartTest extends AppCase {

    /**
     * The cast throws if the id is not a TextView.
     */
    private static TextView view(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void firstStartAsksConsentThenGuidesToLogin() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The prompt must quote the OK button's own label inside 点击“…”, so the two texts stay in
        // step.
        assertTrue(view(consent, R.id.tv1).getText().toString().contains("点击“" + view(consent, R.id.tv_ok).getText() + "”"));
        // the back key does not pass by the choice
        consent.onBackPressed();
        assertTrue(consent.isShowing());

        // the guideline link opens the agreement text
        TextView tip = view(consent, R.id.tv1);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // The first ClickableSpan of the tip was clicked directly; next waits until the launcher
        // starts AgreementActivity and sets it up.
        AgreementActivity agreement = next(launcher, AgreementActivity.class);
        assertTrue(((TextView) agreement.findViewById(R.id.tv_content)).getText().toString().contains("隐私"));

        view(consent, R.id.tv_ok).performClick();
        // the session service runs from the consent on, so the logon of a first login finds it
        boolean session = false;
        // Every started service is scanned, not only the next one, so CoreService passes wherever
        // it falls in the order.
        for (Intent service : shadowOf(launcher).getAllStartedServices()) {
            session |= CoreService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(session);
        GuideActivity guide = next(launcher, GuideActivity.class);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide has three pages; moving to index 2 selects the last, and idling lets the pager
        // lay it out.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView ok = null;
        // The pager keeps more than one page as children, each with its own tv_ok; only the shown
        // one belongs to the current page. If none is shown, ok stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView candidate = pager.getChildAt(i).findViewById(R.id.tv_ok);
            if (candidate.isShown()) {
                ok = candidate;
            }
        }
        ok.performClick();
        next(guide, LoginActivity.class);

        // the same version starts without the dialog, and with no saved user goes to login
        ShadowDialog.reset();
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        next(again, LoginActivity.class);
    }

    @Test
    public void cancellingConsentClosesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        view(ShadowDialog.getLatestDialog(), R.id.tv_cancel).performClick();
        assertTrue(launcher.isFinishing());
        // No activity may be started after a refusal.
        assertNull(started(launcher));
    }

    /** A later start of a saved member whose account last logged in from the given phone. */
    private LauncherActivity laterStart(String lastPhone) {
        // Writing false under this version's key is what skips the consent dialog on this launch.
        PreferenceUtils.putBoolean(MyApplication.getInstance(), "first_into_version" + DeviceUtils.getAppVersion(2), false);
        State.Account account = server.state.addAccount("13800000001", "secret1", 0);
        // The launcher compares this deviceId with the phone's own id; sameDevice passes
        // DeviceUtils.getDeviceId() to make them match.
        account.deviceId = lastPhone;
        // The saved user carries the server account's uid, which HttpUtils adds as "uid" to the
        // launcher's requests.
        AppDataUtils.saveUser(MyApplication.helper.fromJson(
                "{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\"13800000001\"}}", User.class));
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void signedInElsewhereEndsTheSession() throws Exception {
        LauncherActivity launcher = laterStart("another-phone");
        LoginActivity login = next(launcher, LoginActivity.class);
        assertNull(AppDataUtils.getUser());
        // An empty deviceId on the server shows the token was deleted for this account.
        assertEquals("", server.state.account(1).deviceId);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_content)).getText()
                .toString().contains("其他设备"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInElsewhereStillEndsTheSessionWhenTheTokenDeletionFails() throws Exception {
        // Replacing the handler makes the deletion request fail; the saved user must still be
        // cleared and the launcher finish.
        server.paths.put("/ecosystem/api/v1/ecosystem/deleteUserToken", new StandInServer.Handler() {
            public Object handle(JSONObject p) throws Exception {
                throw new StandInServer.Refusal(500, "服务器错误");
            }
        });
        LauncherActivity launcher = laterStart("another-phone");
        next(launcher, LoginActivity.class);
        assertNull(AppDataUtils.getUser());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedInElsewhereStillEndsTheSessionWhenTheReplyBreaksOff() throws Exception {
        server.paths.put("/ecosystem/api/v1/ecosystem/deleteUserToken", new StandInServer.Handler() {
            public Object handle(JSONObject p) {
                // The socket drops partway through the body, so reading it throws. HttpUtils then
                // passes no envelope and reports "-1" to onError, and the session must still end.
                return new MockResponse().setBody("{\"data\":\"0123456789\"}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
            }
        });
        LauncherActivity launcher = laterStart("another-phone");
        next(launcher, LoginActivity.class);
        assertNull(AppDataUtils.getUser());
    }

    @Test
    public void sameDeviceOpensTheMainScreenWithItsTabs() throws Exception {
        LauncherActivity launcher = laterStart(DeviceUtils.getDeviceId());
        final MainActivity main = next(launcher, MainActivity.class);
        // CoreService must be the next service MainActivity started.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        assertEquals("首页", ((TextView) main.findViewById(R.id.act_home_tv_home)).getText().toString());
        main.findViewById(R.id.rl_me).performClick();
        // After the Me tap the test waits until the fragment manager holds exactly two fragments.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().getFragments().size() == 2;
            }
        });
    }
}
