/*
 * Tests the all-devices screen, reached from the main screen's fourth top button, which has one
 * tab per label plus one. Across a single flow it checks selecting by long press, renaming, moving
 * to a label, removing, and cancelling the edit bar. openAllDevices stores the screen in a field
 * that page() then reads to find the fragment on screen. Every step waits for the grid or the
 * server's rows to catch up before it asserts.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAllDeviceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** All devices by label, and their multi-select editing. */
public class AllDevicesTest extends DeviceCase {

    /**
     * Set by openAllDevices, so page() works only after that call.
     */
    private HomeAllDeviceActivity devices;

    /**
     * Three tabs come from the two labels this test makes plus one more tab.
     */
    private HomeAllDeviceActivity openAllDevices() throws Exception {
        main.findViewById(R.id.tv_top_4).performClick();
        devices = next(main, HomeAllDeviceActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TabLayout) devices.findViewById(R.id.tab)).getTabCount() == 3;
            }
        });
        return devices;
    }

    /** The grid of the open page once it shows the given number of devices. */
    private RecyclerView page(final int count) throws Exception {
        // A one-element array lets the anonymous Callable hand back the grid it found; it holds
        // the grid seen on the last try.
        final RecyclerView[] grid = new RecyclerView[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment page : devices.getSupportFragmentManager().getFragments()) {
                    // The page on screen is the first fragment that is user-visible and has a
                    // view; only that one is checked on each try.
                    if (page.getUserVisibleHint() && page.getView() != null) {
                        grid[0] = list(page.getView(), R.id.recyclerview);
                        // Both counts must match, so the rows exist as laid-out children and not
                        // just as adapter items.
                        return grid[0].getAdapter().getItemCount() == count && grid[0].getChildCount() == count;
                    }
                }
                return false;
            }
        });
        return grid[0];
    }

    private static String name(RecyclerView grid, int index) {
        return text(grid.getChildAt(index), R.id.tv_name);
    }

    @Test
    public void ownerRenamesMovesAndRemovesDevicesOfALabel() throws Exception {
        JSONObject hall = label("Hall");
        label("Bedroom");
        JSONObject door = sensor("{sname:'Door',vendor:2,zonetype:21,status:'0'}", hall);
        sensor("{sname:'Smoke',vendor:2,zonetype:40,status:'0'}", null);
        JSONObject water = sensor("{sname:'Water',vendor:2,zonetype:42,status:'0'}", null);
        open(owner);
        openAllDevices();
        // The first page holds all three devices; Door comes first and shows its label Hall.
        RecyclerView grid = page(3);
        assertEquals("Door", name(grid, 0));
        assertEquals("Hall", text(grid.getChildAt(0), R.id.tv_room_name));

        // long press selects the device and opens the edit bars; renaming it
        grid.getChildAt(0).performLongClick();
        // The long press shows the edit bar as the latest popup; it stays open while editing, so
        // later steps keep using this reference.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bar.getContentView().findViewById(R.id.tv_change_name).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("Front door");
        edit.findViewById(R.id.my_dialog_ok).performClick();
        // The rename is checked on the row returned by sensor(), where the server stores the new
        // name.
        until(() -> "Front door".equals(door.optString("sname")));

        // moving the water sensor too into "Bedroom"
        page(3).getChildAt(2).performClick();
        bar.getContentView().findViewById(R.id.tv_label).performClick();
        // The label list is a new popup, so the test waits until the latest popup is no longer the
        // edit bar.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != bar);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = list(labels.getContentView(), R.id.recyclerview);
        // Labels are offered in the order they were made, so Bedroom is the second choice.
        assertEquals("Bedroom", text(choices.getChildAt(1), R.id.tv_name));
        choices.getChildAt(1).performClick();
        until(() -> "Bedroom".equals(text(page(3).getChildAt(2), R.id.tv_room_name)));
        assertEquals("Bedroom", door.optString("tagName"));
        assertEquals("Bedroom", water.optString("tagName"));

        // removing the two selected devices
        bar.getContentView().findViewById(R.id.tv_remove).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        // Both selected devices are removed, leaving Smoke alone on the page and in the server's
        // sensor table.
        assertEquals("Smoke", name(page(1), 0));
        assertEquals(1, server.state.table("sensors").size());

        // Cancel ends editing and hides the edit bar.
        bar.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertEquals(false, bar.isShowing());
    }
}
