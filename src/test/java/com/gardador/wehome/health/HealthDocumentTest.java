/*
 * Drives the health document screens against stubbed sleep and alert rows. documentsOf goes from
 * the services tab to the health device page and opens one device's documents, and documents waits
 * for the visible tab's list to hold a given number of days. The belt test checks the default
 * night with its alert, a two-day calendar pick, a summary worded from a list of scores read by
 * position, and WeChat sharing through a provider image. The mat test checks a graded report, its
 * chart points, and the toast for a documented day that has no report.
 */
package com.gardador.wehome.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.HomeHealthDocumentActivity;
import com.gardador.wehome.activity.HomeHealthReportActivity;
import com.gardador.wehome.utils.FileUtils;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A sleep device's documents by day, the night's report and sharing it to WeChat. */
public class HealthDocumentTest extends HealthCase {

    /** Each test gets new storage folders, while FileProvider keeps the roots it computed first. */
    /** From the services tab's health monitoring list, the sleep report button of the named device. */
    private HomeHealthDocumentActivity documentsOf(String name) throws Exception {
        open();
        // Tile 1 of the bottom list is tapped, and the next screen is expected to be the page of
        // all health devices.
        easyTile(R.id.rcv_btm, 1);
        HomeAllDeviceActivity devices = next(main, HomeAllDeviceActivity.class);
        // Single-slot arrays let the lambda handed to until write back the found button and the
        // joined row text.
        View[] button = new View[1];
        String[] all = new String[1];
        until(() -> {
            // Every fragment of the device page is scanned, because the sleep devices may be
            // listed in any of them. A fragment without a view is skipped.
            for (Fragment page : devices.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
                String rows = "";
                for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
                    View row = row(list, i);
                    rows += row == null ? "" : texts(row);
                    // The name is matched with a trailing space, the way the joined row text
                    // separates its texts, so a longer label that merely begins with the name does
                    // not match.
                    if (row != null && texts(row).contains(name + " ")) {
                        button[0] = row.findViewById(R.id.tv_sleep_report);
                    }
                }
                // A fragment's rows are kept only when both the belt and the mat are listed. Until
                // some fragment lists both, all[0] stays null and the wait goes on.
                all[0] = rows.contains("Belt ") && rows.contains("Mat ") ? rows : all[0];
            }
            return button[0] != null && all[0] != null;
        });
        // the page of all health devices lists the sleep devices, not the home's door sensor
        assertFalse(all[0].contains("Door "));
        click(button[0]);
        return next(devices, HomeHealthDocumentActivity.class);
    }

    /** The document list of the shown tab once it holds the given number of days. */
    private static RecyclerView documents(HomeHealthDocumentActivity screen, int count) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        until(() -> {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                // Only the fragment the user sees is checked, and the first visible one with a
                // view settles the result, whether or not its count matches yet.
                if (page.getUserVisibleHint() && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.recyclerview);
                    // The last row must also be bound, not just counted, so callers never read a
                    // row that has not been laid out.
                    return list[0].getAdapter().getItemCount() == count && row(list[0], count - 1) != null;
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void beltDocumentsReportAndSharingToWechat() throws Exception {
        // the sleep cloud's scores in their fixed places: 1 heart, 2 breath, 5 times out of bed, 6 efficiency, 7-9 stages, then HRV and AI
        String[] scores = {"85", "62", "15", "7.5", "23:10", "2", "30", "25", "50", "20", "55", "6"};
        StringBuilder report = new StringBuilder();
        for (int i = 0; i < scores.length; i++) {
            // Builds objects numbered from n0, for example
            // {name:'n0',score:'85'},{name:'n1',score:'62'}. Only the position of each score
            // drives the summary.
            report.append(i == 0 ? "" : ",").append("{name:'n").append(i).append("',score:'").append(scores[i]).append("'}");
        }
        // Day 1 carries the index, one stage and the report. Day 3 is documented with nothing
        // else, so it has neither an alert nor a report.
        row("sleep", "{sn:'BELT1',date:'" + day(1) + "',index:{TS:7.5,FB:'2'},stage:{time:['" + at(1, 11) + "'],stage:[3]},report:[" + report + "]}");
        row("sleep", "{sn:'BELT1',date:'" + day(3) + "'}");
        // The alert is stamped at noon of day 1 plus 12 × 3,600,000 ms, twelve hours later, which
        // falls inside that night. That is why it shows under the day 1 document.
        row("alerts", "{homeid:" + home + ",type:2,sid:" + belt.getInt("id") + ",code:'BELT1',vendor:10,firstName:'Home A',secondName:'Bedroom',"
                + "thirdName:'Belt',alertReason:'呼吸暂停',orderId:501,establish:" + (noon(1) + 12 * 3600000L) + "}");
        HomeHealthDocumentActivity screen = documentsOf("Belt");
        assertEquals("健康档案列表", text(screen, R.id.tv_title));
        TabLayout tabs = screen.findViewById(R.id.tab);
        until(() -> tabs.getTabCount() == 2);
        assertEquals("Bedroom Guest room ", texts(tabs.getTabAt(0).getCustomView()) + texts(tabs.getTabAt(1).getCustomView()));
        // yesterday's night, with its alert
        View night = row(documents(screen, 1), 0);
        // The row's title joins the home and device names, and its label holds the room.
        assertEquals(day(1) + " Home A-[Belt] Bedroom", text(night, R.id.tv_time) + " " + text(night, R.id.tv_title) + " " + text(night, R.id.tv_label));
        assertEquals("呼吸暂停", text(row(night.findViewById(R.id.recyclerview), 0), R.id.tv_desc));

        // more days picked on the calendar: the nights among them
        click(screen.findViewById(R.id.iv_right));
        // The calendar opens as a popup window. Day 3 and day 1 are tapped and confirmed, so the
        // list must hold two days, with day 3 in row 0.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(SleepDataTest.dayView(calendar, noon(3)));
        click(SleepDataTest.dayView(calendar, noon(1)));
        click(calendar.findViewById(R.id.tv_ok));
        RecyclerView days = documents(screen, 2);
        assertEquals(day(3), text(row(days, 0), R.id.tv_time));
        assertFalse(texts(row(days, 0)).contains("呼吸暂停"));

        // the night's report: the summary is worded from the scores
        click(row(days, 1).findViewById(R.id.ll_top));
        HomeHealthReportActivity report1 = next(screen, HomeHealthReportActivity.class);
        // The summary is filled only once the report has loaded, so the test waits for its first
        // numbered point before comparing.
        until(() -> text(report1, R.id.tv_remark1).startsWith("1、"));
        // Traced from the scores: breath 15 is index 2, AI 6 is index 11, heart 62 is index 1, HRV
        // 55 is index 10, and 2 times out of bed is index 5, which also makes the nocturia point
        // read as present.
        assertEquals("1、呼吸事件：平均呼吸:15；呼吸受限指数AI：6。\n2、心率事件：平均心率：62；心率变异性指数HRV：55。\n3、夜尿情况：有，离床2次。",
                text(report1, R.id.tv_remark1));
        // Efficiency 30 is index 6, and the deep, light and R shares 25, 50 and 20 are indexes 7
        // to 9.
        assertEquals("1、睡眠效率30。\n2、睡眠结构：深睡占睡眠时间25%，浅睡占睡眠时间50%，R期占睡眠时间20%。\n"
                + "3、心血管健康：副交感神经（植物神经系统）活性减弱。\n4、OSAS：存在睡眠呼吸暂停的可能性。\n", text(report1, R.id.tv_remark2));
        until(() -> "7.5".equals(text(report1, R.id.tv_sleep_times)));

        // sharing needs WeChat on the phone; then the image goes to it for a chat or the moments
        click(report1.findViewById(R.id.iv_right));
        // With no package named com.tencent.mm installed, the share button only shows this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under WeChat's package name, so the second tap passes the check and
        // opens the share popup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(report1.findViewById(R.id.iv_right));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tv_circle picks the moments target, so the intent must go to the timeline share
        // component.
        click(share.getContentView().findViewById(R.id.tv_circle));
        Intent send = shadowOf(report1).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered through the app's content provider authority, and the file behind
        // it must have been written with content.
        assertEquals("com.gardador.wehome.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("/sharehealth.jpg"));
        assertTrue(new File(FileUtils.getImageDir(), "sharehealth.jpg").length() > 0);
    }

    @Test
    public void matReportGradesTheNightAndADayWithoutReportSaysSo() throws Exception {
        // One report holds every block that the mat summary and charts read: monitor info, stage
        // shares, breath, heart, sleep ranges and body motion.
        row("sleep", "{sn:'MAT1',date:'" + day(1) + "',report:[{monitorInfo:{reportNum:'R-7',monitorDate:'" + day(1) + "',goBedTime:'22:30',"
                + "rHideTime:'90m',wakingCount:3,offBedCount:0,sleepEfficiency:'88%'},"
                + "sleepStagesInfo:{rPercent:'21%',n3Percent:'24%',n12Percent:'55%'},breathEvent:{blockAHI:'16'},"
                + "breathInfo:{maxBreathCount:'21',breathPictureDataList:[{breathCountList:[15,16],breathTimeList:['23:00','23:10']}]},"
                + "heartInfo:{minHeartCount:'50',maxHeartCount:'80',heartVariationIndex:'12',"
                + "heartPictureDataList:[{heartCountList:[60,64],heartTimeList:['23:00','01:00']}]},"
                + "sleepRanges:[{startTime:'23:00',endTime:'23:30',sleepStatus:3},{startTime:'23:30',endTime:'02:00',sleepStatus:4}],"
                + "bodyMotionPictureDataList:[{bodyMotionCountList:[0,3,5,0,2],bodyMotionTimeList:['23:00','23:10','23:20','23:30','23:40']}]}]}");
        // Day 2 is documented without a report and is only used by the last step.
        row("sleep", "{sn:'MAT1',date:'" + day(2) + "'}");
        HomeHealthDocumentActivity screen = documentsOf("Belt");
        TabLayout tabs = screen.findViewById(R.id.tab);
        until(() -> tabs.getTabCount() == 2);
        // The custom view sits inside the tab's clickable view, so its parent is clicked to select
        // the second tab.
        click((View) tabs.getTabAt(1).getCustomView().getParent());
        click(row(documents(screen, 1), 0).findViewById(R.id.ll_top));
        HomeHealthReportActivity report = next(screen, HomeHealthReportActivity.class);
        until(() -> text(report, R.id.tv_remark1).startsWith("1、"));
        assertTrue(texts(report.findViewById(R.id.rcv_monitor)).startsWith("报告编号 R-7 监测日期 " + day(1) + " 上床时间 22:30 "));
        // Maximum breath 21 and blockAHI 16 fill the breath point, and heart maximum 80, minimum
        // 50 and variation 12 fill the heart point. No oxygen values are given, so they read "--".
        // offBedCount 0 gives no nocturia.
        assertEquals("1、呼吸事件：最快呼吸:21；呼吸暂停低通气指数AHI：16。\n2、心率事件：最快心率：80；最慢心率：50；心率变异指数：12。\n"
                + "3、血氧情况：睡眠中平均血氧饱和度：--；最低血氧饱和度：--。\n4、夜尿情况：无。", text(report, R.id.tv_remark1));
        // Efficiency 88%, 3 wakings and R latency 90m come from monitorInfo. The stage shares come
        // from sleepStagesInfo, and blockAHI 16 sets the OSAS grade.
        assertEquals("1、睡眠效率88%，入睡后清醒3次，R期潜伏时间90m。\n2、睡眠结构：N1、N2占睡眠时间55%，N3占睡眠时间24%，R期占睡眠时间21%。\n"
                + "3、心血管健康：您在睡眠过程中，心率变异指数为12，疑是心脑血管疾病。\n4、OSAS：中度睡眠呼吸暂停综合征。\n", text(report, R.id.tv_remark2));
        // minutes after the night's noon; 01:00 is the next morning; body motion breaks at 0
        assertEquals("[660:60 780:64 ]", entries(report.findViewById(R.id.linechart_hr)));
        // Body motion 23:00→660 has value 0, so it is dropped. 23:10→670:3 and 23:20→680:5 form
        // one set, the zero at 23:30 ends it, and 23:40→700:2 starts a second set.
        assertEquals("[670:3 680:5 ][700:2 ]", entries(report.findViewById(R.id.linechart_body)));

        // a documented day whose report the sleep cloud has not made
        Intent none = new Intent(report, HomeHealthReportActivity.class).putExtra("timeCurrent", noon(2)).putExtra("code", "MAT1").putExtra("vendor", 11);
        org.robolectric.Robolectric.buildActivity(HomeHealthReportActivity.class, none).setup();
        until(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
