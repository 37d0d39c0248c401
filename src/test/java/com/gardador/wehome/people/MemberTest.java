/*
 * Exercises membership end to end, acting through the screens and checking the stored rows after
 * each step. The owner invites a number through a dialog that needs an SMS code, read back from
 * the smscodes rows, then toggles and removes the member. An invitee answers from a notification
 * that CoreService posts after a server push. The member screens add, show and remove a member,
 * who then sees the former home, and ownership moves only to a member who has joined. Invitations
 * are members rows with state 0 and status 0, while join() writes 1 and 1. The CoreService
 * controller is the only state kept between a test and its teardown.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeHistoryActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.InviteActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.MemberAddActivity;
import com.gardador.wehome.activity.MemberDetailActivity;
import com.gardador.wehome.activity.MemberMngActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.brivaro.HomeList;
import com.gardador.wehome.service.CoreService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.Callable;

import server.State;

/** Invite members and answer an invitation; the second member screens; former homes. */
public class MemberTest extends PeopleCase {
    /**
     * Built only by the notification test; stopCore destroys it after each test when present.
     */
    private ServiceController<CoreService> core;

    @After
    public void stopCore() {
        // Null in every other test, which never starts the service.
        if (core != null) {
            core.destroy();
        }
    }

    private String code(String tel) throws Exception {
        // Scans smscodes in table order and returns the first code sent to the number, or null
        // when none is stored yet, which is what the callers poll on.
        for (JSONObject sms : server.state.table("smscodes")) {
            if (tel.equals(sms.getString("phone"))) {
                return sms.getString("code");
            }
        }
        return null;
    }

