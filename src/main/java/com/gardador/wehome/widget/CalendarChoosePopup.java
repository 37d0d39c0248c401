/*
 * Inflates a layout, wires its close and OK views to one click handler, and limits the
 * MaterialCalendarView to the span from the same date a year back through today. The calendar
 * keeps the selection itself. onClick reads it at tap time and always dismisses, forwarding the
 * date only for the OK view.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Calendar;

/**
 * A month calendar of the past year for picking one day (today preselected); OK reports the picked
 * day and closes, the close icon only closes. Uses HealthCalendarChoosePopup's layout.
 */
public class CalendarChoosePopup extends PopupWindow implements View.OnClickListener {

    private final MaterialCalendarView calendarView;
    private OnDateChosenListener listener;

    public CalendarChoosePopup(Activity activity) {
        View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_calendar_choose_document);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable, even a transparent one, is set so that touches outside and, with
        // focusable, the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        // The show animation starts when the popup is built, not when it is shown.
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        calendarView = (MaterialCalendarView) contentView.findViewById(R.id.calendarView);
        CalendarDay today = CalendarDay.today();
        calendarView.setSelectedDate(today);
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(today.getYear() - 1, today.getMonth(), today.getDay()))
                .setMaximumDate(today)
                .commit();
        calendarView.setWeekDayLabels(new String[]{"日", "一", "二", "三", "四", "五", "六"});
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // Prints year + 年 + (month index + 1) + 月, so month index 0 shows as 1月.
                return day.getYear() + "年" + (day.getMonth() + 1) + "月";
            }
        });
    }

    public void setOnDateChosenListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read before the id check. A null selection means no date is reported, but the popup
        // still closes.
        CalendarDay day = calendarView.getSelectedDate();
        if (v.getId() == R.id.tv_ok && day != null && listener != null) {
            listener.onDateChosen(day);
        }
        dismiss();
    }

    public interface OnDateChosenListener {
        void onDateChosen(CalendarDay date);
    }
}
