/*
 * Seeds work orders with a fixed engineer, report and timeline, then drives the order list,
 * detail, map and comment screens against them. The list's ViewPager holds an all page plus one
 * page per status. The page helpers reach a page's RecyclerView through the adapter's fragments
 * and wait for a given text. Rating moves the server row from state 4 to 5, and with it the order
 * to the done page. The comment screen keeps the same rule on its own.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.CommentActivity;
import com.gardador.wehome.activity.OrderDetailActivity;
import com.gardador.wehome.activity.OrderListActivity;
import com.gardador.wehome.activity.OrderMapActivity;
import com.gardador.wehome.bean.OrderBean;
import com.willy.ratingbar.BaseRatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The services tab and alarm work orders: list by status, detail, engineer map, rating. */
public class OrderTest extends ServiceCase {

    /**
     * Every order belongs to the logged-in account, was created an hour ago, and has two workTimes
     * a minute apart; only type, state and name vary. The returned row is the server's own object,
     * so tests can read or change it after the app acts.
     */
    private JSONObject order(int type, int state, String name) throws Exception {
        long t = System.currentTimeMillis() - 3600000;
        return row("workorders", "{uid:" + account.uid + ",typeId:" + type + ",state:" + state + ",name:'" + name + "',content:'<b>Hall</b> alarm',"
                + "address:'Road 1',tel:'13800000001',contact:'Li',establish:" + t + ",customer:{tName:'Zhao',tTel:'4000'},equipmentRecords:[],"
                + "tengineer:{id:7,name:'Wang',tel:'13900000007',latitude:'39.91',longitude:'116.40'},"
                + "maintenanceReport:{seName:'smoke sensor',fnName:'battery',replace:'changed it',solution:'done',replaceEquipments:[]},"
                + "workTimes:[{state:1,establish:" + t + "},{state:2,establish:" + (t + 60000) + "}]}");
    }

    /**
     * Reads page i's RecyclerView from the fragment the adapter holds. That fragment's view must
     * already exist, so callers select the page first.
     */
    private static RecyclerView page(ViewPager pager, int i) {
        return ((OrderListActivity.OrderFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
    }

    private static String page(final ViewPager pager, final int i, final String shown) throws Exception {
        // Selecting the page first lets its fragment build its view and load its orders.
        pager.setCurrentItem(i);
        until(new Callable<Boolean>() {
            public Boolean call() {
                row(page(pager, i), 0);
                return texts(page(pager, i)).contains(shown);
            }
        });
        return texts(page(pager, i));
    }

    @Test
    public void ordersShowUnderTheirStatusTabsAndARatedOneMovesToDone() throws Exception {
        member();
        // For type 2, states 3, 4 and 5 land on the in-progress, to-rate and done pages. The type
        // 1 order never appears in this list.
        order(2, 3, "Smoke on the way");
        JSONObject solved = order(2, 4, "Gas solved");
        order(2, 5, "Door closed");
        order(1, 1, "Tap repair");
        View easy = easyTab();
        tile(easy, R.id.recyclerview, 0);
        OrderListActivity list = next(main, OrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        TabLayout tabs = list.findViewById(R.id.tab_order);

        String all = page(pager, 0, "Door closed");
        assertTrue(all.contains("Smoke on the way") && all.contains("Gas solved") && !all.contains("Tap repair"));
        String[] titles = {"进行中", "待评价", "已完成"};
        String[] shown = {"Smoke on the way", "Gas solved", "Door closed"};
        // Pages 1 to 3 must each show their own order and neither of the other two.
        for (int i = 1; i < 4; i++) {
            assertEquals(titles[i - 1], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
            String texts = page(pager, i, shown[i - 1]);
            for (String other : shown) {
                assertEquals(other.equals(shown[i - 1]), texts.contains(other));
            }
        }

        // the solved order opens its detail for rating; no stars is refused, three stars close it
        click(row(page(pager, 2), 0));
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        final TextView status = detail.findViewById(R.id.tv_status);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "待评价".equals(status.getText().toString());
            }
        });
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("smoke sensor"));
        ((EditText) detail.findViewById(R.id.edt_remark)).setText("quick and clean");
        // With no stars the rating is refused, and the detail screen stays open.
        click(detail.findViewById(R.id.tv_remark));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "请选择评分".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(detail.isFinishing());
        BaseRatingBar stars = detail.findViewById(R.id.rat_1);
        stars.setRating(3);
        click(detail.findViewById(R.id.tv_remark));
        // Three stars submit the remark. The server row's state becomes 5, and the remark is
        // stored under orderUserReviews.
        until(detail::isFinishing);
        assertEquals(5, solved.getInt("state"));
        assertEquals("quick and clean", solved.getJSONObject("orderUserReviews").getString("content"));
        // The done page then shows Gas solved with the 工单已解决 label.
        assertTrue(page(pager, 2, "工单已解决").contains("Gas solved"));
    }

    @Test
    public void anEngineerOnTheWayIsMarkedWhereTheServerHasHim() throws Exception {
        member();
        order(2, 3, "Smoke on the way");
        grant("android.permission.ACCESS_COARSE_LOCATION");
        // The list is built directly with type 2, the same type as the seeded order.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Page 1 is the in-progress page, where the state 3 order shows 工程师已出发. Tapping it starts
        // the map screen with the engineer's id, 7, as eid.
        page(pager, 1, "工程师已出发");
        click(row(page(pager, 1), 0));
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(7, map.getIntExtra("eid", 0));
        final OrderMapActivity screen = Robolectric.buildActivity(OrderMapActivity.class, map).setup().get();
        assertEquals("Wang", ((TextView) screen.findViewById(R.id.ll_sheet).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_tip)).getText().toString().contains("Wang"));
        // the map draws nothing under Robolectric: the marker the screen keeps shows where it was put
        final Field marker = OrderMapActivity.class.getDeclaredField("marker");
        // setAccessible lets the test read the field whatever its access modifier.
        marker.setAccessible(true);
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return marker.get(screen) != null;
            }
        });
        // Latitude 39.91 is the engineer's position from the seeded order, matched within 1e-6.
        assertEquals(39.91, ((Marker) marker.get(screen)).getPosition().latitude, 1e-6);
    }

    @Test
    public void onlyASolvedOrderCanBeRated() throws Exception {
        member();
        JSONObject open = order(2, 2, "Still open");
        // A bean with only the order id set is enough for the comment screen to submit against
        // that order.
        OrderBean.DataBean bean = new OrderBean.DataBean();
        bean.setId(open.getInt("id"));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("orderbean", bean).putExtra("name", "Still open")).setup().get();
        ((BaseRatingBar) comment.findViewById(R.id.rat)).setRating(4);
        // State 2 cannot be rated, so the submit is refused and the screen stays open. Once the
        // row's state is 4, the same submit stores 4 stars and sets the bean's state to 5.
        click(comment.findViewById(R.id.tv_submit));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "该工单不能评价".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(comment.isFinishing());
        open.put("state", 4);
        click(comment.findViewById(R.id.tv_submit));
        until(comment::isFinishing);
        assertEquals(4, open.getInt("star"));
        assertEquals(5, bean.getState());
    }
}
