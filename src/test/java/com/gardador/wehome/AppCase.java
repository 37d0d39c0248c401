package com.gardador.wehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.gardador.wehome.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import server.StandInServer;

/** Runs the app under Robolectric against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected StandInServer server;
    private FileChannel lanPorts;

    /**
     * Each test gets new storage folders while FileProvider keeps the roots it computed first, and
     * ButterKnife lets taps through again only from a runnable a test that ended before may have lost.
     */
    @Before
    public void startServer() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        server = new StandInServer().start();
    }

    /** Lets ButterKnife's click debounce reset and drops the tab fragments cached for the next test; the server stops whatever that throws. */
    @After
    public void stopServer() throws Exception {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            com.gardador.wehome.factory.FragmentFactory.clearCache();
            server.stop();
            if (lanPorts != null) {
                lanPorts.close();
            }
        }
    }

    /**
     * The LAN devices' protocols use fixed ports of this machine: a test that binds them takes its turn
     * with the builds beside it through a lock file, held until the test ends.
     */
    protected void holdLanPorts() throws Exception {
        lanPorts = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "wehome-lan-ports.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        lanPorts.lock();
    }

    /** Adds a row to a table of the stand-in server, under a new id. */
    protected JSONObject row(String table, String json) throws Exception {
        JSONObject row = new JSONObject(json).put("id", server.state.id());
        server.state.table(table).add(row);
        return row;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or 10 s pass. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the app's requests in flight are answered and their answers shown, as a user would before the next step. */
    protected static void settle() throws Exception {
        until(() -> HttpUtils.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Waits until the activity starts another of the given class and brings that one up. */
    protected static <T extends Activity> T next(final Activity from, final Class<T> cls) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = started(from);
                return i != null && cls.getName().equals(i.getComponent().getClassName());
            }
        });
        ActivityController<T> c = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity());
        return c.setup().get();
    }

    /** All texts under a view, each followed by a space. */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
