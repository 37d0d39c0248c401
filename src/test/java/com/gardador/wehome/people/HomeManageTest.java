/*
 * Checks home management, reached through the Me tab, against seeded fake-server rows.
 * homeManager() signs in, opens the manager from the first Me row and waits for the expected
 * number of home cards. The tests rename a home from its detail screen, check that only the owner
 * reaches label and member management, and check that an emergency contact is stored only once
 * both name and phone number pass validation. A RecyclerView overload of untilText polls the first
 * card's name.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.EmergencyContactActivity;
import com.gardador.wehome.activity.HomeDetailActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.InviteActivity;
import com.gardador.wehome.activity.LabelManagerActivity;
import com.gardador.wehome.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import server.State;

/** Manage homes and rename one; emergency contacts; owner-only actions. */
public class HomeManageTest extends PeopleCase {

    private HomeManagerActivity homeManager(State.Account account, int homes) throws Exception {
        MainActivity main = main(account);
        View me = meTab(main);
        tap(item((RecyclerView) me.findViewById(R.id.recyclerview), 0));
        HomeManagerActivity manager = follow(main, HomeManagerActivity.class);
        // Waiting for the card count ensures the list has loaded before tests read or tap cards.
        untilCount((RecyclerView) manager.findViewById(R.id.recyclerview), homes);
        return manager;
    }

    @Test
    public void renamingAHomeShowsInTheListAndOnTheServer() throws Exception {
        State.Account owner = account("13800000001");
        int a = home(owner, "Home A");
        home(owner, "Home B");
        join(account("13800000002"), a);
        row("labels", "{homeid:" + a + ",tagName:'Hall'}");
        for (String device : new String[]{"Door", "Smoke", "Window"}) {
            row("sensors", "{homeid:" + a + ",sname:'" + device + "',sn:'" + device + "',vendor:2,zonetype:17,status:'0'}");
        }
        HomeManagerActivity manager = homeManager(owner, 2);
        RecyclerView list = manager.findViewById(R.id.recyclerview);
        View card = item(list, 0);
        assertEquals("Home A", text(card, R.id.tv_address));
        assertEquals("剩余服务时长200天", text(card, R.id.tv_lefttime));
        // The counts come from the three sensors and the one label seeded for Home A.
        assertEquals("3个设备/1个标签", text(card, R.id.tv_num_dev));

        tap(card);
        HomeDetailActivity detail = follow(manager, HomeDetailActivity.class);
        assertEquals("金卡会员", text(detail.getWindow().getDecorView(), R.id.tv_level));
        tap(detail.findViewById(R.id.tv_name));
        Dialog dialog = dialogWith(R.id.edt_name);
        type(dialog.getWindow().getDecorView(), R.id.edt_name, "");
        tap(dialog.findViewById(R.id.my_dialog_ok));
        // An empty name keeps the rename dialog open.
        assertTrue(dialog.isShowing());
        type(dialog.getWindow().getDecorView(), R.id.edt_name, "Villa");
        tap(dialog.findViewById(R.id.my_dialog_ok));
        // The new name must reach the manager list behind the detail screen, as well as the detail
        // screen and the server row.
        untilText(list, "Villa");
        assertEquals("Villa", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("Villa", server.state.table("homes").get(0).getString("name"));
    }

    private static void untilText(final RecyclerView list, final String name) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the first card is read, since the renamed home was seeded first.
                return name.equals(text(item(list, 0), R.id.tv_address));
            }
        });
    }

    @Test
    public void onlyTheOwnerManagesLabelsAndMembers() throws Exception {
        State.Account owner = account("13800000001");
        State.Account member = account("13800000002");
        int a = home(owner, "Home A");
        join(member, a);

        HomeManagerActivity manager = homeManager(member, 1);
        View card = item((RecyclerView) manager.findViewById(R.id.recyclerview), 0);
        tap(card.findViewById(R.id.tv_mng_label));
        // A member tapping label management gets a no-permission toast, and tapping member
        // management starts no activity.
        toast("您没有该操作权限，请联系业主");
        tap(card.findViewById(R.id.tv_mng_member));
        Intent none = started(manager);
        assertTrue(none == null || none.getComponent() == null);
        // The member's screens are closed and the process state is reset before the owner signs
        // in.
        closeAll();

        freshProcess();
        manager = homeManager(owner, 1);
        card = item((RecyclerView) manager.findViewById(R.id.recyclerview), 0);
        tap(card.findViewById(R.id.tv_mng_label));
        // Both screens receive the home's id in the homeid extra.
        assertEquals(a, follow(manager, LabelManagerActivity.class).getIntent().getIntExtra("homeid", 0));
        tap(card.findViewById(R.id.tv_mng_member));
        assertEquals(a, follow(manager, InviteActivity.class).getIntent().getIntExtra("homeid", 0));
    }

    @Test
    public void emergencyContactsAreSavedOnlyWhenValid() throws Exception {
        State.Account owner = account("13800000001");
        final int a = home(owner, "Home A");
        row("contacts", "{homeid:" + a + ",name:'Li',tel:'13900000001'}");
        HomeManagerActivity manager = homeManager(owner, 1);
        tap(item((RecyclerView) manager.findViewById(R.id.recyclerview), 0));
        HomeDetailActivity detail = follow(manager, HomeDetailActivity.class);
        tap(detail.findViewById(R.id.rl_contact));
        EmergencyContactActivity contacts = follow(detail, EmergencyContactActivity.class);
        RecyclerView list = contacts.findViewById(R.id.recyclerview);
        // One stored contact yields two rows: the saved one and an empty slot for the second
        // contact.
        untilCount(list, 2);
        assertEquals("Li", text(item(list, 0), R.id.edt_name));
        assertEquals("第二紧急联系人", text(item(list, 1), R.id.tv_title));

        View second = item(list, 1);
        // tv_edit is tapped to enter a row and to submit it. The attempts with a seven-digit phone
        // number and with an empty name must store nothing; only the fourth tap, with both fields
        // valid, adds the second contact, leaving exactly two rows.
        tap(second.findViewById(R.id.tv_edit));
        type(second, R.id.edt_name, "Wang");
        type(second, R.id.edt_tel, "1390000");
        tap(second.findViewById(R.id.tv_edit));
        type(second, R.id.edt_name, "");
        type(second, R.id.edt_tel, "13900000002");
        tap(second.findViewById(R.id.tv_edit));
        type(second, R.id.edt_name, "Wang");
        tap(second.findViewById(R.id.tv_edit));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.rows("contacts", a).size() == 2;
            }
        });
        JSONObject added = server.state.rows("contacts", a).get(1);
        assertEquals("Wang 13900000002", added.getString("name") + " " + added.getString("tel"));
        final RecyclerView shown = list;
        // After saving, the row shows the stored phone number.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000002".equals(text(item(shown, 1), R.id.edt_tel));
            }
        });

        View first = item(list, 0);
        tap(first.findViewById(R.id.tv_edit));
        type(first, R.id.edt_tel, "13900000009");
        // Editing the first contact changes its phone number in place, and the server still holds
        // two rows.
        tap(first.findViewById(R.id.tv_edit));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "13900000009".equals(server.state.rows("contacts", a).get(0).optString("tel"));
            }
        });
        assertEquals(2, server.state.rows("contacts", a).size());
    }
}
