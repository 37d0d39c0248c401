/*
 * Drives the label screens the way a user would, against rows seeded in the server state: labels,
 * tag icons and devices are added first, screens are reached by taps or opened directly, and each
 * step waits on list contents, toasts or server rows. The first test runs one session through the
 * home manager into the label manager. In it, it adds a preset and a custom label, renames one,
 * reorders by a simulated drag and deletes one, checking both the shown names and the stored rows
 * and devices. It also subscribes this instance to the default EventBus to collect the event types
 * the screens post, and stopListening drops it after every test. The second test gives a device a
 * label from the select screen and reads back the icon screen's result.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddLabelActivity;
import com.gardador.wehome.activity.EditLabelActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.LabelManagerActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SelectLabelActivity;
import com.gardador.wehome.activity.SelectLabelImgActivity;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.LabelSelect;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.State;

/** Labels: list, add (preset or custom), rename, reorder, delete; a device's label. */
public class LabelTest extends PeopleCase {
    /**
     * Event types from every EventLabel the bus delivers, in arrival order; it fills only between
     * the register call in the first test and stopListening.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus finds this subscriber method by its name and parameter type once the instance is
     * registered.
     */
    public void onEvent(EventLabel event) {
        events.add(event.getEvent_type());
    }

    @After
    public void stopListening() {
        // The default bus outlives the test, so unregistering keeps it from holding this instance
        // and delivering to it later.
        EventBus.getDefault().unregister(this);
    }

    private JSONObject label(int home, String name, int sort) throws Exception {
        // The family id is set equal to the home id, and the generated id is copied into
        // c_familyroom_id afterwards, since it exists only once the row is stored.
        JSONObject label = row("labels", "{homeid:" + home + ",c_family_id:" + home + ",tagName:'" + name + "',sortvalue:" + sort + "}");
        return label.put("c_familyroom_id", label.getInt("id"));
    }

