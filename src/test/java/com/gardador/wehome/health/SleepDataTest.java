/*
 * Opens a sleep device's data screen from its tile on the home grid and checks its nightly
 * figures, charts, week view and calendar. night() seeds one sleep row per night with readings
 * five minutes apart. openTile() opens the main screen and taps the named tile. dayView(), find()
 * and dotted() reach into the calendar popup to find a date's view and tell whether it carries a
 * data dot. Each test waits for the asynchronous load with until() and then reads text views and
 * chart datasets.
 */
package com.gardador.wehome.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A sleep device's night and week, from its tile on the home tab; another night picked on the calendar. */
public class SleepDataTest extends HealthCase {

    /** A night of a device: heart and breath readings every 5 minutes from 23:00, stages, totals. */
    private void night(String sn, int daysBack, int[] hr, int[] br, String stages) throws Exception {
        // Heart and breath readings share one timestamp per index. They are built as two
        // comma-joined lists of objects, so a 0 in one list does not shift the other.
        StringBuilder hrs = new StringBuilder();
        StringBuilder brs = new StringBuilder();
        for (int i = 0; i < hr.length; i++) {
            // noon(daysBack) plus 11 hours is 23:00 that day, and each index adds 300000 ms (5
            // minutes). For example, i = 3 gives 23:15.
            long time = noon(daysBack) + 11 * 3600000L + i * 300000L;
            hrs.append(i == 0 ? "" : ",").append("{hr:").append(hr[i]).append(",time:").append(time).append('}');
            brs.append(i == 0 ? "" : ",").append("{br:").append(br[i]).append(",time:").append(time).append('}');
        }
        // stages is spliced in raw and starts with a comma, so it adds fields such as index and
        // stage to the same row object.
        row("sleep", "{sn:'" + sn + "',date:'" + day(daysBack) + "',hr:[" + hrs + "],br:[" + brs + "]" + stages + "}");
    }

    private HomeHealthDataActivity openTile(String name) throws Exception {
        open();
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        // Waits for the three grid tiles and for the first one to be bound, so the names read
        // below are not null.
        until(() -> grid.getAdapter().getItemCount() == 3 && row(grid, 0) != null);
        // Taps every tile whose name matches. Tile names differ here, so exactly one tap starts
        // the data screen.
        for (int i = 0; i < 3; i++) {
            if (name.equals(text(row(grid, i), R.id.tv_name))) {
                click(row(grid, i));
            }
        }
        return next(main, HomeHealthDataActivity.class);
    }

    /**
     * Seeds belt nights one and three days back and none two days back. The screen opens on the
     * night one day back, and the week and calendar are checked against both nights.
     */
    @Test
    public void dayAndWeekOfTheBeltThenAnotherNight() throws Exception {
        night("BELT1", 1, new int[] {60, 64, 0, 58}, new int[] {14, 0, 16, 12},
                ",index:{TS:7.5,FB:'1'},stage:{time:['" + at(1, 11) + "','" + at(1, 11.5) + "','" + at(1, 18) + "'],stage:[1,4,0]}");
        night("BELT1", 3, new int[] {70}, new int[] {18}, ",index:{TS:6,FB:'0'},stage:{time:['" + at(3, 10) + "'],stage:[3]}");
        HomeHealthDataActivity data = openTile("Belt");
        assertEquals("睡眠数据", text(data, R.id.tv_title));
        assertEquals(day(1), text(data, R.id.tv_day));
        until(() -> "7.5".equals(text(data, R.id.tv_sleep_times)) && "64".equals(text(data, R.id.tv_fast_hr)));
        // heart: 60 64 58 (0 = no reading), breath: 14 16 12
        assertEquals("58 60 16 12 14", text(data, R.id.tv_slow_hr) + " " + text(data, R.id.tv_ave_hr) + " "
                + text(data, R.id.tv_fast_br) + " " + text(data, R.id.tv_slow_br) + " " + text(data, R.id.tv_ave_br));
        // tv_sleep_off shows FB ('1'). Start and end come from the first and last stage times,
        // at(1, 11) = 23:00 and at(1, 18) = 06:00.
        assertEquals("1 23:00:00 06:00:00", text(data, R.id.tv_sleep_off) + " " + text(data, R.id.tv_sleep_start) + " " + text(data, R.id.tv_sleep_end));
        // minutes after noon; a 0 ends a line
        assertEquals("[660:60 665:64 ][675:58 ]", entries(data.findViewById(R.id.hrLine)));
        // 5-minute slots after noon, stage x 10: awake at 23:00, deep at 23:30, out of bed at 06:00
        BarChart stages = data.findViewById(R.id.barchart);
        // Datasets are indexed by stage. Stage 1 at 23:00 falls in slot 660 / 5 = 132.
        assertEquals(132f, stages.getData().getDataSetByIndex(1).getEntries().get(0).getX(), 0);
        // Stage 4 at 23:30 has a bar height of 4 × 10 = 40.
        assertEquals(40f, stages.getData().getDataSetByIndex(4).getEntries().get(0).getY(), 0);

        // the week: the nights' averages on their days
        click(data.findViewById(R.id.tv_week));
        // The week view is the second fragment of the data screen, after the day view.
        View week = data.getSupportFragmentManager().getFragments().get(1).getView();
        until(() -> "70".equals(text(week, R.id.tv_fast_hr)));
        // The week's figures are taken over the nights' averages. For heart rate that is night one
        // (182 / 3 = 60 after truncation) and night three (70): slow 60, fast 70, average (60 +
        // 70) / 2 = 65. For breath it is 14 and 18, giving a slow of 14, a fast of 18 and an
        // average of 16.
        assertEquals("60 65 18 14 16", text(week, R.id.tv_slow_hr) + " " + text(week, R.id.tv_ave_hr) + " "
                + text(week, R.id.tv_fast_br) + " " + text(week, R.id.tv_slow_br) + " " + text(week, R.id.tv_ave_br));
        LineChart hrWeek = week.findViewById(R.id.hrLine);
        // The x value is 7 minus the days back: 4 for the night three days back and 6 for the
        // night one day back.
        assertEquals("[4:70 6:60 ]", entries(hrWeek));
        // The axis label at x = 6 is day(1) with its first five characters dropped.
        assertEquals(day(1).substring(5), hrWeek.getXAxis().getValueFormatter().getFormattedValue(6));

        // the calendar: the nights are dotted; picking the earlier one shows it
        click(data.findViewById(R.id.tv_day));
        click(data.findViewById(R.id.iv_right));
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lays out again on every poll, because the dot decoration only reaches the day views
        // after the dated nights have loaded.
        until(() -> {
            layout(calendar);
            return dotted(dayView(calendar, noon(1)));
        });
        // Two days back has no sleep row, so its day view must carry no dot.
        assertFalse(dotted(dayView(calendar, noon(2))));
        click(dayView(calendar, noon(3)));
        click(calendar.findViewById(R.id.tv_ok));
        assertEquals(day(3), text(data, R.id.tv_day));
        // TS:6 is shown with one decimal as "6.0", and 70 is the only heart reading of that night.
        until(() -> "6.0".equals(text(data, R.id.tv_sleep_times)) && "70".equals(text(data, R.id.tv_fast_hr)));
        assertEquals("[660:70 ]", entries(data.findViewById(R.id.hrLine)));
    }

