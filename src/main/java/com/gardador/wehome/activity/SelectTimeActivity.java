/*
 * Lets the user pick a begin time, an end time and any of seven weekdays, and returns them to the
 * caller. A single click handler dispatches on the view id. The begin and end labels each open an
 * HourWheelPopup whose callback checks the picked time against the other end before accepting it.
 * Each weekday button flips its own flag and styling. Save requires both times and at least one
 * day. It then returns "time" as begin-end text and "repeat" as comma-joined day numbers.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.HourWheelPopup;

public class SelectTimeActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.begin)
    TextView begin;
    @BindView(R.id.end)
    TextView end;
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

    /**
     * One flag per weekday button, all false at start; each flips on every tap of its button and
     * picks that button's styling. Save reads all seven to build the repeat string.
     */
    private boolean week1Selected;
    private boolean week2Selected;
    private boolean week3Selected;
    private boolean week4Selected;
    private boolean week5Selected;
    private boolean week6Selected;
    private boolean week7Selected;


    /**
     * The most recently accepted values, matching what the labels show.
     */
    private int beginHour;
    private int beginMinute;
    /**
     * This stays 0 until an end time is accepted. The begin check below therefore also requires
     * the end label to have text, so an empty end never rejects a begin time.
     */
    private int endHour = 0;
    private int endMinute;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_time);
        ButterKnife.bind(this);
    }

    @OnClick
    public void onViewClicked() {
        HourWheelPopup popup = new HourWheelPopup(this);
        popup.showAtLocation(begin, Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.back, R.id.begin, R.id.end, R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5, R.id.tv_week_6, R.id.tv_week_7,
            R.id.tv_save})
    public void onViewClicked(View view) {
        // Dispatches on the id of the clicked view; each case handles exactly one of the bound
        // views.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.begin:
                // The popup is shown anchored at the bottom, and its listener is attached just
                // after it is shown.
                HourWheelPopup popup = new HourWheelPopup(this);
                popup.showAtLocation(begin, Gravity.BOTTOM, 0, 0);
                popup.setListener(new HourWheelPopup.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String hour, String minute) {
                        // Times are compared as minutes since midnight, and only once the end
                        // label has text. For example, with end 08:30 (510), picking 09:00 (540)
                        // or 08:30 (510) is rejected, while 08:00 (480) is accepted.
                        int pickedHour = Integer.parseInt(hour);
                        int pickedMinute = Integer.parseInt(minute);
                        if (pickedHour * 60 + pickedMinute >= endHour * 60 + endMinute && !CommonUtils.isEmpty(end.getText().toString())) {
                            ToastUtils.showToast("开始时间不能大于或等于结束时间");
                            // On rejection the label keeps its old text, and beginHour and
                            // beginMinute keep the last accepted value.
                            return;
                        } else {
                            // Accepted begin values are stored before the label text is set, so
                            // later end checks compare against them.
                            beginHour = pickedHour;
                            beginMinute = pickedMinute;
                            begin.setText(hour + ":" + minute);
                        }
                    }
                });

                break;
            case R.id.end:
                HourWheelPopup popup1 = new HourWheelPopup(this);
                popup1.showAtLocation(end, Gravity.BOTTOM, 0, 0);
                popup1.setListener(new HourWheelPopup.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String hour, String minute) {
                        int pickedHour = Integer.parseInt(hour);
                        int pickedMinute = Integer.parseInt(minute);
                        // Mirrors the begin check: once the begin label has text, an end at or
                        // before begin is rejected. For example, with begin 08:00 (480), picking
                        // 08:00 is rejected and 08:01 (481) is accepted.
                        if (beginHour * 60 + beginMinute >= pickedHour * 60 + pickedMinute && !CommonUtils.isEmpty(begin.getText().toString())) {
                            ToastUtils.showToast("结束时间不能小于或等于开始时间");
                            // On rejection the end label, endHour and endMinute keep their last
                            // accepted values.
                            return;
                        } else {
                            endHour = pickedHour;
                            endMinute = pickedMinute;
                            end.setText(hour + ":" + minute);
                        }
                    }
                });

                break;
            case R.id.tv_week_1:
                // A selected day is drawn as a filled main-colour oval with white text; an
                // unselected one as a main-colour border with main-colour text.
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
            case R.id.tv_save:
                // Both labels must show text, which happens only after a time has been accepted.
                if (CommonUtils.isEmpty(begin.getText().toString()) || CommonUtils.isEmpty(end.getText().toString())) {
                    ToastUtils.showToast("请填全信息");
                    return;
                }
                // At least one of the seven day flags must be set.
                if (!week1Selected && !week2Selected && !week3Selected && !week4Selected && !week5Selected && !week6Selected && !week7Selected) {
                    ToastUtils.showToast("请至少选择一天");
                    return;
                }
                Intent intent = new Intent();
                // "time" is the begin label text, a dash and the end label text; for labels
                // "08:00" and "18:00" it is "08:00-18:00".
                intent.putExtra("time",begin.getText().toString()+"-"+ end.getText().toString());
                StringBuilder sb = new StringBuilder();
                // Day numbers are appended in order, each followed by a comma except 7. For
                // example, days 1, 3 and 7 give "1,3,7", and days 1 and 3 give "1,3,".
                if (week1Selected) sb.append("1,");
                if (week2Selected) sb.append("2,");
                if (week3Selected) sb.append("3,");
                if (week4Selected) sb.append("4,");
                if (week5Selected) sb.append("5,");
                if (week6Selected) sb.append("6,");
                if (week7Selected) sb.append("7");
                intent.putExtra("repeat",sb.toString());
                // Returns RESULT_OK with both extras and closes the screen.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
