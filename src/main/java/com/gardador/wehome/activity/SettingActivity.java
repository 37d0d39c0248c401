/*
 * Runs the settings screen. It shows the app version and cache size, and routes taps on its rows
 * to address editing, cache clearing, password change, account removal, logout and an update
 * check. The removal and exit rows both confirm through a two-button dialog, post a logout
 * SendBean on the default EventBus, then call logout. logout asks the server to delete the user
 * token and clears the stored user only when that call succeeds. The update path runs checkUpdate,
 * then an install-permission check on Android 8.0 and later, then downloadApk, which reads the
 * updateInfo field set by the check response. A download therefore only works after a check has
 * succeeded.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SendBean;
import com.gardador.wehome.bean.Update;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.ApkDownloader;
import com.gardador.wehome.utils.CacheUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * Set from the update-check response and read later by downloadApk to build the download path;
     * null until a check returns.
     */
    private Update updateInfo;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.rl_changepwd)
    RelativeLayout rlChangepwd;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.rl_mnggate)
    RelativeLayout rlGate;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;


    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the inflated view tree.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("设置");
        // Shows DeviceUtils.getAppVersion(1) with a "v" prefix, while checkUpdate sends
        // getAppVersion(2) to the server instead.
        tvVersion.setText("v" + DeviceUtils.getAppVersion(1));
        try {
            // Reading the cache size can throw; a failure only prints the trace and leaves the
            // label as the layout set it.
            tvCache.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果是游客 将退出按钮置灰
        if (1 == AppDataUtils.getUser().getData().getState()) {
            // A disabled view receives no clicks, so users with state 1 can never open the exit
            // dialog; the two colour calls only change how the button looks.
            tvExit.setEnabled(false);
            tvExit.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
            tvExit.setTextColor(ResourceUtils.getColor2(R.color.gray_light));
        }
    }

    /**
     * One handler serves all six clickable views by switching on the view id, so a new row needs
     * its id both in this annotation and as a case below.
     */
    @OnClick({R.id.rl_cache, R.id.rl_changepwd, R.id.rl_version, R.id.rl_mnggate, R.id.tv_exit, R.id.rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                startActivity(new Intent(SettingActivity.this, SetAddressActivity.class));
                break;
            case R.id.rl_cache:
                // Clears first, then re-reads the size so the label shows what remains after
                // clearing.
                CacheUtils.clearCache(this);
                try {
                    tvCache.setText(CacheUtils.getCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_changepwd:
                // Same state-1 test as in initStateView, but here it shows a toast and returns
                // instead of disabling the row.
                if (1 == AppDataUtils.getUser().getData().getState()) {
                    ToastUtils.showToast("该功能暂不对游客开放");
                    return;
                }
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.rl_mnggate:
                //注销
                final MyDialog dialog = new MyDialog(this, 2);
                dialog.setContent("确定注销账号");
                dialog.setButtonTexts("确认", "取消");
                dialog.show();
                // The listener is attached after show(); only the ok button runs the logout steps,
                // while every button press dismisses the dialog.
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        if (buttonId == R.id.my_dialog_ok) {
                            //im注销
                            PreferenceUtils.putInt(SettingActivity.this, "msg_count", 0);
                            SendBean sendBean = new SendBean();
                            sendBean.setType("logout");
                            sendBean.setTime(CommonUtils.formatTimestamp(System.currentTimeMillis() + ""));
                            // The sender falls back to an empty string when no user is stored, so
                            // the bean is still posted.
                            sendBean.setFrom(AppDataUtils.getUser()!=null?AppDataUtils.getUser().getData().getMobile():"");
                            SendBean.InfoBean infoBean = new SendBean.InfoBean();
                            infoBean.setMessage("offline");
                            sendBean.setInfo(infoBean);
                            // This is posted before the server call in logout, so subscribers get
                            // the offline message even if token deletion later fails.
                            EventBus.getDefault().post(sendBean);
                            //退出
                            logout();

                        }
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_version:
                checkUpdate();
                break;
            case R.id.tv_exit:
                //退出
                final MyDialog dialogtui = new MyDialog(this, 2);
                dialogtui.setContent("确定退出");
                dialogtui.setButtonTexts("确认", "取消");
                dialogtui.show();
                dialogtui.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        if (buttonId == R.id.my_dialog_ok) {
                            //im注销
                            PreferenceUtils.putInt(SettingActivity.this, "msg_count", 0);
                            SendBean sendBean = new SendBean();
                            sendBean.setType("logout");
                            sendBean.setTime(CommonUtils.formatTimestamp(System.currentTimeMillis() + ""));
                            sendBean.setFrom(AppDataUtils.getUser()!=null?AppDataUtils.getUser().getData().getMobile():"");
                            SendBean.InfoBean infoBean = new SendBean.InfoBean();
                            infoBean.setMessage("offline");
                            sendBean.setInfo(infoBean);
                            EventBus.getDefault().post(sendBean);
                            //退出
                            logout();
                        }
                        dialogtui.dismiss();
                    }
                });
                break;
        }
    }


    private void logout() {

        // The parameter map stays empty, so the request carries no fields of its own.
        HashMap<String, String> params = new HashMap<>();


        HttpUtils.post(params, "https://api.example/ecosystem/api/v1/ecosystem/deleteUserToken", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                // Local session state is cleared only once the server confirms; onError leaves the
                // user logged in and this screen open.
                MyApplication.accountInfo = null;
                MyApplication.initData = null;
                AppDataUtils.saveUser((User) null);

                //发送消息给主界面 刷新界面
                EventBus.getDefault().post("notify_main_exit");
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));

                // The login screen is already started; the heartbeat timer then stops,
                // brivaroClient is closed only if it exists, and this activity finishes last.
                TimerHelper.cancelHeartbeat();
                if (MyApplication.brivaroClient != null) {
                    MyApplication.brivaroClient.close();
                }
                SettingActivity.this.finish();

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {


        HashMap<String, String> params = new HashMap<>();
        // appId and systemId are fixed at "1", and code sends getAppVersion(2) as a string for the
        // server to compare.
        params.put("appId", "1");
        params.put("systemId", "1");
        params.put("code", DeviceUtils.getAppVersion(2) + "");

        HttpUtils.post(params, "https://api.example/ecosystem/updateIosAndAndroidVersion", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Stored in the field rather than a local, because downloadApk reads the url from
                // it after the dialog and permission steps.
                updateInfo = MyApplication.helper.parse(response, Update.class);
                // A null result, null data or empty desc all count as "already latest"; the update
                // dialog appears only when the server sends a description.
                if (updateInfo == null || updateInfo.getData() == null || CommonUtils.isEmpty(updateInfo.getData().getDesc())) {
                    ToastUtils.showToast("已是最新版本");
                    return;
                }
                final MyDialog dialog = new MyDialog(SettingActivity.this, 2);
                dialog.setDialogTitle("发现新的版本");
                dialog.setButtonTexts("确认", "取消");
                if (updateInfo.getData().getDesc()!=null) {
                    dialog.setContent(updateInfo.getData().getDesc());
                }
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        if (buttonId == R.id.my_dialog_ok) {
                            // On API 26 and later, installing an APK needs this app's
                            // unknown-sources permission, so the download waits for it; older
                            // systems go straight to downloadApk.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { //判断是否是8.0及以上的安卓系统
                                //判断安装权限
                                boolean install = getPackageManager().canRequestPackageInstalls();
                                if (install) {
                                    downloadApk();
                                } else {//请求安装未知应用来源的权限
                                    PermissionUtils.requestPermission(SettingActivity.this, Manifest.permission.REQUEST_INSTALL_PACKAGES, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            downloadApk();
                                        }

                                        @Override
                                        public void onDenied() {
                                            ToastUtils.showToast("请打开安装未知来源应用的权限");
                                            // On denial, opens the system unknown-sources screen
                                            // with request code 1, which onActivityResult below
                                            // picks up.
                                            Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                            startActivityForResult(intent2, 1);
                                        }
                                    });
                                }
                            }else {
                                downloadApk();
                            }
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

    private void downloadApk() {
        // Storage write permission is requested before every download; if it is denied, nothing
        // happens.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ApkDownloader apkDownloader = new ApkDownloader();
                // The download address is the fixed file-server prefix joined to updateInfo's url,
                // so updateInfo must already hold a parsed response.
                apkDownloader.download(SettingActivity.this, "https://files.example:1443/fos" + updateInfo.getData().getUrl(), "示例应用");
            }

            @Override
            public void onDenied() {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the unknown-sources settings screen opened above; on return the download is
        // retried through downloadApk whatever resultCode is, which asks for storage permission
        // again.
        if (requestCode == 1) {
            downloadApk();
        }
    }
}
