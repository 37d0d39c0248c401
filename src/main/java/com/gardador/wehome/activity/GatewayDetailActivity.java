/*
 * Shows one gateway passed in the intent under the key "data" and sends its settings to a remote
 * service. The settings are the tip and alarm volumes from two seek bars, the alarm ring chosen
 * from three exclusive rows, and the Wi-Fi network the gateway should join. Each setter posts the
 * gateway id and the stored user's mobile number together with the changed value. The gateway
 * field is set in initStateView and read by every setter, so no setting can be sent before that
 * runs. Wi-Fi setup takes four steps: location permission, a scan of nearby networks, a dialog to
 * pick one, and a second dialog for its password.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.GatewayList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.WifiUtils;
import com.gardador.wehome.widget.ConnectDialog;
import com.gardador.wehome.widget.SelectGatewayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayDetailActivity extends BaseActivity {


    @BindView(R.id.cb_ring1)
    CheckBox cbRing1;
    @BindView(R.id.ll_ring1)
    LinearLayout llRing1;
    @BindView(R.id.cb_ring2)
    CheckBox cbRing2;
    @BindView(R.id.ll_ring2)
    LinearLayout llRing2;
    @BindView(R.id.cb_ring3)
    CheckBox cbRing3;
    @BindView(R.id.ll_ring3)
    LinearLayout llRing3;
    @BindView(R.id.seek_tip)
    SeekBar seekTip;
    @BindView(R.id.seek_alarm)
    SeekBar seekAlarm;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @BindView(R.id.tv_value_tip)
    TextView tvValueTip;
    @BindView(R.id.tv_value_alarm)
    TextView tvValueAlarm;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.edt_wifi)
    EditText edtWifi;
    /**
     * Indexed 0 to 2 in the same order as the ring rows; that index is also the value sent as
     * alarmvoice.
     */
    private CheckBox[] ringBoxes;
    private GatewayList.DataBean gateway;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gateway_detail);
        ButterKnife.bind(this);

    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        // The extra must be present and of type GatewayList.DataBean, since it is cast and then
        // dereferenced straight away.
        gateway = (GatewayList.DataBean) getIntent().getSerializableExtra("data");
        titleView.setText(gateway.getSname());
        tvMac.setText("mac地址：" + gateway.getDevicemac());
        // Built only after binding, so it holds the bound CheckBox instances rather than nulls.
        ringBoxes = new CheckBox[]{cbRing1, cbRing2, cbRing3};

        seekTip.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including changes made in code, while
                // the request is sent only in onStopTrackingTouch, so one drag sends a single
                // request with the final value.
                tvValueTip.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setSoundLevel(seekBar.getProgress());
            }
        });

        seekAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvValueAlarm.setText(progress + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setAlarmLevel(seekBar.getProgress());
            }
        });
    }

    /**
     * Each ring row clears all three boxes and then checks its own, which keeps exactly one
     * checked, and sends that row's index. The check changes before the request, and setAlarmVoice
     * ignores errors, so a failed request leaves the new check in place.
     */
    @OnClick({R.id.ll_ring1, R.id.ll_ring2, R.id.ll_ring3,
            R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ring1:
                clearRingChecks();
                ringBoxes[0].setChecked(true);
                setAlarmVoice(0);
                break;
            case R.id.ll_ring2:
                clearRingChecks();
                ringBoxes[1].setChecked(true);
                setAlarmVoice(1);
                break;
            case R.id.ll_ring3:
                clearRingChecks();
                ringBoxes[2].setChecked(true);
                setAlarmVoice(2);
                break;
        }
    }

    private void clearRingChecks() {
        for (int i = 0; i < ringBoxes.length; i++) {
            ringBoxes[i].setChecked(false);
        }
    }

    /**
     * Progress is sent as a decimal string: progress 7 posts soundlevel "7" with the gateway id
     * and the user's mobile number. Success shows a toast and errors are ignored.
     */
    private void setSoundLevel(int level) {
        Map<String, String> param = new HashMap<>();
        param.put("soundlevel", level + "");
        param.put("pdevsId", gateway.getId() + "");
        param.put("user", AppDataUtils.getUser().getData().getMobile());
        HttpUtils.postSetting(param, "https://safe.api.example:8080/wss/setSoundlevel", new ResultCallback() {
            @Override
            public void onError(String e) {
            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("设置提示音量成功");

            }
        });
    }

    /**
     * Same shape as setSoundLevel, but sends alarmlevel to its own endpoint and shows a different
     * toast.
     */
    private void setAlarmLevel(int level) {
        Map<String, String> param = new HashMap<>();
        param.put("alarmlevel", level + "");
        param.put("pdevsId", gateway.getId() + "");
        param.put("user", AppDataUtils.getUser().getData().getMobile());
        HttpUtils.postSetting(param, "https://safe.api.example:8080/wss/setAlarmlevel", new ResultCallback() {
            @Override
            public void onError(String e) {
            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("设置报警音量成功");

            }
        });
    }

    /**
     * Unlike the two volume setters, this shows nothing on either outcome.
     */
    private void setAlarmVoice(int level) {
        Map<String, String> param = new HashMap<>();
        param.put("alarmvoice", level + "");
        param.put("pdevsId", gateway.getId() + "");
        param.put("user", AppDataUtils.getUser().getData().getMobile());
        HttpUtils.postSetting(param, "https://safe.api.example:8080/wss/setAlarmVoice", new ResultCallback() {
            @Override
            public void onError(String e) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    /**
     * The network name comes from tvWifi, which onSelect fills before the password dialog opens,
     * so the request carries the last network picked. Only a failure shows a toast.
     */
    private void setGatewayNetwork(String passWord) {
        Map<String, String> param = new HashMap<>();
        param.put("networkName", tvWifi.getText().toString());
        param.put("networkPwd", passWord);
        param.put("pdevsId", gateway.getId() + "");
        param.put("user", AppDataUtils.getUser().getData().getMobile());
        HttpUtils.postSetting(param, "https://safe.api.example:8080/wss/setGWNetWork", new ResultCallback() {
            @Override
            public void onError(String e) {
                ToastUtils.showToast("设置网关网络失败");
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    /**
     * This no-argument overload is bound only to rl_wifi. The scan runs only after
     * ACCESS_COARSE_LOCATION is granted, and a denial does nothing.
     */
    @OnClick(R.id.rl_wifi)
    public void onViewClicked() {
        PermissionUtils.requestPermission(GatewayDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                List<ScanResult> results = WifiUtils.getUniqueScanResults(GatewayDetailActivity.this);

                // Collect the SSIDs of the scan results
                List<String> ssids = new ArrayList<>();
                // ssids keeps the order of results, so the dialog's selectIndex maps straight back
                // into this list.
                for (int i = 0; i < results.size(); i++) {
                    Logger.logDebug(results.get(i).SSID);
                    ssids.add(results.get(i).SSID);
                }

                final SelectGatewayDialog selectDialog = new SelectGatewayDialog(GatewayDetailActivity.this, ssids);
                selectDialog.show();
                selectDialog.setTitle("请选择wifi");
                selectDialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                    @Override
                    public void onSelect(final int selectIndex) {
                        // The SSID is shown before any password is entered, so cancelling the
                        // password dialog still leaves tvWifi showing the picked network even
                        // though no request is sent.
                        tvWifi.setText(ssids.get(selectIndex));
                        selectDialog.dismiss();
                        ConnectDialog connectDialog = new ConnectDialog(GatewayDetailActivity.this, ssids.get(selectIndex));
                        connectDialog.show();

                        connectDialog.setOnConnectListener(new ConnectDialog.OnConnectListener() {
                            @Override
                            public void onConfirm(String wifiPassWord) {
                                connectDialog.dismiss();
                                // setGatewayNetwork reads tvWifi, which was set above, so this
                                // password is sent with the SSID that was just picked.
                                setGatewayNetwork(wifiPassWord);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });

    }
}
