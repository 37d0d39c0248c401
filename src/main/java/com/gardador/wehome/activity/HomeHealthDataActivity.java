/*
 * Shows sleep data for one sensor on two pages, a day view and a week view, held in a
 * NoScrollViewPager that the day and week labels switch between. The sensor comes from the "bean"
 * intent extra and is handed to both fragments; the day fragment also gets the starting day. The
 * calendar icon is shown only with the day page and opens a date popup. A confirmed date is
 * normalized, written to the day label and posted on the default EventBus as a
 * "refresh_health_day_data" event.
 */
package com.gardador.wehome.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventNotifyHealthData;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.fragment.HealthDayDataFragment;
import com.gardador.wehome.fragment.HealthWeekDataFragment;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.HealthCalendarChoosePopup;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeHealthDataActivity extends BaseActivity {

    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    private List<Fragment> fragments;
    private HealthDataPagerAdapter pagerAdapter;
    private SensorsBean sensorBean;
    /**
     * The day shown on the day page, in epoch milliseconds, after normalization by
     * CommonUtils.noonOfDay.
     */
    private long selectedDate;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sleep_data);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("睡眠数据");
        selectedDate = System.currentTimeMillis();
        // Starts one day back: noonOfDay of now minus DAY_IN_MILLIS (86,400,000 ms), so the first
        // page opens on the previous day.
        selectedDate = CommonUtils.noonOfDay(selectedDate).getTime() - DateUtils.DAY_IN_MILLIS;
        // The label shows the day of selectedDate, as after a calendar pick.
        String currentDate = CommonUtils.formatDate(selectedDate);
        tvDay.setText(currentDate);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.sleep_calendar);

        // The extra must be present, because the calendar click reads sensorBean.getId().
        sensorBean = (SensorsBean) getIntent().getSerializableExtra("bean");
        fragments = new ArrayList<>();

        HealthDayDataFragment dayFragment = new HealthDayDataFragment();
        dayFragment.setSensor(sensorBean);
        // Only the day fragment gets a date here. Later picks are not passed through setDayStart;
        // they are posted as an event instead.
        dayFragment.setDayStart(selectedDate);
        fragments.add(dayFragment);

        HealthWeekDataFragment weekFragment = new HealthWeekDataFragment();
        weekFragment.setSensor(sensorBean);
        fragments.add(weekFragment);

        pagerAdapter = new HealthDataPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
        viewpager.setNoScroll(true);

    }

    /**
     * All three views share this handler and branch on the id of the clicked view.
     */
    @OnClick({R.id.tv_day, R.id.tv_week,R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_day:
                // Day selected: the day label gets the left-rounded main-color background and
                // white text, and the week label goes back to main-color text with no background.
                // The pager moves to page 0 and the calendar icon is shown again, since picked
                // dates only affect the day.
                tvDay.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_main_color_corner_left));
                tvDay.setTextColor(ResourceUtils.getColor2(R.color.white));
                tvWeek.setBackground(null);
                tvWeek.setTextColor(ResourceUtils.getColor2(R.color.colorMain));

                viewpager.setCurrentItem(0);

                rightIcon.setVisibility(View.VISIBLE);

                break;
            // Mirror of the day case, using the right-rounded background and page 1. The calendar
            // icon is hidden while the week page is shown.
            case R.id.tv_week:
                tvDay.setBackground(null);
                tvDay.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                tvWeek.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_main_color_corner_right));
                tvWeek.setTextColor(ResourceUtils.getColor2(R.color.white));

                viewpager.setCurrentItem(1);

                rightIcon.setVisibility(View.GONE);

                break;
            case R.id.iv_right:
                HealthCalendarChoosePopup datePopup = new HealthCalendarChoosePopup(this,sensorBean.getId());
                datePopup.showAtLocation(rightIcon, Gravity.BOTTOM, 0, 0);
                // An empty confirmation changes nothing. Otherwise only the first date is used,
                // and unlike the initial value no day is subtracted: picking a day gives noonOfDay
                // of that same day.
                datePopup.setDateSelectListener(new HealthCalendarChoosePopup.DateSelectListener() {
                    @Override
                    public void onDatesConfirmed(List<CalendarDay> selectedDates) {
                        if (selectedDates.size() > 0) {
                            selectedDate = selectedDates.get(0).getCalendar().getTimeInMillis();
                            selectedDate = CommonUtils.noonOfDay(selectedDate).getTime();
                            String currentDate = CommonUtils.formatDate(selectedDate);
                            tvDay.setText(currentDate);
                            EventNotifyHealthData event = new EventNotifyHealthData(
                                    "refresh_health_day_data", selectedDate);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
                break;
        }
    }

    public class HealthDataPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public HealthDataPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged re-create both pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
