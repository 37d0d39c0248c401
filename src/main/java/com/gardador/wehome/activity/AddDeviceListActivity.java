/*
 * Builds a device catalogue with vertical tabs. It requests the product list through HttpUtils,
 * parses it into DevFirstList with MyApplication.helper, and makes one AddDevListFragment per
 * first-level product, carrying its second-level list, its tab number and the home id.
 * TabPagerAdapter gives those fragments to the ViewPager and takes each tab's title from the
 * devices list, so devices and fragments must match in length and order. The "devtype" and
 * "homeId" extras come from the launching intent, and a devtype of 2 opens on the second tab.
 */
package com.gardador.wehome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.DevFirstList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.fragment.AddDevListFragment;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class AddDeviceListActivity extends BaseActivity {

    @BindView(R.id.vtab)
    VerticalTabLayout vtab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Runs parallel to fragments: entry i names the tab whose page is fragments entry i.
     */
    private List<DevFirstList.DataBean> devices;
    private List<Fragment> fragments;

    private TabPagerAdapter pagerAdapter;
    /**
     * Defaults to 0 when the extra is missing, which leaves the first tab selected.
     */
    private int devType;
    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_devices_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("设备列表");

        devType = getIntent().getIntExtra("devtype", 0);
        homeId = getIntent().getIntExtra("homeId", 0);


        devices = new ArrayList<>();
        fragments = new ArrayList<>();
        loadProducts();
    }

    private void loadProducts() {
        // Empty map, so the request carries no parameters.
        Map<String, String> params = new HashMap<>();
        HttpUtils.request(params, "https://forward.smarthome.example/safe/product/api/v4/getProductList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // result is the raw reply text; the parsed data list drives both the tabs and the
                // fragments.
                DevFirstList firstList = MyApplication.helper.fromJson(result, DevFirstList.class);

                List<DevFirstList.DataBean> data = firstList.getData();
                // The new data replaces the old content of devices instead of being appended to
                // it.
                devices.clear();
                devices.addAll(data);

                for (int i = 0; i < devices.size(); i++) {
                    AddDevListFragment listFragment = new AddDevListFragment();
                    List<DevFirstList.DataBean.SecondProductListBean> secondProductList = devices.get(i).getSecondProductList();
                    Bundle bundle = new Bundle();
                    // Bundle needs a Serializable, so the list is cast; the cast throws if the
                    // runtime list type isn't Serializable.
                    bundle.putSerializable("list", (Serializable) secondProductList);
                    // Passed 1-based, so the third product's fragment gets devtype 3.
                    bundle.putInt("devtype", i + 1);
                    bundle.putInt("homeId",homeId);
                    listFragment.setArguments(bundle);
                    fragments.add(listFragment);
                }



                // The adapter keeps a reference to this same fragments list, not a copy.
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
                viewpager.setAdapter(pagerAdapter);
                // The tabs are built from the pager's adapter, so this call has to come after
                // setAdapter.
                vtab.setupWithViewPager(viewpager);

                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Records the visible page in selectedIndex.
                        selectedIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // A devType of 2 selects index 1, the second tab; any other value stays on index
                // 0.
                if (2 == devType) {
                    viewpager.setCurrentItem(1);
                }

            }

            @Override
            public void onError(String errmsg) {

            }
        });
    }

    int selectedIndex = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also empties the list the adapter holds, since the two share it.
        fragments.clear();
    }

    /**
     * Serves both the ViewPager and VerticalTabLayout; it is an inner class because tab titles
     * come from the enclosing devices list.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter implements q.rorbin.verticaltablayout.adapter.TabAdapter {

        private List<Fragment> fragments;


        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
            // POSITION_NONE treats every page as changed on notifyDataSetChanged, so pages are
            // rebuilt instead of reused.
            return POSITION_NONE;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabIcon getIcon(int position) {
            // No icons or badges, so the tabs show text only.
            return null;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabTitle getTitle(int position) {
            // The tab text is the product name, colorMain when selected and text_gray_color
            // otherwise.
            return new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder().setContent(devices.get(position).getName()).setTextColor(ResourceUtils.getColor2(R.color.colorMain),
                    ResourceUtils.getColor2(R.color.text_gray_color)).build();
        }

        @Override
        public int getBackground(int position) {
            // Every tab uses the same selector background, whatever its position.
            return R.drawable.selector_bg_vertical;
        }
    }
}
