/*
 * Decides where the app goes at launch. On the first launch of an app version it shows a consent
 * dialog that either leads to the guide screen or closes the app. Without a stored user it opens
 * login after 1.5 s; otherwise it heads for the main screen, first checking the sign-on state with
 * the server when the user's state is not 1. In that case the 1.5 s splash timer races the server
 * reply, and the flags let whichever finishes second do the navigation. A reply whose data.logged
 * is 1 clears the user and sends them to login.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.DeviceCheckUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.widget.AgreementDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    /**
     * Set by the splash timer and by the sign-on reply respectively. Each side checks the other's
     * flag so only the later one navigates.
     */
    private boolean isAnimDone;
    private boolean isSsoDone;
    /**
     * Set when the server reports logged as 1; it stops the splash timer from opening the main
     * screen while the user token is being deleted.
     */
    private boolean isLoggedIn;

    @Override
    protected void initView() {
        // 非根activity则退出
        if (!isTaskRoot()) {
            finish();
            // Returning here skips the layout and the binding of a launcher that is being closed.
            return;
        }
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        immersionBar = ImmersionBar.with(this);
        immersionBar.
            transparentNavigationBar().
            init();

        MyApplication.inBackground = false;
        // The key includes the app version, so each version has its own flag, and the flag reads
        // as true until false is stored.
        if (PreferenceUtils.getBoolean2(LauncherActivity.this,
            "first_into_version" + DeviceUtils.getAppVersion(2), true)) {
            final AgreementDialog dialog = new AgreementDialog(LauncherActivity.this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnAgreementClickListener(new AgreementDialog.OnAgreementClickListener() {
                @Override
                public void onButtonClick(int type) {
                    switch (type) {
                        case R.id.tv_cancel:
                            dialog.dismiss();
                            finish();
                            break;
                        case R.id.tv_ok:
                            // Consent-dependent setup and the push token request run only after
                            // OK; declining just closes the launcher.
                            MyApplication.getInstance().initAfterConsent();
                            if (DeviceCheckUtils.isHuaweiDevice()) {
                                getPushToken();
                            }

                            dialog.dismiss();
                            startActivity(new Intent(LauncherActivity.this, GuideActivity.class));
                            finish();
                            break;
                    }
                }
            });
            dialog.show();
        } else if (AppDataUtils.getUser() == null) {
            // With no stored user, login opens after a fixed 1.5 s splash delay.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message arg0) {
                    startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                    finish();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 1500);
        } else {
            if (DeviceCheckUtils.isHuaweiDevice()) {
                getPushToken();
            }
            // Splash timer for the sign-on race. If the reply arrives at 800 ms with logged 0,
            // this timer navigates at 1500 ms. If the reply arrives at 2000 ms, this timer finds
            // isSsoDone false and the reply navigates instead.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message arg0) {
                    isAnimDone = true;
                    if (isSsoDone && !isLoggedIn) {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        finish();
                    }
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 1500);
            // State 1 skips the server check and opens the main screen on its own 1.5 s timer. The
            // splash timer above still fires but does nothing, because isSsoDone stays false.
            if (1 != AppDataUtils.getUser().getData().getState()) {
                updateSso();
            } else {
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message arg0) {
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        finish();
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 1500);
            }
        }
    }

    /**
     * 更新Sso状态
     */
    private void updateSso() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("powerId", "1");
        params.put("deviceId", DeviceUtils.getDeviceId());
        HttpUtils.request(params,
            "https://api.example/ecosystem/updateSso",
            new ResultCallback() {
                @Override
                public void onSuccess(String responseJson) {
                    // Marked done before parsing, so a splash timer that fires later can still
                    // move on even if the reply cannot be parsed.
                    isSsoDone = true;
                    MyApplication.xFlag = true;

                    String logged = null;
                    try {
                        JSONObject data = new JSONObject(responseJson);
                        // logged is read as an int and turned into text, so only a numeric 1
                        // matches.
                        logged = data.getJSONObject("data").getInt("logged") + "";
                        if ("1".equals(logged)) {
                            isLoggedIn = true;
                            deleteUserToken();
                        } else if (isAnimDone) {
                            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String responseString) {
                    // On a failed request the main screen opens at once, without waiting for the
                    // splash timer.
                    isSsoDone = true;
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            });
    }

    private void getPushToken() {
        // The HMS token is requested on a new thread so the call does not hold the launcher's main
        // thread.
        new Thread() {
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(LauncherActivity.this).
                        getToken("YOUR_HMS_APP_ID", "HCM");
                    if (!TextUtils.isEmpty(token)) {
                    }
                } catch (ApiException e) {
                }
            }
        }.start();
    }

    /**
     * 退出
     */
    private void deleteUserToken() {
        Map<String, String> params = new HashMap<>();
        HttpUtils.request(params,
            "https://api.example/ecosystem/api/v1/ecosystem/deleteUserToken",
            new ResultCallback() {
                @Override
                public void onSuccess(String responseJson) {
                    // The user is cleared and sent to login; the same happens if the call fails.
                    AppDataUtils.saveUser(null);
                    // 跳转到登录界面
                    Intent i = new Intent(LauncherActivity.this, LoginActivity.class);
                    i.putExtra("type", 1);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onError(String responseString) {
                    AppDataUtils.saveUser(null);
                    Intent i = new Intent(LauncherActivity.this, LoginActivity.class);
                    i.putExtra("type", 1);
                    startActivity(i);
                    finish();
                }
            });
    }

}
