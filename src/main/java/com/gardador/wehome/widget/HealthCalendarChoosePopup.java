/*
 * A date-picker popup over a month calendar that lets the user pick one or, after
 * enableMultiSelect, several days between one year ago and today. Confirming sorts the picks and
 * hands them to a DateSelectListener. Days that come back from a red-dot request for the user and
 * the visible month are decorated with a red circle. That request is sent once at construction and
 * again on each month change. The activity window is dimmed while the popup is open and restored
 * when it is dismissed.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.style.LineBackgroundSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.CalendarDotList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康日历选择日期弹窗<br/>
 */

public class HealthCalendarChoosePopup extends PopupWindow
    implements View.OnClickListener, OnDateSelectedListener {
  private Activity activity;
  private MaterialCalendarView calendarView;
  private DateSelectListener listener;
  /**
   * Starts holding only today and is kept in step with the calendar's selection by onDateSelected;
   * the confirm button passes this same list to the listener.
   */
  private List<CalendarDay> selectedDays;
  /**
   * Sent as the time parameter of the red-dot request: the current time at construction, then the
   * time of the day the calendar reports on each month change.
   */
  private long selectedMillis;
  private int userId;

  /**
   * Only the (Activity, int) constructor runs initView; this one and the next leave activity,
   * userId and the calendar views unset.
   */
  public HealthCalendarChoosePopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HealthCalendarChoosePopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HealthCalendarChoosePopup(Activity activity, int userId) {
    this.activity = activity;
    this.userId = userId;
    initView();
  }

  private void initView() {
    Calendar calendar = Calendar.getInstance();
    // Must be assigned before loadRedDots, which reads it as the request time.
    selectedMillis = calendar.getTimeInMillis();
    loadRedDots();
    selectedDays = new ArrayList<>();
    View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_calendar_choose_document);
    setContentView(contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    setOutsideTouchable(true);
    setFocusable(true);
    contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
    calendarView = (MaterialCalendarView) contentView.findViewById(R.id.calendarView);
    ImageView closeView = (ImageView) contentView.findViewById(R.id.iv_close);
    TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
    closeView.setOnClickListener(this);
    tvOk.setOnClickListener(this);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DATE);
    // Calendar.MONTH and CalendarDay months are both zero-based, so the values pass straight
    // through.
    CalendarDay today = CalendarDay.from(year, month, day);
    calendarView.setCurrentDate(today);
    // Preloading today means confirming without tapping any day still returns a one-element list.
    selectedDays.add(today);
    // The state edit that follows allows browsing from one year back on the same month and day up
    // to today, with weeks starting on Sunday to match the week-day labels set next.
    calendarView.setSelectedDate(calendar);
    //最小年限和最大年限－设置
    calendarView.state()
        .edit()
        .setFirstDayOfWeek(Calendar.SUNDAY)
        .setMinimumDate(CalendarDay.from(year - 1, month, day))
        .setMaximumDate(CalendarDay.from(year, month, day))
        .setCalendarDisplayMode(CalendarMode.MONTHS)
        .commit();
    //设置为中文
    calendarView.setWeekDayLabels(new String[] {"日", "一", "二", "三", "四", "五", "六"});
    // Builds titles such as "Y年3月" for a day whose getMonth() is 2, adding 1 because months are
    // zero-based.
    calendarView.setTitleFormatter(new TitleFormatter() {
      @Override public CharSequence format(CalendarDay day) {
        StringBuffer format = new StringBuffer();
        int year = day.getYear();
        int month = day.getMonth() + 1;
        return format.append(year).append("年").append(month).append("月");
      }
    });
    calendarView.setOnDateChangedListener(this);
    // Dims the activity while open; the dismiss listener below sets alpha back to 1.
    setWindowAlpha(activity, 0.6f);
    setOnDismissListener(new OnDismissListener() {
      @Override public void onDismiss() {
        setWindowAlpha(activity, 1f);
      }
    });
    // Moving to another month refetches the red dots for that month's time.
    calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
      @Override public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        selectedMillis = date.getCalendar().getTimeInMillis();
        loadRedDots();
      }
    });
  }

  /**
   * The confirm button sorts selectedDays in place before passing it on, so the listener must be
   * set before the user can tap it.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        dismiss();
        break;
      case R.id.tv_ok:
        Collections.sort(selectedDays, new Comparator<CalendarDay>() {
          @Override public int compare(CalendarDay o1, CalendarDay o2) {

            return compareByDate(o1, o2);
          }

          // Orders two days by comparing the strings CommonUtils.formatDate returns for them.
          public int compareByDate(CalendarDay day1, CalendarDay day2) {
            return CommonUtils.formatDate(day1.getCalendar().getTimeInMillis())
                .compareTo(CommonUtils.formatDate(day2.getCalendar().getTimeInMillis()));
          }
        });
        listener.onDatesConfirmed(selectedDays);
        dismiss();
        break;
    }
  }

  /**
   * In single-selection mode each new pick clears the list first, so it holds at most one day; in
   * multiple mode picks accumulate and a deselected day is removed by equals.
   */
  @Override public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    if (selected) {
      if (widget.getSelectionMode() == MaterialCalendarView.SELECTION_MODE_SINGLE) {
        selectedDays.clear();
      }
      selectedDays.add(date);
    } else {
      //取消选中的日期，去掉
      selectedDays.remove(date);
    }
  }

  /**
   * Call after construction, since calendarView exists only once initView has run; any day already
   * in selectedDays stays there.
   */
  public void enableMultiSelect() {
    calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
  }

  public void setDateSelectListener(DateSelectListener listener) {
    this.listener = listener;
  }

  public interface DateSelectListener {
    void onDatesConfirmed(List<CalendarDay> dates);
  }

  /**
   * Lowers the activity's own window alpha to dim it behind the popup; context must be an Activity
   * or the cast throws.
   */
  public static void setWindowAlpha(Context context, float alpha) {
    Activity activity = (Activity) context;
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = alpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(params);
  }

  int lastIndex = -1;

  /**
   * Posts sid (the user id) and time (selectedMillis) and, on success, adds a decorator marking
   * each day the server lists.
   */
  private void loadRedDots() {
    Map<String, String> params = new HashMap<>();
    params.put("sid", "" + userId);
    params.put("time", "" + selectedMillis);
    HttpUtils.post(params, "https://api.example/ecosystem/api/v4/calendar/getRedDotList", new ResultCallback() {
      @Override public void onSuccess(String result) {
        CalendarDotList dotList = MyApplication.helper.fromJson(result, CalendarDotList.class);
        final List<String> dotDays = dotList.getData();
        // A null or empty day list adds no decorator.
        if (dotDays == null || dotDays.size() == 0) {
          return;
        }
        calendarView.addDecorator(new DayViewDecorator() {
          @Override public boolean shouldDecorate(CalendarDay day) {
            // A day is marked only when its formatDate string equals one of the server strings
            // exactly, so both must use the same format.
            String currentDay = CommonUtils.formatDate(day.getCalendar().getTimeInMillis());
            for (int i = 0; i < dotDays.size(); i++) {
              if (dotDays.get(i).equals(currentDay)) {
                return true;
              }
            }
            return false;
          }

          @Override public void decorate(DayViewFacade view) {
            view.addSpan(new LineBackgroundSpan() {
              @Override public void drawBackground(Canvas c, Paint p, int left, int right, int top,
                  int baseline, int bottom, CharSequence charSequence, int start, int end,
                  int lineNum) {
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setColor(ResourceUtils.getColor2(R.color.red));
                // The centre x is half the span width, so left 0 and right 100 give 50; y is half
                // the height plus 40 pixels, which puts an 8-pixel-radius red dot below the day
                // number.
                int circleX = (right - left) / 2;
                int circleY = (bottom - top) / 2 + 40;
                int radius = 8;
                c.drawCircle(circleX, circleY, radius, mPaint);
              }
            });
          }
        });
      }

      @Override public void onError(String errorMsg) {

      }
    });
  }
}
