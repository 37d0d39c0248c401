/*
 * Shows a home's devices as a scrollable row of tag tabs over a pager, with one DeviceListFragment
 * per tag and a fixed "all" page (tag id -1) at position 0. initStateView builds that default page
 * and calls loadTags, whose server reply rebuilds sortList and fragmentList together, so index i
 * of each list describes the same tab. EventBus events then add, rename, remove, reorder or reload
 * tags, and each rebuild re-inflates the tab views from sortList and highlights the current page.
 * A Map event with "home_refresh_enable" switches an edit mode that locks paging and tabs and
 * shows top and bottom popups wired to the current fragment's action listener.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventHomeTopPop;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.fragment.DeviceListFragment;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.HomeBottomPopup;
import com.gardador.wehome.widget.HomeFlowPopup;
import com.gardador.wehome.widget.HomeTopPopup;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.gardador.wehome.widget.ViewStateListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:设备管理
 */
public class HomeAllDeviceActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.vp_home)
    NoScrollViewPager viewpager;
    /**
     * Cleared when edit mode starts, and set again when it ends or when the page changes while the
     * top popup is showing.
     */
    boolean refreshEnabled = true;//刷新状态
    private DevicePagerAdapter pagerAdapter;
    /**
     * Kept in step with sortList: the fragment at index i lists the devices of the tag at index i,
     * so every insert or removal must touch both lists at the same index.
     */
    private List<Fragment> fragmentList;//页卡内容
    /**
     * Default lists hold only the "all" entry; each full rebuild copies them to the head of
     * sortList and fragmentList.
     */
    private List<Fragment> defaultFragments;//页卡内容
    private List<SortBean> sortList;//标签内容
    private List<SortBean> defaultSorts;//标签内容
    private HomeTopPopup topPopup;
    private HomeBottomPopup bottomPopup;
    /**
     * Set by onPageSelected; picks which tab to highlight after a rebuild and which fragment
     * receives rename, reload and the popups' action listener.
     */
    private int currentPage = 0;
    /**
     * Read from the "devtype" extra (1 if absent) and passed to every fragment and to the
     * add-device and label screens.
     */
    private int deviceType;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_all_safe_device);
        ButterKnife.bind(this);
        // The check avoids a second EventBus registration if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("我的设备");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("标签管理");
        rightText.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
        deviceType = getIntent().getIntExtra("devtype", 1);

        viewpager.addOnPageChangeListener(this);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        sortList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        defaultSorts = new ArrayList<>();
        defaultFragments = new ArrayList<>();
        // Default tab: sort value 0 and, for its fragment, tag id -1, which separates it from the
        // server tags keyed by c_familyroom_id.
        SortBean allTag = new SortBean();
        allTag.setSortvalue(0);
        allTag.setTagName("全部");
        defaultSorts.add(allTag);
        DeviceListFragment fragment_all = new DeviceListFragment();
        fragment_all.setTagId(-1);
        fragment_all.setDeviceType(deviceType);
        defaultFragments.add(fragment_all);

        // The pager gets no adapter until the reply arrives, so no tab, not even "all", is shown
        // before then.
        loadTags();
    }

    /**
     * 加载标签
     */

    public void loadTags() {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(map, "https://forward.homeservice.example/ecosystem/findAllTag", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Label label = MyApplication.helper.fromJson(result, Label.class);
                // With no data the method returns before touching the lists, so the pager keeps
                // whatever it had.
                if (label.getData() == null)
                    return;
                List<SortBean> sortBeans = label.getData().getSort();
                // Clearing and re-copying the defaults lets loadTags run again without piling up
                // duplicate tabs.
                fragmentList.clear();
                fragmentList.addAll(defaultFragments);
                sortList.clear();
                sortList.addAll(defaultSorts);

                if (sortBeans != null) {
                    for (int i = 0; i < sortBeans.size(); i++) {
                        //设备已经关联标签，循环创建页卡
                        DeviceListFragment fragment = new DeviceListFragment();
                        fragment.setTagId(sortBeans.get(i).getC_familyroom_id());
                        fragment.setDeviceType(deviceType);
                        fragmentList.add(fragment);
                    }
                    sortList.addAll(sortBeans);
                }
                // A new adapter replaces the old one, so the pager drops all previous pages and
                // starts again at page 0.
                pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(), fragmentList);
                viewpager.setAdapter(pagerAdapter);

                // setupWithViewPager recreates one tab per adapter page, so the custom views must
                // be set after it; getTabAt(i) below relies on sortList having exactly as many
                // entries as fragmentList.
                tablayout.setupWithViewPager(viewpager);

                for (int i = 0; i < sortList.size(); i++) {
                    View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                    View line = view.findViewById(R.id.line_tab);
                    tv_tab.setText(sortList.get(i).getTagName());

                    tablayout.getTabAt(i).setCustomView(view);

                    // Tab 0 is styled by hand because it is already selected before this activity
                    // is added as the tab listener.
                    if (i == 0) {
                        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.black));
                        line.setVisibility(View.VISIBLE);
                    }
                }
                // The listener is added only after the tabs exist, so onTabSelected styles tabs
                // that already carry custom views.
                tablayout.addOnTabSelectedListener(HomeAllDeviceActivity.this);
            }

            @Override
            public void onError(String ex) {

            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without a custom view is skipped; tabs recreated by setupWithViewPager have none
        // until the loops set them.
        View view = tab.getCustomView();
        if (view == null)
            return;
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        View line = view.findViewById(R.id.line_tab);
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.black));
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null)
            return;
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        View line = view.findViewById(R.id.line_tab);
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
        line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Changing page while the top popup is showing dismisses both popups; it requires
        // bottomPopup to have been created together with topPopup, as the Map handler does.
        if (topPopup != null && topPopup.isShowing()) {
            refreshEnabled = true;
            Logger.logDebug("恢复刷新");
            topPopup.dismiss();
            bottomPopup.dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds the same list object as fragmentList, so changes to that list reach the pager once
     * notifyDataSetChanged is called.
     */
    public class DevicePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public DevicePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged;
            // label_remove relies on this, since it edits the shared list and notifies instead of
            // building a new adapter.
            return POSITION_NONE;
        }

    }

    /**
     * Mirrors the fragment's selection in the popups; renaming is allowed only for at most one
     * checked item, e.g. checknum 2 disables it. Both popups must already exist from edit mode.
     */
    public void onEvent(EventHomeTopPop pop) {
        topPopup.setSelectedCount(pop.getChecknum());
        topPopup.setChecked(pop.isChecked());
        bottomPopup.setChangeNameEnabled(pop.getChecknum() <= 1);
    }

    /**
     * 页卡，标签切换，编辑
     */
    public void onEvent(EventLabel event) {
        List<SortBean> list = event.getSortBean();
        switch (event.getEvent_type()) {
            // Appends only beans whose c_family_id equals the current home, after the existing
            // tabs. Example: sortList [all, A] receiving B for this home and C for another home
            // becomes [all, A, B].
            case "label_add":
                for (int i = 0; i < list.size(); i++) {
                    SortBean bean = list.get(i);
                    int family_id = bean.getC_family_id();
                    if (MyApplication.gNum != family_id)
                        continue;
                    sortList.add(bean);
                    DeviceListFragment fragment = new DeviceListFragment();
                    fragment.setTagId(bean.getC_familyroom_id());
                    fragment.setDeviceType(deviceType);
                    fragmentList.add(fragment);
                }

                pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(), fragmentList);
                viewpager.setAdapter(pagerAdapter);

                tablayout.setupWithViewPager(viewpager);

                for (int i = 0; i < sortList.size(); i++) {
                    View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                    View line = view.findViewById(R.id.line_tab);
                    tv_tab.setText(sortList.get(i).getTagName());

                    tablayout.getTabAt(i).setCustomView(view);
                    // The current page's tab is styled directly, because its custom view is set
                    // after setupWithViewPager has already selected a tab.
                    if (i == currentPage) {
                        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.black));
                        line.setVisibility(View.VISIBLE);
                    }
                }
                // The new adapter starts at page 0, so selecting currentPage moves the pager back
                // to the page the user was on.
                tablayout.getTabAt(currentPage).select();
                break;
            // Only the first bean is used; every tab with the same c_familyroom_id takes the new
            // name, and the open fragment is told only when it is the current page.
            case "label_change_name":
                SortBean sortBean = list.get(0);
                if (MyApplication.gNum != sortBean.getC_family_id()) return;
                int index2 = 0;
                for (int i = 0; i < sortList.size(); i++) {
                    if (sortBean.getC_familyroom_id() == sortList.get(i).getC_familyroom_id()) {
                        sortList.get(i).setTagName(sortBean.getTagName());
                        if (i == currentPage)
                            ((DeviceListFragment) fragmentList.get(currentPage)).renameSensorTag(sortBean.getTagName());
                        index2 = i;
                    }
                }

                // The adapter is unchanged; setupWithViewPager is called again only to recreate
                // the tabs so the loop can set fresh labels.
                tablayout.setupWithViewPager(viewpager);

                for (int i = 0; i < sortList.size(); i++) {
                    View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                    View line = view.findViewById(R.id.line_tab);
                    tv_tab.setText(sortList.get(i).getTagName());

                    tablayout.getTabAt(i).setCustomView(view);
                    if (i == currentPage) {
                        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.black));
                        line.setVisibility(View.VISIBLE);
                    }
                }

                Logger.logDebug("编辑操作：" + sortBean.getTagName() + index2);

                break;
            case "label_remove":

                int index = -1;
                // The inner loop runs backward so removing index j does not shift entries not yet
                // checked; both lists lose the same index to stay paired.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = sortList.size() - 1; j >= 0; j--) {
                        //遍历选中创建新的集合
                        if (list.get(i).getC_familyroom_id() == sortList.get(j).getC_familyroom_id()) {
                            Logger.logDebug("删除操作：" + sortList.get(j).getTagName() + j);
                            sortList.remove(j);
                            fragmentList.remove(j);
                            // Ends as the position of the last match at the time it was removed.
                            // Example: [all, A, B, C] with B removed gives index 2, and tab 1 (A)
                            // is then selected.
                            index = j;
                        }
                    }
                }
                // When nothing matched, the tabs and pager stay as they were.
                if (-1 == index)
                    return;
                // Notifying works here because the adapter shares fragmentList and answers
                // POSITION_NONE.
                pagerAdapter.notifyDataSetChanged();

                tablayout.setupWithViewPager(viewpager);

                for (int i = 0; i < sortList.size(); i++) {
                    View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                    View line = view.findViewById(R.id.line_tab);
                    tv_tab.setText(sortList.get(i).getTagName());

                    tablayout.getTabAt(i).setCustomView(view);
                    if (i == index - 1) {
                        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tv_tab.setTextColor(ResourceUtils.getColor2(R.color.black));
                        line.setVisibility(View.VISIBLE);
                    }
                }
                tablayout.getTabAt(index - 1).select();
                break;
            // The event list is the full new tag order without "all"; both lists are rebuilt with
            // a new fragment for each tag, while the "all" fragment is reused.
            case "label_change_sort":

                sortList.clear();
                sortList.addAll(defaultSorts);
                sortList.addAll(list);

                fragmentList.clear();
                fragmentList.addAll(defaultFragments);
                // Starting at defaultSorts.size(), which is 1, skips the "all" entry so its
                // fragment is not created twice.
                for (int i = defaultSorts.size(); i < sortList.size(); i++) {
                    DeviceListFragment fragment = new DeviceListFragment();
                    fragment.setTagId(sortList.get(i).getC_familyroom_id());
                    fragment.setDeviceType(deviceType);
                    fragmentList.add(fragment);
                }
                pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager(), fragmentList);
                viewpager.setAdapter(pagerAdapter);
                tablayout.setupWithViewPager(viewpager);

                // This loop applies no highlight; the select call below restyles a tab only if it
                // changes the selection and so fires onTabSelected.
                for (int i = 0; i < sortList.size(); i++) {
                    View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_dev_mng);
                    TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                    View line = view.findViewById(R.id.line_tab);
                    tv_tab.setText(sortList.get(i).getTagName());
                    tablayout.getTabAt(i).setCustomView(view);
                }
                tablayout.getTabAt(currentPage).select();
                break;
            case "label_change_dev":
                ((DeviceListFragment) fragmentList.get(currentPage)).reload();
                break;
        }
    }

    /**
     * "home_device" shows its value as a toast; "home_refresh_enable" equal to "1" leaves edit
     * mode, and any other value enters it.
     */
    public void onEvent(Map<String, String> map) {
        if (map.containsKey("home_device")) {
            // EventBus onEvent runs on the posting thread, so the toast is sent to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(map.get("home_device"));
                }
            });
        } else if (map.containsKey("home_refresh_enable")) {
            if ("1".equals(map.get("home_refresh_enable"))) {
                refreshEnabled = true;
                Logger.logDebug("恢复刷新");
                topPopup.dismiss();
                bottomPopup.dismiss();
                viewpager.setNoScroll(false);
                setTabsClickable(true);
            } else {
                viewpager.setNoScroll(true);
                setTabsClickable(false);
                // The cast holds because every list built here contains only DeviceListFragment
                // instances.
                DeviceListFragment fragment = (DeviceListFragment) fragmentList.get(currentPage);
                ViewStateListener actionListener = fragment.getActionListener();
                refreshEnabled = false;
                Logger.logDebug("禁止刷新");
                //禁止刷新
                if (topPopup == null || (!topPopup.isShowing())) {
                    topPopup = new HomeTopPopup(this);
                    topPopup.showAtLocation(rightIcon, Gravity.TOP, 0, 0);
                    topPopup.setListener(actionListener);
                    bottomPopup = new HomeBottomPopup(this);
                    bottomPopup.showAtLocation(rightIcon, Gravity.BOTTOM, 0, 0);
                    bottomPopup.setListener(actionListener);
                }
            }
        }
    }

    /**
     * 设置标签是否可点击
     */
    public void setTabsClickable(boolean is) {
        // Relies on TabLayout keeping its tabs as children of a LinearLayout that is its first
        // child, one view per tab.
        LinearLayout tabStrip = (LinearLayout) tablayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(is);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.tv_add, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(HomeAllDeviceActivity.this, AddDeviceListActivity.class);
                intent.putExtra("devtype", deviceType);
                startActivity(intent);
                break;
            case R.id.tv_right:
                // A power state of 0 blocks the label popup and shows a permission message
                // instead.
                if (MyApplication.initData.getPowerState() == 0) {
                    ToastUtils.showToast("您没有该操作权限，请联系业主");
                    return;
                }
                // The popup receives sortList itself, so a chosen position is the same index as
                // the tab to select.
                HomeFlowPopup popup = new HomeFlowPopup(this, sortList);
                popup.showAsDropDown(rightText, 0, 0);
                popup.setListener(new HomeFlowPopup.FlowListener() {
                    @Override
                    public void onTagSelected(int position) {
                        tablayout.getTabAt(position).select();
                    }

                    @Override
                    public void onManageLabel() {
                        Intent intent = new Intent(HomeAllDeviceActivity.this, LabelManagerActivity.class);
                        intent.putExtra("homeid", MyApplication.gNum);
                        intent.putExtra("devtype", deviceType);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

}
