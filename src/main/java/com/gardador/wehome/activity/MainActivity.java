/*
 * Hosts the app's four-tab home screen, keeping one visible fragment inside a frame container and
 * tracking it in currentFragment. Tab clicks, string events from EventBus and extras on the
 * launching intent all drive selectTab plus switchFragment, or open YSLiveActivity for a device
 * serial. While the network is up, an AMap client requests a location fix; each result is written
 * into MyApplication's static cityName and location fields and announced with a "home_weather"
 * event. Other entry points handle invite replies, push payloads, forced logout and a double-press
 * back exit, and onDestroy releases the shared resources.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.factory.FragmentFactory;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventInvite;
import com.gardador.wehome.bean.EventUniview;
import com.gardador.wehome.bean.SendBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NetworkUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.act_home_vp_content)
    FrameLayout actHomeVpContent;
    @BindView(R.id.bg_tab_home)
    ImageView bgTabHome;
    @BindView(R.id.act_home_tv_home)
    TextView actHomeTvHome;
    @BindView(R.id.bg_tab_easy)
    ImageView bgTabEasy;
    @BindView(R.id.act_home_tv_easy)
    TextView actHomeTvEasy;
    @BindView(R.id.bg_tab_shop)
    ImageView bgTabShop;
    @BindView(R.id.act_home_tv_shop)
    TextView actHomeTvShop;
    @BindView(R.id.bg_tab_me)
    ImageView bgTabMe;
    @BindView(R.id.act_home_tv_me)
    TextView actHomeTvMe;
    /**
     * Index i in this array is the tab position used by selectTab and onViewClicked: 0 home, 1
     * easy, 2 shop, 3 me.
     */
    private TextView[] tabViews;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    // 定位参数
    public AMapLocationClientOption locationOption = null;
    // 定位客户端
    public AMapLocationClient locationClient = null;
    @BindView(R.id.rl_home)
    RelativeLayout rlHome;
    @BindView(R.id.rl_easy)
    RelativeLayout rlEasy;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;
    @BindView(R.id.rl_me)
    RelativeLayout rlMe;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private boolean isFirstLaunch = true;

    /**
     * Runs before initStateView, so the views are bound and the EventBus subscription is active
     * before fragments or location start.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        tabViews = new TextView[]{actHomeTvHome, actHomeTvEasy, actHomeTvShop, actHomeTvMe};
        // Mirrors selectTab(0) before the first fragment is shown, so the home label already looks
        // selected.
        actHomeTvHome.setEnabled(false);
        // The isRegistered guard stops a second register call, which EventBus rejects with an
        // exception when the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The intent's extras are handled once here on creation and again in onNewIntent for each
        // later intent.
        handleIntentExtras();
    }

    @Override
    public void initStateView() {
        super.initStateView();
        setupHome();

        // The token upload reads both pushToken and the saved user's mobile number, so it runs
        // only when both exist.
        if (null != MyApplication.pushToken && null != AppDataUtils.getUser()) {
            uploadDeviceToken();
        }
    }

    /**
     * Starts CoreService, shows tab 0 and, only when the network is available, creates the
     * location client. When there is no network, locationClient stays null until a
     * "notify_main_location" event creates it.
     */
    private void setupHome() {
        //启动核心服务

        startService(new Intent(this, CoreService.class));

        fragmentManager = getSupportFragmentManager();
        currentFragment = FragmentFactory.createFragment(0);
        // Passing the same fragment as from and to takes the branch of switchFragment that only
        // adds it to the container, because nothing is showing yet.
        switchFragment(currentFragment, currentFragment);
        selectTab(0);


        if (NetworkUtils.isNetworkAvailable(this)) {
            //创建AMapLocationClient类对象
            locationClient = new AMapLocationClient(MainActivity.this.getApplicationContext());
            // 设置定位回调监听
            locationClient.setLocationListener(this);
            //初始化并设置定位参数
            configureLocationOption();

            // The fix is requested only after the coarse-location permission is granted; on denial
            // no location is requested and the city is not set.
            PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Stopping before starting restarts the client, so a repeated grant triggers a
                    // fresh request rather than relying on an earlier one.
                    locationClient.stopLocation();
                    locationClient.startLocation();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Hides from and shows to, adding to into the content frame the first time it appears, and
     * records to in currentFragment. Example: with home current, tapping shop hides home and adds
     * shop; tapping home again hides shop and shows the already-added home.
     */
    public void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the to != currentFragment branch updates currentFragment; the else branch already
        // has it pointing at to.
        if (currentFragment != to) {
            currentFragment = to;
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.act_home_vp_content, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        } else {

            // The initial call from setupHome lands here, with from and to both equal to the
            // not-yet-added first fragment.
            if (!to.isAdded()) {
                transaction.add(R.id.act_home_vp_content, to).commit();
            } else {
                // Returning here leaves the begun transaction uncommitted, so tapping the tab that
                // is already shown changes nothing.
                if (from == to) return;
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * The selected tab's label is disabled and the others are enabled, so the label's enabled
     * state marks which tab is current. A position outside 0 to 3 enables all four labels.
     */
    public void selectTab(int checkedPosition) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == checkedPosition) {
                tabViews[i].setEnabled(false);
            } else {
                tabViews[i].setEnabled(true);
            }
        }

    }

    /**
     * Stops location updates, cancels pending HTTP calls, clears the fragment factory cache,
     * releases MyApplication's serial and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtils.cancelAll();
        FragmentFactory.clearCache();
        MyApplication.getInstance().releaseSerial();

        EventBus.getDefault().unregister(this);
        if (null != locationClient) {
            locationClient.stopLocation();
        }

    }

    /**
     * 默认的定位参数
     */
    private void configureLocationOption() {
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int.
        locationOption.setInterval(2 * 24 * 60 * 60 * 1000);//设置定位间隔为两天
        locationOption.setNeedAddress(true);//返回逆地理地址信息
        locationOption.setLocationCacheEnable(true); //使用缓存定位
        // Dereferences locationClient, so both callers create the client before calling this
        // method.
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Called by the AMap client with each positioning result; an error code of 0 means success.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功
                Logger.logDebug(aMapLocation.toString());
                String city = aMapLocation.getCity();
                // replace removes every occurrence of "市" from the city name before it is stored.
                if (city.contains("市")) {
                    city = city.replace("市", "");
                }

                MyApplication.cityName = city;
                HashMap<String, Double> map = new HashMap<>();
                map.put("latitude", aMapLocation.getLatitude());
                map.put("longitude", aMapLocation.getLongitude());
                // Stored as a new map each time, so readers of MyApplication.location see either
                // the old or the new latitude/longitude pair.
                MyApplication.location = map;
                // Announces the new location as the string event "home_weather", which reaches
                // every EventBus subscriber that takes a String.
                EventBus.getDefault().post("home_weather");
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // Only error code 12 shows a message, a long toast asking the user to turn on the
                // location switch; other errors are only logged.
                if (12 == aMapLocation.getErrorCode()) {
                    ToastUtils.showToast(this, "请打开位置信息开关", Toast.LENGTH_LONG);
                }

            }
        }
    }


    /**
     * EventBus calls this for every posted String, including this activity's own "home_weather"
     * post, and strings that match none of the three commands are ignored.
     */
    public void onEvent(String event) {
        if (event.equals("notify_main_exit")) {
            //关闭主界面
            finish();
        } else if (event.equals("notify_main_location")) {
            //重新定位
            PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The client is null here when setupHome ran without a network, so it is
                    // created and configured on first use.
                    if (locationClient == null) {
                        locationClient = new AMapLocationClient(getApplicationContext());
                        // 设置定位回调监听
                        locationClient.setLocationListener(MainActivity.this);
                        configureLocationOption();
                    }

                    locationClient.stopLocation();
                    locationClient.startLocation();

                }

                @Override
                public void onDenied() {

                }
            });
        } else if (event.equals("notify_main_change_shop")) {
            Map<String, Object> map = new HashMap<>();
            // Reads the saved user without a null check, so this command expects a logged-in user.
            map.put("account", AppDataUtils.getUser().getData().getMobile());
            selectTab(2);
            switchFragment(currentFragment, FragmentFactory.createFragment(2));
            MobclickAgent.onEventObject(this, "Event_Tab_Shop", map);

        }
    }

    public void onEvent(EventInvite invite) {
    }

    /**
     * Opens the live view for the posted device, carrying its id as "serialNum" and its name as
     * "serialName".
     */
    public void onEvent(EventUniview o) {
        Intent intent = new Intent(this, YSLiveActivity.class);
        intent.putExtra("serialNum", o.getDevid());
        intent.putExtra("serialName", o.getName());
        startActivity(intent);
    }

    /**
     * Without setIntent, getIntent would still return the original intent and handleIntentExtras
     * would process the old extras again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Checks the current intent in a fixed order: invite reply, forced logout, live-view serial,
     * MiPushMessage payload, then a scan of all extras. Each matching branch acts independently,
     * so one intent can trigger several of them.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();


        // A missing "invite_type" defaults to -1, matching neither branch, so no status is sent; a
        // missing "muid" defaults to 1.
        int inviteType = intent.getIntExtra("invite_type", -1);
        int muid = intent.getIntExtra("muid", 1);
        // Maps the reply to the server status: invite_type 1 sends status 1 and invite_type 0
        // sends status 2.
        if (inviteType == 1) {
            Logger.logDebug("接受邀请");
            updateInviteStatus(muid, 1);
        } else if (inviteType == 0) {
            Logger.logDebug("拒绝邀请");
            updateInviteStatus(muid, 2);
        }


        // logout finishes the activity, but this method keeps running, so the later extras are
        // still checked.
        if (!CommonUtils.isEmpty(intent.getStringExtra("login"))) {
            logout();
        }
        String univiewsn = intent.getStringExtra("univiewsn");
        if (!CommonUtils.isEmpty(univiewsn)) {
            Intent liveIntent = new Intent(this, YSLiveActivity.class);
            liveIntent.putExtra("serialNum", univiewsn);
            String univiewname = intent.getStringExtra("univiewname");
            liveIntent.putExtra("serialName", univiewname);
            startActivity(liveIntent);
        }

        MiPushMessage mMiPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
        String packageName = null;
        String sn = null;
        if (mMiPushMessage != null) {
            Map<String, String> map = mMiPushMessage.getExtra();
            if (map != null) {
                if (map.containsKey("sn")) {
                    sn = map.get("sn");
                    Logger.logDebug("小米：" + sn);
                }
                if (map.containsKey("vendor")) {
                    packageName = map.get("vendor");
                    Logger.logDebug("小米：" + packageName);
                }
                String name = null;
                if (map.containsKey("name")) {
                    name = map.get("name");
                    Logger.logDebug("小米：" + name);
                }
                // A live view opens only when the "vendor" value is exactly "12"; sn and name may
                // be null if their keys are absent.
                if ("12".equals(packageName)) {
                    Intent uniview = new Intent(this, YSLiveActivity.class);
                    uniview.putExtra("serialNum", sn);
                    uniview.putExtra("serialName", name);
                    startActivity(uniview);
                }
            }
        }
        // Copies every extra into a string map. getString returns null for values stored under
        // non-String types, so those keys map to null.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            Set<String> keys = extras.keySet();
            // oppo 推送参数
            Map<String, String> map2 = new HashMap<>();
            if (keys != null) {
                for (String key : keys) {
                    map2.put(key, extras.getString(key));
                }
            }

            Log.e("oppo", "oppo的值是：" + map2.toString());
            // map2 is non-empty only when keys had entries, so the keys.contains calls below never
            // run on a null set.
            if (map2.size() > 0) {
                String sn2 = null, packageName2 = null, name2 = null;
                if (keys.contains("vendor")) {
                    packageName2 = map2.get("vendor");
                }
                if (keys.contains("name")) {
                    name2 = map2.get("name");
                }
                if (keys.contains("sn")) {
                    sn2 = map2.get("sn");
                }
                if ("12".equals(packageName2)) {
                    Intent uniview = new Intent(this, YSLiveActivity.class);
                    uniview.putExtra("serialNum", sn2);
                    uniview.putExtra("serialName", name2);
                    startActivity(uniview);
                }

            }
        }
    }

    /**
     * Posts an offline "logout" SendBean to EventBus subscribers, stops the heartbeat, asks the
     * server to delete the device token, then opens LoginActivity with type 1 and closes this
     * screen.
     */
    private void logout() {
        SendBean sendBean = new SendBean();
        sendBean.setType("logout");
        sendBean.setTime(CommonUtils.formatTimestamp(System.currentTimeMillis() + ""));
        // Uses an empty sender when no user is saved, so logout also works after the user was
        // already cleared.
        sendBean.setFrom(AppDataUtils.getUser() != null ? AppDataUtils.getUser().getData().getMobile() : "");
        SendBean.InfoBean infoBean = new SendBean.InfoBean();
        infoBean.setMessage("offline");
        sendBean.setInfo(infoBean);
        EventBus.getDefault().post(sendBean);

        TimerHelper.cancelHeartbeat();
        // The request is asynchronous, so its callback can run after finish below.
        deleteUserToken();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the member id and status as form strings; both callbacks are empty, so the result and
     * any error are ignored.
     */
    private void updateInviteStatus(int muid, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("muid", muid + "");
        map.put("status", status + "");

        HttpUtils.postForm(map, "https://forward.service.example/ecosystem/updateMemberStatus", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t = 10,000 ms shows the toast and stores 10,000; a second press
            // at t = 11,500 is 1,500 ms later, not over 2,000, so the activity finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(),
                        ResourceUtils.getString(this, R.string.back_exit),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each tab has two clickable views, the label and its surrounding layout, and both ids of a
     * tab lead to the same case.
     */
    @OnClick({R.id.act_home_tv_home, R.id.act_home_tv_easy, R.id.act_home_tv_shop, R.id.act_home_tv_me, R.id.rl_home, R.id.rl_easy, R.id.rl_shop, R.id.rl_me})
    public void onViewClicked(View view) {
        // The analytics map is built for every click, so a saved user must exist before any tab is
        // tapped.
        Map<String, Object> map = new HashMap<>();
        map.put("account", AppDataUtils.getUser().getData().getMobile());

        switch (view.getId()) {
            case R.id.rl_home:
            case R.id.act_home_tv_home:
                selectTab(0);
                switchFragment(currentFragment, FragmentFactory.createFragment(0));
                MobclickAgent.onEventObject(this, "Event_Tab_Home", map);
                break;
            case R.id.rl_easy:
            case R.id.act_home_tv_easy:
                selectTab(1);
                switchFragment(currentFragment, FragmentFactory.createFragment(1));
                MobclickAgent.onEventObject(this, "Event_Tab_Easy", map);
                break;
            case R.id.rl_shop:
            case R.id.act_home_tv_shop:
                selectTab(2);
                switchFragment(currentFragment, FragmentFactory.createFragment(2));

                MobclickAgent.onEventObject(this, "Event_Tab_Shop", map);
                break;
            case R.id.rl_me:
            case R.id.act_home_tv_me:
                selectTab(3);
                switchFragment(currentFragment, FragmentFactory.createFragment(3));

                MobclickAgent.onEventObject(this, "Event_Tab_Mine", map);
                break;
        }
    }

    /**
     * The caller checks that pushToken and the saved user are non-null; the device id is turned
     * into a string by concatenating "", and the response is ignored.
     */
    private void uploadDeviceToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", MyApplication.pushToken.getDeviceId() + "");
        map.put("tel", AppDataUtils.getUser().getData().getMobile());
        map.put("token", MyApplication.pushToken.getToken());
        HttpUtils.postForm(map, "https://forward.service.example/ecosystem/api/v1/ecosystem/addAndUpdateUserToken", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * The saved user is cleared whether the request succeeds or fails; only success also stops the
     * heartbeat and calls brivaroClient.
     */
    private void deleteUserToken() {
        // The form is empty, so the request carries no explicit parameters.
        HashMap<String, String> map = new HashMap<>();
        HttpUtils.postForm(map, "https://forward.service.example/ecosystem/api/v1/ecosystem/deleteUserToken", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AppDataUtils.saveUser((User) null);
                TimerHelper.cancelHeartbeat();
                if (null != MyApplication.brivaroClient) {
                    MyApplication.brivaroClient.release();
                }
            }

            @Override
            public void onError(String error) {
                AppDataUtils.saveUser((User) null);
            }
        });
    }


}