    /**
     * The mat's only night is two days back, so the screen first shows a day without data. Its
     * line chart gets data but no entries, and the bar chart gets no data at all.
     */
    @Test
    public void matCountsInTwoMinuteSlotsAndANightWithoutDataShowsNone() throws Exception {
        night("MAT1", 2, new int[] {66}, new int[] {13}, ",index:{TS:8,FB:'0'},stage:{time:['" + at(2, 11) + "'],stage:[2]}");
        HomeHealthDataActivity data = openTile("Mat");
        until(() -> ((LineChart) data.findViewById(R.id.hrLine)).getData() != null);
        assertEquals("", entries(data.findViewById(R.id.hrLine)));
        assertEquals(null, ((BarChart) data.findViewById(R.id.barchart)).getData());

        click(data.findViewById(R.id.iv_right));
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(dayView(calendar, noon(2)));
        click(calendar.findViewById(R.id.tv_ok));
        until(() -> "66".equals(text(data, R.id.tv_fast_hr)) && ((BarChart) data.findViewById(R.id.barchart)).getData() != null);
        // REM at 23:00: 660 minutes after noon, 2-minute slots
        assertEquals(330f, ((BarChart) data.findViewById(R.id.barchart)).getData().getDataSetByIndex(2).getEntries().get(0).getX(), 0);

        click(data.findViewById(R.id.tv_week));
        View week = data.getSupportFragmentManager().getFragments().get(1).getView();
        until(() -> "66".equals(text(week, R.id.tv_fast_hr)));
        // Two days back maps to x = 7 − 2 = 5 on the week chart.
        assertEquals("[5:66 ]", entries(week.findViewById(R.id.hrLine)));
    }

    /**
     * The stage array has no time list. The index figures must still show, the screen must stay
     * open, and no stage chart is built.
     */
    @Test
    public void aNightWithStagesButNoTimesShowsItsIndexWithoutAStageChart() throws Exception {
        night("BELT1", 1, new int[] {60}, new int[] {14}, ",index:{TS:7.5,FB:'1'},stage:{stage:[1,4,0]}");
        HomeHealthDataActivity data = openTile("Belt");
        until(() -> "7.5".equals(text(data, R.id.tv_sleep_times)) && "60".equals(text(data, R.id.tv_fast_hr)));
        assertEquals("1", text(data, R.id.tv_sleep_off));
        assertFalse(data.isFinishing());
        assertEquals(null, ((BarChart) data.findViewById(R.id.barchart)).getData());
    }

    /** The day of the calendar popup that holds the given time, its month turned to as a user would. */
    static CheckedTextView dayView(View calendar, long time) throws Exception {
        // Converts the time to the calendar's day type in the default time zone, so it matches the
        // popup's own day views.
        CalendarDay day = CalendarDay.from(new java.util.Date(time));
        MaterialCalendarView months = calendar.findViewById(R.id.calendarView);
        // Turns the month pager only when the target date is in another month, as a user swiping
        // would, so day views for that month exist.
        if (months.getCurrentDate().getMonth() != day.getMonth()) {
            months.setCurrentDate(day);
        }
        // Lays the popup out so the day views of the current page are measured and report
        // isShown().
        layout(calendar);
        return find(months, day);
    }

    /**
     * Searches depth first and returns the first shown day view for the date. A day view that is
     * not shown is never returned. A non-matching day view yields null, and the search moves on to
     * its siblings.
     */
    private static CheckedTextView find(View view, CalendarDay day) throws Exception {
        if (view instanceof CheckedTextView && view.isShown()) {
            // getDate is looked up by name on the runtime class of the day view and then invoked
            // reflectively.
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(view)) ? (CheckedTextView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckedTextView found = find(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean dotted(CheckedTextView day) {
        CharSequence text = day.getText();
        // A date counts as dotted when its text carries any LineBackgroundSpan, the span type the
        // dot decoration draws with.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), LineBackgroundSpan.class).length > 0;
    }
}
