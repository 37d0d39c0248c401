/*
 * Shared setup and steps for the people tests. Accounts, homes, memberships and devices are rows
 * written into the server state and read back by id. Each test starts with the static app state
 * cleared and ends by cancelling calls, running the main looper and closing every activity it
 * opened. Screens are built through Robolectric controllers by open, which records them so back
 * and closeAll can reach them, and follow finds the next screen in the started-activity queue.
 * Every wait goes through until, polling conditions on lists, dialogs and toasts, while taps idle
 * the main looper around each click.
 */
package com.gardador.wehome.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.fragment.MyFragment;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.TimerHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.State;

/** Owners and members of homes on the stand-in server, and the steps the people screens share. */
abstract class PeopleCase extends AppCase {
    /**
     * Every controller made by open, in the order opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A fresh process: no tabs, home or account info kept, no timers running. */
    @Before
    public void freshProcess() {
        FragmentFactory.clearCache();
        TimerHelper.cancelDelay();
        // gNum is what main() waits on, so it starts at 0 to keep a previous test's value from
        // ending that wait early.
        MyApplication.gNum = MyApplication.homeId = 0;
        MyApplication.accountInfo = null;
        MyApplication.cityName = null;
    }

    /** Closes what the test opened, as the system would; the calls still in flight end first, as when the main screen ends, and the answers already in are shown. */
    @After
    public void closeAll() {
        HttpUtils.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause, stop and destroy, in the order it was opened.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    State.Account account(String tel) {
        // Accounts differ only by number; all share one password.
        return server.state.addAccount(tel, "secret1", 0);
    }

    /** A home the account owns. */
    int home(State.Account owner, String name) throws Exception {
        // The row holds the owner's uid and a service block; its generated id identifies the home
        // for every other helper.
        return row("homes", "{uid:" + owner.uid + ",name:'" + name + "',address:'Road 1',levelType:'金卡',establish:1700000000000,"
                + "service:{userDay:30,remainDay:200}}").getInt("id");
    }

    /** The account, joined to the home as a member. */
    void join(State.Account member, int home) throws Exception {
        // State 1 and status 1 mark a joined member; invitations in the tests use 0 and 0.
        row("members", "{homeid:" + home + ",uid:" + member.uid + ",membername:'M',membertel:'" + member.tel + "',state:1,status:1,inviter:1}");
    }

    /** A device of the home (a ZigBee sensor of the gateway, as the home grid shows it), with more fields from the JSON. */
    JSONObject device(int home, String name, String json) throws Exception {
        // Fields from the JSON come first and the fixed ones are put over them, so the JSON cannot
        // change homeid, sname, status, zonetype or vendor; callers change those on the returned
        // object.
        JSONObject device = row("sensors", json).put("homeid", home).put("sname", name).put("status", "0").put("zonetype", 17).put("vendor", 2);
        // The serial and device id follow the generated id: id 7 gives SN7 and D7.
        return device.put("sn", "SN" + device.getInt("id")).put("deviceid", "D" + device.getInt("id"));
    }

    /** The main screen of the signed-in account, once its current home is known. */
    MainActivity main(State.Account account) throws Exception {
        return main(account, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The account's user saved, as a finished login leaves it. */
    static void signIn(State.Account account) {
        // Only saves the user locally; no login request is made.
        AppDataUtils.saveUser(MyApplication.helper.fromJson("{\"data\":{\"uid\":" + account.uid + ",\"state\":0,\"mobile\":\"" + account.tel + "\"}}",
                User.class));
    }

    MainActivity main(State.Account account, Intent intent) throws Exception {
        // The user must be saved before the main screen is created.
        signIn(account);
        MainActivity main = open(MainActivity.class, intent);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once both gNum and initData are set.
                return MyApplication.gNum != 0 && MyApplication.initData != null;
            }
        });
        return main;
    }

    /** The Me tab's view. */
    View meTab(final MainActivity main) throws Exception {
        tap(main.findViewById(R.id.rl_me));
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The Me tab's fragment is created after the tap, so its view is polled for.
                return me(main) != null;
            }
        });
        return me(main);
    }

    private static View me(MainActivity main) {
        // Returns the first MyFragment that has a view, or null while none has one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The class is set on the given intent, so callers may pass intents carrying only extras;
        // the caller's intent itself is changed.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        // Recorded before setup, so closeAll also ends it when setup fails.
        opened.add(controller);
        // setup runs create, start and resume and makes the window visible.
        return controller.setup().get();
    }

    /** Waits until the activity starts another of the class and brings that one up (closed after the test). */
    <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        return open(cls, intentOf(from, cls));
    }

    /** Waits until the activity starts another of the class; its intent. */
    static Intent intentOf(final Activity from, final Class<? extends Activity> cls) throws Exception {
        // A one-element array, so the anonymous callable can store what it finds.
        final Intent[] found = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Drains the queue of started intents, dropping each one of another class, so
                // activities started before the wanted one are consumed; the loop stops at the
                // first match or an empty queue, and until polls again.
                for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                    // Intents without a component never match.
                    found[0] = intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName()) ? intent : null;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The user comes back to the activity (it pauses and resumes). */
    void back(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                // Only a screen built by open is found; any other activity is left as it is.
                controller.pause().resume();
            }
        }
    }

    /** A tap on a view, with the looper run before and after it. */
    static void tap(View view) {
        // Idling first lets pending work settle before the click, and idling after runs what the
        // click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The laid-out item view of a list position. */
    static View item(RecyclerView list, int position) {
        // Measuring 1080 wide and at most 8000 high, then laying out, gives holders for every
        // position of these short lists; findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list holds the given number of items. */
    static void untilCount(final RecyclerView list, final int count) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** Waits for a showing dialog that holds the view and returns it. */
    static Dialog dialogWith(final int id) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest dialog is checked; it must be showing and contain the view.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with the text. */
    static void toast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; if it already has the text from an earlier step,
                // the wait ends at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
