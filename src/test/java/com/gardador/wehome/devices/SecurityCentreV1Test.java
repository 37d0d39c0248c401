/*
 * Builds the first security centre directly and checks the device icons laid over the home
 * picture. A device with coordinates gets a floating icon, and devices without coordinates are
 * listed. Dragging moves an icon, or returns its device to the list when it is dropped below the
 * picture. Arming all devices is checked last.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SecurityActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The first security centre (nothing starts it): device icons placed on the home picture. */
public class SecurityCentreV1Test extends DeviceCase {

    private SecurityActivity centre;

    /** The icon of a device floating over the home picture, or null. */
    private View icon(JSONObject device) throws Exception {
        WindowManager windows = (WindowManager) centre.getSystemService(Context.WINDOW_SERVICE);
        // The icons are views added to the window manager and tagged with the device id as an
        // Integer. The shadow lists those views, and the icon is the wrapper's first child.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (Integer.valueOf(device.getInt("id")).equals(view.getTag())) {
                return ((ViewGroup) view).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Sends one gesture: a down at (60, 100), then a move to (120, toY), then an up at the same
     * spot, each 50 ms apart.
     */
    private static void drag(View view, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, toY, 0));
    }

    @Test
    public void placedIconsMoveAndGoBackToTheList() throws Exception {
        JSONObject door = sensor("{sname:'Door',vendor:2,zonetype:17,status:'0',msg_status:0,xcoordinates:'10',ycoordinates:'20'}", null);
        sensor("{sname:'Window',vendor:2,zonetype:17,status:'0',msg_status:0}", null);
        home.put("picture", new JSONObject("{id:77,address:'/home/floor.jpg'}"));
        open(owner);
        centre = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        settle();
        // Lets main-looper tasks posted up to a second ahead run, so the icons are placed before
        // the list is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only Window is listed, because Door has coordinates and sits on the picture.
        assertEquals(1, list(centre.getWindow().getDecorView(), R.id.recyclerview).getAdapter().getItemCount());

        // moved within the picture
        drag(icon(door), 150);
        settle();
        assertNotEquals("10", door.getString("xcoordinates"));
        assertNotEquals("", door.getString("xcoordinates"));

        // dropped below the picture: back to the list
        drag(icon(door), 2000);
        settle();
        assertEquals("", door.getString("xcoordinates"));
        assertEquals(null, icon(door));
        assertEquals(2, list(centre.getWindow().getDecorView(), R.id.recyclerview).getAdapter().getItemCount());

        tap(centre, R.id.tv_defence);
        settle();
        assertEquals(1, door.getInt("msg_status"));
        assertEquals(0, home.getInt("openingId"));
    }
}
