/*
 * Shows a full-screen dimmed popup for picking a daily time range and a set of weekdays, then
 * hands both to a callback as strings. initViews inflates the layout and fills four wheels (start
 * hour, start minute, end hour, end minute) with zero-padded labels. It also routes every button
 * and day cell to onClick. Each wheel's selection listener overwrites a pair of shared fields, so
 * pressing OK reads whatever was last scrolled to. onClick toggles seven per-day flags and
 * restyles the day cells; OK needs at least one day and a listener from setListener before it
 * reports.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class HourWheelPopup extends PopupWindow implements View.OnClickListener {

    /**
     * One flag per weekday cell, days 1 through 7, flipped by each tap on the matching cell and
     * read only when OK builds the loop string.
     */
    private boolean week1Selected;
    private boolean week2Selected;
    private boolean week3Selected;
    private boolean week4Selected;
    private boolean week5Selected;
    private boolean week6Selected;
    private boolean week7Selected;

    private Context context;

    private String title;

    private int pendingIndex;

    /**
     * Labels "00" to "23", rebuilt in initViews and shared by both hour wheels; the selection
     * listeners index into it by wheel position.
     */
    private List<String> hours;

    /**
     * Labels "00" to "59", shared by both minute wheels in the same way as hours.
     */
    private List<String> minutes;

    /**
     * Numeric forms of the last picked positions, kept in step with the text fields below, though
     * onClick reports only the text forms.
     */
    private int selectedHour;
    private int selectedHour2 = 0;
    private int selectedMinute;
    private int selectedMinute2;

    /**
     * Start at "00" so pressing OK before any wheel reports a selection sends "00:00-00:00".
     */
    private String selectedHourText = "00";
    private String selectedMinuteText = "00";
    private String selectedHour2Text = "00";
    private String selectedMinute2Text = "00";

    /**
     * initViews assigns the picker and day fields again by findViewById, so they hold views from
     * the inflated content.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.tv_week_1)
    TextView tvWeek1;
    @BindView(R.id.tv_week_2)
    TextView tvWeek2;
    @BindView(R.id.tv_week_3)
    TextView tvWeek3;
    @BindView(R.id.tv_week_4)
    TextView tvWeek4;
    @BindView(R.id.tv_week_5)
    TextView tvWeek5;
    @BindView(R.id.tv_week_6)
    TextView tvWeek6;
    @BindView(R.id.tv_week_7)
    TextView tvWeek7;

    @BindView(R.id.hour)
    WheelPicker hour;
    @BindView(R.id.hour2)
    WheelPicker hour2;
    @BindView(R.id.minute)
    WheelPicker minute;
    @BindView(R.id.minute2)
    WheelPicker minute2;

    private TimeSelectListener listener;

    /**
     * The same tv_cancel and tv_ok views as tvCancel and tvOk, looked up directly in initViews and
     * used to attach the click listener.
     */
    private TextView cancelButton;
    private TextView okButton;


    /**
     * Uses PopupWindow's no-argument constructor; the content view, size and background all come
     * from initViews, which needs context assigned first.
     */
    public HourWheelPopup(Context context) {
        this.context = context;
        this.hours = hours;
        this.pendingIndex = pendingIndex;
        this.title = title;
        initViews();
        init();

    }

    /**
     * Does no setup on this path: no content view, wheels or listeners are installed.
     */
    public HourWheelPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
    }

    private void initViews() {
        View contentView = ResourceUtils.inflateLayout(context, R.layout.popup_hour);
        setContentView(contentView);

        // The findViewById calls below assign the picker and day fields directly, so the code that
        // follows does not depend on what this binding sets.
        ButterKnife.bind(contentView);

        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        hour = (WheelPicker) contentView.findViewById(R.id.hour);
        hour2 = (WheelPicker) contentView.findViewById(R.id.hour2);
        minute = (WheelPicker) contentView.findViewById(R.id.minute);
        minute2 = (WheelPicker) contentView.findViewById(R.id.minute2);

        tvWeek7 = (TextView) contentView.findViewById(R.id.tv_week_7);
        tvWeek6 = (TextView) contentView.findViewById(R.id.tv_week_6);
        tvWeek5 = (TextView) contentView.findViewById(R.id.tv_week_5);
        tvWeek4 = (TextView) contentView.findViewById(R.id.tv_week_4);
        tvWeek3 = (TextView) contentView.findViewById(R.id.tv_week_3);
        tvWeek2 = (TextView) contentView.findViewById(R.id.tv_week_2);
        tvWeek1 = (TextView) contentView.findViewById(R.id.tv_week_1);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        tvWeek1.setOnClickListener(this);
        tvWeek2.setOnClickListener(this);
        tvWeek3.setOnClickListener(this);
        tvWeek4.setOnClickListener(this);
        tvWeek5.setOnClickListener(this);
        tvWeek6.setOnClickListener(this);
        tvWeek7.setOnClickListener(this);

        hours = new ArrayList<>();

        // Builds "00" to "23": values below 10 get a leading zero, e.g. i = 7 gives "07" while i =
        // 15 gives "15".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else
                hours.add("" + i);

        }

        // Both hour wheels share one list, so start and end offer identical choices.
        hour.setData(hours);
        hour2.setData(hours);

        minutes = new ArrayList<>();
        // Same padding for minutes 0 to 59, e.g. 5 becomes "05".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else
                minutes.add("" + i);

        }

        minute.setData(minutes);
        minute2.setData(minutes);

        // position indexes hours directly, so wheel order must match list order; parseInt of a
        // padded label such as "08" yields 8.
        hour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                selectedHour = Integer.parseInt(hours.get(position));
                selectedHourText = hours.get(position);
            }
        });

        // End hour of the range, mapped the same way as the start wheel.
        hour2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                selectedHour2 = Integer.parseInt(hours.get(position));
                selectedHour2Text = hours.get(position);
            }
        });

        // Start minute, indexing the minutes list by wheel position.
        minute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                selectedMinute = Integer.parseInt(minutes.get(position));
                selectedMinuteText = minutes.get(position);
            }
        });

        // End minute, mapped the same way as the start minute.
        minute2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                selectedMinute2 = Integer.parseInt(minutes.get(position));
                selectedMinute2Text = minutes.get(position);
            }
        });

        // Fills the screen with a semi-transparent black backdrop, so everything around the sheet
        // is dimmed.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // With a background set, focusable plus outside-touchable lets a tap outside the content,
        // or the back key, dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);

        // The entry animation runs once here at construction, not on each show.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.popshow_anim);

        contentView.startAnimation(animation);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:

                // With no day chosen, a toast asks for at least one day and the popup stays open
                // so the user can pick one.
                if (!week1Selected && !week2Selected && !week3Selected && !week4Selected && !week5Selected && !week6Selected && !week7Selected) {
                    ToastUtils.showToast("请至少选择一天");
                } else {


                    // Selected weekdays as a comma-separated list of day numbers
                    StringBuilder sb = new StringBuilder();
                    // Days are appended in ascending order, each followed by a comma except day 7;
                    // e.g. days 1 and 3 give "1,3," while days 2 and 7 give "2,7".
                    if (week1Selected) {
                        sb.append(1 + ",");
                    }
                    if (week2Selected) {
                        sb.append(2 + ",");
                    }
                    if (week3Selected) {
                        sb.append(3 + ",");
                    }
                    if (week4Selected) {
                        sb.append(4 + ",");
                    }
                    if (week5Selected) {
                        sb.append(5 + ",");
                    }
                    if (week6Selected) {
                        sb.append(6 + ",");
                    }
                    if (week7Selected) {
                        sb.append(7 + "");
                    }

                    // time is "HH:mm-HH:mm" built from the four text fields, e.g. start 08:30 and
                    // end 17:05 give "08:30-17:05"; listener must already be set.
                    listener.onTimeSelected(selectedHourText + ":" + selectedMinuteText + "-" + selectedHour2Text + ":" + selectedMinute2Text, sb.toString());

                    // Closes only after the callback returns, so the listener sees the popup still
                    // showing.
                    dismiss();
                }


                break;

            // Each day case flips its flag, then shows either the filled oval with white text
            // (selected) or the bordered background with main-colour text (not selected), so the
            // look always mirrors the flag.
            case R.id.tv_week_1:
                week1Selected = !week1Selected;

                if (week1Selected) {
                    tvWeek1.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek1.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek1.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek1.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }

                break;

            case R.id.tv_week_2:
                week2Selected = !week2Selected;

                if (week2Selected) {
                    tvWeek2.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek2.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek2.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek2.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }

                break;
            case R.id.tv_week_3:

                week3Selected = !week3Selected;

                if (week3Selected) {
                    tvWeek3.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek3.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek3.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek3.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
                break;
            case R.id.tv_week_4:

                week4Selected = !week4Selected;

                if (week4Selected) {
                    tvWeek4.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek4.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek4.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek4.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
                break;

            case R.id.tv_week_5:

                week5Selected = !week5Selected;

                if (week5Selected) {
                    tvWeek5.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek5.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek5.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek5.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
                break;

            case R.id.tv_week_6:

                week6Selected = !week6Selected;

                if (week6Selected) {
                    tvWeek6.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek6.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek6.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek6.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
                break;
            case R.id.tv_week_7:

                week7Selected = !week7Selected;

                if (week7Selected) {
                    tvWeek7.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                    tvWeek7.setTextColor(ResourceUtils.getColor2(R.color.white));
                } else {
                    tvWeek7.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_border_maincolor));
                    tvWeek7.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
                break;

        }

    }

    /**
     * Must be called before the user presses OK, since the OK path calls the listener directly.
     */
    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * time is the "HH:mm-HH:mm" range and loop the comma-joined day numbers, both built in
     * onClick.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String time, String loop);
    }
}
