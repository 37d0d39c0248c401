/*
 * Shows one alarm record passed in the "bean" extra. It builds a dash-joined title from up to
 * three name parts, shows the formatted time twice and loads the alarm image from a fixed prefix
 * plus the record's icon path. It then fills a live status line: for devtype 1 with a nonzero sid
 * it requests the sensor status, and for any other devtype it requests the latest heart and
 * breathing rate. The misreport button asks for confirmation, posts the update request and, on
 * success, sends alarmData over EventBus and closes. The help button opens a customer-service
 * dialog.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.HomeSafeAlarm;
import com.gardador.wehome.bean.SleepRealData;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.CustomServiceDialog;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：安防生理报警详情页
 */
public class HomeAlarmDetailActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_item_title)
    TextView tvItemTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_btm)
    TextView tvTimeBtm;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_misreport)
    TextView tvMisreport;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    /**
     * Filled in initStateView; every request method reads it, so they must run after that.
     */
    private HomeSafeAlarm.DataBean alarmData;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_alarm_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("报警信息");
        alarmData = (HomeSafeAlarm.DataBean) getIntent().getSerializableExtra("bean");
        // A missing extra defaults to 0, which takes the non-sensor branch below.
        int devtype = getIntent().getIntExtra("devtype", 0);
        String firstName = alarmData.getFirstName();
        String secondName = alarmData.getSecondName();
        String thirdName = alarmData.getThirdName();
        // Empty parts are skipped; names "A", "B", "C" give "A-B-[C]", and with no first name the
        // result is "-B-[C]".
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmpty(firstName))
            builder.append(firstName);
        if (!CommonUtils.isEmpty(secondName))
            builder.append("-" + secondName);
        if (!CommonUtils.isEmpty(thirdName))
            builder.append("-[" + thirdName + "]");

        tvItemTitle.setText(builder.toString());
        tvTime.setText(CommonUtils.formatDateTime(alarmData.getEstablish()));
        // The stored icon path is appended to a fixed HTTPS base; the placeholder drawable shows
        // until the image loads.
        String imgUrl = "https://safe.service.example:1443/fos" + alarmData.getIconAddress();
        Glide.with(this)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.bg_place_goods))
                .into(ivPic);
        tvTimeBtm.setText(CommonUtils.formatDateTime(alarmData.getEstablish()));
        tvDesc.setText(alarmData.getAlertReason());

        int sid = alarmData.getSid();

        // Sensors with sid 0 hide the status row and send no request.
        if (1 == devtype) {//传感器
            if (sid == 0) {
                llStatus.setVisibility(View.GONE);
            } else {
                loadSensorStatus();
            }

        } else {//非传感器
            loadSleepStatus();
        }
    }

    /**
     * 获取设备实时数据
     */
    private void loadSleepStatus() {
        // The vendor value is sent as a string along with the device code.
        final HashMap params = new HashMap();
        params.put("code", alarmData.getCode());
        params.put("vendor", alarmData.getVendor() + "");
        HttpUtils.sendRequest(params, "https://forward.service.example/ecosystem/api/v4/indexSleep/getRealTimeHrAndBr", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // Parsed with the app-wide helper held on MyApplication.
                SleepRealData data = MyApplication.helper.fromJson(json, SleepRealData.class);
                SleepRealData.DataBean.AttrBeanX attr = data.getData().getAttr();
                if (null != attr) {
                    SleepRealData.DataBean.AttrBeanX.EvtBean evt = attr.getEvt();
                    if (null != evt) {
                        evt.getOff();
                    }
                    SleepRealData.DataBean.AttrBeanX.AttrBean attr1 = attr.getAttr();
                    if (null != attr1) {
                        List<String> time = attr1.getTime();
                        // The time list only gates the update; the last element of each rate list
                        // is taken as the latest, so heart rates [70, 72] and breathing rates [16,
                        // 18] show "心率：72呼吸：18".
                        if (null != time && time.size() > 0) {
                            List dataBr = attr1.getDataBr();//呼吸率
                            List dataHr = attr1.getDataHr();//心率

                            tvStatus.setText("心率：" + dataHr.get(dataHr.size() - 1) + "呼吸：" + dataBr.get(dataBr.size() - 1));
                        }
                    }

                }
            }

            // Errors are ignored and the status text keeps its layout value.
            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 获取传感器当前状态
     */
    private void loadSensorStatus() {
        final HashMap params = new HashMap();
        params.put("sid", alarmData.getSid() + "");
        HttpUtils.sendRequest(params, "https://forward.service.example/ecosystem/api/v4/sensor/getSensorStatus ", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String status = data.getString("status");
                    // A status of "1" shows "异常" and any other value shows "正常"; a JSONException
                    // is printed and leaves the text unchanged.
                    tvStatus.setText(status.equals("1") ? "异常" : "正常");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    @OnClick({R.id.tv_misreport, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_misreport:
                final MyDialog dialog = new MyDialog(this, 2);
                dialog.setContent("确定为误报");
                dialog.setButtonTexts("确认", "取消");
                //显示
                dialog.show();
                // The listener is attached after show, which works because no button can be
                // pressed before this line runs.
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int resId) {
                        // Only the OK button sends the update; every button dismisses the dialog.
                        if (resId == R.id.my_dialog_ok) {
                            markAlarmHandled();
                        }
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_help:
                new CustomServiceDialog(this).show();
                break;
        }
    }

    /**
     * 报警记录标记为已处理
     */
    private void markAlarmHandled() {
        // The order id is sent as a string.
        HashMap params = new HashMap();
        params.put("orderId", alarmData.getOrderId() + "");
        HttpUtils.sendRequest(params, "https://forward.service.example/ecosystem/api/v4/alert/updateAlertStatus", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // Posts the same alarmData object, so EventBus subscribers for
                // HomeSafeAlarm.DataBean get the handled record; the screen closes only on
                // success.
                EventBus.getDefault().post(alarmData);
                HomeAlarmDetailActivity.this.finish();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
