/*
 * Walks the address screens, reached through the Me tab, against the fake server's tables. The
 * shipping-address test adds, validates, edits, sets a default, deletes and then picks an address.
 * save() fills and submits the form and hands its result back to the list. The region test drives
 * the three-level region picker with pick() and find(), waits with communities() for the area's
 * community list, and checks the usercommunity row, including an area with no community where the
 * name is typed. The last test fills the new-home form, supplying the gateway through a scan
 * result.
 */
package com.gardador.wehome.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddHomeActivity;
import com.gardador.wehome.activity.AddressListActivity;
import com.gardador.wehome.activity.CompleteAddressActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SetAddressActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.AddressItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.State;

/** Shipping addresses; completing the home's address with the region picker; the new-home form. */
public class AddressTest extends PeopleCase {

    /** Fills the address form, saves it and hands its result back to the list. */
    private void save(AddressListActivity list, SetAddressActivity form, String name, String tel, String address) throws Exception {
        View view = form.getWindow().getDecorView();
        type(view, R.id.edt_name, name);
        type(view, R.id.edt_tel, tel);
        type(view, R.id.edt_address, address);
        // Clearing old toasts means the toast() check below can pass only on the save message.
        ShadowToast.reset();
        tap(form.findViewById(R.id.tv_right));
        toast("保存成功");
        // Robolectric does not deliver an activity result by itself, so the form's result is
        // passed to the list here; the list then shows the saved address.
        shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    private static String row(RecyclerView list, int position) {
        View row = item(list, position);
        // Joins name, phone, address and default label with spaces for one-line comparisons.
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_tel) + " " + text(row, R.id.tv_address) + " " + text(row, R.id.tv_default);
    }

