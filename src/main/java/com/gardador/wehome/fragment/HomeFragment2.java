/*
 * Drives the home tab. It binds the views, then either sets up the tab data directly or first asks
 * the server whether this device's session is still valid. It then loads the user's homes and
 * copies the selected one into MyApplication's shared fields. It also shows cached and fresh
 * weather and the Beijing plate restriction, runs a daily-throttled update check, and reacts to
 * EventBus events. The member fields homes, homeIndex, pageIndex and the expanded flags are shared
 * by the click handlers, the network callbacks and the event handlers. setupData must run before
 * requestHomes or applyHome, because it creates the lists they fill.
 */
package com.gardador.wehome.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.fbee.zllctl.DeviceInfo;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.BridgeWebViewActivity;
import com.gardador.wehome.activity.HomeManagerActivity;
import com.gardador.wehome.activity.LoginActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.WeatherActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.EventGate;
import com.gardador.wehome.bean.EventHome;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.bean.Update;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.bean.Weather;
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
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.CustomServiceDialog;
import com.gardador.wehome.widget.HomePopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.MyRelativelayout;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment2 extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.rl_limit)
    RelativeLayout rl_limit;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_home)
    TextView tvHome;



    @BindView(R.id.ll_limit)
    LinearLayout llLimit;
    @BindView(R.id.tv_car_limit)
    TextView tvCarLimit;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_minus)
    TextView tvMinus;
    @BindView(R.id.iv_weather)
    ImageView ivWeather;
    @BindView(R.id.tv_time_use)
    TextView tvTimeUse;
    @BindView(R.id.tv_weather_range)
    TextView tv_weather_range;
    Unbinder unbinder;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.vp_home)
    NoScrollViewPager viewpager;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_pos)
    TextView tvPos;
    @BindView(R.id.rl_weather)
    RelativeLayout rlWeather;
    @BindView(R.id.rl_member)
    RelativeLayout rl_member;
    @BindView(R.id.rl_sos)
    MyRelativelayout rlSos;
    @BindView(R.id.iv_sos)
    ImageView ivSos;
    @BindView(R.id.iv_tel)
    ImageView ivTel;
    @BindView(R.id.iv_add_dev)
    ImageView ivAddDev;
    @BindView(R.id.tv_slogan_tip)
    TextView tv_slogan_tip;
    @BindView(R.id.tv_tip_member)
    TextView tv_tip_member;
    /**
     * Pager pages, handed by reference to HomePagerAdapter, so clearing this list also empties the
     * adapter. Index i lines up with sortBeans[i], which holds that tab's label.
     */
    private List<Fragment> fragments;
    private List<SortBean> sortBeans;
    private List<String> homeNames;
    /**
     * After applyHome this holds two entries: the selected home's level text (or the expired text)
     * at index 0, then an empty string.
     */
    private List<String> levelTypes;
    /**
     * Last home list returned by the server; homeIndex and homeNames index into it in the same
     * order.
     */
    private List<InitBean.DataBean> homes;
    private List<Fragment> fragmentSource;
    private HomePagerAdapter pagerAdapter;
    private Update update;

    /**
     * Selected home. It survives refreshes and is reset to 0 when a new list is shorter, e.g.
     * index 2 with a two-home list becomes 0.
     */
    private int homeIndex = 0;
    /**
     * Current pager page. It indexes expandedStates (two entries) and fragments, so it must stay
     * below both sizes.
     */
    private int pageIndex = 0;

    private boolean weatherLoaded;
    /**
     * Filled in initData2. Entry i is the weather code whose icons are dayIcons[i] and
     * nightIcons[i], so all three arrays must keep 33 entries in the same order.
     */
    String[] weatherCodes = new String[33];

    private Weather weather;
    /**
     * Parallel to weatherCodes: the last entry pairs with code "53" at index 32. Any unmatched
     * code falls back to index 0.
     */
    int[] dayIcons = new int[]{R.drawable.day_00, R.drawable.day_01, R.drawable.day_02, R.drawable.day_03, R.drawable.day_04,
            R.drawable.day_05, R.drawable.day_06, R.drawable.day_07, R.drawable.day_08, R.drawable.day_09, R.drawable.day_10,
            R.drawable.day_11, R.drawable.day_12, R.drawable.day_13, R.drawable.day_14, R.drawable.day_15,
            R.drawable.day_16, R.drawable.day_17, R.drawable.day_18, R.drawable.day_19, R.drawable.day_20,
            R.drawable.day_21, R.drawable.day_22, R.drawable.day_23, R.drawable.day_24, R.drawable.day_25,
            R.drawable.day_26, R.drawable.day_27, R.drawable.day_28, R.drawable.day_29, R.drawable.day_30,
            R.drawable.day_31, R.drawable.day_53};
    int[] nightIcons = new int[]{R.drawable.night_00, R.drawable.night_01, R.drawable.night_02, R.drawable.night_03, R.drawable.night_04,
            R.drawable.night_05, R.drawable.night_06, R.drawable.night_07, R.drawable.night_08, R.drawable.night_09, R.drawable.night_10,
            R.drawable.night_11, R.drawable.night_12, R.drawable.night_13, R.drawable.night_14, R.drawable.night_15,
            R.drawable.night_16, R.drawable.night_17, R.drawable.night_18, R.drawable.night_19, R.drawable.night_20,
            R.drawable.night_21, R.drawable.night_22, R.drawable.night_23, R.drawable.night_24, R.drawable.night_25,
            R.drawable.night_26, R.drawable.night_27, R.drawable.night_28, R.drawable.night_29, R.drawable.night_30,
            R.drawable.night_31, R.drawable.night_53};
    /**
     * Per-page record of whether the app bar was last fully expanded, written by the app bar
     * listener and read in onPageSelected.
     */
    boolean[] expandedStates = new boolean[]{true, true};
    /**
     * True only while the app bar is fully expanded. Pull-to-refresh is enabled only in that
     * state.
     */
    boolean expanded;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, null);
        // Every @BindView field is null until this bind runs, so all view work below must come
        // after it.
        unbinder = ButterKnife.bind(this, view);


        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewpager.setNoScroll(true);

        // EventBus throws if a subscriber registers twice, and the view can be created again for
        // the same fragment, hence the check. onDestroyView unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //设置状态栏颜色
        immersionBar = ImmersionBar.with(getActivity());
        // Pads the status bar area using llTitle and sets a white navigation bar.
        immersionBar.titleBar(llTitle).navigationBarColor(R.color.white).init();

        // The floating rlSos view is given the refresh layout to coordinate with while it is
        // touched.
        rlSos.setRefreshlayout(refreshlayout);
        rlSos.setClickable(true);


        // Delayed by 500 ms so the parent and rlSos have been measured; before layout getWidth
        // returns 0. It places the view in the bottom-right corner: with a parent 1080 px wide and
        // rlSos 160 px wide, leftMargin becomes 920.
        rlSos.postDelayed(new Runnable() {
            @Override
            public void run() {

                rlSos.setVisibility(View.VISIBLE);

                RelativeLayout parent = (RelativeLayout) rlSos.getParent();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlSos.getLayoutParams();
                lp.leftMargin = parent.getWidth() - rlSos.getWidth();
                lp.topMargin = parent.getHeight() - rlSos.getHeight();
                parent.updateViewLayout(rlSos, lp);
            }
        }, 500);


        // Pull-to-refresh is allowed only when the bar is fully expanded. In the collapsed and
        // intermediate states a downward swipe must scroll the content instead of starting a
        // refresh.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    //展开状态
                    Logger.logDebug("展开");
                    expanded = true;
                    // Records the state for the current page. Because expandedStates has two
                    // entries, pageIndex above 1 would throw here.
                    expandedStates[pageIndex] = true;
                    refreshlayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    Logger.logDebug("折叠");
                    expanded = false;
                    expandedStates[pageIndex] = false;
                    refreshlayout.setEnabled(false);
                } else {
                    //中间状态
                    Logger.logDebug("中间状态");
                    expanded = false;
                    expandedStates[pageIndex] = false;
                    refreshlayout.setEnabled(false);
                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ResourceUtils.pxToDp(verticalOffset);
            }
        });

        return view;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        //初始化天气数据
        for (int i = 0; i < 33; i++) {
            // Builds the two-digit code table: i=5 gives "05", i=17 gives "17", and the last slot,
            // i=32, is overridden to "53" to match the last icon.
            if (i < 10) {
                weatherCodes[i] = "0" + i;
            } else if (i == 32){
                weatherCodes[i] = "53";
            } else {
                weatherCodes[i] = "" + i;
            }
        }

        // A user state of 1 is a guest. When skipSsoCheck is set, or for guests, data is set up at
        // once. Other users first go through checkSsoLogin, which calls setupData itself unless
        // the session was taken over.
        if (MyApplication.skipSsoCheck) {
            setupData();
        } else {
            boolean loginState = 1 == AppDataUtils.getUser().getData().getState();
            if (!loginState) { //游客状态不处理更新逻辑
                checkSsoLogin();
            } else {
                setupData();
            }
        }
    }

    private void setupData() {
        // All lists are created fresh here, so any code that touches them must run after this
        // method.
        levelTypes = new ArrayList<>();
        sortBeans = new ArrayList<>();
        fragments = new ArrayList<>();
        tabSorts = new ArrayList<>();
        fragmentSource = new ArrayList<>();

        SortBean sortBean1 = new SortBean();
        sortBean1.setSortvalue(0);
        sortBean1.setTagName("家庭保全");
        SortBean sortBean2 = new SortBean();
        sortBean2.setTagName("健康保全");
        sortBean2.setSortvalue(-1);

        // Only sortBean1 is added, so the pager has a single page at position 0, the
        // HomeSafeFragment labelled by sortBean1.
        tabSorts.add(sortBean1);

        HomeSafeFragment homeSafeFragment = new HomeSafeFragment();
        fragmentSource.add(homeSafeFragment);


        fragments.clear();
        fragments.addAll(fragmentSource);
        sortBeans.clear();
        sortBeans.addAll(tabSorts);

        viewpager.addOnPageChangeListener(this);
        setupRefresh();

        // On each tick the update check runs only if more than 86,400,000 ms (one day) have passed
        // since update_interval. That key is written only when the user cancels the update dialog,
        // and its default 0 means the first tick always checks. Example: cancelled at T, tick at T
        // plus one hour gives 3,600,000, so the check is skipped.
        TimerHelper.startTimer(10, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long elapsedTime) {
                // The timer can fire after the fragment is detached, when getContext returns null,
                // so the check is skipped then.
                Context context = getContext();
                if (context != null) {
                    long interval = PreferenceUtils.getLong2(context, "update_interval", 0L);
                    // check for updates at most once a day
                    if (System.currentTimeMillis() - interval > 86400000L) {
                        checkUpdate();
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationPermissionUtils.showPermissionDialog(getActivity());
        }
    }

    /**
     * Pull-to-refresh reloads the home list and asks the main screen for a new location through an
     * EventBus string.
     */
    private void setupRefresh() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                weatherLoaded = false;
                requestHomes();
                //请求当前位置
                EventBus.getDefault().post("notify_main_location");
            }
        });

        // Posted so the first load runs after the refresh layout is attached. Cached weather is
        // shown at once, before any network reply, and fresh weather is fetched only when a city
        // name is already known.
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                requestHomes();

                if (AppDataUtils.getWeather() != null) {
                    updateWeatherView();
                }

                if (!CommonUtils.isEmpty(MyApplication.cityName)) {
                    loadWeather(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the list shared with HomePagerAdapter, so the adapter reports zero pages if it is
        // used after this.
        if (fragments != null) {
            fragments.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the unknown-sources settings screen opened in checkUpdate. The
        // download is retried on return whatever the result code, and on API 26+ it happens only
        // if install permission was granted.
        if (requestCode == 1) {
            downloadUpdate();
        }
    }

    @OnClick({R.id.rl_member, R.id.rl_weather, R.id.rl_limit, R.id.tv_home, R.id.tv_slogan_tip, R.id.iv_tel
            , R.id.iv_weather, R.id.iv_sos, R.id.vf, R.id.tv_tip_member, R.id.iv_add_dev})
    public void onViewClicked(View view) {
        // Analytics attributes shared by every click: the account mobile number and "free" for
        // state 1 or "member" for any other state.
        Map<String, Object> map = new HashMap<>();

        User userBean = AppDataUtils.getUser();
        map.put("account", userBean.getData().getMobile());
        map.put("account_type", userBean.getData().getState() == 1 ? "free" : "member");

        switch (view.getId()) {

            case R.id.iv_add_dev:
                startActivity(new Intent(getContext(), AddDeviceListActivity.class));
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_4", map);
                break;
            case R.id.iv_sos:
                // A one-button dialog, type 1. The call needs the CALL_PHONE runtime permission,
                // and the dialog is dismissed after any button, including before the permission
                // answer arrives.
                final MyDialog dialog = new MyDialog(getContext(), 1);
                dialog.setContent("010-12345678");
                dialog.setButtonText("拨打");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        switch (buttonId) {
                            case R.id.my_dialog_button:
                                //获取运行时权限
                                PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01012345678"));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onDenied() {
                                    }
                                });
                                break;
                            case R.id.my_dialog_cancel:
                                break;
                            default:
                        }
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.iv_weather:
            case R.id.rl_limit:
            case R.id.rl_weather:
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_2", map);
                Intent intent = new Intent(getContext(), WeatherActivity.class);
                // The weather screen opens only when a response is held whose result code is
                // "200"; otherwise the click does nothing beyond the analytics event.
                if (weather != null && weather.getData().getResultcode().equals("200")) {
                    intent.putExtra("data", weather);
                    startActivity(intent);
                }
                break;
            case R.id.iv_tel:   //显示客服电话
                new CustomServiceDialog(getActivity()).show();
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_1", map);
                break;
            case R.id.tv_tip_member:
                if (1 == userBean.getData().getState()) {
                    //游客
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //注册用户
                    EventBus.getDefault().post("notify_main_change_shop");
                }
                break;
            case R.id.rl_member:    //会员信息
            case R.id.vf:
            case R.id.tv_slogan_tip:    //标语
                if (1 == userBean.getData().getState()) {
                    //游客
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //注册用户
                    InitBean.DataBean initData = MyApplication.initData;
                    // Reads the home that applyHome stored in MyApplication.initData, so this
                    // needs the home list to have loaded. A remaining-day count of 0 sends the
                    // user to the shop through the main screen; otherwise the member web page
                    // opens with a title bar.
                    int remainDay = initData.getService().getRemainDay();
                    if (remainDay == 0) {
                        EventBus.getDefault().post("notify_main_change_shop");
                    } else {
                        Intent intent2 = new Intent(getContext(), BridgeWebViewActivity.class);
                        intent2.putExtra("url", "view/baoquan/member.html");
                        intent2.putExtra("showtitle", true);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.tv_home:
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_ChangeHome", map);
                // The switch popup appears when there are several homes or the list has not loaded
                // yet; a single home goes straight to home management. posX centres the
                // half-screen popup under the title: screen 1080 gives width 540, and with tvHome
                // 200 wide, posX is -(540-200)/2 = -170.
                if (homeNames == null || homeNames.size() > 1) {
                    final HomePopup popup = new HomePopup(getActivity(), homeNames);
                    final int width = ResourceUtils.getScreenWidth() / 2;
                    popup.setWidth(width);
                    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    int posX = -(width - tvHome.getWidth()) / 2;
                    popup.showAsDropDown(tvHome, posX, 0);
                    popup.setOutsideTouchable(true);
                    popup.setListener(new HomePopup.PopupListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // Choosing the home already shown changes nothing; applyHome and the
                            // title update run only on a real change.
                            if (position == homeIndex) {
                                homeIndex = position;
                                return;
                            }
                            homeIndex = position;
                            // The title is updated before applyHome, which then rewrites the
                            // global home state and rebuilds the tabs.
                            tvHome.setText(homeNames.get(homeIndex));
                            applyHome();
                        }

                        @Override
                        public void onManage() {
                            boolean loginState = 1 == userBean.getData().getState();
                            if (loginState) {
                                ToastUtils.showToast("该功能暂不对游客开放");
                            } else {
                                startActivity(new Intent(getContext(), HomeManagerActivity.class));
                                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_ChangeHome_Mng", map);
                            }
                        }
                    });

                } else {
                    //只有一个家庭，直接去家庭管理界面，不支持切换家庭
                    //游客不跳转到家庭管理界面
                    boolean loginState = 1 == userBean.getData().getState();
                    if (loginState) {
                        ToastUtils.showToast("该功能暂不对游客开放");
                    } else {
                        startActivity(new Intent(getContext(), HomeManagerActivity.class));
                    }

                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void requestHomes() {
        // Without a network the spinner is stopped at once, because no callback will arrive to
        // stop it.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast("网络不可用");
            refreshlayout.setRefreshing(false);
            return;
        }

        Map<String, String> params = new HashMap<>();
        HttpUtils.request(params, "https://forward.api-host.example/ecosystem/MyhomeList", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                refreshlayout.setRefreshing(false);
                InitBean mInitBean = MyApplication.helper.fromJson(data, InitBean.class);

                // An empty or missing list returns early. The previous homes are dropped, but the
                // title, homeNames and global state keep their old values.
                homes = mInitBean.getData();
                //家庭列表为空
                if (homes == null || homes.size() == 0) {
                    return;
                }
                if (homeIndex >= homes.size()) {
                    homeIndex = 0;
                }

                // applyHome reads only homes and homeIndex, so it can run before homeNames is
                // rebuilt below.
                applyHome();
                homeNames = new ArrayList<>();
                for (int i=0; i<homes.size(); i++) {
                    homeNames.add(homes.get(i).getName());
                }

                tvHome.setText(homeNames.get(homeIndex));
            }

            @Override
            public void onError(String errorMsg) {
                refreshlayout.setRefreshing(false);
            }
        });
    }

    private void applyHome() {
        // Publishes the selected home to the rest of the app: MyApplication.initData, homeId, gNum
        // (also the home id), the saved home id and the address. Other screens read these, so
        // switching homes must go through this method.
        final InitBean.DataBean homeBean = homes.get(homeIndex);

        int time = homeBean.getService().getUserDay();
        tvTimeUse.setText(time + "");

        MyApplication.initData = homeBean;
        MyApplication.homeId = homeBean.getId();
        MyApplication.gNum = homeBean.getId();
        AppDataUtils.saveHomeId(homeBean.getId());
        MyApplication.homeAddress = homeBean.getAddress();

        levelTypes.clear();
        levelTypes.add("");
        String levelType = homeBean.getLevelType();
        //剩余时间为0，判断为会员过期
        if (homeBean.getService().getRemainDay() == 0 && levelType != null) {
            levelType = "您的会员已过期";
        }
        // Inserting at 0 after adding "" leaves [levelType, ""]. A home with 0 remaining days and
        // a non-null level type shows the expired text instead.
        levelTypes.add(0, levelType);

        boolean state = 1 == AppDataUtils.getUser().getData().getState();
        // Guests always see the member tip. Registered users see the member panel only when there
        // is a level text, and an expired membership still counts, since the text was replaced
        // above.
        if (state) {
            //免费用户
            tv_tip_member.setVisibility(View.VISIBLE);
            rl_member.setVisibility(View.GONE);
        } else {
            //注册用户
            if (CommonUtils.isEmpty(levelType)) {
                tv_tip_member.setVisibility(View.VISIBLE);
                rl_member.setVisibility(View.GONE);
            } else {
                rl_member.setVisibility(View.VISIBLE);
                tv_tip_member.setVisibility(View.GONE);
            }
        }

        // Tabs are rebuilt on every home switch so page 0 starts again from its first page of
        // data.
        setupTabs();

        //网关信息
            if (homeBean.getPdevss() != null && homeBean.getPdevss().size() > 0) {
                MyApplication.currentPdev = homeBean.getPdevss().get(0);
                MyApplication.pdevsList = homeBean.getPdevss();
            } else {
                MyApplication.currentPdev = null;
                MyApplication.pdevsList = null;
            }

        boolean loginState = 1 == AppDataUtils.getUser().getData().getState();
        if (!loginState) {
            // The socket login is requested only for registered users; both video login events go
            // out for every user.
            EventBus.getDefault().post("notify_login_wss");
        }

        EventBus.getDefault().post("notify_login_sl_video");
        EventBus.getDefault().post("notify_login_ys_video");
    }

    private void connectGateway() {
        // With no current gateway there is nothing to connect. The device list is emptied before a
        // new connection so the gateway's reply can refill it.
        if (MyApplication.currentPdev == null) {
            return;
        }
        MyApplication.deviceInfos.clear();

        // Connects once at once, then on each tick of a 90-unit poll timer. The poll callback
        // checks currentPdev again because applyHome may have cleared it in the meantime.
        new ConnectTask().execute(MyApplication.currentPdev.getBindid(), MyApplication.currentPdev.getPwd());
        TimerHelper.startPollTimer(90, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long elapsedTime) {
                if (MyApplication.currentPdev == null) {
                    return;
                }
                new ConnectTask().execute(MyApplication.currentPdev.getBindid(), MyApplication.currentPdev.getPwd());
            }
        });
    }

    /**
     * Connects to the gateway off the main thread. It takes the bind id and password, and its
     * integer result is handled back on the main thread.
     */
    class ConnectTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            return connect(strings);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleResult(result);
        }

        protected Integer connect(String... strings) {
            String ID = strings[0];
            String pwd = strings[1];

            // Returns -1 without a network call only when both id and password are empty; if just
            // one is empty the connection is still attempted.
            if (CommonUtils.isEmpty(ID) && CommonUtils.isEmpty(pwd)) {
                return -1;
            }

            int result = MyApplication.serial.connectRemoteZll(ID, pwd);

            return result;
        }

        protected void handleResult(Integer result) {
            super.onPostExecute(result);
            // A positive result means connected. The gateway details and device list are then
            // requested from the same serial object.
            if (result > 0) {
                MyApplication.serial.getGateWayInfo();

                //设备信息
                MyApplication.serial.getDevices();
            } else if (result == -3) {
            } else if (result == 0) {
            }
        }
    }

    private void setupTabs() {
        ((HomeSafeFragment) fragments.get(0)).resetPaging();

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);

        // Each tab gets a custom view with its label from sortBeans, so sortBeans must have at
        // least as many entries as the adapter has pages, or getTabAt returns null.
        for (int i = 0; i < sortBeans.size(); i++) {
            LinearLayout itemView = (LinearLayout) ResourceUtils.inflateLayout(R.layout.item_tablayout_home);
            TextView tvTab = itemView.findViewById(R.id.tv_tab);
            tvTab.setText(sortBeans.get(i).getTagName());
            tablayout.getTabAt(i).setCustomView(itemView);
            // The first tab is already selected by setupWithViewPager before this listener is
            // attached, so onTabSelected never styles it and it is styled here by hand.
            if (i == 0) {
                //设置第一个tab选中
                tvTab.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        itemView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_home_tab_maincolor_border));
            }
        }

        tablayout.addOnTabSelectedListener(this);
        viewpager.setCurrentItem(pageIndex);

        //引导页
        String versionKey = "first_into_home_version" + DeviceUtils.getAppVersion(2);
        boolean isFirstIntoHome = PreferenceUtils.getBoolean2(getContext(), versionKey, true);
        if (isFirstIntoHome) {
            int[] imgs = {R.drawable.home_guide_1, R.drawable.home_guide_2, R.drawable.home_guide_3};


            PreferenceUtils.putBoolean(getContext(), versionKey, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // When the bar is expanded but this page last recorded a collapsed bar, refresh is turned
        // off so the two pages' bar states do not conflict.
        if (expanded && !expandedStates[pageIndex]) {
            refreshlayout.setEnabled(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs added without a custom view return null and are skipped.
        LinearLayout itemView = (LinearLayout) tab.getCustomView();
        if (itemView == null) {
            return;
        }
        TextView tvTab = itemView.findViewById(R.id.tv_tab);
                tvTab.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
        itemView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_home_tab_maincolor_border));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        LinearLayout itemView = (LinearLayout) tab.getCustomView();
        if (itemView == null) {
            return;
        }
        TextView tvTab = itemView.findViewById(R.id.tv_tab);
        tvTab.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
        itemView.setBackground(null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void onEvent(EventHome eventHome) {
        // Reads the current home before any check, so homes must already be loaded and homeIndex
        // valid when this event arrives.
        InitBean.DataBean curHome = homes.get(homeIndex);
        int curHomeId = curHome.getId();

        InitBean.DataBean home = eventHome.getDataBean();
        //事件中的家庭为空
        if (home == null) {
            return;
        }

        int homeId = home.getId();

        String event = eventHome.getEvent_type();
        // Only "home_modify" is handled. The home with the event's id gets the new name, homeNames
        // is rebuilt from homes, and the title changes only if the renamed home is the one shown.
        switch (event) {
            case "home_modify":
                int pos = 0;
                for (int i = 0; i < homes.size(); i++) {
                    //从家庭列表，找到对应id
                    if (homes.get(i).getId() == homeId) {
                        pos = i;
                        break;
                    }
                }
                homes.get(pos).setName(home.getName());
                //更新home列表
                homeNames.clear();
                for (int i = 0; i < homes.size(); i++) {
                    homeNames.add(homes.get(i).getName());
                }
                //更新title
                if (curHomeId == homeId) {
                    tvHome.setText(homeNames.get(homeIndex));
                }
                break;
        }
    }

    public void onEvent(EventGate gate) {
        // The current home's gateway list is replaced by the single gateway from the event, which
        // becomes the current one before reconnecting.
        List<PdevssBean> pdevsBeans = new ArrayList<>();
        pdevsBeans.add(gate.getPdevssBean());
        homes.get(homeIndex).setPdevss(pdevsBeans);
        MyApplication.currentPdev = gate.getPdevssBean();

        connectGateway();
    }

    public void onEvent(DeviceInfo deviceInfo) {
        // Device updates are forwarded only while page 1 is shown and is a DeviceListFragment.
        Fragment curFragment = fragments.get(pageIndex);
        if (pageIndex == 0) {
        } else if (pageIndex == 1) {
            //设备页
            ((DeviceListFragment) curFragment).updateDeviceInfo(deviceInfo);
        }
    }

    public void onEvent(String loginFlag) {
        // Every character "市" is removed from the city name before it is shown. Weather is loaded
        // only once a home id is known (non-zero, set by applyHome), and the plate restriction row
        // appears only for a city containing "北京".
        if (loginFlag.equals("home_weather")) {
            //请求天气
            weatherLoaded = true;
            String address = MyApplication.cityName;
            if (address.contains("市")) {
                address = address.replace("市", "");
            }
            tvPos.setText(address);
            if (MyApplication.homeId != 0) {
                loadWeather(true);
            }

            if (!CommonUtils.isEmpty(address) && address.contains("北京")) {
                tvCarLimit.setVisibility(View.VISIBLE);
                loadCarLimit();
            }

        } else if (loginFlag.equals("home_msg_count")) {
            clearMsgCount();
        } else if (loginFlag.equals("home_network_refresh")) {
            // Repeats the routing of initData2, so a network-restored event rebuilds the data the
            // same way as first start.
            if (MyApplication.skipSsoCheck) {
                setupData();
            } else {
                boolean loginState = 1 == AppDataUtils.getUser().getData().getState();
                if (!loginState) { //游客状态不处理更新逻辑
                    checkSsoLogin();
                } else {
                    setupData();
                }
            }
        } else if (loginFlag.equals("home_brivaro_login")) {

        } else if (loginFlag.equals("home_refresh_enable_from_hometab")) {
            // Restores pull-to-refresh to match whether the app bar is fully expanded.
            refreshlayout.setEnabled(expanded);
        }

    }

    private void clearMsgCount() {
        int msgCount =  PreferenceUtils.getInt2(getContext(), "msg_count", 0);
    }

    private List<SortBean> tabSorts;
    /**
     * EventBus delivers onEvent on the posting thread, which may be a background thread, so the
     * toast is moved to the UI thread.
     */
    public void onEvent(final Map<String, String> data) {
        if (data.containsKey("home_device")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(data.get("home_device"));
                }
            });

        } else if (data.containsKey("home_refresh_enable")) {
            String refreshable = data.get("home_refresh_enable");
        }
    }

    /**
     * Turns raw offsets into state changes. Offset 0 means expanded, an absolute offset at or past
     * the total scroll range means collapsed, and anything between is IDLE. onStateChanged fires
     * only on a transition: with a range of 300, -150 gives IDLE and -300 gives COLLAPSED. The
     * starting state is IDLE, so the first offset of 0 reports EXPANDED.
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        private State currentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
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
     * 加载天气
     */
    private void loadWeather(boolean showData) {
        // Without a city name no request is sent; the main screen is asked for a location instead.
        if (CommonUtils.isEmpty(MyApplication.cityName)) {  //网络定位失败
            //定位失败
            EventBus.getDefault().post("notify_main_location");

            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("cityName", MyApplication.cityName);
        params.put("homeid", MyApplication.homeId + "");

        // Each successful reply is saved to the cache first, because updateWeatherView reads the
        // cache rather than the field.
        HttpUtils.request(params, "https://forward.api-host.example/ecosystem/findWeather", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                weather = MyApplication.helper.fromJson(data, Weather.class);
                AppDataUtils.saveWeather(weather);
                updateWeatherView();
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        // After a 300-unit delay the cached weather is shown again and a second identical request
        // is sent, using whatever city and home id are current by then.
        TimerHelper.startDelayTimer(300, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long elapsedTime) {
                weather = AppDataUtils.getWeather();
                updateWeatherView();

                Map<String, String> params = new HashMap<>();
                params.put("cityName", MyApplication.cityName);
                params.put("homeid", MyApplication.homeId + "");

                HttpUtils.request(params, "https://forward.api-host.example/ecosystem/findWeather", new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        weather = MyApplication.helper.fromJson(data, Weather.class);
                        AppDataUtils.saveWeather(weather);
                        updateWeatherView();
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
            }
        });
    }

    /**
     * 更新天气view
     */
    private void updateWeatherView() {
        // Always shows the last cached reply, so a reply that saveWeather did not store is never
        // displayed.
        weather = AppDataUtils.getWeather();
        if (weather == null) {
            return;
        }

        Weather.DataBean data = weather.getData();
        String state = data.getResultcode();
        if (CommonUtils.isEmpty(state) || !state.equals("200")) {
            return;
        }

        Weather.DataBean.ResultBean.SkBean today = data.getResult().getSk();
        Weather.DataBean.ResultBean.TodayBean tomorrow = data.getResult().getToday();

        // The current temperature must be an integer string, or parseInt throws. The sign is shown
        // in a separate view: -3 shows the minus view and "3".
        int skTemp = Integer.parseInt(today.getTemp());
        if (skTemp < 0) {
            tvMinus.setVisibility(View.VISIBLE);
        } else {
            tvMinus.setVisibility(View.GONE);
        }
        skTemp = Math.abs(skTemp);

        tvTemperature.setText(skTemp + "");
        // The temperature unit string is removed and the range is split on "~", then shown high
        // first: "5~12" becomes "12/5". A range without "~" throws on temArr[1].
        String range = tomorrow.getTemperature();
        range = range.replace(ResourceUtils.getString2(R.string.temperature), "");
        String[] temArr = range.split("~");
        tv_weather_range.setText(temArr[1] + "/" + temArr[0]);

        String weatherCode = tomorrow.getWeather_id().getFa();
        String time = today.getTime();
        int pos = 0;
        // Maps the weather code to an icon index; an unknown code keeps index 0.
        for (int i=0; i<weatherCodes.length; i++) {
            if (weatherCodes[i].equals(weatherCode)) {
                pos = i;
                break;
            }
        }

        //白天和夜晚适配
        if ("08:00".compareTo(time) <= 0 && "18:00".compareTo(time) > 0) {
            ivWeather.setImageResource(dayIcons[pos]);
        } else {
            ivWeather.setImageResource(nightIcons[pos]);
        }
    }

    private void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "1");
        params.put("systemId", "1");
        // Sends the current version code. An empty reply or empty description means no newer
        // version, and no dialog appears.
        params.put("code", DeviceUtils.getAppVersion(2)+"");
        HttpUtils.request(params, "https://forward.api-host.example/ecosystem/updateIosAndAndroidVersion", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                update = MyApplication.helper.fromJson(data, Update.class);
                if (update.getData() == null || CommonUtils.isEmpty(update.getData().getDesc())) {
                    return;
                }

                final MyDialog dialog = new MyDialog(getActivity(), 2);
                dialog.setDialogTitle("发现新的版本");
                dialog.setButtonTexts("确认","取消");
                if (update.getData().getDesc() != null) {
                    dialog.setContent(update.getData().getDesc());
                }
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        switch (buttonId) {
                            case R.id.my_dialog_ok:
                                // On API 26+ installing a downloaded APK needs the unknown-sources
                                // permission. Without it the settings screen opens with request
                                // code 1, and onActivityResult retries the download on return.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean isInstallAllowed = getContext().getPackageManager().canRequestPackageInstalls();
                                    if (isInstallAllowed) {
                                        downloadUpdate();
                                    } else {
                                        ToastUtils.showToast("请打开安装未知来源应用的权限");
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        startActivityForResult(intent, 1);
                                    }
                                } else {
                                    downloadUpdate();
                                }

                                break;
                            case R.id.my_dialog_cancel:
                                // Cancelling stores the current time, which makes the timer in
                                // setupData skip checks for the next day.
                                PreferenceUtils.putLong(getContext(), "update_interval", System.currentTimeMillis());

                                break;
                        }
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Relies on update having been set by checkUpdate; the server path from the reply is appended
     * to the download base address. The storage permission is requested first, and nothing happens
     * if it is denied.
     */
    private void downloadUpdate() {
        //获取运行时权限，存储卡
        PermissionUtils.requestPermission(HomeFragment2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ApkDownloader downloader = new ApkDownloader();
                String httpUrl = "https://safe.api-host.example:1443/fos" + update.getData().getUrl();
                downloader.download(getContext(), httpUrl, "智慧家居");
            }

            @Override
            public void onDenied() {

            }
        });
    }

    public void loadCarLimit() {
        Map<String, String> params = new HashMap<>();
        HttpUtils.request(params, "https://forward.api-host.example/ecosystem/restriction", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Also stops the refresh spinner. With "firstNum" present both plate digits are
                // shown, otherwise the no-restriction text. Malformed JSON is only logged, and the
                // label keeps its old text.
                refreshlayout.setRefreshing(false);
                JSONObject object = null;
                try {
                    object = new JSONObject(data).getJSONObject("data");
                    if (object.has("firstNum")) {
                        String car1 = object.getString("firstNum");
                        String car2 = object.getString("secondNum");
                        tvCarLimit.setText("限行尾号" + car1 + "  " + car2);
                    } else {
                        tvCarLimit.setText("车辆不限行");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                refreshlayout.setRefreshing(false);
            }
        });
    }

    public class HomePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
            // POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt
            // whenever the data set changes.
            return POSITION_NONE;
        }
    }

    private void checkSsoLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("powerId", "1");
        params.put("deviceId", DeviceUtils.getDeviceId());

        HttpUtils.request(params, "https://forward.api-host.example/ecosystem/updateSso", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    // logged equal to 1 opens MainActivity again with a "login" extra instead of
                    // loading data; any other value, or a request error, runs setupData. Malformed
                    // JSON does neither, so the tab stays empty.
                    int logged = object.getJSONObject("data").getInt("logged");
                    if (1 == logged) {

                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("login", "login");
                        startActivity(intent);

                    } else {
                        setupData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                setupData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
    }
}
