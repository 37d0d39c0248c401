/*
 * Shows alarm work orders in four swipeable tabs. Each tab is a ServiceListFragment filtered by
 * the type from the launching intent and by one status code. initViews sets the layout and binds
 * the views. initStateView, which needs the bound tablayout, builds the tab titles and calls
 * initViewPager, which creates the fragments, attaches them to the ViewPager through
 * OrderFragmentAdapter and links the TabLayout to the pager. Tab headers use a custom view whose
 * underline this activity toggles on selection, and the right-hand icon opens a customer service
 * dialog.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.fragment.ServiceListFragment;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.CustomServiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives tab events only after initViewPager has given each tab its custom view.
 */
public class OrderListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab_order)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * fragment列表
     */
    private List<Fragment> fragments;

    /**
     * Display labels, index-aligned with fragments; the loop in initViewPager assumes both lists
     * hold the same four entries.
     */
    private List<String> tabTitles;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_repair_order);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        // 接收Intent传递过来的参数
        int type = getIntent().getIntExtra("type", 0);

        // The type read above defaults to 0 when the intent carries no "type" extra, and every
        // fragment receives it unchanged.
        titleView.setText("报警工单");
        //设置tab标题栏
        tabTitles = new ArrayList<>();
        // The order of these titles fixes the tab order, and it must match status filters 0, 1, 2,
        // 3 in the fragment list.
        tabTitles.add("全部");
        tabTitles.add("进行中");
        tabTitles.add("待评价");
        tabTitles.add("已完成");
        // Drops any tab listeners registered earlier, so repeated setup does not leave this
        // activity attached twice once initViewPager adds it again.
        tablayout.clearOnTabSelectedListeners();

        fragments = new ArrayList<>();
        initViewPager(type);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager(int type) {
        //fragment列表初始化
        fragments.clear();

        // Status filter 0 feeds the first tab, which lists all orders.
        ServiceListFragment fragmentAll = new ServiceListFragment();
        fragmentAll.setTypeFilter(type);
        fragmentAll.setStatusFilter(0);
        fragments.add(fragmentAll);

        ServiceListFragment fragmentReview = new ServiceListFragment();
        fragmentReview.setTypeFilter(type);
        fragmentReview.setStatusFilter(2);
        fragments.add(fragmentReview);

        ServiceListFragment fragmentFinished = new ServiceListFragment();
        fragmentFinished.setTypeFilter(type);
        fragmentFinished.setStatusFilter(3);
        fragments.add(fragmentFinished);

        ServiceListFragment fragmentProgress = new ServiceListFragment();
        fragmentProgress.setTypeFilter(type);
        fragmentProgress.setStatusFilter(1);
        // Added last but inserted at index 1, which shifts the others. By status the list goes
        // from [0, 2, 3] to [0, 1, 2, 3], in line with the title order.
        fragments.add(1, fragmentProgress);

        // The adapter shares this same list object, so its page count is fragments.size(), here 4.
        viewpager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 on each side keeps the other three pages alive from any position, so all
        // four lists stay loaded while swiping.
        viewpager.setOffscreenPageLimit(3);
        //TabLayout加载viewpager
        tablayout.setupWithViewPager(viewpager);

        // setupWithViewPager made one tab per adapter page, so getTabAt(i) exists for each of the
        // four titles. A title list longer than the fragment list would return null here.
        for (int i = 0; i < tabTitles.size(); i++) {
            View indicator= ResourceUtils.inflateLayout(R.layout.item_tablayout_order);
            TextView tv_tab=(TextView) indicator.findViewById(R.id.tv_tab);
            View line_tab=indicator.findViewById(R.id.line_tab);
            tv_tab.setText(tabTitles.get(i));
            // Tab 0 is styled as selected by hand because this activity becomes a listener only
            // after the loop, so it is not told about the initial selection.
            if(i==0){
                tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                tv_tab.setTextColor(ResourceUtils.getColor(R.color.white));
                line_tab.setVisibility(View.VISIBLE);
            }
            tablayout.getTabAt(i).setCustomView(indicator);
        }
        tablayout.addOnTabSelectedListener(this);
    }


    /**
     * viewpager适配器
     */
    public class OrderFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list instance the activity built; getItem indexes it directly, so position must
         * stay below its size.
         */
        private List<Fragment> fragments;

        public OrderFragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
            super(manager);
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
    }

    /**
     * Styles the newly selected tab's custom view; a tab without a custom view is left as it is.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View indicator=tab.getCustomView();
        if(indicator==null) return;
        TextView tv_tab=(TextView) indicator.findViewById(R.id.tv_tab);
        View line_tab=indicator.findViewById(R.id.line_tab);
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_tab.setTextColor(ResourceUtils.getColor(R.color.white));
        line_tab.setVisibility(View.VISIBLE);
    }

    /**
     * Text size and colour match the selected state, so only the underline differs. It is hidden
     * as INVISIBLE, which keeps the header's height.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View indicator=tab.getCustomView();
        if(indicator==null) return;
        TextView tv_tab=(TextView) indicator.findViewById(R.id.tv_tab);
        View line_tab=indicator.findViewById(R.id.line_tab);
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_tab.setTextColor(ResourceUtils.getColor(R.color.white));
        line_tab.setVisibility(View.INVISIBLE);
    }

    /**
     * Reselecting the current tab changes nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Bound to both the title and the right icon, but only iv_right has an action, so a tap on the
     * title does nothing.
     */
    @OnClick({R.id.tv_title, R.id.iv_right})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_right) {
            new CustomServiceDialog(this).show();
        }
    }
}