    @Test
    public void shippingAddressesAreAddedEditedMadeDefaultRemovedAndPicked() throws Exception {
        State.Account owner = account("13800000001");
        home(owner, "Home A");
        MainActivity main = main(owner);
        tap(item((RecyclerView) meTab(main).findViewById(R.id.recyclerview), 1));
        AddressListActivity addresses = follow(main, AddressListActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerview);
        // With no addresses, the list shows a single placeholder row asking the user to add one.
        assertEquals("暂无收货地址，点击添加", ((TextView) ((ViewGroup) item(list, 0)).getChildAt(0)).getText().toString());

        tap(addresses.findViewById(R.id.tv_right));
        SetAddressActivity form = follow(addresses, SetAddressActivity.class);
        type(form.getWindow().getDecorView(), R.id.edt_name, "Li");
        // A six-digit phone number is rejected with a check-your-details toast; the count of two
        // below shows it was never saved.
        type(form.getWindow().getDecorView(), R.id.edt_tel, "139000");
        type(form.getWindow().getDecorView(), R.id.edt_address, "Road 1");
        tap(form.findViewById(R.id.tv_right));
        toast("请核对信息");
        save(addresses, form, "Li", "13900000001", "Road 1");
        tap(addresses.findViewById(R.id.tv_right));
        save(addresses, follow(addresses, SetAddressActivity.class), "Wang", "13900000002", "Road 2");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Wang 13900000002 Road 2 设为默认", row(list, 1));

        tap(item(list, 1).findViewById(R.id.tv_default));
        // Making the second address the default sets its defaultFlag to 1 and the first one's to 2
        // on the server.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.table("addresses").get(1).optInt("defaultFlag") == 1;
            }
        });
        assertEquals(2, server.state.table("addresses").get(0).getInt("defaultFlag"));
        tap(item(list, 0).findViewById(R.id.tv_edit));
        save(addresses, follow(addresses, SetAddressActivity.class), "Li", "13900000001", "Road 9");
        assertEquals("Li 13900000001 Road 9 设为默认", row(list, 0));
        assertEquals("Road 9", server.state.table("addresses").get(0).getString("receivingAddress"));
        tap(item(list, 1).findViewById(R.id.tv_delete));
        // Deleting asks for confirmation; only after OK do the list and the server table drop to
        // one row.
        tap(dialogWith(R.id.my_dialog_ok).findViewById(R.id.my_dialog_ok));
        untilCount(list, 1);
        assertEquals(1, server.state.table("addresses").size());

        // With type 1, the list opens for picking, and tapping a row returns that address as the
        // data extra.
        AddressListActivity pick = open(AddressListActivity.class, new Intent().putExtra("type", 1));
        RecyclerView choices = pick.findViewById(R.id.recyclerview);
        // Waits for the row to be bound, not only counted, before reading its text.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return choices.getAdapter().getItemCount() == 1 && item(choices, 0).findViewById(R.id.tv_name) != null;
            }
        });
        assertEquals("Li 13900000001 Road 9 设为默认", row(choices, 0));
        tap(item(choices, 0));
        AddressItem.DataBean.AddressInfoBean picked = (AddressItem.DataBean.AddressInfoBean) shadowOf(pick).getResultIntent().getSerializableExtra("data");
        assertEquals("Road 9", picked.getReceivingAddress());
    }

    /** Picks the named entries of the region picker's list in turn. */
    private static void pick(String... names) throws Exception {
        for (final String name : names) {
            // The list is looked up again for each name in the latest dialog, so each level is
            // read from the list showing at that moment.
            final ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Entries may arrive after the dialog opens, so this waits until the name is present;
            // that also keeps the search below within the list.
            until(new Callable<Boolean>() {
                public Boolean call() {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        if (name.equals(list.getAdapter().getItem(i))) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            int position = 0;
            while (!name.equals(list.getAdapter().getItem(position))) {
                position++;
            }
            // The click goes through the list's item-click listener with no row view, and position
            // doubles as the id.
            list.performItemClick(null, position, position);
        }
    }

    /**
     * Depth-first search that returns the first ListView in the view tree, or null when there is
     * none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Waits until the page has the communities of the picked area. */
    private static void communities(final CompleteAddressActivity page) throws Exception {
        // Reads the page's private communities field by reflection; it is null until the page sets
        // it for the picked area.
        final Field field = CompleteAddressActivity.class.getDeclaredField("communities");
        field.setAccessible(true);
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field.get(page) != null;
            }
        });
    }

    private void fill(CompleteAddressActivity page) {
        View view = page.getWindow().getDecorView();
        type(view, R.id.edt_building, "3");
        type(view, R.id.edt_unit, "2");
        type(view, R.id.edt_room, "301");
    }

    @Test
    public void theHomeAddressIsCompletedFromTheRegionsAndCommunities() throws Exception {
        State.Account owner = account("13800000001");
        home(owner, "Home A");
        // Regions form a tree through addressId, which points at the parent's id: 朝阳 (111) sits
        // under 北京市 (11), which sits under 北京 (1). Community 901 belongs to area 111.
        for (String region : new String[]{"{id:1,name:'北京',level:1}", "{id:2,name:'浙江',level:1}", "{id:11,name:'北京市',level:2,addressId:1}",
                "{id:21,name:'杭州',level:2,addressId:2}", "{id:111,name:'朝阳',level:3,addressId:11}", "{id:211,name:'西湖',level:3,addressId:21}"}) {
            server.state.table("regions").add(new JSONObject(region));
        }
        server.state.table("communities").add(new JSONObject("{id:901,areaId:111,name:'Lanwan'}"));
        main(owner);
        final CompleteAddressActivity page = open(CompleteAddressActivity.class, new Intent());
        assertEquals("Home A", text(page.getWindow().getDecorView(), R.id.tv_homename));
        // Submitting an empty form, and opening the community list before a region is chosen, each
        // stop with a toast.
        tap(page.findViewById(R.id.tv_ok));
        toast("请填全信息");
        tap(page.findViewById(R.id.edt_community));
        toast("请先选择地区");

        tap(page.findViewById(R.id.tv_district));
        pick("北京", "北京市", "朝阳");
        // The district field shows the three picked names joined with nothing between them.
        assertEquals("北京北京市朝阳", text(page.getWindow().getDecorView(), R.id.tv_district));
        communities(page);
        tap(page.findViewById(R.id.edt_community));
        pick("Lanwan");
        assertEquals("Lanwan", text(page.getWindow().getDecorView(), R.id.edt_community));
        fill(page);
        tap(page.findViewById(R.id.tv_ok));
        toast("提交成功");
        assertTrue(MyApplication.yFlag);
        final JSONObject address = server.state.table("usercommunity").get(0);
        // The submitted row carries the area and community ids plus the typed building, unit and
        // room numbers.
        assertEquals("111 901 Lanwan 3 2 301", address.get("areaId") + " " + address.get("communityId") + " " + address.get("communityName") + " "
                + address.get("towerNumber") + " " + address.get("unitNumber") + " " + address.get("roomNumber"));

        CompleteAddressActivity again = open(CompleteAddressActivity.class, new Intent());
        tap(again.findViewById(R.id.tv_district));
        pick("浙江", "杭州", "西湖");
        communities(again);
        tap(again.findViewById(R.id.edt_community));
        // 西湖 has no community, so a toast asks for the name to be typed instead.
        toast("暂无小区请手动输入");
        type(again.getWindow().getDecorView(), R.id.edt_community, "New Garden");
        fill(again);
        tap(again.findViewById(R.id.tv_ok));
        // The test polls the row read earlier, so the second submission is expected to update that
        // same row, not add one.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "New Garden".equals(address.optString("communityName"));
            }
        });
        assertEquals("211", address.get("areaId").toString());
    }

    @Test
    public void theNewHomeFormTakesTheGatewayFromItsQrCode() throws Exception {
        // Camera permission is granted up front so that tapping the gateway field leads to the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddHomeActivity form = open(AddHomeActivity.class, new Intent());
        tap(form.findViewById(R.id.tv_save));
        toast("请填全信息");
        type(form.getWindow().getDecorView(), R.id.edt_home, "Villa");
        type(form.getWindow().getDecorView(), R.id.edt_address, "Road 5");
        tap(form.findViewById(R.id.tv_gateway));
        Intent scan = intentOf(form, com.uuzuche.lib_zxing.activity.CaptureActivity.class);
        // The scanner's result is handed back to the form with a result type and the scanned text.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "0123456789ABCGW77pass7788"));
        // The gateway number and password are taken from the scanned text and shown in the gateway
        // field.
        assertEquals("网关号：GW77密码：7788", text(form.getWindow().getDecorView(), R.id.tv_gateway));
        ShadowToast.reset();
        tap(form.findViewById(R.id.tv_save));
        // With name, address and gateway filled in, saving shows no validation toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
