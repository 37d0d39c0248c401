/*
 * Runs the phone-number login screen, where one input field takes either a password or an SMS
 * verification code, plus a guest entry path. initViews inflates and binds the layout and must run
 * before initStateView, which styles the views, shows an optional notice and attaches the input
 * watchers. Every bound click goes to onViewClicked, which dispatches by view id to login, guest
 * entry, code sending or navigation. passwordMode is the state shared between the mode toggle and
 * login. A successful login or guest call saves the parsed User; login also posts a logon SendBean
 * on EventBus before opening MainActivity and finishing.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SendBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.ProgressButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.loadbtn)
    ProgressButton loadbtn;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_style)
    TextView tvLoginStyle;
    @BindView(R.id.tv_login_free)
    TextView tvLoginFree;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Toggled only in onViewClicked and read by login, which decides from it whether the field's
     * text is also sent as checknumber.
     */
    boolean passwordMode = true;//true：密码登录   false：验证码登录

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the ids can be found; it fills the @BindView
        // fields and wires every listed id to onViewClicked.
        ButterKnife.bind(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        loadbtn.setBgColor(ResourceUtils.getColor2(R.color.colorMain));
        loadbtn.setTextColor(Color.WHITE);
        loadbtn.setProColor(Color.WHITE);
        // login's error path resets this button.
        loadbtn.setButtonText("登录");
        //desc: 在其他设备登录后返回提示
        if (1 == getIntent().getIntExtra("type", 0)) {
            MyDialog dialog = new MyDialog(this, 1);
            dialog.setContent("您的账号在其他设备上登录");
            dialog.setButtonText("确定");
            dialog.show();
            // The dialog uses only one button, so any button click just dismisses it.
            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onButtonClick(int buttonid) {
                    dialog.dismiss();
                }
            });
        }
        //判断是否可以点击 登录
        Observable.combineLatest(RxTextView.textChanges(edtName).skip(1L), RxTextView.textChanges(edtPwd).skip(1L),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence username,
                                         CharSequence password) throws Exception {
                        // The function reads the EditTexts directly and ignores its arguments. It
                        // returns true only when the name is a phone number per CommonUtils and
                        // the password field is non-empty.
                        return isUserNameValid(edtName.getText().toString())
                                && isPasswordValid();
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                tvLogin.setEnabled(aBoolean);
            }
        });
        // This runs on every edit, independently of the Rx chain. The send-code button becomes
        // enabled as soon as the name field holds a phone number and disabled otherwise.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean isValid = CommonUtils.isPhoneNumber(editable.toString());
                tvVcode.setEnabled(isValid);
            }
        });
    }

    /**
     * 用户名校验
     */
    private boolean isUserNameValid(String phoneNumber) {
        return CommonUtils.isPhoneNumber(phoneNumber);
    }

    /**
     * 密码校验
     */
    private boolean isPasswordValid() {
        // TextUtils.isEmpty is true for null or zero length, so a single character already counts
        // as valid.
        return !TextUtils.isEmpty(edtPwd.getText());
    }

    @OnClick({R.id.close, R.id.forget, R.id.loadbtn, R.id.tv_login, R.id.tv_login_style, R.id.tv_login_free, R.id.tv_vcode, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_login:
                KeyboardUtils.hideSoftKeyboard(LoginActivity.this);
                login();
                break;
            case R.id.tv_login_style:
                // Each tap flips the mode. The label then names the other mode, tvVcode is shown
                // only in code mode, and the hint and input type are swapped so a code is typed in
                // visible text.
                passwordMode = !passwordMode;
                tvLoginStyle.setText(passwordMode ? "验证码登录" : "密码登录");
                tvVcode.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
                SpannableString ss = new SpannableString(passwordMode ? "请输入密码" : "请输入验证码");
                edtPwd.setHint(ss);
                if (passwordMode)
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.tv_login_free:
                MobclickAgent.onEventObject(this, "Event_Tab_Login_Free", new HashMap<>());
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_vcode:
                // The number is re-checked here even though the watcher already gates the button's
                // enabled state.
                if (!CommonUtils.isPhoneNumber(edtName.getText().toString())) {
                    ToastUtils.showToast("请检查手机号");
                    return;
                }
                // Disabled until the countdown ends or the code request fails, which blocks repeat
                // requests meanwhile.
                tvVcode.setEnabled(false);
                TimerHelper.restartTimer(1L, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long time) {
                        // If time is 0 the label reads 59s, and at 58 it reads 1s. Once time
                        // reaches 59 the expression is 0, so the timer stops and the button reads
                        // as resend again.
                        if (60 - time - 1 > 0)
                            tvVcode.setText((60 - time - 1) + "s");
                        else {
                            TimerHelper.cancelTimer();
                            tvVcode.setEnabled(true);
                            tvVcode.setText("再次发送");
                        }
                    }
                });
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", edtName.getText().toString());
                params.put("type", "2");
                // onSuccess does nothing, so the countdown keeps running. onError stops it early
                // and restores the button right away.
                HttpUtils.post(params, "https://forward.service.example/ecosystem/api/v4/user/getMsg", new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(String error) {
                        TimerHelper.cancelTimer();
                        tvVcode.setEnabled(true);
                        tvVcode.setText("再次发送");
                    }
                });
                break;
            case R.id.tv_next:
                enterAsGuest();
                break;
        }
    }

    //以游客的身份进入首页
    private void enterAsGuest() {
        // The guest request sends an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        HttpUtils.post(params, "https://forward.service.example/ecosystem/api/v4/user/lookAround", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                User user = MyApplication.helper.fromJson(s, User.class);
                // Whatever is in the name field, possibly an empty string, is stored as the
                // guest's mobile before saving.
                user.getData().setMobile(edtName.getText().toString());
                AppDataUtils.saveUser(user);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        });
    }

    //登录
    private void login() {
        // No request is sent unless the name is non-empty and a phone number and the second field
        // is non-empty; otherwise a toast is shown.
        if (CommonUtils.isEmpty(edtName.getText().toString())
                || CommonUtils.isEmpty(edtPwd.getText().toString())
                || !CommonUtils.isPhoneNumber(edtName.getText().toString())) {
            ToastUtils.showToast("请核对信息");
            return;
        }
        loadingDialog.show();
        loadingDialog.setMessage("登录中...");
        final HashMap<String, String> params = new HashMap<>();
        params.put("phone", edtName.getText().toString());
        params.put("pwd", edtPwd.getText().toString());
        params.put("deviceId", DeviceUtils.getDeviceId());//设备号
        params.put("version", DeviceUtils.getAppVersion(1));//版本号
        params.put("systemId", "1");//系统号
        // In code mode the same text goes out twice, as pwd and as checknumber.
        if (!passwordMode)
            params.put("checknumber", edtPwd.getText().toString());
        HttpUtils.post(params, "https://forward.service.example/ecosystem/was1/wdhome/user/login", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                // The user is saved before the SendBean is built, so the getUser calls below read
                // back this login's mobile. If getUser returns null, the sender falls back to "".
                User user = MyApplication.helper.fromJson(s, User.class);
                user.getData().setMobile(edtName.getText().toString());
                AppDataUtils.saveUser(user);
                SendBean bean = new SendBean();
                bean.setType("logon");//消息类型  logon 登录
                bean.setTime(CommonUtils.formatTimestamp(System.currentTimeMillis() + ""));//时间
                bean.setFrom(AppDataUtils.getUser() != null ? AppDataUtils.getUser().getData().getMobile() : "");//发送方
                bean.setToken("user");
                SendBean.InfoBean infoBean = new SendBean.InfoBean();
                infoBean.setMessage("online");
                bean.setInfo(infoBean);
                // The logon message is posted before MainActivity starts, so any subscriber
                // receives the online notice first.
                EventBus.getDefault().post(bean);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(String s) {
                // Stops any running code countdown and clears the loading UI before the error is
                // inspected.
                TimerHelper.cancelTimer();
                loadingDialog.dismiss();
                loadbtn.reset();
                // Only the error string "1" leads to the purchase prompt. It first requests
                // CALL_PHONE, and the dialog appears only if the permission is granted; denial
                // does nothing.
                if (s.equals("1"))
                    PermissionUtils.requestPermission(LoginActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            MyDialog dialog = new MyDialog(LoginActivity.this, 1);
                            dialog.setDialogTitle("您还未购买家庭保全服务，请先购买");
                            dialog.setContent("010-12345678");
                            dialog.setButtonText("拨打");
                            dialog.show();
                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                @Override
                                public void onButtonClick(int buttonid) {
                                    // ACTION_CALL dials directly and needs the CALL_PHONE
                                    // permission requested above. Only the dialog's main button
                                    // places the call, but every click dismisses the dialog.
                                    if (buttonid == R.id.my_dialog_button) {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:01012345678");
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
