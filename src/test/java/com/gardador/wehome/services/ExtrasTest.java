/*
 * Checks several standalone screens of the services area, each built directly with
 * Robolectric.buildActivity. The exception is the service-process screen, which is reached through
 * the me tab of the main screen. Lottery draws and the almanac are seeded as server rows before
 * their activity is built. The test then waits until the list or text shows the answer.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.CalendarActivity;
import com.gardador.wehome.activity.ImageDescActivity;
import com.gardador.wehome.activity.LifePaymentActivity;
import com.gardador.wehome.activity.LotteryActivity;
import com.gardador.wehome.activity.PropertyActivity;
import com.gardador.wehome.activity.ServiceProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The property page; lottery, almanac and life payment; the service-process picture. */
public class ExtrasTest extends ServiceCase {

    /**
     * The grid holds four service tiles, and the fourth is remote door opening (远程开门). Tapping
     * tv_right leaves the page open rather than finishing it.
     */
    @Test
    public void thePropertyPageShowsItsFourServices() {
        PropertyActivity property = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        RecyclerView tiles = property.findViewById(R.id.recyclerview);
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertTrue(texts(row(tiles, 3)).contains("远程开门"));
        click(property.findViewById(R.id.tv_right));
        assertFalse(property.isFinishing());
    }

    @Test
    public void drawsAndTheAlmanacComeFromThePublicApis() throws Exception {
        // Two draws are seeded. The list shows the later 双色球 draw first, not in the order the rows
        // were seeded.
        row("lottery", "{lottery_id:'dlt',lottery_name:'超级大乐透',lottery_res:'03,11,19,27,33,05,09',lottery_no:'24001',"
                + "lottery_date:'2024-01-01',lottery_pool_amount:'1,234,567'}");
        row("lottery", "{lottery_id:'ssq',lottery_name:'双色球',lottery_res:'01,02,03,04,05,06,07',lottery_no:'2024002',"
                + "lottery_date:'2024-01-02',lottery_pool_amount:'0'}");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        final RecyclerView draws = lottery.findViewById(R.id.recyclerview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return draws.getAdapter().getItemCount() == 2;
            }
        });
        assertTrue(texts(row(draws, 0)).contains("双色球") && texts(row(draws, 0)).contains("第2024002期"));
        assertTrue(texts(row(draws, 1)).contains("第2024001期"));
        // lottery_res holds seven comma-separated numbers, and each becomes one child of ll_ball.
        assertEquals(7, ((LinearLayout) row(draws, 1).findViewById(R.id.ll_ball)).getChildCount());

        // The almanac row is dated today in yyyy-MM-dd, so it matches the day the screen shows.
        row("almanac", "{date:'" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "',yinli:'甲辰(龙)年冬月初一',"
                + "wuxing:'海中金',chongsha:'冲马煞南',yi:'祭祀 出行',ji:'动土'}");
        final CalendarActivity almanac = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // yinli is split into year and date. 甲辰(龙)年冬月初一 gives 农历冬月初一 in tv_calendar and
                // 甲辰(龙) in tv_year_nong.
                return "农历冬月初一".equals(((TextView) almanac.findViewById(R.id.tv_calendar)).getText().toString());
            }
        });
        assertEquals("甲辰(龙)", ((TextView) almanac.findViewById(R.id.tv_year_nong)).getText().toString());
        assertEquals("祭祀 出行", ((TextView) almanac.findViewById(R.id.tv_yi)).getText().toString());

        // Life payment has no server data here; the only check is that it opens without finishing.
        assertFalse(Robolectric.buildActivity(LifePaymentActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theServiceProcessPictureOpensFromTheMeTab() throws Exception {
        member();
        easyTab();
        click(main.findViewById(R.id.rl_me));
        // rl_service only exists once the me tab has been clicked and shown, so the test waits for
        // it before clicking.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.rl_service) != null;
            }
        });
        click(main.findViewById(R.id.rl_service));
        ServiceProcessActivity process = next(main, ServiceProcessActivity.class);
        // getCreatedFromResId tells which drawable the ImageView was set from, so no pixels need
        // comparing.
        assertEquals(R.drawable.service_process, shadowOf(((ImageView) process.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        // the orphan screen beside it shows the same kind of picture under a given title
        ImageDescActivity desc = Robolectric.buildActivity(ImageDescActivity.class,
                new Intent().putExtra("title", "服务流程").putExtra("img", R.drawable.service_process)).setup().get();
        assertEquals(R.drawable.service_process, shadowOf(((ImageView) desc.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
    }
}
