/*
 * Lets a user reset a password by phone number: it requests an SMS code for the entered number,
 * counts down before the code can be requested again, and posts the number, code and new password
 * to the reset endpoint. initStateView subscribes to and reads the bound fields, so it relies on
 * initViews having bound them first. Two listeners keep the buttons in step with the input. The
 * confirm button follows all four fields together, and the code button follows only the mobile
 * field. onViewClicked repeats those checks on each click, shows a toast for the first rule that
 * fails, and sends a request only when every check passes.
 */
package com.gardador.wehome.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.gardador.wehome.utils.SoftKeyboardResizer;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity {


    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_vcode)
    EditText edtVcode;
    @BindView(R.id.edt_newpwd)
    EditText edtNewpwd;
    @BindView(R.id.edt_again)
    EditText edtAgain;
    @BindView(R.id.tv_vcode)
    TextView tvVcode;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);

        SoftKeyboardResizer.attach(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("重置密码");

        // combineLatest emits only after each of the four streams has emitted at least once.
        // skip(1) drops the value each textChanges stream emits on subscribe, so tvOk keeps its
        // layout-defined enabled state until the user has edited all four fields. From then on it
        // is re-evaluated on every keystroke in any of them.
        Observable<Boolean> observable = Observable.combineLatest(
                RxTextView.textChanges(edtMobile).skip(1),
                RxTextView.textChanges(edtVcode).skip(1),
                RxTextView.textChanges(edtNewpwd).skip(1),
                RxTextView.textChanges(edtAgain).skip(1), new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4) throws Exception {
                        // The four arguments are ignored and each field is read again, which gives
                        // the same text; the two password fields must match exactly, character for
                        // character.
                        boolean mobile = CommonUtils.isPhoneNumber(edtMobile.getText().toString());
                        boolean vcode = !TextUtils.isEmpty(edtVcode.getText());
                        boolean newpwd = CommonUtils.isValidPasswordLength(edtNewpwd.getText().toString());
                        boolean again = edtNewpwd.getText().toString().equals(edtAgain.getText().toString());
                        return mobile && vcode && newpwd && again;
                    }
                });
        // The Disposable returned by subscribe is dropped, which is what the CheckResult
        // suppression on this method covers.
        observable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                tvOk.setEnabled(aBoolean);
            }
        });

        // Kept apart from the combined stream so the send-code button depends only on the mobile
        // field and updates after every edit, including the first one.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean mobile = CommonUtils.isPhoneNumber(s.toString());
                tvVcode.setEnabled(mobile);
            }
        });
    }

    /**
     * Both tv_vcode and tv_ok are routed here, and the branch is chosen by the clicked view's id.
     */
    @OnClick({R.id.tv_vcode, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vcode:
                // The number is checked again here because the button's enabled state changes only
                // through the watcher, after edits.
                if (!CommonUtils.isPhoneNumber(edtMobile.getText().toString())) {
                    ToastUtils.showToast("请检查手机号");
                    return;
                }
                // The button is disabled before the request so further taps cannot start a second
                // countdown or request; either the timer's last tick or onError enables it again.
                tvVcode.setEnabled(false);
                TimerHelper.restartTimer(1L, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long l) {
                        // Counts down from 59: tick 0 shows "59s", tick 58 shows "1s", and tick 59
                        // gives 0, which stops the timer and restores the button with the resend
                        // label.
                        long secondLeft = 60 - l - 1;
                        if (secondLeft > 0) {
                            tvVcode.setText(secondLeft + "s");
                        } else {
                            TimerHelper.cancelTimer();
                            tvVcode.setEnabled(true);
                            tvVcode.setText("再次发送");
                        }
                    }
                });

                // The countdown is already running before the response arrives. onError cancels it
                // and restores the resend label so the user can retry at once, while success
                // leaves the countdown running.
                HashMap<String, String> par = new HashMap<>();
                par.put("phone", edtMobile.getText().toString());
                par.put("type", "2");
                HttpUtils.postRequest(par, "https://forward.api.example/ecosystem/api/v4/user/getMsg", new ResultCallback() {
                    @Override
                    public void onError(String e) {
                        TimerHelper.cancelTimer();
                        tvVcode.setEnabled(true);
                        tvVcode.setText("再次发送");
                    }

                    @Override
                    public void onSuccess(String result) {
                    }
                });
                break;
            case R.id.tv_ok:
                // Rules are checked in order, and the first one that fails shows its own toast and
                // returns: empty or invalid fields, then password length, then mismatch. They
                // repeat the combined-stream rules because the button's state does not change
                // until all four fields have been edited.
                if (CommonUtils.isEmpty(edtMobile.getText().toString())||CommonUtils.isEmpty(edtVcode.getText().toString())||
                        CommonUtils.isEmpty(edtNewpwd.getText().toString())||CommonUtils.isEmpty(edtAgain.getText().toString())||
                        !CommonUtils.isPhoneNumber(edtMobile.getText().toString())) {
                    ToastUtils.showToast("请核对信息");
                    return;
                }
                if(!CommonUtils.isValidPasswordLength(edtNewpwd.getText().toString())){
                    ToastUtils.showToast("密码至少8位");
                    return;
                }
                if(!edtNewpwd.getText().toString().equals(edtAgain.getText().toString())){
                    ToastUtils.showToast("请再次确认密码");
                    return;
                }

                // The keyboard is hidden before the request. On success a toast is shown and the
                // activity finishes, while onError does nothing and leaves the form as entered.
                KeyboardUtils.hideKeyboard(ForgetPwdActivity.this);
                HashMap<String, String> param = new HashMap<>();
                param.put("phone", edtMobile.getText().toString());
                param.put("newpwd", edtNewpwd.getText().toString());
                param.put("checknumber", edtVcode.getText().toString());
                HttpUtils.postRequest(param, "https://forward.api.example/ecosystem/was1/wdhome/user/forget", new ResultCallback() {
                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showToast("修改密码成功");
                        finish();
                    }
                });
                break;
        }
    }
}
