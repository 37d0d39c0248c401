/*
 * Shows one cat-eye device (name, label, online state, battery and switches) and drives its
 * settings, snapshots, relabelling and removal. initStateView resolves the sensor bean from the
 * intent or from MyApplication.sensors by sn, then looks for the live entry in
 * MyApplication.brivaroDevList; device commands run only when deviceReady finds that entry and a
 * client. Server-side changes go through HttpUtils, and label and deletion changes are announced
 * as a notify_dev_safe EventSensor. Removal takes two steps: removeDevice asks the cloud, then the
 * BrivaroResp handler waits for rmbdy_result before deleteSensor removes the server record.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.ImgPreview;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.bean.brivaro.BrivaroDetail;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.BrivaroResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.BatteryView;
import com.gardador.wehome.widget.HomeSetLabelPopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.PhotoviewPopup;
import com.gardador.wehome.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猫眼设备详情. Started with the device as the "data" extra (home page) or with "sn", "sid" and
 * "tag" (live view, which closes when a result with data comes back, as after a removal). Device
 * settings go through the cat-eye client to the online device whose nid is the sn; its replies
 * arrive on the EventBus as BrivaroDetail and BrivaroResp.
 */
public class MonitorDetailActivity extends BaseActivity implements SwitchButton.OnCheckChangedListener {

    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.tv_visit)
    TextView tvVisit;
    @BindView(R.id.tv_takephoto)
    TextView tvTakephoto;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.battery)
    BatteryView battery;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.tv_bell)
    TextView tvBell;
    @BindView(R.id.toggle_desc)
    TextView toggleDesc;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.switch_btn_check)
    SwitchButton switchBtnCheck;
    @BindView(R.id.switch_btn_bell)
    SwitchButton switchBtnBell;
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.ll_visit)
    LinearLayout llVisit;
    @BindView(R.id.ll_takephoto)
    LinearLayout llTakephoto;
    @BindView(R.id.rl_ring)
    RelativeLayout rlRing;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;
    @BindView(R.id.tv_name_home)
    TextView tvNameHome;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.rl_alert)
    RelativeLayout rlAlert;
    @BindView(R.id.rl_visit)
    RelativeLayout rlVisit;
    @BindView(R.id.rl_takephoto)
    RelativeLayout rlTakephoto;
    @BindView(R.id.rl_reboot)
    RelativeLayout rlReboot;

    /**
     * Null when started from live view with an sn that is not in MyApplication.sensors; the code
     * then falls back to the sid, sn and tag extras.
     */
    private SensorsBean sensor;
    private String sn;
    /**
     * Server-side sensor id used for message status, labels and deletion; 0 when neither the bean
     * nor the "sid" extra supplies it.
     */
    private int sid;
    /**
     * The online entry whose nid equals sn; null means offline, and deviceReady then refuses every
     * device command.
     */
    private BrivaroDevList.OnlinesBean device;
    /**
     * Current doorbell ring index, starting at 0: shown as 铃声 plus one and passed to the ring
     * setter.
     */
    private int ring;
    /**
     * True only between sending the removal and receiving its rmbdy_result, so that reply is
     * ignored at any other time.
     */
    private boolean removing;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_monitor_detail);
        ButterKnife.bind(this);
        // Guarded so the activity is never registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("设备详情");
        rightText.setText("删除");
        sensor = (SensorsBean) getIntent().getSerializableExtra("data");
        sn = sensor != null ? sensor.getSn() : getIntent().getStringExtra("sn");
        // The loop condition includes sensor == null, so the loop stops at the first bean whose sn
        // matches; with a null sn nothing matches and sensor stays null.
        for (int i = 0; sensor == null && i < MyApplication.sensors.size(); i++) {
            if (sn != null && sn.equals(MyApplication.sensors.get(i).getSn()))
                sensor = MyApplication.sensors.get(i);
        }
        sid = sensor != null ? sensor.getId() : getIntent().getIntExtra("sid", 0);
        tvNameHome.setText(sensor != null ? sensor.getSname() : sn);
        tvLabel.setText(sensor != null ? sensor.getTagName() : getIntent().getStringExtra("tag"));
        // With no sensor bean, the message switch starts off.
        switchBtn.setStatus(sensor != null && 1 == sensor.getMsg_status());
        switchBtn.setOnCheckChangedListener(this);
        switchBtnCheck.setOnCheckChangedListener(this);
        switchBtnBell.setOnCheckChangedListener(this);
        if (MyApplication.brivaroDevList != null && MyApplication.brivaroDevList.getOnlines() != null) {
            // The loop does not break, so if several online entries share the nid, the last one
            // wins.
            for (BrivaroDevList.OnlinesBean online : MyApplication.brivaroDevList.getOnlines()) {
                if (sn != null && sn.equals(online.getNid()))
                    device = online;
            }
        }
        tvStatus.setText(device != null ? "在线" : "离线");
        // The reply is the device's deviceinfo_result, posted as a BrivaroDetail.
        if (device != null && MyApplication.brivaroClient != null)
            MyApplication.brivaroClient.pause(device.getUid());
    }

    public void onEventMainThread(BrivaroDetail detail) {
        // Fills the fields that only the device reports; until the first reply arrives they keep
        // their layout defaults.
        battery.setPower(detail.getBattery_level());
        tvBattery.setText(detail.getBattery_level() + "%");
        switchBtnCheck.setStatus(1 == detail.getAlarm_enable());
        switchBtnBell.setStatus(1 == detail.getDb_light_enable());
        ring = detail.getDoorbell_ring();
        tvBell.setText("铃声" + (ring + 1));
    }

    public void onEventMainThread(BrivaroResp resp) {
        // Any other reply, and an rmbdy_result when no removal is pending, is ignored.
        if (!removing || !"rmbdy_result".equals(resp.getMethod()))
            return;
        // Cleared before branching so that a repeated reply cannot start a second deletion.
        removing = false;
        // Both accepted codes lead to deleteSensor, which keeps the loading dialog up until the
        // server answers; any other code ends the removal here.
        if (4000 == resp.getCode() || 4402 == resp.getCode()) {
            deleteSensor();
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToast("删除失败");
        }
    }

    @OnClick({R.id.rl_alert, R.id.rl_visit, R.id.rl_takephoto, R.id.rl_check, R.id.rl_ring, R.id.rl_reboot,
            R.id.rl_label, R.id.tv_label, R.id.tv_remove, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_alert:
            case R.id.rl_visit:
                Intent intent = new Intent(this, MonitorAlertActivity.class);
                // type is 1 for rl_alert and 2 for rl_visit; the target also receives the sn.
                intent.putExtra("type", R.id.rl_alert == view.getId() ? 1 : 2);
                intent.putExtra("sn", sn);
                startActivity(intent);
                break;
            case R.id.rl_takephoto:
                showSnapshots();
                break;
            case R.id.rl_check:
                if (deviceReady())
                    startActivity(new Intent(this, BrivaroCheckSetActivity.class).putExtra("bean", (Serializable) device));
                break;
            case R.id.rl_ring:
                if (deviceReady())
                    startActivityForResult(new Intent(this, BrivaroSetRingActivity.class)
                            .putExtra("bean", (Serializable) device).putExtra("ring", ring), 1);
                break;
            case R.id.rl_reboot:
                if (deviceReady())
                    confirm("确定重启设备", new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after the dialog's OK button; the toast reports that the
                            // command was sent.
                            MyApplication.brivaroClient.disconnect(device.getUid());
                            ToastUtils.showToast("已发送重启指令");
                        }
                    });
                break;
            case R.id.rl_label:
            case R.id.tv_label:
                selectLabel();
                break;
            case R.id.tv_remove:
            case R.id.tv_right:
                // Both the list entry and the title bar's 删除 text lead to the same confirmation.
                confirm("确定删除设备", new Runnable() {
                    @Override
                    public void run() {
                        removeDevice();
                    }
                });
                break;
        }
    }

    @Override
    public void onCheckChanged(View view, boolean status) {
        // For every switch, on maps to 1 and off to 0.
        int state = status ? 1 : 0;
        // The message switch is a server setting, so it works with the device offline; the other
        // two switches need the online device.
        if (R.id.switch_btn == view.getId()) {
            updateMsgStatus(state);
        } else if (!deviceReady()) {
            ((SwitchButton) view).setStatus(!status);
        } else if (R.id.switch_btn_check == view.getId()) {
            // switch_btn_check goes to the client's updateMsgStatus and switch_btn_bell to
            // setMode, each with the device uid and the 0 or 1 state.
            MyApplication.brivaroClient.updateMsgStatus(device.getUid(), state);
        } else {
            MyApplication.brivaroClient.setMode(device.getUid(), state);
        }
    }

    private boolean deviceReady() {
        if (device == null || MyApplication.brivaroClient == null) {
            ToastUtils.showToast("设备不在线");
            return false;
        }
        return true;
    }

    /**
     * Prefers the online entry's bid, then the bean's messagekeyandvalue bid, and is null when
     * neither is known; this lets removal find a bid for an offline device that has one stored.
     */
    private String bid() {
        if (device != null)
            return device.getBid();
        return sensor != null && sensor.getMessagekeyandvalue() != null ? sensor.getMessagekeyandvalue().getBid() : null;
    }

    private void confirm(String content, final Runnable action) {
        final MyDialog dialog = new MyDialog(this, 2);
        dialog.setContent(content);
        dialog.setButtonTexts("确认", "取消");
        dialog.show();
        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
            @Override
            public void onButtonClick(int id) {
                // The action runs only for the OK button, and any click dismisses the dialog.
                if (id == R.id.my_dialog_ok)
                    action.run();
                dialog.dismiss();
            }
        });
    }

    /**
     * 抓拍 pictures are the files the live view saved under the user's mobile and the device bid.
     */
    private void showSnapshots() {
        // listFiles returns null when the folder does not exist, and the check below treats that
        // like an empty folder.
        File[] files = new File(FileUtils.getRootPath() + "/" + AppDataUtils.getUser().getData().getMobile() + "/" + bid()).listFiles();
        if (files == null || files.length == 0) {
            ToastUtils.showToast("暂无抓拍");
            return;
        }
        List<ImgPreview> previews = new ArrayList<>();
        for (File file : files) {
            ImgPreview preview = new ImgPreview();
            preview.setUrl(file.getAbsolutePath());
            previews.add(preview);
        }
        // Opens at the first file; listFiles returns files in no particular order.
        new PhotoviewPopup(this, previews, 0).showAtLocation(rlTakephoto, Gravity.CENTER, 0, 0);
    }

    private void updateMsgStatus(final int state) {
        Map<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("vendor", "4");
        params.put("sid", sid + "");
        params.put("state", state + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/api/v1/ecosystem/updateOneSensorMsgStatus", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // The shared bean is updated only on success, so it keeps the server's value.
                if (sensor != null)
                    sensor.setMsg_status(state);
            }

            @Override
            public void onError(String s) {
                // Undoes the toggle on failure: a failed request for state 1 sets the switch back
                // off, and one for 0 sets it back on.
                switchBtn.setStatus(0 == state);
            }
        });
    }

    private void selectLabel() {
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/findAllTag", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // A response that cannot be parsed, or has no data, shows nothing.
                Label label = MyApplication.helper.fromJson(t, Label.class);
                if (label == null || label.getData() == null)
                    return;
                final List<SortBean> sort = label.getData().getSort();
                HomeSetLabelPopup popup = new HomeSetLabelPopup(MonitorDetailActivity.this, sort);
                popup.showAtLocation(rlLabel, Gravity.BOTTOM, 0, 0);
                popup.setLabelListener(new HomeSetLabelPopup.LabelListener() {
                    @Override
                    public void onLabelSelected(int index) {
                        // index points into the same sort list the popup was built from.
                        setLabel(sort.get(index));
                    }

                    @Override
                    public void onAddLabel() {
                        startActivity(new Intent(MonitorDetailActivity.this, AddLabelActivity.class).putExtra("homeid", MyApplication.gNum));
                    }
                });
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    private void setLabel(final SortBean bean) {
        JSONArray data = new JSONArray();
        try {
            // A single entry moving this sensor from its old tag (0 when there is no bean) to the
            // chosen tag.
            data.put(new JSONObject().put("sid", sid).put("oldTagId", sensor != null ? sensor.getC_familyRoom_id() : 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("tagId", bean.getC_familyroom_id() + "");
        params.put("data", data.toString());
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/settingTagAndSensors", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                if (sensor != null)
                    sensor.setC_familyRoom_id(bean.getC_familyroom_id());
                // The label text changes only after the server accepts; the notify_dev_safe event
                // lets other screens reload.
                tvLabel.setText(bean.getTagName());
                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type("notify_dev_safe");
                EventBus.getDefault().post(eventSensor);
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * The cat-eye cloud drops the device first (rmbdy_result 4000, or 4402 when it was gone
     * already), then the server record is deleted.
     */
    private void removeDevice() {
        // Needs only the client and a known bid, not the online entry.
        if (MyApplication.brivaroClient == null || CommonUtils.isEmpty(bid())) {
            ToastUtils.showToast("设备不在线");
            return;
        }
        loadingDialog.show();
        // Set before the request so the BrivaroResp handler accepts the reply.
        removing = true;
        MyApplication.brivaroClient.cancelAdd(bid());
    }

    private void deleteSensor() {
        JSONObject json = new JSONObject();
        try {
            json.put("homeId", MyApplication.gNum + "");
            // The request takes a list of sensors; here the list holds only this sid.
            json.put("sensors", new JSONArray().put(sid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(json, "https://api.homecloud.example/ecosystem/api/v2/ecosystem/deleteSensor", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type("notify_dev_safe");
                EventBus.getDefault().post(eventSensor);
                ToastUtils.showToast("移除成功");
                // A result Intent with data is what makes the live view close as well.
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onError(String s) {
                // Only the dialog is hidden; removing is already false, so the user can retry from
                // the confirmation.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && data != null) {
            // Keeps the current ring when the setter returns no ring extra; for example, ring 2 is
            // shown as 铃声3.
            ring = data.getIntExtra("ring", ring);
            tvBell.setText("铃声" + (ring + 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so that no more events reach a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
