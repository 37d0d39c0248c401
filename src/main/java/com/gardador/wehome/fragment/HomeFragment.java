/*
 * Runs the app's home screen. It loads the user's homes, publishes the selected one into static
 * fields on MyApplication, and then loads that home's sensors and binding status; in parallel it
 * loads banner ads, the two newest alarm messages, weather, and an app-update check. After
 * loading, the sensor grid is kept current by EventBus handlers that edit sensorList in place and
 * call notifyDataSetChanged. An AppBar offset listener records whether the header is fully
 * expanded, and pull-to-refresh is enabled only in that state. createContentView must run before
 * initData2, which builds the adapter and schedules the first loadAllData, and homeList must be
 * loaded before selectHome or the EventHome and EventGate handlers, because they index it with
 * homeIndex.
 */
package com.gardador.wehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CmccNbAddGuideActivity;
import com.gardador.wehome.activity.CompleteInfoActivity;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.HomeMsglistActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.MonitorAlertActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.activity.SLChannelListActivity;
import com.gardador.wehome.activity.SLVideoDetailActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.activity.ShopDetailActivity;
import com.gardador.wehome.activity.WeatherActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.AllSensors;
import com.gardador.wehome.bean.BannerList;
import com.gardador.wehome.bean.EventGate;
import com.gardador.wehome.bean.EventHome;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.EventWssSensor;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SafeAlarmList;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.bean.Update;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.bean.Weather;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.ApkDownloader;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NetworkUtils;
import com.gardador.wehome.utils.NotificationPermissionUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.HomePopup;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.gardador.wehome.widget.MyDialog;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab-selection listener, restyling tab custom views, and its own page-change
 * listener, recording which of the two pages is current so the refresh gating in onPageSelected
 * uses that page's flag.
 */
