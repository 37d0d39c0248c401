/*
 * Lets the user change their password by typing the old one, the new one and a confirmation. The
 * click on ok runs the local checks in order: all fields filled, then new-password length, then a
 * match with the confirmation. It stops at the first failure with a toast. Only when every check
 * passes does changePassword post the old and new values, and a success closes the screen.
 */
package com.gardador.wehome.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity {


    @BindView(R.id.edt_oldpwd)
    EditText edtOldpwd;
    @BindView(R.id.edt_newpwd)
    EditText edtNewpwd;
    @BindView(R.id.edt_again)
    EditText edtAgain;
    @BindView(R.id.ok)
    Button ok;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("修改密码");
    }

    @OnClick(R.id.ok)
    public void onViewClicked() {
        // Each field is checked separately, so a single blank field is enough to stop the submit.
        if (CommonUtils.isEmpty(edtOldpwd.getText().toString()) || CommonUtils.isEmpty(edtNewpwd.getText().toString()) || CommonUtils.isEmpty(edtAgain.getText().toString())) {
            ToastUtils.showToast("请填全信息");
            return;
        }
        // The length rule lives in CommonUtils.isValidPasswordLength; the toast text states a
        // minimum of 8.
        if(!CommonUtils.isValidPasswordLength(edtNewpwd.getText().toString())){
            ToastUtils.showToast("密码至少8位");
            return;
        }
        // The confirmation is compared only here on the device; it is never sent to the server.
        if (!edtNewpwd.getText().toString().equals(edtAgain.getText().toString())) {
            ToastUtils.showToast("两次密码不一致");
            return;
        }
        changePassword();

    }

    private void changePassword() {
        HashMap<String, String> params = new HashMap<>();
        // The old password goes under "pwd" and the new one under "newpwd".
        params.put("pwd", edtOldpwd.getText().toString());
        params.put("newpwd", edtNewpwd.getText().toString());
        HttpUtils.post(params, "https://api.example/ecosystem/was1/wdhome/user/ChangePwd", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("修改密码成功");
                finish();
            }

            // Failures are ignored, so the screen stays open with the fields as typed.
            @Override
            public void onError(String response) {

            }
        });
    }
}
