/*
 * Shows the user's shop orders in four tabs, each backed by a ShopOrderFragment whose "state"
 * argument equals its tab index, 0 to 3. initStateView builds the fragments, gives them to
 * OrderPagerAdapter on the ViewPager and links the TabLayout to the pager. It then replaces each
 * tab's view with a custom title and underline. The tab listener methods restyle these views: the
 * selected tab gets 18sp text and a visible underline, the others 16sp text and a hidden one.
 */
package com.gardador.wehome.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.fragment.ShopOrderFragment;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {


    @BindView(R.id.tab_order)
    TabLayout tablayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> tabTitles;
    private List<Fragment> fragments;

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_shop_order);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();

        initTitleBarPlain();
        titleView.setText("订单列表");

        // The titles are in tab order (all, pending review, awaiting receipt, completed), and each
        // index must match the fragment's state value.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待审核");
        tabTitles.add("待收货");
        tabTitles.add("已完成");


        // Removes any selection listeners left on the tab layout before the tabs are set up again.
        tablayout.clearOnTabSelectedListeners();

        fragments = new ArrayList<>();
        fragments.clear();

        // ShopOrderFragment reads the bundle's "state" value, and each fragment gets its own
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("state", 0);
        ShopOrderFragment shopOrderFragment = new ShopOrderFragment();
        shopOrderFragment.setArguments(bundle);
        fragments.add(shopOrderFragment);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("state", 1);

        ShopOrderFragment shopOrderFragment1 = new ShopOrderFragment();
        shopOrderFragment1.setArguments(bundle1);
        fragments.add(shopOrderFragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 2);

        ShopOrderFragment shopOrderFragment2 = new ShopOrderFragment();
        shopOrderFragment2.setArguments(bundle2);
        fragments.add(shopOrderFragment2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", 3);

        ShopOrderFragment shopOrderFragment3 = new ShopOrderFragment();
        shopOrderFragment3.setArguments(bundle3);
        fragments.add(shopOrderFragment3);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);

        viewpager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per adapter page, so the custom views can only be set
        // after this call.
        tablayout.setupWithViewPager(viewpager);

        for (int i = 0; i < tabTitles.size(); i++) {
            View view = ResourceUtils.inflateLayout(R.layout.item_tablayout_order);
            TextView tab_title = (TextView) view.findViewById(R.id.tv_tab);
            View line = view.findViewById(R.id.line_tab);
            tab_title.setText(tabTitles.get(i));
            // Tab 0 is styled as selected by hand because the selection listener is added only
            // after the loop.
            if (i == 0) {
                tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tab_title.setTextColor(ResourceUtils.getColor2(R.color.white));
                line.setVisibility(View.VISIBLE);
            }
            // tabTitles and fragments must be the same size, since getTabAt(i) returns null past
            // the last page.
            tablayout.getTabAt(i).setCustomView(view);

        }
        tablayout.addOnTabSelectedListener(this);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();

        // Tabs without a custom view are ignored.
        if (view == null) {
            return;
        }
        TextView tab_title = (TextView) view.findViewById(R.id.tv_tab);
        View line = view.findViewById(R.id.line_tab);

        tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tab_title.setTextColor(ResourceUtils.getColor2(R.color.white));
        line.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();

        if (view == null) {
            return;
        }
        TextView tab_title = (TextView) view.findViewById(R.id.tv_tab);
        View line = view.findViewById(R.id.line_tab);
        tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Unselected tabs keep white text, so only the text size and the underline show which tab
        // is selected.
        tab_title.setTextColor(ResourceUtils.getColor2(R.color.white));
        line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Returns the prebuilt fragments by index; FragmentStatePagerAdapter saves and releases pages
     * that move out of range.
     */
    public class OrderPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Holds the activity's own list, so getCount follows that list's size.
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpUtils to cancel all outstanding requests when the page is destroyed.
        HttpUtils.cancelAll();
    }
}
