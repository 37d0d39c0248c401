/*
 * Lists health documents per sensor, with one tab and one HomeHealthDocumentFragment for each home
 * sensor the server returns; each fragment is given the selected date strings. initStateView seeds
 * the dates with the previous day and then starts two requests. One builds the tabs and opens the
 * tab of the sensor from the "sid" extra; the other asks for calendar red dots. The calendar icon
 * opens a multi-select popup whose confirmed dates replace selectedDates and are posted on the
 * default EventBus. The activity listens to its own tabs to restyle their custom views on
 * selection.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.CalendarDotList;
import com.gardador.wehome.bean.EventNotifyHealthDocumentList;
import com.gardador.wehome.bean.HomeDeviceList;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.fragment.HomeHealthDocumentFragment;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.HealthCalendarChoosePopup;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomeHealthDocumentActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {


    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.vp_home)
    NoScrollViewPager viewpager;
    private List<Fragment> fragments;
    /**
     * Sensors in tab order; after loading, position i here matches tab i and fragment i.
     */
    private List<SensorsBean> sensors;
    private HealthDocumentPagerAdapter pagerAdapter;
    /**
     * Sensor to open on load, from the "sid" extra (0 when absent). It is also the sensor used for
     * the calendar popup and the red-dot request.
     */
    private int sensorId;
    /**
     * Formatted date strings. The list is never empty in this class: it starts with one entry and
     * is cleared only right before being refilled from a non-empty pick.
     */
    private List<String> selectedDates;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sleep_document);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("健康档案列表");
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.sleep_calendar);

        sensorId = getIntent().getIntExtra("sid", 0);
        fragments = new ArrayList<>();
        sensors = new ArrayList<>();
        selectedDates = new ArrayList<>();
        // Yesterday, found by subtracting DAY_IN_MILLIS from now before formatting.
        String currentDate = CommonUtils.formatDate(System.currentTimeMillis()-DateUtils.DAY_IN_MILLIS);
        selectedDates.add(currentDate);

        // The two requests run independently; neither waits for the other.
        loadSensorTabs();
        loadRedDots();
    }

    @OnClick(R.id.iv_right)
    public void onViewClicked() {
        HealthCalendarChoosePopup datePopup = new HealthCalendarChoosePopup(this, sensorId);
        // Several dates can be confirmed at once.
        datePopup.enableMultiSelect();
        datePopup.showAtLocation(rightIcon, Gravity.BOTTOM, 0, 0);
        datePopup.setDateSelectListener(new HealthCalendarChoosePopup.DateSelectListener() {
            @Override
            public void onDatesConfirmed(List<CalendarDay> picked) {
                // An empty confirmation keeps the previous dates, and because selectedDates is
                // never empty they are posted again. Otherwise each picked day is formatted,
                // logged and stored in pick order, and the whole list is sent as a
                // "refresh_health_document_list" event.
                if (picked.size() > 0) {
                    selectedDates.clear();
                    for (int i = 0; i < picked.size(); i++) {
                        Logger.logDebug(CommonUtils.formatDate(picked.get(i).getCalendar().getTimeInMillis()));
                        selectedDates.add(CommonUtils.formatDate(picked.get(i).getCalendar().getTimeInMillis()));
                    }
                }
                if (selectedDates.size() > 0) {
                    EventNotifyHealthDocumentList list = new EventNotifyHealthDocumentList();
                    list.setEvent_type("refresh_health_document_list");
                    list.setTimes(selectedDates);
                    EventBus.getDefault().post(list);
                }
            }
        });

    }

    private void loadSensorTabs() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        // Type "2" is sent as a string form field. The reply is parsed as HomeDeviceList, and its
        // homeSensorInfos become the tabs.
        HttpUtils.post(map, "https://api.service.example/ecosystem/api/v4/sensor/getMyHomeSensorList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                List<SensorsBean> list = MyApplication.helper.parse(result, HomeDeviceList.class)
                        .getData().getHomeSensorInfos();
                // With no sensors, no adapter is set, so the pager and the tab layout stay empty.
                if (null == list || list.size() == 0) {
                    return;
                }
                List<SensorsBean> sensorList = list;
                if (null != sensorList) {
                    for (int i = 0; i < sensorList.size(); i++) {
                        // The same selectedDates object is handed to every fragment, and the
                        // calendar later clears and refills that object.
                        HomeHealthDocumentFragment fragment = new HomeHealthDocumentFragment();
                        fragment.setSensor(sensorList.get(i));
                        fragment.setTimeList(selectedDates);
                        fragments.add(fragment);
                    }
                    sensors.clear();
                    sensors.addAll(sensorList);
                }

                // setupWithViewPager creates one tab per fragment from the adapter, so tab i
                // exists for every i below sensors.size().
                pagerAdapter = new HealthDocumentPagerAdapter(getSupportFragmentManager(), fragments);
                viewpager.setAdapter(pagerAdapter);
                tablayout.setupWithViewPager(viewpager);

                for (int i = 0; i < sensors.size(); i++) {
                    View tabView = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tabTitle = (TextView) tabView.findViewById(R.id.tv_tab);
                    View tabLine = tabView.findViewById(R.id.line_tab);
                    tabTitle.setText(sensors.get(i).getTagName());

                    tablayout.getTabAt(i).setCustomView(tabView);
                    // The listener is not attached yet when setup selects the first tab, so tab 0
                    // is styled as selected by hand. The other tabs keep the layout's default
                    // look.
                    if (i == 0) {
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                        tabTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                        tabLine.setVisibility(View.VISIBLE);
                    }
                }
                // The listener is attached only after the custom views exist, so every later
                // selection finds them.
                tablayout.addOnTabSelectedListener(HomeHealthDocumentActivity.this);

                //选中当前传感器对应的tab
                int currentItem = 0;
                // Picks the last sensor whose id equals sensorId, or 0 if none matches. With
                // sensor ids 5 and 9 and a sid of 9, currentItem is 1; the tab layout follows the
                // pager and fires onTabUnselected for tab 0 and onTabSelected for tab 1.
                for (int i = 0; i < sensors.size(); i++) {
                    if (sensorId == sensors.get(i).getId()) {
                        currentItem = i;
                    }
                }
                viewpager.setCurrentItem(currentItem);

            }

            @Override
            public void onError(String msg) {

            }
        });


    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are skipped. A selected tab gets 21sp black text and its
        // line_tab view made visible.
        View tabView = tab.getCustomView();
        if (null == tabView) {
            return;
        }
        TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab);
        View tabLine = tabView.findViewById(R.id.line_tab);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        tabText.setTextColor(ResourceUtils.getColor2(R.color.black));
        tabLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverses onTabSelected: the text becomes 18sp gray and the line is hidden with
        // INVISIBLE, so it still takes up space.
        View tabView = tab.getCustomView();
        if (null == tabView) {
            return;
        }
        TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab);
        View tabLine = tabView.findViewById(R.id.line_tab);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tabText.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
        tabLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public class HealthDocumentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public HealthDocumentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }
    }

    private void loadRedDots() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        HashMap<String, String> param = new HashMap<>();
        // Both values are sent as decimal strings: the sensor id, and the current time in epoch
        // milliseconds.
        param.put("sid", ""+sensorId);
        param.put("time", ""+currentTime);
        HttpUtils.post(param, "https://api.service.example/ecosystem/api/v4/calendar/getRedDotList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyApplication.helper.parse(result, CalendarDotList.class).getData();

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