public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * True only while the app bar is fully expanded; both the collapsed and the in-between states
     * set it false, so a partly scrolled header also counts as not expanded.
     */
    boolean appBarExpanded = true; //app bar是否处于展开状态
    /**
     * Position of the last selected banner page, used to switch that page's indicator dot back to
     * normal; loadBanners resets it to 0 whenever banners are rebuilt.
     */
    private int bannerIndex = 0;
    /**
     * Index into expandedFlags, so it must stay 0 or 1; it is only changed by onPageSelected.
     */
    private int currentPage = 0;
    /**
     * Set from a seat-3, type-2 ad in loadBanners and passed to ShopDetailActivity by
     * openMonitorOrShop; it stays 0 until such an ad has been received.
     */
    private int commodityId;
    /**
     * Ten drawables indexed by digit value, so digitResIds[7] is wen_7.
     */
    int[] digitResIds = new int[]{R.drawable.wen_0, R.drawable.wen_1, R.drawable.wen_2, R.drawable.wen_3, R.drawable.wen_4, R.drawable.wen_5,
            R.drawable.wen_6, R.drawable.wen_7, R.drawable.wen_8, R.drawable.wen_9};
    /**
     * 33 entries whose positions line up with weatherCodes: slots 0 to 31 hold day_00 to day_31
     * and slot 32 holds day_53, matching weatherCodes[32] = "53".
     */
    int[] dayResIds = new int[]{R.drawable.day_00, R.drawable.day_01, R.drawable.day_02, R.drawable.day_03, R.drawable.day_04,
            R.drawable.day_05, R.drawable.day_06, R.drawable.day_07, R.drawable.day_08, R.drawable.day_09, R.drawable.day_10,
            R.drawable.day_11, R.drawable.day_12, R.drawable.day_13, R.drawable.day_14, R.drawable.day_15,
            R.drawable.day_16, R.drawable.day_17, R.drawable.day_18, R.drawable.day_19, R.drawable.day_20,
            R.drawable.day_21, R.drawable.day_22, R.drawable.day_23, R.drawable.day_24, R.drawable.day_25,
            R.drawable.day_26, R.drawable.day_27, R.drawable.day_28, R.drawable.day_29, R.drawable.day_30,
            R.drawable.day_31, R.drawable.day_53};
    /**
     * Same layout as dayResIds, with night_53 in the last slot.
     */
    int[] nightResIds = new int[]{R.drawable.night_00, R.drawable.night_01, R.drawable.night_02, R.drawable.night_03, R.drawable.night_04,
            R.drawable.night_05, R.drawable.night_06, R.drawable.night_07, R.drawable.night_08, R.drawable.night_09, R.drawable.night_10,
            R.drawable.night_11, R.drawable.night_12, R.drawable.night_13, R.drawable.night_14, R.drawable.night_15,
            R.drawable.night_16, R.drawable.night_17, R.drawable.night_18, R.drawable.night_19, R.drawable.night_20,
            R.drawable.night_21, R.drawable.night_22, R.drawable.night_23, R.drawable.night_24, R.drawable.night_25,
            R.drawable.night_26, R.drawable.night_27, R.drawable.night_28, R.drawable.night_29, R.drawable.night_30,
            R.drawable.night_31, R.drawable.night_53};
    /**
     * Filled in initData2 with two-digit code strings; its length of 33 must match dayResIds and
     * nightResIds so one index addresses all three.
     */
    String[] weatherCodes = new String[33];
    /**
     * Expanded state remembered per page, written at expandedFlags[currentPage] by the AppBar
     * listener and read in onPageSelected; both start true, matching appBarExpanded.
     */
    boolean[] expandedFlags = new boolean[]{true, true}; //两个主页面各自维护一个状态

    /**
     * Shows today's range as high/low, filled by updateWeatherView.
     */
    @BindView(R.id.tv_weather_range)
    TextView tv_weather_range;

    @BindView(R.id.rl_weather)
    RelativeLayout rlWeather;
    @BindView(R.id.tv_pos)
    TextView tvPos;
    /**
     * Visible only for negative temperatures, because tvTemperature always shows the absolute
     * value.
     */
    @BindView(R.id.tv_minus)
    TextView tvMinus;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;


    /**
     * Shows the selected home's name; tapping it opens the home switcher or the home manager.
     */
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * tvMsg1 and tvMsg2 show the first and second entries of alarmList, and tapping either opens
     * the detail for that same entry.
     */
    @BindView(R.id.tv_msg1)
    TextView tvMsg1;
    @BindView(R.id.tv_msg2)
    TextView tvMsg2;

    /**
     * The coordinator and app bar drive AppBarStateChangeListener, whose state gates
     * refreshlayout.
     */
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    /**
     * Banner area; the indicator row holds one dot per banner image and is filled by
     * initIndicator.
     */
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.rl_member)
    RelativeLayout rl_member;
    @BindView(R.id.tv_tip_member)
    TextView tv_tip_member;

    @BindView(R.id.rl_limit)
    RelativeLayout rl_limit;
    @BindView(R.id.tv_car_limit)
    TextView tvCarLimit;
    @BindView(R.id.tv_time_use)
    TextView tvTimeUse;

    @BindView(R.id.tv_top_1)
    TextView tvTop1;
    @BindView(R.id.tv_top_2)
    TextView tvTop2;
    @BindView(R.id.tv_top_3)
    TextView tvTop3;
    @BindView(R.id.tv_top_4)
    TextView tvTop4;


    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.vp_home)
    NoScrollViewPager viewpager;
    /**
     * Enabled only while the app bar is fully expanded, or when an event restores it; otherwise a
     * downward drag scrolls the header instead of refreshing.
     */
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    /**
     * Two-column device grid backed by sensorList through adapter.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    private List<Fragment> fragmentList;
    /**
     * Backing list handed to the adapter in initData2; every update clears, fills or removes from
     * this same instance, so the adapter keeps seeing the data.
     */
    private List<SensorsSortBean> sensorList;
    /**
     * Null until the first alarm response arrives; onResume treats null as "not loaded yet" and
     * skips reloading.
     */
    private List<SafeAlarmList.DataBean> alarmList;
    /**
     * Holds only seat-0 ads, in the same order as bannerImages, so a banner click position indexes
     * straight into this list.
     */
    private List<BannerList.DataBean> bannerBeans;

    /**
     * Null until the first home-list response; selectHome and the EventHome and EventGate handlers
     * index it with homeIndex and need it loaded.
     */
    private List<InitBean.DataBean> homeList;
    /**
     * Names in the same order as homeList, used by the switcher popup; rebuilt after each
     * home-list load and after a rename event.
     */
    private List<String> homeNames;
    private List<String> bannerImages;

    /**
     * Position of the selected home in homeList; it survives reloads and is reset to 0 when a
     * shorter list arrives.
     */
    private int homeIndex = 0;
    /**
     * Cleared on pull-to-refresh and set again when the "home_weather" event arrives.
     */
    private boolean weatherReady;

    /**
     * Latest weather, reassigned from the cache in updateWeatherView; weather taps do nothing
     * unless it is non-null with result code "200".
     */
    private Weather weather;
    /**
     * auditState and communityId come from the audit-status response; property users reuse the
     * cached communityId on later taps, and it is 0 before any response.
     */
    private int auditState;
    private int communityId;
    /**
     * Inflates without a parent, binds views with ButterKnife, registers for EventBus, sets up the
     * immersive title bar and hooks the app-bar state into the refresh control.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, null);
        unbinder = ButterKnife.bind(this, rootView);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewpager.setNoScroll(true);
        // The guard avoids registering twice, because EventBus throws if a subscriber that is
        // already registered registers again; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        immersionBar = ImmersionBar.with(getActivity());
        // Pads the title row for the status bar and colors the navigation bar white.
        immersionBar.titleBar(llTitle)
                .navigationBarColor(R.color.white)
                .init();

        //AppBar和下拉刷新控件联动
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    Logger.logDebug("展开");
                    appBarExpanded = true;
                    // Stores the state for the page currently shown, so switching pages can tell
                    // whether that page was last seen collapsed.
                    expandedFlags[currentPage] = true;
                    refreshlayout.setEnabled(true);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    Logger.logDebug("折叠");
                    appBarExpanded = false;
                    expandedFlags[currentPage] = false;
                    refreshlayout.setEnabled(false);
                } else {
                    Logger.logDebug("中间状态");
                    appBarExpanded = false;
                    expandedFlags[currentPage] = false;
                    refreshlayout.setEnabled(false);
                }
            }
        });
        return rootView;
    }

    /**
     * Sets up everything that needs no network: weather code table, banner clicks, the update
     * check timer, the notification-permission prompt, the per-version first-entry flag and the
     * sensor grid; initRefresh schedules the first network load.
     */
    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Builds the code table: i = 7 gives "07", i = 15 gives "15", and the last slot, i = 32,
        // gives "53" rather than "32".
        for (int i = 0; i < 33; i++) {
            if (i < 10) {
                weatherCodes[i] = "0" + i;
            } else {
                if (i == 32) {
                    weatherCodes[i] = "53";
                } else {
                    weatherCodes[i] = "" + i;
                }
            }
        }

        bannerBeans = new ArrayList<>();
        bannerImages = new ArrayList<>();
        // The clicked position indexes bannerBeans, which is built alongside bannerImages; only
        // type-3 ads act, opening WebActivity with the ad's link and name, and other types are
        // ignored.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                if (bannerBeans != null) {
                    BannerList.DataBean adItem = bannerBeans.get(position);
                    if (3 == adItem.getType()) {
                        String linkUrl = adItem.getLinkUrl();
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", linkUrl);
                        intent.putExtra("title", adItem.getName());
                        startActivity(intent);
                    }
                }
            }
        });

        initRefresh();
        //检查新版本
        TimerHelper.startTimer(3, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long leftSeconds) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                checkAppUpdate();
            }
        });

        // The notification-permission prompt is only shown on API 19 (KitKat) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationPermissionUtils.showPermissionDialog(getActivity());
        }

        // 记录已进入过当前版本的首页
        boolean firstLogin = PreferenceUtils.getBoolean2(getContext(), "first_into_home_version" + DeviceUtils.getAppVersion(2), true);
        // The key ends with the current app version, so the flag starts true again after each
        // version change; the first visit stores false.
        if(firstLogin) {
            PreferenceUtils.putBoolean(getContext(), "first_into_home_version" + DeviceUtils.getAppVersion(2), false);
        }

        //下方设备列表
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(layoutManager);
        // Nested scrolling is off so the grid moves with the coordinator and app bar instead of
        // scrolling on its own.
        recyclerview.setNestedScrollingEnabled(false);
        // Created here and handed to the adapter; later updates must change this instance, not
        // replace it.
        sensorList = new ArrayList<>();
        adapter = new MyAdapter(R.layout.item_home_dev, sensorList);
        // The empty view appears when sensorList has no items; tapping it opens
        // AddDeviceListActivity with devtype 1.
        adapter.setEmptyView(R.layout.empty_home_devlist, recyclerview);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddDeviceListActivity.class);
                intent.putExtra("devtype", 1);
                startActivity(intent);
            }
        };
        adapter.getEmptyView().setOnClickListener(listener);
        recyclerview.setAdapter(adapter);
        // Routes a tap by product id first and vendor second: product ids 36 to 41 and 43 go to
        // the add guide or the safe-sensor detail; vendor 4 goes to MonitorRealActivity; vendor 5
        // goes to the channel list or video detail; vendors 10 and 11 go to
        // HomeHealthDataActivity; everything else goes to SensorDetailActivity.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SensorsBean sensorsBean = sensorList.get(position).getSensors();
                int productId = sensorsBean.getP_sensorsproductlist_id();
                if (productId == 36
                        || productId == 37
                        || productId == 38
                        || productId == 39
                        || productId == 40
                        || productId == 41
                        || productId == 43
                ) {
                    // An empty deviceid opens the add guide without a "type" extra, except for
                    // product 43, which falls through to the status check instead.
                    if (CommonUtils.isEmpty(sensorsBean.getDeviceid()) && 43 != productId) {
                        Intent intent = new Intent(getContext(), CmccNbAddGuideActivity.class);
                        intent.putExtra("sn", sensorsBean.getSn());
                        intent.putExtra("sid", sensorsBean.getId());
                        // Product-to-type table passed as a string extra, for example 38 gives "0"
                        // and 41 gives "5"; 43 cannot reach this switch.
                        int deviceType = -1;
                        switch(productId) {
                            case 36:
                                deviceType = 2;
                                break;
                            case 37:
                                deviceType = 1;
                                break;
                            case 38:
                                deviceType = 0;
                                break;
                            case 39:
                                deviceType = 3;
                                break;
                            case 40:
                                deviceType = 4;
                                break;
                            case 41:
                                deviceType = 5;
                                break;
                        }
                        intent.putExtra("device_Type", "" + deviceType);
                        startActivity(intent);
                    } else if (sensorsBean.getStatus().equals("101")) {
                        Intent intent = new Intent(getContext(), CmccNbAddGuideActivity.class);
                        intent.putExtra("sn", sensorsBean.getSn());
                        intent.putExtra("sid", sensorsBean.getId());
                        int deviceType = -1;
                        switch(productId) {
                            case 36:
                                deviceType = 2;
                                break;
                            case 37:
                                deviceType = 1;
                                break;
                            case 38:
                                deviceType = 0;
                                break;
                            case 39:
                                deviceType = 3;
                                break;
                            case 40:
                                deviceType = 4;
                                break;
                            case 41:
                                deviceType = 5;
                                break;
                            case 43:
                                deviceType = 6;
                                break;
                        }
                        intent.putExtra("device_Type", "" + deviceType);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        // Any other state of these products opens the safe-sensor detail with its
                        // name, serial and product id.
                        Intent intent = new Intent(getActivity(), SafeSensorDetailActivity.class);
                        intent.putExtra("title", sensorsBean.getSname());  //设置标题
                        intent.putExtra("sn", sensorsBean.getSn());
                        intent.putExtra("productId", sensorsBean.getP_sensorsproductlist_id());
                        startActivity(intent);
                    }
                } else if (4 == sensorsBean.getVendor()) {
                    Intent intent = new Intent(getContext(), MonitorRealActivity.class);
                    intent.putExtra("callHasVideo", true);
                    intent.putExtra("sn", sensorsBean.getSn());
                    intent.putExtra("sid", sensorsBean.getId());
                    intent.putExtra("tag", sensorsBean.getRoomname());
                    startActivity(intent);
                } else if (5 == sensorsBean.getVendor()) {
                    // A vendor-5 device with zonetype 1 opens the channel list by serial; any
                    // other zonetype opens the video detail with the whole bean.
                    if (1 == sensorsBean.getZonetype()) {
                        Intent intent = new Intent(getActivity(), SLChannelListActivity.class);
                        intent.putExtra("dev_serial", sensorsBean.getSn());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SLVideoDetailActivity.class);
                        // Passing the bean as an extra requires SensorsBean to be Serializable or
                        // Parcelable, since those are the putExtra overloads for objects.
                        intent.putExtra("data", sensorsBean);
                        startActivity(intent);
                    }
                } else if (10 == sensorsBean.getVendor()) {
                    Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                    intent.putExtra("bean", sensorsBean);
                    startActivity(intent);
                } else if (11 == sensorsBean.getVendor()) {
                    Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                    intent.putExtra("bean", sensorsBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SensorDetailActivity.class);
                    intent.putExtra("data", sensorsBean);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Starts independent requests whose responses may arrive in any order; sensors are not fetched
     * here directly but after the home list arrives, through selectHome.
     */
    private void loadAllData() {
        syncSsoLogin();
        loadHomeList();
        loadBanners();
        loadAlarmMessages();
        // A plain string event for other subscribers, sent on every full reload.
        EventBus.getDefault().post( "notify_login_ys_video" );
    }

    /**
     * Requires homeList to be loaded and homeIndex to be in range; it copies the selected home
     * into MyApplication (initData, homeId, gNum and the persisted home id), then reloads data
     * that depends on the home.
     */
    private void selectHome() {
        //根据选择刷新此时主页面和后面所有依赖家庭id的静态变量
        InitBean.DataBean dataBean = homeList.get(homeIndex);
        MyApplication.initData = dataBean;
        MyApplication.homeId = dataBean.getId();
        MyApplication.gNum = dataBean.getId();
        AppDataUtils.saveHomeId(dataBean.getId());

        //默认选择列表中第一个网关
        if (dataBean.getPdevss() != null && dataBean.getPdevss().size() > 0) {
            MyApplication.currentPdev = dataBean.getPdevss().get(0);
            MyApplication.pdevsList = dataBean.getPdevss();
        } else {
            MyApplication.currentPdev = null;
            MyApplication.pdevsList = null;
        }

        MyApplication.homeAddress = dataBean.getAddress();
        tvHome.setText(dataBean.getName());

        // These notifications are posted after homeId and the gateway fields are set, so receivers
        // see the newly selected home.
        EventBus.getDefault().post( "notify_login_brivaro" );

        EventBus.getDefault().post( "notify_login_sl_video" );

        // loadSensors stamps each sensor with MyApplication.homeId, so it must run after homeId is
        // updated above.
        loadSensors();

        loadBindingStatus(); //家庭绑定状态
    }

    /**
     * Sets the spinner color, wires pull-to-refresh, and queues the first load.
     */
    private void initRefresh() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);
        //下拉刷新
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears weatherReady, reloads everything and asks for a fresh location;
                // the weather reload then follows through the "home_weather" event.
                weatherReady = false;
                loadAllData();
                EventBus.getDefault().post("notify_main_location");
            }
        });

        // Posting to the view delays the first load until the layout is attached; cached weather
        // is shown at once, and fresh weather is fetched only when a city name is already known.
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                loadAllData();
                if(AppDataUtils.getWeather() != null) {
                    updateWeatherView();
                }
                if(!CommonUtils.isEmpty(MyApplication.cityName)) {
                    loadWeather(true);
                }
            }
        });

    }


    /**
     * Created in initData2; event handlers call notifyDataSetChanged on it, so it must exist
     * before any sensor event arrives.
     */
    private MyAdapter adapter;

    /**
     * Uses the raw BaseQuickAdapter type; every item is a SensorsSortBean and convert casts it.
     */
    public class MyAdapter extends BaseQuickAdapter {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindSensorItem(helper, (SensorsSortBean)item);
        }

        /**
         * Fills name, tag and icon, then picks the status color by product id or vendor, and
         * finally sets the status text from SensorStatusUtils.
         */
        protected void bindSensorItem(BaseViewHolder holder, final SensorsSortBean item){
            SensorsBean sensors = item.getSensors();
            holder.setText(R.id.tv_name, sensors.getSname());
            holder.setText(R.id.tv_label, sensors.getTagName());
            ImageView iv = holder.getView(R.id.iv);
            // The icon path from the bean is appended to a fixed file-host prefix, with a
            // placeholder drawable while it loads.
            Glide.with(getContext()).load("https://files.homeapp.example:1443/fos" + sensors.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(iv);
            TextView tvStatus = holder.getView(R.id.tv_status);

            int productId = sensors.getP_sensorsproductlist_id();
            if (productId == 36
                    || productId == 37
                    || productId == 38
                    || productId == 39
                    || productId == 40
                    || productId == 41
                    || productId == 43
            ) {
                // For these products an empty status returns before the color and text are set, so
                // a recycled row keeps its previous status text.
                if(CommonUtils.isEmpty(sensors.getStatus())) {
                    return;
                }
                // Status must be numeric text, because parseInt throws NumberFormatException
                // otherwise. Status 102 with neither flag equal to 1 gets the main color; every
                // other case is gray, so 102 with inspection 1 is gray.
                int status = Integer.parseInt(sensors.getStatus());
                if(102 == status && (1 != sensors.getInspection() && 1 != sensors.getDismantletesting())) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                } else if (101 == status || 103 == status || 104 == status  || 105 == status || 1 == sensors.getInspection() || 1 == sensors.getDismantletesting()) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                } else {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                }
            } else if (4 == sensors.getVendor() || 5 == sensors.getVendor() ) {
                if (Integer.parseInt(sensors.getStatus()) % 2 != 0) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                } else {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                }
            } else if (8 == sensors.getVendor() ) {
                if (Integer.parseInt(sensors.getStatus()) == 0 || Integer.parseInt(sensors.getStatus()) == 4) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                } else {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
            } else if (2 == sensors.getVendor() || 9 == sensors.getVendor() ) {
                if(1 == Integer.parseInt(sensors.getStatus()) || 2 == Integer.parseInt(sensors.getStatus())
                        || 3 == Integer.parseInt(sensors.getStatus()) || 1 == sensors.getDismantletesting()) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                } else {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                }
            } else {
                if (Integer.parseInt(sensors.getStatus()) % 2 == 0) {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                } else {
                    tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                }
            }
            tvStatus.setText(SensorStatusUtils.getStatusText(sensors));
        }
    }

    /**
     * Drops the EventBus registration made in createContentView so handlers stop touching this
     * fragment's views, and releases the banner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentList != null) {
            fragmentList.clear();
        }
        EventBus.getDefault().unregister(this);
        if(banner != null) {
            banner.releaseBanner();
        }
    }

    /**
     * Request code 1 is only used by installUpdate when it opens the unknown-sources settings
     * screen; the download is retried on return whatever the result code, using the updateInfo
     * already fetched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            downloadUpdate();
        }
    }

    /**
     * One handler for all bound clicks. It first builds analytics attributes from the stored user:
     * the account is the mobile number, and account_type is "free" when state is 1 and "member"
     * otherwise, so the user must be available.
     */
    @OnClick({R.id.rl_weather, R.id.tv_home, R.id.tv_right, R.id.tv_msg1, R.id.tv_msg2,
            R.id.tv_tip_member, R.id.tv_top_2, R.id.tv_top_3, R.id.tv_top_4, R.id.tv_top_1,
            R.id.iv_weather, R.id.rl_limit, R.id.rl_member
    })
    public void onViewClicked(View view) {
        Map<String, Object> groupMapAttributes = new HashMap<>();
        User user = AppDataUtils.getUser();
        groupMapAttributes.put("account", user.getData().getMobile());
        groupMapAttributes.put("account_type", user.getData().getState() == 1 ? "free" : "member");
        switch (view.getId()) {
            case R.id.rl_weather:
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_2", groupMapAttributes);
                // A tap does nothing until weather has loaded with result code "200".
                if(weather == null || !weather.getData().getResultcode().equals("200")) {
                    return;
                }
                Intent intent = new Intent(getContext(), WeatherActivity.class);
                intent.putExtra("data", weather);
                startActivity(intent);
                break;
            case R.id.tv_home:
                // With one home, or none, the manager screen opens; with more homes, a switcher
                // popup opens under the title.
                if (homeNames != null && homeNames.size() <= 1) {
                    startActivity(new Intent(getContext(), HomeManagerActivity.class));
                } else {
                    HomePopup popupColor = new HomePopup(getActivity(), homeNames);
                    // Popup width is half the screen, and xoff centers it under tvHome: with a
                    // 1080-pixel screen the popup is 540 wide, so a 200-wide title gives xoff
                    // -(540-200)/2 = -170.
                    int popupWidth = ResourceUtils.getScreenWidth()/2;
                    popupColor.setWidth(popupWidth);
                    popupColor.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                    int xoff = - (popupWidth - tvHome.getWidth())/2;

                    popupColor.showAsDropDown(tvHome, xoff, 0);
                    popupColor.setOutsideTouchable(true);
                    popupColor.setListener(new HomePopup.PopupListener() {
                        @Override
                        public void onItemSelected(int index) {
                            // Choosing the current home changes nothing; a different home updates
                            // the title and runs selectHome, which reloads the sensors.
                            if(index == homeIndex) { //未改变
                                homeIndex = index;
                            } else {
                                homeIndex = index;
                                tvHome.setText(homeNames.get(homeIndex));
                                //切换家庭后刷新
                                selectHome();
                            }
                        }

                        @Override
                        public void onManage() {
                            startActivity(new Intent(getContext(), HomeManagerActivity.class));
                            MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_ChangeHome_Mng", groupMapAttributes);
                        }
                    });
                }
                break;
            case R.id.tv_right:
                startActivity(new Intent(getContext(), HomeMsglistActivity.class));
                break;
            case R.id.tv_msg1:
                // Needs at least one alarm loaded; the tap acts on alarmList[0].
                if(alarmList == null || alarmList.size() < 1) {
                    return;
                }
                SafeAlarmList.DataBean alarmItem = alarmList.get(0);
                int productId = alarmItem.getP_sensorsproductlist_id();
                // Product 2 opens the alert screen with a type taken from the alarm code:
                // "1500401" gives 2, "500101" gives 1, anything else 0; products 36 to 39 open the
                // safe-sensor detail, and other products do nothing.
                if (2 == productId) {
                    Intent intent2 = new Intent(getContext(), MonitorAlertActivity.class);
                    int eventType = 0;
                    if(alarmItem.getAlarmType().equals("1500401")) {
                        eventType = 2;
                    } else if(alarmItem.getAlarmType().equals("500101")) {
                        eventType = 1;
                    } else {
                        //不是告警，不作处理，
                    }
                    intent2.putExtra("type", eventType);
                    intent2.putExtra("sn", alarmItem.getSn());

                    // The alarm's homeId and homeCreateTime are added only when the alarm belongs
                    // to a home other than the saved one.
                    if(AppDataUtils.getHomeId2() != alarmItem.getHomeId()) {
                        intent2.putExtra("homeCreateTime", alarmItem.getHomeCreateTime());
                        intent2.putExtra("homeId", alarmItem.getHomeId());
                    }
                    startActivity(intent2);
                } else if (36 == productId
                        || 37 == productId
                        || 38 == productId
                        || 39 == productId
                ) {
                    Intent intent3 = new Intent(getActivity(), SafeSensorDetailActivity.class);
                    intent3.putExtra("title", alarmItem.getDeviceName());  //设置标题
                    intent3.putExtra("sn", alarmItem.getSn());
                    intent3.putExtra("productId", productId);
                    startActivity(intent3);
                }
                break;
            case R.id.tv_msg2:
                // Same routing as tv_msg1, applied to the second alarm, and it needs at least two
                // alarms.
                if(alarmList == null || alarmList.size() < 2) {
                    return;
                }
                SafeAlarmList.DataBean alarmItem2 = alarmList.get(1);
                int productId2 = alarmItem2.getP_sensorsproductlist_id();
                if (2 == productId2) {
                    Intent intent2 = new Intent(getContext(), MonitorAlertActivity.class);
                    int eventType = 0;
                    if(alarmItem2.getAlarmType().equals("1500401")) {
                        eventType = 2;
                    } else if(alarmItem2.getAlarmType().equals("500101")) {
                        eventType = 1;
                    } else {
                        //不是告警，不作处理，
                    }
                    intent2.putExtra("type", eventType);
                    intent2.putExtra("sn", alarmItem2.getSn());
                    if(AppDataUtils.getHomeId2() != alarmItem2.getHomeId()) {
                        intent2.putExtra("homeCreateTime", alarmItem2.getHomeCreateTime());
                        intent2.putExtra("homeId", alarmItem2.getHomeId());
                    }
                    startActivity(intent2);
                } else if (36 == productId2
                        || 37 == productId2
                        || 38 == productId2
                        || 39 == productId2
                        ) {
                    Intent intent3 = new Intent(getActivity(), SafeSensorDetailActivity.class);
                    intent3.putExtra("title", alarmItem2.getDeviceName());  //设置标题
                    intent3.putExtra("sn", alarmItem2.getSn());
                    intent3.putExtra("productId", productId2);
                    startActivity(intent3);
                }
                break;
            case R.id.tv_top_1:
                // Whether this opens the live monitor or the shop is decided by a server query.
                openMonitorOrShop();
                break;
            case R.id.tv_top_2:
                // tv_top_2 and tv_top_4 open the same all-devices screen, with devtype 2 and 1
                // respectively.
                Intent intent22 = new Intent(getContext(), HomeAllDeviceActivity.class);
                intent22.putExtra("devtype", 2);
                startActivity(intent22);
                break;
            case R.id.tv_top_3:
                // A non-zero propertyId skips the network and opens CompleteInfoActivity with type
                // 3 and the cached communityId, which is 0 if no audit response has arrived yet.
                if(AppDataUtils.getUser().getData().getPropertyId() != 0) { //物业端
                    Intent intent1 = new Intent(getContext(), CompleteInfoActivity.class);
                    intent1.putExtra("type", 3);
                    intent1.putExtra("communityId", communityId);
                    startActivity(intent1);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // State 0 shows an info dialog, state 2 asks for confirmation before opening
                // CompleteInfoActivity, and state 1 or any other value opens it directly with the
                // state and communityId; a response without data.state or data.communityId throws
                // JSONException, which is printed and nothing opens.
                HttpUtils.post(params, "https://api.homeapp.example/ecosystem/api/v4/user/getAuditStatus", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            auditState = json.getJSONObject("data").getInt("state");
                            communityId = json.getJSONObject("data").getInt("communityId");
                            if(auditState == 0) {
                                MyDialog dialog = new MyDialog(getContext(), 1);
                                dialog.setContent("实名认证审核中");
                                dialog.setButtonText("确定");
                                dialog.show();
                                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                    @Override
                                    public void onButtonClick(int id) {
                                        switch (id) {
                                            case R.id.my_dialog_button:
                                                dialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            } else if(2 == auditState) {
                                MyDialog dialog = new MyDialog(getContext(), 2);
                                dialog.setContent("请先实名认证");
                                dialog.setButtonTexts("确认", "取消");
                                dialog.show();
                                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                    @Override
                                    public void onButtonClick(int id) {
                                        switch (id) {
                                            case R.id.my_dialog_ok:
                                                Intent intent4 = new Intent(getContext(), CompleteInfoActivity.class);
                                                // auditState is the field, read at tap time, so it
                                                // carries the value from the latest audit response.
                                                intent4.putExtra("type", auditState);
                                                startActivity(intent4);
                                                break;
                                            default:
                                                break;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            } else if(1 == auditState){
                                Intent intent4 = new Intent(getContext(), CompleteInfoActivity.class);
                                intent4.putExtra("type", auditState);
                                intent4.putExtra("communityId", communityId);
                                startActivity(intent4);
                            } else {
                                //可进入实名认证
                                Intent intent4 = new Intent(getContext(), CompleteInfoActivity.class);
                                intent4.putExtra("type", auditState);
                                intent4.putExtra("communityId", communityId);
                                startActivity(intent4);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String err) {

                    }
                });
                break;
            case R.id.tv_top_4:
                Intent intent23 = new Intent(getContext(), HomeAllDeviceActivity.class);
                intent23.putExtra("devtype", 1);
                startActivity(intent23);
                break;
            case R.id.tv_tip_member:
                // Users whose state is 1 are sent to LoginActivity; others trigger the
                // "notify_main_change_shop" event for another subscriber.
                if(1 == user.getData().getState()) { //普通用户
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                EventBus.getDefault().post("notify_main_change_shop");
                break;
            // The weather icon and the limit row behave exactly like rl_weather, including the
            // analytics event and the "200" check.
            case R.id.iv_weather:
            case R.id.rl_limit:
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_2", groupMapAttributes);
                if(weather == null || !weather.getData().getResultcode().equals("200")) {
                    return;
                }
                Intent intent2 = new Intent(getContext(), WeatherActivity.class);
                intent2.putExtra("data", weather);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Only ever disables refresh, when the header is expanded but the newly selected page was last
     * recorded collapsed; re-enabling comes from the AppBar EXPANDED callback or the
     * "home_refresh_enable_from_hometab" event.
     */
    @Override
    public void onPageSelected(int i) {
        currentPage = i;
        if(appBarExpanded && !expandedFlags[i]) {
            refreshlayout.setEnabled(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 监听app bar展开/折叠状态变化的类
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting as IDLE means the first callback at offset 0 reports EXPANDED.
         */
        private State currentState = State.IDLE;

        /**
         * Offset 0 means fully expanded, and an offset at least as large in magnitude as the total
         * scroll range means collapsed; anything between is IDLE. Callbacks fire only on
         * transitions: with a range of 300, offsets 0, -120, -200, -300 report EXPANDED, IDLE
         * once, then COLLAPSED.
         */
        @Override
        public final   void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            if (i == 0) {
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                currentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                currentState = State.COLLAPSED;
            } else {
                if (currentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                currentState = State.IDLE;
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    /**
     * 设置Tab选中
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are ignored; a custom view must contain tv_tab, or the color
        // call fails on null.
        LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
        if(linearLayout == null) return;
        TextView tab_item = (TextView)linearLayout.findViewById(R.id.tv_tab);
        tab_item.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
        linearLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_home_tab_maincolor_border));
    }

    /**
     * 设置Tab未选中
     * @param tab
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
        if(linearLayout == null) return;
        TextView tab_item = (TextView)linearLayout.findViewById(R.id.tv_tab);
        tab_item.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
        // Clearing the background removes the bordered look set by onTabSelected.
        linearLayout.setBackground(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Active and normal indicator drawables; indicatorViews holds one dot per banner image, in the
     * same order as bannerImages.
     */
    private int indicatorActiveRes = R.drawable.indicate_home_active;
    private int indicatorNormalRes = R.drawable.indicate_home_normal;
    private List<ImageView> indicatorViews = new ArrayList<>();

    /**
     * Reads homeList.get(homeIndex) before anything else, so homeList must be loaded. Only
     * "home_modify" is handled: the matching home is renamed, homeNames is rebuilt, and the title
     * changes only if the renamed home is the selected one.
     */
    public void onEvent(EventHome event) {
        int homeId = homeList.get(homeIndex).getId();
        InitBean.DataBean dataBean = event.getDataBean();
        if(dataBean == null) return;
        int messageHomeId = dataBean.getId();
        int idx = 0;
        switch (event.getEvent_type()) {
            case "home_modify":
                // idx starts at 0 and the loop stops at the first home whose id matches the event.
                for(int i = 0; i < homeList.size(); i++) {
                    if(homeList.get(i).getId() == messageHomeId) {
                        idx = i;
                        break;
                    }
                }
                homeList.get(idx).setName(dataBean.getName());
                homeNames.clear();
                for(int i = 0; i < homeList.size(); i++) {
                    homeNames.add(homeList.get(i).getName());
                }
                if(homeId == messageHomeId) {
                    tvHome.setText(homeNames.get(homeIndex));
                }
                break;
        }
    }

    /**
     * 收到网关，设为当前家庭的网关
     * @param pdevss
     */
    public void onEvent(EventGate pdevss) {
        // The current home's gateway list is replaced by a one-item list holding the received
        // gateway, and that gateway becomes currentPdev; MyApplication.pdevsList is left as it
        // was.
        List<PdevssBean> pdevsList = new ArrayList<>();
        pdevsList.add(pdevss.getPdevssBean());
        InitBean.DataBean dataBean = homeList.get(homeIndex);
        dataBean.setPdevss(pdevsList);
        MyApplication.currentPdev = pdevss.getPdevssBean();

    }

    public void onEvent(EventSensor event) {
        // Any sensor event reloads the whole list from the server instead of patching single
        // items.
        loadSensors();
        Logger.logDebug("----------------首页设备刷新");
    }

    /**
     * Delivered on the main thread so the adapter can be notified directly; every sensor with a
     * matching serial takes the reported status, and one notify runs after the loop even when
     * nothing matched.
     */
    public void onEventMainThread(OnlineResp event) {
        int status;
        for (int i = 0; i < sensorList.size(); i++) {
            if (sensorList.get(i).getSensors().getSn().equals(event.getSn())) {
                status = event.getStatus();
                sensorList.get(i).getSensors().setStatus("" + status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches the event's name against sensor serials and notifies once for each match.
     */
    public void onEventMainThread(MonitorStatus event) {
        int status;
        for (int i = 0; i < sensorList.size(); i++) {
            SensorsBean sensor = sensorList.get(i).getSensors();
            if (sensor.getSn().equals(event.getName())) {
                status = event.getStatus();
                sensor.setStatus("" + status);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网关设备消息接收
     */
    public void onEvent(WssSensor.SensorBean sensorData) {
        int type = sensorData.getType();
        // Types 0, 3, 4, 5, 6 and 7 update status; matching compares the sensor's deviceid with
        // the message's sn, and sensors without a deviceid are skipped.
        if (6 == type || 4 == type || 5 == type || 0 == type
                || 3 == type
                || 7 == type
                ) {
            for (int i = 0; i < sensorList.size(); i++) {
                SensorsBean sensor = sensorList.get(i).getSensors();
                if (sensor.getDeviceid() != null && sensor.getDeviceid().equals(sensorData.getSn())) {
                    // The raw status is copied first and then overridden only when the message
                    // status is 1: types 4 and 7 store "1", type 5 stores "3", and type 6 stores
                    // "2". For example, type 5 with status 1 is stored as "3", while types 0 and 3
                    // keep the raw value.
                    sensor.setStatus("" + sensorData.getStatus());
                    if (sensorData.getStatus() == 0 && 3 != sensorData.getType()) {
                        sensor.setStatus("0");
                    } else if (1 == sensorData.getStatus()) {
                        if (4 == sensorData.getType()) {
                            sensor.setStatus("1");
                        }
                        //4 7 报警逻辑一样
                        if (7 == sensorData.getType()) {
                            sensor.setStatus("1");
                        }
                        if (5 == sensorData.getType()) {
                            sensor.setStatus("3");
                        }
                        if (6 == sensorData.getType()) {
                            sensor.setStatus("2");
                        }
                    }

                    // Type 3 also copies its status into dismantletesting, and type 7 copies its
                    // remove field there.
                    if (3 == type) {
                        sensor.setDismantletesting(sensorData.getStatus());
                    }
                    if (7 == type) {
                        sensor.setDismantletesting(sensorData.getRemove());
                    }

                    // Extra data is always copied; electric replaces value only when it is
                    // non-empty.
                    sensor.setMessagekeyandvalue(sensorData.getExData());

                    if(!CommonUtils.isEmpty(sensorData.getElectric())) {
                        sensor.setValue(sensorData.getElectric());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if(2 == type) { //删除设备
            // Type 2 removes the device from both the grid and MyApplication.sensors, looping
            // backward so that removing one item does not skip the next.
            for (int i = sensorList.size() - 1; i >= 0; i--) {
                SensorsBean sensors = sensorList.get(i).getSensors();
                if (sensorData.getDeviceId().equals(sensors.getDeviceid())) {
                    sensorList.remove(i);
                }
            }
            for (int i = MyApplication.sensors.size() - 1; i >= 0; i--) {
                SensorsBean sensors = MyApplication.sensors.get(i);
                if (sensorData.getDeviceId().equals(sensors.getDeviceid())) {
                    MyApplication.sensors.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        } else if(10001 == type) { //重新加载首页数据
            // Type 10001 triggers a full reload of the home screen data.
            loadAllData();
        }
    }

    public void onEvent(EventWssSensor event) {
        // Matches by serial and copies only the non-empty fields of the report, except
        // dismantletesting and inspection, which are always overwritten.
        SensorsBean reportedBean = event.getSensorsBean();
        for(int i = 0; i < sensorList.size(); i++) {
            SensorsBean sensors = sensorList.get(i).getSensors();
            if(sensors.getSn().equals(reportedBean.getSn())) {
                if(!CommonUtils.isEmpty(reportedBean.getStatus())) {
                    // A local "101" is kept when the report says "105"; for example, a local "102"
                    // with a report of "105" becomes "105", but a local "101" stays "101".
                    if(!(sensors.getStatus().equals("101") && reportedBean.getStatus().equals("105"))) {
                        sensors.setStatus(reportedBean.getStatus());
                    }
                }
                if(!CommonUtils.isEmpty(reportedBean.getValue())) {
                    sensors.setValue(reportedBean.getValue());
                }

                //更新温度
                if(!CommonUtils.isEmpty(reportedBean.getTemperature())) {
                    sensors.setTemperature(reportedBean.getTemperature());
                }

                //更新气体浓度
                if(!CommonUtils.isEmpty(reportedBean.getSmokeCon())) {
                    sensors.setSmokeCon(reportedBean.getSmokeCon());
                }

                if (!CommonUtils.isEmpty(reportedBean.getArmStatus())) {
                    sensors.setArmStatus(reportedBean.getArmStatus());
                }

                sensors.setDismantletesting(reportedBean.getDismantletesting());
                sensors.setInspection(reportedBean.getInspection());

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches string commands posted on EventBus; strings it does not recognise are ignored.
     */
    public void onEvent(String msg) {
        if(msg.equals("home_weather")) {
            weatherReady = true;
            String cityName = MyApplication.cityName;
            // The shown city has the character 市 removed, and weather is loaded only once a home
            // id is set (non-zero).
            if(cityName.contains("市")) {
                cityName = cityName.replace("市", "");
            }
            tvPos.setText(cityName);
            if(MyApplication.homeId != 0)
            loadWeather(true);
        } else if(msg.equals("home_msg_count")) {
            //收到此消息清空本地未读消息数
            clearMsgCount();
        } else if(msg.equals("home_network_refresh") || msg.equals("home_refresh")) {
            loadAllData();
        } else if(msg.equals("home_brivaro_login")) {
            //不做处理
        } else if(msg.equals( "home_refresh_enable_from_hometab" )) {
            //恢复下拉刷新可用状态
            refreshlayout.setEnabled(appBarExpanded);
        }
    }

    /**
     * Resets the stored unread-message count under "msg_count" to 0.
     */
    private void clearMsgCount() {
        PreferenceUtils.putInt(getContext(), "msg_count", 0);
    }

    /**
     * 通知Toast
     * @param map
     */
    public void onEvent(final Map<String, String> map) {
        // The toast is pushed to the UI thread, because this plain onEvent runs on whatever thread
        // posted the map; getActivity must be non-null at that point.
        if(map.containsKey("home_device")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(map.get("home_device"));
                }
            });
        } else if(map.containsKey("home_refresh_enable")) {
            String refreshEnable = map.get("home_refresh_enable");
        }
    }

    /**
     * With no city yet, it asks for a location and returns, and the "home_weather" reply calls
     * back here. Otherwise it sends an immediate city lookup and, after a 300 delay, shows the
     * cached weather and sends a second lookup with city and home id. Both responses overwrite the
     * field and the cache, so whichever arrives last is shown.
     */
    private void loadWeather(boolean force) {
        String cityName = MyApplication.cityName;
        if(CommonUtils.isEmpty( cityName )) {
            EventBus.getDefault().post( "notify_main_location" );
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("cityName", MyApplication.cityName);
        HttpUtils.post(params, "https://api.homeapp.example/safe/homePage/api/v4/getWeatherInfo", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                weather = MyApplication.helper.fromJson(response, Weather.class);

                //save weather
                AppDataUtils.saveWeather(weather);
                updateWeatherView();
            }

            @Override
            public void onError(String err) {

            }
        });

        TimerHelper.startDelayTimer(300, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long leftSeconds) {
                //获取缓存天气
                weather = AppDataUtils.getWeather();
                updateWeatherView();
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("cityName", MyApplication.cityName);
                params2.put("homeid", "" + MyApplication.homeId);
                HttpUtils.post(params2, "https://api.homeapp.example/ecosystem/findWeather", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        weather = MyApplication.helper.fromJson(response, Weather.class);
                        AppDataUtils.saveWeather( weather ); //save
                        updateWeatherView();
                    }

                    @Override
                    public void onError(String err) {

                    }
                });
            }
        });
    }

    /**
     * Always reloads weather from the cache, so the field mirrors what was last saved. Only result
     * code "200" updates the views, and sk.temp must be an integer string or parseInt throws.
     */
    private void updateWeatherView() {
        weather = AppDataUtils.getWeather();
        if(weather == null) {
            return;
        }
        Weather.DataBean bean = weather.getData();
        String resultCode = bean.getResultcode();
        if(!CommonUtils.isEmpty(resultCode) && resultCode.equals("200")) {
            Weather.DataBean.ResultBean.SkBean sk = bean.getResult().getSk();
            Weather.DataBean.ResultBean.TodayBean today = bean.getResult().getToday();
            int degree = Integer.parseInt(sk.getTemp());
            // A negative reading shows the minus view and then the absolute value, so "-5"
            // displays as a minus sign and "5".
            if(degree < 0) {
                tvMinus.setVisibility(View.VISIBLE);
            } else {
                tvMinus.setVisibility(View.GONE);
            }
            degree = Math.abs(degree);
            tvTemperature.setText(degree + "");
            // The unit string is removed and the text split on "~", then shown reversed: "3~10"
            // becomes "10/3". With fewer than two parts the range text is left unchanged.
            String tempString = today.getTemperature().replace(ResourceUtils.getString2(R.string.temperature), "");
            String[] temps = tempString.split("~");
            if(temps.length > 1) {
                tv_weather_range.setText(temps[1] + "/" + temps[0]);
            }
            tvPos.setText(MyApplication.cityName);
            String wId = today.getWeather_id().getFa();
            sk.getTime();
            for(int i = 0; i < weatherCodes.length; i++) {
                if(weatherCodes[i].equals(wId)) {
                    break;
                }
            }
        }
    }

    /**
     * Set by checkAppUpdate and read later by downloadUpdate, possibly after returning from the
     * settings screen.
     */
    private Update updateInfo;
    /**
     * 获取服务器app版本进行版本更新
     */
    private void checkAppUpdate() {
        // Sends fixed app and system ids of "1" with the current version code; a response with no
        // data or an empty description shows no dialog.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "1");
        params.put("systemId", "1");
        params.put("code", "" + DeviceUtils.getAppVersion(2));

        HttpUtils.post(params, "https://api.homeapp.example/ecosystem/updateIosAndAndroidVersion", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                updateInfo = MyApplication.helper.fromJson(response, Update.class);
                if(updateInfo.getData() == null || CommonUtils.isEmpty(updateInfo.getData().getDesc())) {
                    return;
                }
                MyDialog dialog;
                // Force 0 gives a two-button dialog that closes on an outside touch; any other
                // value gives a single-button dialog that cannot be cancelled.
                if(updateInfo.getData().getForce() == 0) {
                    dialog = new MyDialog(getActivity(), 2);
                    dialog.setButtonTexts("确认", "取消");
                    dialog.setCanceledOnTouchOutside(true);
                } else { //后台强制更新，弹窗不可取消
                    dialog = new MyDialog(getActivity(), 1);
                    dialog.setButtonText("确定");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
                dialog.setDialogTitle("发现新的版本");
                if(updateInfo.getData().getDesc() != null) {
                    dialog.setContent(updateInfo.getData().getDesc());
                }
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int id) {
                        // Both confirm buttons start the install path, cancel records the current
                        // time under "update_interval", and the dialog is dismissed after any
                        // button.
                        switch(id){
                            case R.id.my_dialog_ok:
                            case R.id.my_dialog_button:
                                installUpdate();
                                break;
                            case R.id.my_dialog_cancel:
                                //暂不更新时记录时间
                                PreferenceUtils.putLong(getContext(), "update_interval", System.currentTimeMillis());
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }

                    // From API 26 (O) the app needs permission to install unknown apps; without
                    // it, a toast is shown and the settings screen opens with request code 1, and
                    // onActivityResult resumes the download on return. Older versions download at
                    // once.
                    private void installUpdate() {
                        //8.0+增加安装未知应用权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean b = getContext().getPackageManager().canRequestPackageInstalls();
                            if (b) {
                                downloadUpdate();
                            } else {
                                //请求安装未知应用来源的权限
                                ToastUtils.showToast("请打开安装未知来源应用的权限");
                                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                                startActivityForResult(intent, 1);
                            }
                            } else {
                            downloadUpdate();
                        }
                    }
                });
            }
            @Override
            public void onError(String err) {
            }
        });
    }

    private void downloadUpdate() {
        // The download starts only when storage write permission is granted, from the file-host
        // prefix plus updateInfo's url; a denial does nothing.
        PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ToastUtils.showToast("正在下载更新包");
                        new ApkDownloader().download(getContext(), "https://files.homeapp.example:1443/fos" + updateInfo.getData().getUrl() , "安居卫士");
                    }
                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * Replaces alarmList with the response and shows the first two messages; further entries are
     * ignored, and a slot with no entry keeps its previous text.
     */
    private void loadAlarmMessages() {
        HashMap<String, String> params3 = new HashMap<>();
        HttpUtils.get(params3, "https://api.homeapp.example/ecosystem/getTwoMessageList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                SafeAlarmList safeAlarmList = MyApplication.helper.fromJson(response, SafeAlarmList.class);
                alarmList = safeAlarmList.getData();
                for(int i = 0; i < alarmList.size(); i++) {
                    String msg = alarmList.get(i).getMsgX();
                    if(i == 0){
                        tvMsg1.setText(msg);
                    }
                    if(i == 1) {
                        tvMsg2.setText(msg);
                    }
                }
            }
            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Asks whether the current home has a type-1 sensor. A data object with sn opens the live
     * monitor with sn, sid and an optional tag; otherwise the shop detail opens with commodityId,
     * which is 0 if banners have not loaded.
     */
    private void openMonitorOrShop() {
        HashMap<Object, Object> params2 = new HashMap<>();
        params2.put("type", 1);
        params2.put("homeId", AppDataUtils.getHomeId2());
        HttpUtils.get(params2, "https://api.homeapp.example/safe/sensor/api/v4/getSensorIsExist", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    if(data.has("sn")) {
                        String sn = data.getString("sn");
                        int sid = data.getInt("sid");
                        Intent intent = new Intent(getContext(), MonitorRealActivity.class);
                        intent.putExtra("callHasVideo", true);
                        intent.putExtra("sn", sn);
                        intent.putExtra("sid", sid);
                        if(data.has("tagName")) {
                            intent.putExtra("tag", data.getString("tagName"));
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("commodityId", commodityId);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String err) {
            }
        });
    }

    private void loadHomeList() {
        // Without a network, it stops the spinner and returns, so nothing else in this chain runs.
        if(!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("网络不可用");
            refreshlayout.setRefreshing(false);
            return;
        }
        HttpUtils.post(new HashMap<String, String>(), "https://api.homeapp.example/ecosystem/MyhomeList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                refreshlayout.setRefreshing(false);
                InitBean bean = MyApplication.helper.fromJson(response, InitBean.class);
                homeList = bean.getData();
                // An empty list returns early, leaving the previous home, title and sensors on
                // screen.
                if (homeList == null || homeList.size() == 0) {
                    return;
                }
                // Clamps a stale index: if home 2 was selected and only two homes come back, home
                // 0 is selected.
                if (homeIndex >= homeList.size()) {
                    homeIndex = 0;
                }
                selectHome();
                homeNames = new ArrayList<>();
                for(int i = 0; i < homeList.size(); i++) {
                    homeNames.add(homeList.get(i).getName());
                }
                tvHome.setText(homeNames.get(homeIndex));
            }
            @Override
            public void onError(String err) {
                refreshlayout.setRefreshing(false);
            }
        });
    }

    private void loadBanners() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtils.get(params, "https://api.homeapp.example/safe/homePage/api/v4/getAdList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                BannerList entity = MyApplication.helper.fromJson(response, BannerList.class);
                // This local list shadows the field, which is reached through HomeFragment.this.
                // Autoplay is stopped and the banner released before the lists are rebuilt.
                List<BannerList.DataBean> bannerBeans = entity.getData();
                bannerIndex = 0;
                banner.stopAutoPlay();
                banner.releaseBanner();
                HomeFragment.this.bannerImages.clear();
                HomeFragment.this.bannerBeans.clear();
                for (int i = 0; i < bannerBeans.size(); i++) {
                    BannerList.DataBean item = bannerBeans.get(i);
                    // Seat-0 ads become banner pages; a seat-3, type-2 ad supplies commodityId,
                    // and the last such ad wins.
                    if(item.getSeat() == 0) {
                        bannerImages.add(item.getPicture());
                        HomeFragment.this.bannerBeans.add(item);
                    } else if(3 == item.getSeat() && 2 == item.getType()) {
                        commodityId = item.getUniversalId();
                    }
                }
                // Indicator dots and the page listener are set up only when there are at least two
                // banners.
                if (HomeFragment.this.bannerBeans.size() > 1) {
                    indicatorViews.clear();
                    initIndicator();
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int i) {
                            if (bannerImages.size() > 0) {
                                // The modulo keeps the index within the dot list: with three
                                // images, moving from bannerIndex 2 to page 0 turns dot 2 normal
                                // and dot 0 active.
                                indicatorViews.get((bannerIndex + bannerImages.size()) % bannerImages.size()).setImageResource(indicatorNormalRes);
                                indicatorViews.get((bannerImages.size() + i) % bannerImages.size()).setImageResource(indicatorActiveRes);
                                bannerIndex = i;
                            }
                        }
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }
                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }
                // Autoplay starts with the current image list even when it is empty.
                banner.setAutoPlay(true)
                        .setPages(bannerImages, new BannerImageHolder())
                        .setBannerStyle(0)
                        .start();
            }
            @Override
            public void onError(String err) {
            }
        });
    }

    class BannerImageHolder implements BannerViewHolder<Object> {
        @Override
        public View createView(Context context, int position, Object imageUrl) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(imageUrl).into(imageView);
            return imageView;
        }

    }

    /**
     * Sets MyApplication.familyBound true only when data.bindKey equals "1"; a parse error or a
     * failed request leaves the previous value.
     */
    private void loadBindingStatus() {
        HashMap<String, String> params5 = new HashMap<>();
        HttpUtils.post(params5, "https://api.homeapp.example/ecosystem/getBindingFamily", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    MyApplication.familyBound = "1".equals(data.getString("bindKey"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * Reports this device id with powerId "1". A logged value of 1 restarts MainActivity with the
     * login extra; any other value posts "notify_login_wss".
     */
    private void syncSsoLogin() {
        HashMap<String, String> params6 = new HashMap<>();
        params6.put("powerId", "1");
        params6.put("deviceId", DeviceUtils.getDeviceId() );
        HttpUtils.post(params6, "https://api.homeapp.example/ecosystem/updateSso", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject jsonObject = json.getJSONObject("data");
                    if (1 == jsonObject.getInt("logged")) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("login", "login");
                        startActivity(intent);
                    } else {
                        EventBus.getDefault().post( "notify_login_wss" );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String err) {

            }
        });
    }

    private void loadSensors() {
        HashMap<String, String> params5 = new HashMap<>();
        // A tagId of "-1" and type "1" are sent as fixed values; the response replaces the
        // contents of sensorList in place.
        params5.put("tagId", "-1");
        params5.put("type", "1");
        HttpUtils.post(params5, "https://api.homeapp.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                AllSensors sensor = MyApplication.helper.fromJson(response, AllSensors.class);

                if (sensorList == null)
                    sensorList = new ArrayList<>();
                sensorList.clear();
                List<SensorsSortBean> psensorsSortsArray = sensor.getData().getPsensorsSortsArray();
                sensorList.addAll(psensorsSortsArray);
                // the "all" list is the app-wide copy the device screens look devices up in
                MyApplication.sensors.clear();

                //添加家庭标识，并同步猫眼设备在线状态
                for(int i = 0; i < psensorsSortsArray.size(); i++) {
                    SensorsSortBean sensorsSortBean = psensorsSortsArray.get(i);
                    int sortId = sensorsSortBean.getId();
                    SensorsBean sensorsBean = sensorsSortBean.getSensors();
                    // Each sensor is stamped with the current home id and also added to
                    // MyApplication.sensors.
                    sensorsBean.setHomeid(MyApplication.homeId);
                    MyApplication.sensors.add(sensorsBean);
                    // Vendor-4 status comes from the cached online list matched by nid equal to
                    // serial; with no cached list or no match, the status becomes "0".
                    if(4 == sensorsBean.getVendor()) {
                        if(MyApplication.brivaroDevList != null) {
                            List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
                            BrivaroDevList.OnlinesBean onlinesBean = null;
                            // nid stays empty when no entry matches, and that check stops the
                            // status of the loop's last entry from being used.
                            String nid = "";
                            for(int j = 0; j < onlines.size(); j++) {
                                onlinesBean = onlines.get(j);
                                if (sensorsBean.getSn().equals(onlinesBean.getNid()) ) {
                                    nid = onlinesBean.getNid();
                                    break;
                                }
                            }
                            if (!CommonUtils.isEmpty(nid) && nid.equals(sensorsBean.getSn()) && onlinesBean != null) {
                                int onlineStatus = onlinesBean.getStatus();
                                sensorsBean.setStatus("" + onlineStatus);
                            } else {
                                sensorsBean.setStatus("0");
                            }
                        }  else {
                            sensorsBean.setStatus("0");
                        }
                        continue;
                    }
                }

                // A single notify after all status overrides, so the grid shows the adjusted
                // values.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String err) {

            }
        });
    }

    private void initIndicator() {
        // Rebuilds one dot per banner image with the first one active; the caller clears
        // indicatorViews beforehand, so the list lines up with bannerImages. The 5 margins are raw
        // pixels.
        indicator.removeAllViews();
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            if (i == 0) {
                imageView.setImageResource(indicatorActiveRes);
            } else {
                imageView.setImageResource(indicatorNormalRes);
            }
            indicatorViews.add(imageView);
            indicator.setVisibility(View.VISIBLE);
            indicator.addView(imageView, params);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Alarms are reloaded on resume only after a first load, which avoids doubling the request
        // made by the initial loadAllData.
        if(alarmList != null)
        loadAlarmMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Alarms are reloaded each time the fragment is shown again through show or hide.
        if (!hidden) {
            loadAlarmMessages();
        }
    }
}
