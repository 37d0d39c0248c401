/*
 * Collects a new member's name and phone number for the home whose id arrives in the "homeId"
 * intent extra. It requests an SMS verification code for that number, then submits all three
 * values to add the member. Both buttons route through onViewClicked, which validates the fields
 * before calling sendVerifyCode or addMember. Each of those builds a form map from the current
 * field text and posts it with HttpUtils. The code button also starts a countdown that keeps it
 * disabled until the timer callback enables it again.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

public class MemberAddActivity extends BaseActivity {

    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_tel)
    EditText edt_tel;
    @BindView(R.id.edt_vcode)
    EditText edt_vcode;
    @BindView(R.id.tv_vcode)
    TextView tv_vcode;
  @BindView(R.id.tv_add)         TextView   tvAdd;

    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_member_add);
        // ButterKnife.bind looks up MemberAddActivity_ViewBinding, which fills the @BindView
        // fields and wires both labels to onViewClicked, so those fields stay null until this call
        // has run.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("添加成员");
        // A missing extra yields 0, which is then sent as the home id in both requests.
        homeId = getIntent().getIntExtra("homeId", 0);
    }


    @OnClick({R.id.tv_add, R.id.tv_vcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Adding needs all three fields, and a single message covers whichever one is
                // blank; the phone format is checked only once none is blank.
                if (CommonUtils.isEmpty(edt_name.getText().toString()) ||
                        CommonUtils.isEmpty(edt_tel.getText().toString()) ||
                        CommonUtils.isEmpty(edt_vcode.getText().toString())){
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(edt_tel.getText().toString())){
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                addMember();
                break;
            case R.id.tv_vcode:
                // Requesting a code needs only the name and phone, each reported separately, so
                // the code field may still be empty here.
                if (CommonUtils.isEmpty(edt_name.getText().toString())){
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if (CommonUtils.isEmpty(edt_tel.getText().toString())){
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                if (!CommonUtils.isPhoneNumber(edt_tel.getText().toString())){
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                // Disabling the label blocks further taps until the countdown ends and the tick
                // callback enables it again.
                tv_vcode.setEnabled(false);
                tv_vcode.setText("60s");
                // count the resend label down from 60 and re-enable it at the end
                TimerHelper.restartTimer(1 ,new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The formula treats the tick argument as a count rising from 0: 0 shows
                        // "59s" and 58 shows "1s". At 59, max is 0, which cancels the timer and
                        // restores the label.
                        long max = 60 - millisUntilFinished - 1;
                        if (max > 0) {
                            tv_vcode.setText(max + "s");
                        } else {
                            TimerHelper.cancelTimer();
                            tv_vcode.setEnabled(true);
                            tv_vcode.setText("再次发送");
                        }
                    }
                });
                // The request is sent after the countdown starts, and its callbacks leave the
                // label alone, so the countdown runs the same whatever the server replies.
                sendVerifyCode();
                break;
        }
    }


    ///***==获取验证码==***////
    private void sendVerifyCode() {
        // The homeId, memberTel and memberName keys are shared with addMember, which also adds
        // checkNumber for the code the user typed.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("memberTel", edt_tel.getText().toString());
        map.put("memberName", edt_name.getText().toString());

        HttpUtils.post(map, "https://api.example/safe/member/api/v4/getMemberSmsMsg", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String message) {

            }
        });
    }


///***==添加成员==***////
    private void addMember() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("memberTel", edt_tel.getText().toString());
        map.put("memberName", edt_name.getText().toString());
        map.put("checkNumber", edt_vcode.getText().toString());
        HttpUtils.post(map, "https://api.example/safe/member/api/v4/addMember", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showToast("邀请成功");
                // When opened from MemberMngActivity, closing returns there, and its onResume
                // reloads the list so the new member appears.
                finish();
            }

            @Override
            public void onError(String message) {
                // message is the reply's type code; a server msg was already shown by HttpUtils.
                if ("-1".equals(message))
                    ToastUtils.showToast("邀请失败");
            }
        });
    }


}
