/*
 * Helps the user put a device on Wi-Fi by showing a QR code built from the SSID passed in, the
 * typed password and an account code. Once the device side reports back, it registers the device
 * with the server. Replies arrive as EventBus events on the main thread. A ScanResp can lead to
 * confirmAdd, an AddResp with code 4000 leads to addSensor, and a MonitorStatus only updates a
 * field.
 */
package com.gardador.wehome.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.AddResp;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.ScanResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BrivaroGuideActivity extends BaseActivity {
    private String ssid;
    /**
     * Read from the intent in initStateView, defaulting to 0, and sent unchanged by addSensor.
     */
    private int vendorId, productId;
    private MonitorStatus monitorStatus;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.edt_wifi_pwd)
    EditText edtWifiPwd;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_qr)
    TextView tvQr;
    @BindView(R.id.ll_ssid)
    LinearLayout llSsid;
    @BindView(R.id.ll_qr)
    LinearLayout llQr;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_brivaro_guide);
        ButterKnife.bind(this);
        // The guard keeps a repeated initViews call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("配置网络");
        // ssid is read here and used later by the QR click, so a missing extra leaves both the
        // label and the QR input null.
        ssid = getIntent().getStringExtra("ssid");
        vendorId = getIntent().getIntExtra("vendorId", 0);
        productId = getIntent().getIntExtra("productId", 0);
        tvWifiName.setText(ssid);
    }


    @OnClick(R.id.tv_qr)
    public void onViewClicked() {
        // Without a client no QR code can be built, so the click posts a plain string event and
        // leaves the layout unchanged.
        if (MyApplication.brivaroClient == null) {
            EventBus.getDefault().post("notify_login_brivaro");
            return;
        }
        // The password is read at click time, so later edits reach the code only if the user taps
        // again.
        Bitmap qrCode = MyApplication.brivaroClient.createQrCode(ssid, edtWifiPwd.getText().toString(), "YOUR_APP_KEY", AppDataUtils.buildAccountCode(MyApplication.accountInfo), 5, 210);
        Logger.logDebug("移康:"+AppDataUtils.buildAccountCode(MyApplication.accountInfo)+":"+MyApplication.accountInfo.getData().getTel());
        ivQr.setImageBitmap(qrCode);
        // The SSID form and button row are hidden and the QR section is shown, switching the
        // screen from input to display.
        llSsid.setVisibility(View.GONE);
        llQr.setVisibility(View.VISIBLE);
        llBtn.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(edtWifiPwd,this);
    }


    public void onEventMainThread(ScanResp scanResp) {
        Logger.logDebug("--------猫眼扫码回复");
        // 4407 stops with a toast; otherwise confirmAdd runs only when there is no extra or oldbdy
        // is empty, and a non-empty oldbdy gets the same toast as 4407.
        if (scanResp.getCode() == 4407) {
            ToastUtils.showToast("此猫眼已经添加");
        } else if (scanResp.getExtra() == null || CommonUtils.isEmpty(scanResp.getExtra().getOldbdy())) {
            MyApplication.brivaroClient.confirmAdd(scanResp.getReqid(), 1);
        } else {
            ToastUtils.showToast("此猫眼已经添加");
        }
    }


    public void onEventMainThread(AddResp resp) {
        Logger.logDebug("--------添加回复");
        // Only 4000 continues to addSensor; codes other than 4407, 4002 and 4000 are ignored
        // without feedback.
        if (resp.getCode() == 4407) {
            ToastUtils.showToast("此猫眼已经添加");
        } else if (resp.getCode() == 4002) {
            ToastUtils.showToast("请求超时");
        } else if (resp.getCode() == 4000) {
            resp.getOnlines().get(0).getBid();
            addSensor(resp.getBdyname());

        }
    }

    /**
     * Both code and deviceCode get the same bdyname, and homeId is always sent empty; a failed
     * request is reported to the user.
     */
    private void addSensor(String bdyname) {
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", "");
        params.put("vendorId", vendorId);
        params.put("productId", productId);
        params.put("code", bdyname);
        params.put("deviceCode", bdyname);
        HttpUtils.post(params, "https://forward.service.example/safe/sensor/api/v4/addSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String t) {
                ToastUtils.showToast("添加失败");
            }
        });
    }

    public void onEventMainThread(MonitorStatus status) {
        Logger.logDebug("猫眼离线在线状态");
        // Only the latest status is kept; each event overwrites the last.
        monitorStatus = status;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops main-thread events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
