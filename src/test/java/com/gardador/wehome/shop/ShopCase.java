/*
 * Base for the shop tests. login() saves the member with uid 1 that the seeded rows point at,
 * screens are built straight from an intent or as MainActivity, and server tables take rows
 * exactly as written. RecyclerViews are measured and laid out by hand on each poll so their rows
 * exist as child views, which the row helpers index from the top. Each tap is followed by idling
 * the main looper, so posted work and toasts have run before anything is read.
 */
package com.gardador.wehome.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.utils.AppDataUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A saved member (uid 1) on the main screen, and rows of the stand-in's shop tables. */
abstract class ShopCase extends AppCase {

    void login() {
        // The server account and the saved user share uid 1 and the mobile number, so the app
        // starts as this member.
        server.state.addAccount("13800000001", "secret1", 0);
        AppDataUtils.saveUser(MyApplication.helper.fromJson(
                "{\"data\":{\"uid\":1,\"state\":0,\"mobile\":\"13800000001\"}}", User.class));
    }

    MainActivity main() {
        // FragmentFactory's cache is cleared before the screen is built.
        FragmentFactory.clearCache();
        login();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent's component is set to the screen, so callers pass only extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Waits until the list shows that many rows. */
    static void rows(final RecyclerView list, final int count) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // A fixed 480 by 20000 leaves room for every row the tests expect; the wait holds
                // only when the child count equals count exactly.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 20000);
                return list.getAdapter() != null && list.getChildCount() == count;
            }
        });
    }

    static String text(RecyclerView list, int row, int id) {
        // row is a child index, which matches the adapter position because the list is laid out
        // from its top with no scroll.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        idle();
    }

    /** The text of a direct child of the view (nested goods rows have a tv_count too). */
    static String own(View parent, int id) {
        // The loop has no bound: a parent with no direct child of that id throws once getChildAt
        // runs past the last child and returns null.
        for (int i = 0; ; i++) {
            View child = ((ViewGroup) parent).getChildAt(i);
            if (child.getId() == id) {
                return ((TextView) child).getText().toString();
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text. */
    static void shows(final Activity screen, final int id, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** Adds a row as given: the goods carry their own ids. */
    @Override
    protected JSONObject row(String table, String json) throws Exception {
        // No id is added; the row is stored exactly as parsed.
        JSONObject row = new JSONObject(json);
        server.state.table(table).add(row);
        return row;
    }

    /** A tap, and the frame after it (ButterKnife takes one click a frame). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        // Idling first lets a toast posted by the last tap show before it is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