    @Test
    public void theOwnerInvitesWithTheSmsCodeThenSwitchesAndRemovesTheMember() throws Exception {
        State.Account owner = account("13800000001");
        final int a = home(owner, "Home A");
        MainActivity main = main(owner);
        tap(meTab(main).findViewById(R.id.tv_manager_home));
        HomeManagerActivity manager = follow(main, HomeManagerActivity.class);
        RecyclerView homes = manager.findViewById(R.id.recyclerview);
        untilCount(homes, 1);
        // The member button of the only home row.
        tap(item(homes, 0).findViewById(R.id.tv_mng_member));
        InviteActivity invite = follow(manager, InviteActivity.class);
        final RecyclerView members = invite.findViewById(R.id.recyclerview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The screen has loaded once the first tv_name found in its window shows the
                // owner's number.
                return "13800000001".equals(text(invite.getWindow().getDecorView(), R.id.tv_name));
            }
        });

        tap(invite.findViewById(R.id.ll_invite));
        // The invite dialog is the one holding the code field.
        Dialog dialog = dialogWith(R.id.edt_vcode);
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.edt_name, "Zhang");
        // A number too short is rejected with a toast before any code is sent.
        type(form, R.id.edt_tel, "1380000");
        tap(form.findViewById(R.id.tv_vcode));
        toast("手机号格式不正确");
        type(form, R.id.edt_tel, "13800000002");
        tap(form.findViewById(R.id.tv_vcode));
        // Sending is asynchronous, so the test polls until a code row for the number exists.
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return code("13800000002") != null;
            }
        });
        // A wrong code is refused with a toast; the right one is then read from the table.
        type(form, R.id.edt_vcode, "000000");
        tap(form.findViewById(R.id.tv_add));
        toast("验证码错误");
        type(form, R.id.edt_vcode, code("13800000002"));
        tap(form.findViewById(R.id.tv_add));
        toast("邀请成功");
        untilCount(members, 1);
        // Exactly one row, so the refused attempt added none.
        assertEquals(1, server.state.rows("members", a).size());
        assertEquals("Zhang", text(item(members, 0), R.id.tv_name));

        // The switch sets the member row's state to 1 on the server.
        tap(item(members, 0).findViewById(R.id.switch_btn));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.rows("members", a).get(0).optInt("state") == 1;
            }
        });
        // Deleting empties both the list and the home's member rows.
        tap(item(members, 0).findViewById(R.id.tv_del));
        untilCount(members, 0);
        assertTrue(server.state.rows("members", a).isEmpty());
    }

    @Test
    public void theInviteeAnswersFromThePushNotification() throws Exception {
        State.Account owner = account("13800000001");
        State.Account invitee = account("13800000002");
        final int a = home(owner, "Home A");
        home(invitee, "Home B");
        // A pending invitation for the invitee's number.
        final JSONObject invitation = row("members", "{homeid:" + a + ",membername:'Zhang',membertel:'13800000002',state:0,status:0,inviter:"
                + owner.uid + "}");
        // A second pending invitation, for a third number; it must stay untouched.
        final JSONObject other = row("members", "{homeid:" + a + ",membername:'Wu',membertel:'13800000003',state:0,status:0,inviter:"
                + owner.uid + "}");
        // The service is created here and destroyed by stopCore.
        core = Robolectric.buildService(CoreService.class).create();
        main(invitee);
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Retried until push returns true, carrying the invitation's id as muid.
                return server.push("{\"event_type\":\"invite\",\"muid\":" + invitation.getInt("id") + ",\"content\":\"Home A 邀请您加入\"}");
            }
        });
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted asynchronously, so the test waits for the first one.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent is what a tap would start, and it must carry the
        // invitation's id.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(invitation.getInt("id"), tapped.getIntExtra("muid", 0));

        // An intent naming the other invitation is opened first; the check at the end shows it
        // leaves that row without a uid.
        open(MainActivity.class, new Intent().putExtra("invite_type", 1).putExtra("muid", other.getInt("id")));
        // The tapped intent accepts, which gives the row status 1 and the invitee's uid.
        open(MainActivity.class, tapped);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return invitation.optInt("status") == 1;
            }
        });
        assertEquals(invitee.uid, invitation.getInt("uid"));
        assertFalse(other.has("uid"));

        JSONObject second = row("members", "{homeid:" + a + ",membername:'Zhang',membertel:'13800000002',state:0,status:0,inviter:"
                + owner.uid + "}");
        // invite_type 0 answers the second invitation the other way: its row is removed, leaving
        // the first two.
        open(MainActivity.class, new Intent().putExtra("invite_type", 0).putExtra("muid", second.getInt("id")));
        final List<JSONObject> rows = server.state.table("members");
        // Three rows existed, so the wait ends once the declined one is gone.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.size() == 2;
            }
        });
        assertTrue(rows.contains(invitation) && rows.contains(other));
    }

    private MemberMngActivity memberScreens(int home) throws Exception {
        // The screens take the home as a bean built from JSON with only homeId and homeName;
        // callers must sign in first.
        HomeList.DataBean bean = MyApplication.helper.fromJson("{homeId:" + home + ",homeName:'Home A'}", HomeList.DataBean.class);
        return open(MemberMngActivity.class, new Intent().putExtra("bean", bean));
    }

    @Test
    public void theSecondMemberScreensAddAndRemoveAMemberWhoKeepsTheFormerHome() throws Exception {
        State.Account owner = account("13800000001");
        State.Account member = account("13800000002");
        int a = home(owner, "Home A");
        // Only signed in; the member screens are opened directly without the main screen.
        signIn(owner);
        MemberMngActivity mng = memberScreens(a);
        RecyclerView list = mng.findViewById(R.id.recyclerview);
        untilCount(list, 1);
        // The single row is the owner's.
        assertEquals("业        主：", text(item(list, 0), R.id.tv_type));

        tap(mng.findViewById(R.id.tv_right));
        MemberAddActivity add = follow(mng, MemberAddActivity.class);
        type(add.getWindow().getDecorView(), R.id.edt_tel, "13800000002");
        // Without a name, asking for a code is refused with a toast.
        tap(add.findViewById(R.id.tv_vcode));
        toast("姓名不能为空");
        type(add.getWindow().getDecorView(), R.id.edt_name, "Zhang");
        tap(add.findViewById(R.id.tv_vcode));
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return code("13800000002") != null;
            }
        });
        type(add.getWindow().getDecorView(), R.id.edt_vcode, code("13800000002"));
        tap(add.findViewById(R.id.tv_add));
        toast("邀请成功");
        // A successful invite closes the add screen.
        assertTrue(add.isFinishing());
        JSONObject row = server.state.rows("members", a).get(0);
        // Calls the server's updateMemberStatus handler directly with status 1 and the member's
        // uid, which is what accepting does, without running a second app.
        server.paths.get("/ecosystem/updateMemberStatus").handle(new JSONObject().put("muid", row.getInt("id")).put("status", 1).put("uid", member.uid));

        // Pause and resume bring the list up to the owner and the now joined member.
        back(mng);
        untilCount(list, 2);
        tap(item(list, 1));
        MemberDetailActivity detail = follow(mng, MemberDetailActivity.class);
        // The detail screen has loaded once tv_invite shows the inviter's number, which is the
        // owner's.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "13800000001".equals(text(detail.getWindow().getDecorView(), R.id.tv_invite));
            }
        });
        assertEquals("成员", text(detail.getWindow().getDecorView(), R.id.tv_role));
        // For a joined member the right button offers a transfer of ownership.
        assertEquals("转换业主", text(detail.getWindow().getDecorView(), R.id.tv_right));
        tap(detail.findViewById(R.id.tv_remove));
        // Removal asks for confirmation in a dialog first.
        tap(dialogWith(R.id.my_dialog_ok).findViewById(R.id.my_dialog_ok));
        toast("移除成员成功");
        assertTrue(server.state.rows("members", a).isEmpty());

        // Switches the saved user to the removed member; the history screen lists the home with
        // its owner's number and the reason it was left.
        signIn(member);
        HomeHistoryActivity history = open(HomeHistoryActivity.class, new Intent());
        RecyclerView former = history.findViewById(R.id.recyclerview);
        untilCount(former, 1);
        View home = item(former, 0);
        assertEquals("Home A 13800000001 被业主移出家庭",
                text(home, R.id.tv_name) + " " + text(home, R.id.tv_tel) + " " + text(home, R.id.tv_reason));
    }

    @Test
    public void ownershipGoesOnlyToAMemberWhoJoined() throws Exception {
        State.Account owner = account("13800000001");
        State.Account member = account("13800000002");
        home(owner, "Home A");
        // The only home; its row is read again at the end to see the new owner.
        final JSONObject home = server.state.table("homes").get(0);
        join(member, home.getInt("id"));
        // A third row, an invitation not yet answered.
        row("members", "{homeid:" + home.getInt("id") + ",membername:'Wu',membertel:'13800000003',state:0,status:0,inviter:" + owner.uid + "}");
        signIn(owner);
        MemberMngActivity mng = memberScreens(home.getInt("id"));
        RecyclerView list = mng.findViewById(R.id.recyclerview);
        // Owner, joined member and invited member, in the order their rows were added.
        untilCount(list, 3);

        tap(item(list, 2));
        MemberDetailActivity invited = follow(mng, MemberDetailActivity.class);
        tap(invited.findViewById(R.id.tv_right));
        tap(dialogWith(R.id.my_dialog_ok).findViewById(R.id.my_dialog_ok));
        // Ownership is refused to a member whose state and status are 0.
        toast("该成员尚未加入家庭");
        tap(item(list, 1));
        MemberDetailActivity joined = follow(mng, MemberDetailActivity.class);
        tap(joined.findViewById(R.id.tv_right));
        tap(dialogWith(R.id.my_dialog_ok).findViewById(R.id.my_dialog_ok));
        toast("转换成功");
        // After the transfer the home row's uid is the member's.
        assertEquals(member.uid, home.getInt("uid"));
        // The refusal leaves the invited member's detail screen open.
        assertFalse(invited.isFinishing());
        // The first member row of the home now carries the former owner's uid.
        assertEquals(owner.uid, server.state.rows("members", home.getInt("id")).get(0).getInt("uid"));
    }
}