    private void icons() throws Exception {
        // Two presets; with the custom entry the add screen lists three items, and the select
        // screen merges them with the home's labels.
        server.state.table("tagicons").add(new JSONObject("{iconId:1,tagName:'Study',address:'/tag/1.png'}"));
        server.state.table("tagicons").add(new JSONObject("{iconId:2,tagName:'Garage',address:'/tag/2.png'}"));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // item() lays the list out on every call, so a holder exists for each position read here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(item(list, i), R.id.tv_name));
        }
        return names;
    }

    private static void untilNames(final RecyclerView list, final String names) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Compares against List.toString output such as "[Hall, Kitchen, Bed]", so both
                // the order and the exact names count.
                return names.equals(names(list).toString());
            }
        });
    }

    private AddLabelActivity addLabel(LabelManagerActivity manager) throws Exception {
        tap(manager.findViewById(R.id.tv_right));
        AddLabelActivity add = follow(manager, AddLabelActivity.class);
        // Three entries: the custom entry at position 0, then the two icons from icons().
        untilCount((RecyclerView) add.findViewById(R.id.recyclerview), 3);
        return add;
    }

    @Test
    public void theOwnerManagesTheHomeLabels() throws Exception {
        State.Account owner = account("13800000001");
        final int a = home(owner, "Home A");
        icons();
        final JSONObject hall = label(a, "Hall", 1);
        label(a, "Kitchen", 2);
        final JSONObject bed = label(a, "Bed", 3);
        final JSONObject door = device(a, "Door", "{tagId:" + hall.getInt("id") + ",tagName:'Hall'}");
        device(a, "Lamp", "{tagId:" + bed.getInt("id") + ",tagName:'Bed'}");
        MainActivity main = main(owner);
        // Registered only after the main screen is up, so events from its start-up are not
        // collected.
        EventBus.getDefault().register(this);
        tap(meTab(main).findViewById(R.id.tv_manager_home));
        HomeManagerActivity homes = follow(main, HomeManagerActivity.class);
        untilCount((RecyclerView) homes.findViewById(R.id.recyclerview), 1);
        tap(item((RecyclerView) homes.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_mng_label));
        LabelManagerActivity manager = follow(homes, LabelManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        // Listed in sortvalue order 1, 2, 3.
        untilNames(list, "[Hall, Kitchen, Bed]");

        AddLabelActivity add = addLabel(manager);
        tap(add.findViewById(R.id.tv_right));
        // Confirming with nothing chosen keeps the screen open and only shows a toast.
        toast("请选择一个标签或自定义");
        RecyclerView presets = add.findViewById(R.id.recyclerview);
        assertEquals("自定义", text(item(presets, 0), R.id.tv_name));
        // Position 1 is the first icon, Study, which is then appended after Bed.
        tap(item(presets, 1));
        tap(add.findViewById(R.id.tv_right));
        toast("添加成功");
        untilNames(list, "[Hall, Kitchen, Bed, Study]");
        add = addLabel(manager);
        // Choosing the custom entry opens a dialog with a name field instead of adding at once.
        tap(item((RecyclerView) add.findViewById(R.id.recyclerview), 0));
        View dialog = dialogWith(R.id.edt_name).getWindow().getDecorView();
        type(dialog, R.id.edt_name, "Attic");
        tap(dialog.findViewById(R.id.my_dialog_ok));
        untilNames(list, "[Hall, Kitchen, Bed, Study, Attic]");

        tap(item(list, 0));
        EditLabelActivity edit = follow(manager, EditLabelActivity.class);
        // A name of a single space is rejected like an empty one.
        type(edit.getWindow().getDecorView(), R.id.edt_name, " ");
        tap(edit.findViewById(R.id.tv_right));
        toast("请输入标签名称");
        type(edit.getWindow().getDecorView(), R.id.edt_name, "Lobby");
        tap(edit.findViewById(R.id.tv_right));
        toast("修改成功");
        untilNames(list, "[Lobby, Kitchen, Bed, Study, Attic]");
        // The rename also reaches a device carrying the label: the door's tagName follows it.
        assertEquals("Lobby", door.getString("tagName"));

        item(list, 2).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Called directly as a drag would: moving Bed from position 2 to 0 turns [Lobby, Kitchen,
        // Bed, Study, Attic] into [Bed, Lobby, Kitchen, Study, Attic].
        manager.onItemMove(2, 0);
        // The private sortList is read by reflection to keep the element now at position 0.
        Field field = LabelManagerActivity.class.getDeclaredField("sortList");
        field.setAccessible(true);
        final List<?> shown = (List<?>) field.get(manager);
        final Object moved = shown.get(0);
        // Cancel in the popup ends the sort and saves it. The wait needs Bed at sortvalue 1, Lobby
        // (the hall row) at 2, and sortList refilled with new objects; the identity check sees the
        // refill even though Bed is first again.
        tap(popup.getContentView().findViewById(R.id.tv_cancel));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return bed.optInt("sortvalue") == 1 && hall.optInt("sortvalue") == 2 && shown.get(0) != moved;
            }
        });
        untilNames(list, "[Bed, Lobby, Kitchen, Study, Attic]");

        item(list, 0).performLongClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_remove));
        // Remove with no label checked only shows a toast.
        toast("请先选择标签");
        // Checks Bed, which is now first.
        tap(item(list, 0).findViewById(R.id.rl_cb));
        tap(popup.getContentView().findViewById(R.id.tv_remove));
        untilNames(list, "[Lobby, Kitchen, Study, Attic]");
        // Five labels minus Bed leave four rows.
        assertEquals(4, server.state.rows("labels", a).size());
        // Sensor row 1 is the lamp, which carried Bed; removing the label sets its tagId to 0.
        assertEquals(0, server.state.table("sensors").get(1).getInt("tagId"));
        // containsAll ignores order and repeats, so one event of each type is enough.
        assertTrue(events.containsAll(Arrays.asList("label_add", "label_change_name", "label_change_sort", "label_remove")));
    }

    @Test
    public void aDeviceGetsALabelOfTheHomeOrANewOneFromAnIcon() throws Exception {
        State.Account owner = account("13800000001");
        int a = home(owner, "Home A");
        icons();
        // Study is both a home label and an icon, yet the select list shows it once.
        label(a, "Study", 1);
        final JSONObject door = device(a, "Door", "{}");
        main(owner);
        // The device is named by its id under the sid extra.
        SelectLabelActivity select = open(SelectLabelActivity.class, new Intent().putExtra("sid", door.getInt("id")));
        RecyclerView labels = select.findViewById(R.id.recyclerview);
        untilNames(labels, "[Study, Garage]");
        tap(select.findViewById(R.id.tv_ok));
        toast("请先选择标签");
        // Garage exists only as an icon, not yet as a label of the home.
        tap(item(labels, 1));
        tap(select.findViewById(R.id.tv_ok));
        toast("添加设备成功");
        assertEquals("Garage", door.getString("tagName"));
        // Picking the icon created a labels row, so the home goes from one label to two.
        assertEquals(2, server.state.rows("labels", a).size());

        SelectLabelImgActivity icon = open(SelectLabelImgActivity.class, new Intent());
        RecyclerView icons = icon.findViewById(R.id.recyclerview);
        untilCount(icons, 2);
        tap(item(icons, 1));
        tap(icon.findViewById(R.id.tv_right));
        // tv_right ends the icon screen with RESULT_OK and the chosen bean serialized under the
        // icon extra.
        assertEquals(Activity.RESULT_OK, shadowOf(icon).getResultCode());
        assertEquals("Garage", ((LabelSelect.DataBean) shadowOf(icon).getResultIntent().getSerializableExtra("icon")).getTagName());
    }
}
