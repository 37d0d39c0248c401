/*
 * Shared steps for the account screens' tests, built on AppCase. Each test starts like a new
 * process: the statics of MyApplication and TimerHelper are reset. Helpers seed accounts and homes
 * in the server's state, save a signed-in user and open MainActivity on its Me tab. The UI is then
 * worked as a user would: tap idles the looper around each click, type sets text directly, and the
 * waiting helpers poll through until for intents, dialogs and toasts. endProcess undoes what a
 * test started, the core service and the timers, so nothing runs on into the next test.
 */
package com.gardador.wehome.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.fragment.MyFragment;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.TimerHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.State;

/** Accounts of the stand-in server and the screens' common steps. */
abstract class AccountCase extends AppCase {
    /**
     * Null unless startCoreService ran in this test; endProcess destroys it only then.
     */
    private ServiceController<CoreService> core;
    /** The main screen meTab opened. */
    ActivityController<MainActivity> mainScreen;

    /**
     * A fresh process on a phone whose id is "phone-a": no tabs, home, account info or push token kept, no timers
     * running, and FileProvider's roots read anew (each test has its own storage folders).
     */
    @Before
    public void freshProcess() throws Exception {
        // ANDROID_ID is set before any screen reads it; LoginTest expects the server to record
        // this value as the account's device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        // The timers are static, so one left running by an earlier test would otherwise fire into
        // this one.
        TimerHelper.cancelDelay();
        TimerHelper.cancelTimer();
        // gNum and homeId are cleared together; meTab waits for gNum to become non-zero before it
        // taps the Me tab.
        MyApplication.gNum = MyApplication.homeId = 0;
        MyApplication.accountInfo = null;
        MyApplication.pushToken = null;
    }

    /** The app WebSocket's service, as the system starts it for MainActivity; stopped after the test. */
    void startCoreService() {
        // Only create runs, with no start command; the controller is kept so endProcess can
        // destroy the service.
        core = Robolectric.buildService(CoreService.class).create();
    }

    /** Ends the test's process: the service stops, and no tab or timer of its main screens outlives it. */
    @After
    public void endProcess() {
        if (core != null) {
            core.destroy();
        }
        // qySession is a static of MyApplication; clearing it keeps one test's session out of the
        // next.
        MyApplication.qySession = null;
        TimerHelper.cancelDelay();
        TimerHelper.cancelTimer();
    }

    /** An account that owns a home (it has bought the service). */
    State.Account member(String tel, String pwd) throws Exception {
        // Every member here is added with 0 as the third argument; meTab treats an account whose
        // state is 1 as a guest.
        State.Account account = server.state.addAccount(tel, pwd, 0);
        // The home is tied to the account through uid and draws its id from the same counter as
        // row; MeTabTest reads its name and levelName back from the Me tab.
        server.state.table("homes").add(new JSONObject("{name:'Home A',levelName:'金卡会员',communityName:'Lanwan',"
                + "service:{userDay:30,remainDay:200}}").put("id", server.state.id()).put("uid", account.uid));
        return account;
    }

    /** The saved user of an account, as a finished login leaves it. */
    static void signedIn(State.Account account) {
        // Only data.uid, data.state and data.mobile are set; every other User field keeps its
        // default.
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":" + account.state
                + ",\"mobile\":\"" + account.tel + "\"}}", User.class));
    }

    /** The main screen of a signed-in account, on its Me tab (a member's once its info shows). */
    MainActivity meTab(final State.Account account) throws Exception {
        // The user is saved before MainActivity is built, so its first start already finds a
        // signed-in account.
        signedIn(account);
        // Granted before setup, so the main screen finds the permission already held.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainScreen.get();
        // A guest (state 1) skips this wait; for any other account, gNum must turn non-zero before
        // the Me tab is tapped.
        if (account.state != 1) {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return MyApplication.gNum != 0;
                }
            });
        }
        tap(main, R.id.rl_me);
        until(new Callable<Boolean>() {
            public Boolean call() {
                View name = me(main).findViewById(R.id.tv_name);
                // A guest's tab counts as ready once it shows; a member's tab counts only when
                // tv_name has text, so callers can read the profile at once. && binds tighter than
                // ||, so the null check guards only the member case.
                return account.state == 1 || name != null && ((TextView) name).length() > 0;
            }
        });
        return main;
    }

    /** The Me tab's view. */
    static View me(MainActivity main) {
        // The first MyFragment that has a view is returned; the other tabs' fragments are passed
        // over.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // A new empty View comes back while the tab has no view yet, so findViewById on it gives
        // null and the polling in meTab keeps going instead of throwing.
        return new View(main);
    }

    /** The intent of the next screen of the class the activity started, passing over what other screens started meanwhile (permission asks). */
    static Intent intentTo(final Activity from, final Class<?> cls) throws Exception {
        // A one-element array, because the anonymous Callable can change only the contents of a
        // final local.
        final Intent[] found = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drains the queue: intents of other classes are taken and dropped, the
                // loop stops at the first match, and once a match is found no further intent is
                // taken.
                for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Like next(..), passing over what other screens started meanwhile. */
    static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, intentTo(from, cls)).setup().get();
    }

    static void grant(String... permissions) {
        // Granted on the application's shadow, so the permissions hold for every activity built
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * setText goes straight to the view, so text watchers run but no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the latest dialog; this throws if no dialog was shown or the id is not in it.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** A tap on a view; the looper runs after it so ButterKnife takes the next tap too. */
    static void tap(View view) {
        // Idling first lets a debounce reset posted by the previous tap run before this click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Waits for a showing dialog whose content is the text and returns it. */
    static Dialog dialogSaying(final String content) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The content view is checked for null first, so a latest dialog with another
                // layout is waited past instead of making dialogText throw.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.my_dialog_content) != null
                        && content.equals(dialogText(R.id.my_dialog_content));
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with the text. */
    static void toast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text
                // already satisfies the wait; GuestTest resets toasts for this reason.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
