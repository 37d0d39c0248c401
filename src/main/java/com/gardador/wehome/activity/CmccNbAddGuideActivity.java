/*
 * Walks the user through adding a network-card sensor. The intent supplies the serial number,
 * device type string, sensor id and display name. The type picks the product id, picture and first
 * guide text. On "next", every type except "6" first registers the device with addDevice and
 * passes the returned device_id to addSensor; type "6" calls addSensor directly. A successful
 * addSensor switches to a progress view driven by a shared timer. A matching EventWssSensor from
 * the EventBus opens the sensor detail screen. The bus is registered in initViews and released,
 * along with the timer, in onDestroy.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.EventWssSensor;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.KeyboardUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.CircularProgressView;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CmccNbAddGuideActivity extends BaseActivity {

    @BindView(R.id.tv_tip_top)
    TextView tvTipTop;
    @BindView(R.id.iv_dev)
    ImageView ivDev;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.edt_num)
    EditText edtNum;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.progress)
    CircularProgressView progress;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    private String sn;
    private String deviceType;
    /**
     * Set only by the type switch; an unlisted type leaves it 0.
     */
    private int productId;
    /**
     * Filled from the addDevice response; on the type "6" path it is never set and stays null.
     */
    private String deviceId;
    private int sid;
    /**
     * 1 when rb1 is checked and 2 otherwise; it starts at 2 before the user touches the group.
     */
    private int internetType = 2;
    private String deviceName;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cmcc_nb_addguide);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeat
        // initViews call from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        deviceType = intent.getStringExtra("device_Type");
        sid = intent.getIntExtra("sid", 0);
        deviceName = intent.getStringExtra("name");
        // deviceType must be present; a switch on a null String throws NullPointerException.
        switch (deviceType) {
            case "0"://烟雾
                productId = 38;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_smoke));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
            // Only this type uses the second guide text; all the others use tip_guide_nb_1.
            case "1"://可燃气
                productId = 37;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_gas));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_2));
                break;
            case "2"://水浸
                productId = 36;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_water));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
            case "3"://门磁
                productId = 39;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_door));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
            case "4"://水探头
                productId = 40;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_water_tj));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
            case "5"://红外
                productId = 41;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_infrared));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
            case "6"://SOS
                productId = 43;
                ivDev.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.cmcc_call_tj));
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_1));
                break;
        }
        // A "type" extra of 1 skips the form and goes straight to the activation wait, without any
        // add request.
        if (1 == getIntent().getIntExtra("type", 0)) {
            startActivation();
        }
        titleView.setText("配置网卡");
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb1, including rb2, maps to 2.
                internetType = checkedId == R.id.rb1 ? 1 : 2;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The timer is cancelled through a static call, so it is one shared timer; cancelling it
        // stops ticks from reaching this destroyed screen's views.
        TimerHelper.cancelTimer();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        KeyboardUtils.hideKeyboard(edtNum,this);
        // For type "6", deviceId is still null because addDevice is never called, so addSensor
        // sends a null "deviceid".
        if ("6".equals(deviceType)) {
            addSensor(deviceId);
        } else {
            addDevice();
        }
    }

    public void onEvent(EventWssSensor eventWssSensor) {
        SensorsBean sensorsBean = eventWssSensor.getSensorsBean();
        // The serial must match, and either a device id must have come back from addDevice or the
        // product must be 43, which never gets one. On the direct-activation path (type extra 1)
        // deviceId is null, so only product 43 can pass.
        if (sn.equals(sensorsBean.getSn())&&(!CommonUtils.isEmpty(deviceId)||43 == productId)) {
            ToastUtils.showToast("激活成功");
            Intent intent = new Intent(CmccNbAddGuideActivity.this, SafeSensorDetailActivity.class);
            intent.putExtra("title", deviceName);
            intent.putExtra("sn", sn);
            intent.putExtra("productId", productId);
            startActivity(intent);
            finish();
        }
    }

    private void addDevice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        // This request sends a blank card number; the number typed in edtNum is sent later by
        // addSensor.
        params.put("internetCode", "");
        params.put("internet_type", internetType + "");
        params.put("organization_ID", AppDataUtils.getHomeId2() + "");
        params.put("user_Id", AppDataUtils.getUser().getData().getUid() + "");
        params.put("environment", "0");
        params.put("platform", "0");
        params.put("device_Type", deviceType);
        HttpUtils.postJson(params, "https://api.example/ecosystem/addNBDevice", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A response without "data" throws JSONException, which is only printed; a
                    // "data" without "device_id" asks the user to add again.
                    if (data.has("device_id")) {
                        deviceId = data.getString("device_id");
                        addSensor(deviceId);
                    } else {
                        ToastUtils.showToast("请重新添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String response) {

            }
        });
    }

    private void addSensor(String deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        params.put("id", sid + "");
        params.put("internetCode", edtNum.getText().toString());
        params.put("deviceid", deviceId);
        params.put("internetType", internetType + "");
        HttpUtils.post(params, "https://api.example/ecosystem/addNetworkSensor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Subscribers are told that the sensor list changed before the activation wait
                // starts.
                EventSensor eventSensor = new EventSensor();
                EventBus.getDefault().post(eventSensor);
                startActivation();
            }

            @Override
            public void onError(String response) {

            }
        });
    }

    void startActivation() {
        llContent.setVisibility(View.GONE);
        rlProgress.setVisibility(View.VISIBLE);

        // An unlisted deviceType leaves type at -1, so no case matches and the guide text stays as
        // it was.
        int type = -1;
        switch (deviceType) {
            case "0"://烟雾
                type = 0;
                break;
            case "1"://可燃气
                type = 1;
                break;
            case "2"://水浸
                type = 2;
                break;
            case "3"://门磁
                type = 3;
                break;
            case "4"://水探头
                type = 4;
                break;
            case "5"://红外
                type = 5;
                break;
            case "6"://SOS
                type = 6;
                break;
        }
        switch (type) {
            case 0://烟雾
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_smoke));
                break;
            case 1://可燃气
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_gas));
                break;
            case 2://水浸
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_water));
                break;
            case 3://门磁
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_door));
                break;
            case 4://水探头
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_water_tj));
                break;
            case 5://红外
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_infrared));
                break;
            case 6://SOS
                // SOS reuses the infrared activation text.
                tvStep.setText(ResourceUtils.getString2(R.string.tip_guide_nb_active_infrared));
                break;
        }

        TimerHelper.restartTimer(1, new TimerHelper.TimerCallback() {
            @Override
            public void onTick(long num) {
                // Ticks appear to start at 0, so count runs from 1. count * 0.8333… is count * 100
                // / 120, giving a percentage of a 120-tick wait: count 60 gives 50, and count 119
                // gives 99.17, truncated to 99.
                int count = (int) (num + 1);
                if (count < 120) {
                    progress.setProgress((int) (count * 0.8333333333333334));
                } else {
                    // At count 120 the timer stops and the bar is forced to 100, since the scaled
                    // value never reaches it exactly.
                    TimerHelper.cancelTimer();
                    progress.setProgress(100);
                    final MyDialog dialog = new MyDialog(CmccNbAddGuideActivity.this, 1);
                    dialog.setContent("请检查卡片后重新激活");
                    dialog.setButtonText("确定");
                    dialog.show();
                    // The button only dismisses the dialog; the screen stays on the progress view,
                    // and a later EventWssSensor can still finish it.
                    dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onButtonClick(int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
