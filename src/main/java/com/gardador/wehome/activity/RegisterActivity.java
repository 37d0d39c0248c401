/*
 * Lets a user sign up with a phone number, an SMS code and a password typed twice, then closes
 * this screen once the server accepts the registration. initViews inflates the layout and binds
 * the fields, and initStateView sets up the plain title bar. onViewClicked serves both the
 * send-code and the confirm views and tells them apart by view id. The send-code branch starts a
 * countdown through TimerHelper and requests a code. The confirm branch validates the inputs
 * locally, posts the registration and cancels any countdown still running on success.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

/**
 * 注册：手机号、验证码、两次密码；成功后回到登录页
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_again)
    EditText edtAgain;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register);
        // Binding has to come after setContentView so the ids can be found in the inflated layout;
        // the annotated fields stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("注册");
    }

    @OnClick({R.id.tv_vcode, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vcode:
                if (!CommonUtils.isPhoneNumber(edtMobile.getText().toString())) {
                    ToastUtils.showToast("请检查手机号");
                    return;
                }
                // Disabling the label first stops a second tap from starting another countdown and
                // request while one is running. It is enabled again only when the countdown
                // reaches zero or the request fails.
                tvVcode.setEnabled(false);
                TimerHelper.restartTimer(1L, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long l) {
                        // Shows 60 - l - 1 seconds left: l = 0 shows 59s and l = 58 shows 1s. At l
                        // = 59 the value is 0, so the else branch stops the timer and offers a
                        // resend.
                        if (60 - l - 1 > 0) {
                            tvVcode.setText((60 - l - 1) + "s");
                        } else {
                            TimerHelper.cancelTimer();
                            tvVcode.setEnabled(true);
                            tvVcode.setText("再次发送");
                        }
                    }
                });
                HashMap<String, String> par = new HashMap<>();
                par.put("phone", edtMobile.getText().toString());
                par.put("type", "2");
                HttpUtils.post(par, "https://forward.service.example/ecosystem/api/v4/user/getMsg", new ResultCallback() {
                    // Success does nothing, so the countdown keeps running and the label stays
                    // disabled until it reaches zero; only a failure stops it early.
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(String e) {
                        TimerHelper.cancelTimer();
                        tvVcode.setEnabled(true);
                        tvVcode.setText("再次发送");
                    }
                });
                break;
            case R.id.tv_ok:
                // Checks run in a fixed order: phone and code first, then password length, then
                // whether the two passwords match. The first failure shows its toast and returns
                // without contacting the server.
                if (!CommonUtils.isPhoneNumber(edtMobile.getText().toString()) || CommonUtils.isEmpty(edtVcode.getText().toString())) {
                    ToastUtils.showToast("请核对信息");
                    return;
                }
                if (!CommonUtils.isValidPasswordLength(edtPwd.getText().toString())) {
                    ToastUtils.showToast("密码至少8位");
                    return;
                }
                if (!edtPwd.getText().toString().equals(edtAgain.getText().toString())) {
                    ToastUtils.showToast("请再次确认密码");
                    return;
                }
                // The keyboard is hidden and the loading dialog shown before the request starts;
                // both callbacks dismiss the dialog.
                KeyboardUtils.hideKeyboard(this);
                loadingDialog.show();
                HashMap<String, String> param = new HashMap<>();
                param.put("phone", edtMobile.getText().toString());
                param.put("pwd", edtPwd.getText().toString());
                param.put("checknumber", edtVcode.getText().toString());
                HttpUtils.post(param, "https://forward.service.example/ecosystem/was1/wdhome/user/register", new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        loadingDialog.dismiss();
                        // The code countdown may still be ticking, so it is cancelled before
                        // finish closes this screen.
                        TimerHelper.cancelTimer();
                        ToastUtils.showToast("注册成功");
                        finish();
                    }

                    @Override
                    public void onError(String e) {
                        loadingDialog.dismiss();
                    }
                });
                break;
        }
    }
}
