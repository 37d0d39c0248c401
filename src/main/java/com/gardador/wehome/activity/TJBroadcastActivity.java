/*
 * Lets the user type a text and posts it, with the serial number of the device passed in the
 * launching intent, to a remote service for playback. The OK click validates the text, shows the
 * inherited loading dialog and calls sendText, whose callback dismisses it.
 */
package com.gardador.wehome.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.StringUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

public class TJBroadcastActivity extends BaseActivity {

    @BindView(R.id.edt)
    EditText edt;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Device read from the intent extra "bean" in initData; its serial is sent as the gateway, so
     * sendText depends on initData having run.
     */
    private SensorsBean sensors;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tj_broadcast);
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        super.initData();

        initTitleBar();

        tvTitle.setText("实时广播");

        sensors = (SensorsBean) getIntent().getSerializableExtra("bean");
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Empty input stops before the dialog is shown, so no request is made and nothing has to
        // be dismissed.
        if (StringUtils.isEmpty(edt.getText().toString())){
            ToastUtils.show("内容不能为空");
            return;
        }

        loadingDialog.show();

        sendText();

    }

    private void sendText() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("gateway",sensors.getSn());
        params.put("text",edt.getText().toString());

        // Both callbacks only dismiss the dialog; the result string is not read, so the screen
        // looks the same after success and failure.
        HttpUtils.post(params,"https://api.service.example/ecosystem/tjcall/playText",new ResultCallback(){

            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String exception) {
                loadingDialog.dismiss();
            }
        });
    }
}
