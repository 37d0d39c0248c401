/*
 * Shows and manages one security sensor, identified by the "sn" extra. The screen shows only the
 * rows that fit the sensor's product id. loadDetail fetches the sensor over HTTP and stores it in
 * the shared sensor field, and refreshView draws it. EventBus pushes merge live values into that
 * same object and redraw it. Clicks open sub-screens that receive the sensor; when one returns
 * data, the detail is reloaded. The label popup fetches, changes or adds tags. Deletion runs as
 * two requests, the device first and then the sensor record, and the switch sends the gas arm
 * state.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.EventWssSensor;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.SafeSensorDetail;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.BatteryView;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.HomeSetLabelPopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**安防传感器详情activity
 *
 */
public class SafeSensorDetailActivity extends BaseActivity implements SwitchButton.OnCheckChangedListener {


    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tv_sname)
    TextView tvSname;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.battery)
    BatteryView battery;
    /**
     * Serial number taken from the intent; it is the key for loadDetail and is matched against the
     * sn of pushed sensor events.
     */
    private String sn;
    /**
     * Null until the first successful loadDetail, then replaced whole on each reload and changed
     * in place by pushes; the click, switch and push handlers return early while it is null.
     */
    private SensorsBean sensor;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_smoke_tip)
    TextView tvSmokeTip;
    @BindView(R.id.square)
    LinearLayout square;
    @BindView(R.id.tv_smoke_temperature)
    TextView tvSmokeTemperature;
    @BindView(R.id.rl_smoke_temperature)//烟感温度
            RelativeLayout rlSmokeTemperature;
    @BindView(R.id.tv_smoke_count)
    TextView tvSmokeCount;
    @BindView(R.id.rl_smoke_count)//烟感计数
            RelativeLayout rlSmokeCount;
    @BindView(R.id.rl_contact)
    RelativeLayout rlContact;//紧急联系人
    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;//标签
    @BindView(R.id.tv_gas_arm)
    TextView tvGasArm;
    @BindView(R.id.rl_gas_arm)//燃气布防
            RelativeLayout rlGasArm;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.rl_electric)
    RelativeLayout rlElectric;

    //设备状态 0关闭 1打开 2传感器未连接 3.设备打开中 4.设备关闭中

    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.ll_remove)
    LinearLayout llRemove;
    @BindView(R.id.rl_smoke_shi)
    RelativeLayout rlSmokeShi;
    @BindView(R.id.tv_smoke_shi)
    TextView tvSmokeShi;
    @BindView(R.id.rl_arming_mode)
    RelativeLayout rlArmingMode;
    @BindView(R.id.rl_alarm_mode)
    RelativeLayout rlAlarmMode;
    @BindView(R.id.tv_arming_mode)
    TextView tvArmingMode;
    @BindView(R.id.tv_alarm_mode)
    TextView tvAlarmMode;
    @BindView(R.id.rl_call_task)
    RelativeLayout rlCallTask;
    @BindView(R.id.rl_call_set)
    RelativeLayout rlCallSet;
    @BindView(R.id.tv_call_task)
    TextView tvCallTask;
    @BindView(R.id.tv_call_set)
    TextView tvCallSet;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Created anew each time the tag list is fetched; addTag adds its new tag to the most recent
     * popup so that the tag shows while the popup is open.
     */
    private HomeSetLabelPopup labelPopup;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_safe_sensor_detail);
        // ButterKnife must bind before any handler touches the annotated views; registering only
        // when not yet registered avoids subscribing the same activity to EventBus twice.
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }


    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        sn = getIntent().getStringExtra("sn");
        // Defaults to 0 when the extra is missing; 0 matches no branch below, so only the rows
        // shown by the layout itself appear.
        int productId = getIntent().getIntExtra("productId", 0);
        //所有安防传感器均支持删除操作（右上角显示）
        tvRight.setText("删除");

        // Each product id turns on its own rows. For example, 37 shows the count row relabelled as
        // gas concentration, shows the arm row and hides the electric row. 37 is also the only id
        // that attaches the switch listener, so only those sensors send arm changes.
        if (36 == productId) {
            rlSmokeTemperature.setVisibility(View.VISIBLE);
        } else if (37 == productId) {//燃气报警
            rlSmokeCount.setVisibility(View.VISIBLE);
            tvSmokeTip.setText("气体浓度");
            rlGasArm.setVisibility(View.VISIBLE);
            rlElectric.setVisibility(View.GONE);
            switchBtn.setOnCheckChangedListener(this);
        } else if (38 == productId) {//烟感
            //只根据 dismantletesting 区分 拆开与正常
            // 烟雾浓度和温度只做展示。
            rlSmokeTemperature.setVisibility(View.VISIBLE);
            rlSmokeCount.setVisibility(View.VISIBLE);
            tvSmokeTip.setText("烟雾浓度");
            llRemove.setVisibility(View.VISIBLE);
        } else if (39 == productId) {//有布撤防模式
            rlArmingMode.setVisibility(View.VISIBLE);
        } else if (41 == productId) {
            rlAlarmMode.setVisibility(View.VISIBLE);
        } else if (43 == productId) {
            rlCallSet.setVisibility(View.VISIBLE);
            rlCallTask.setVisibility(View.VISIBLE);
            // Preset text for product 43; refreshView overwrites it only when the loaded value is
            // non-empty and not "-1".
            tvBattery.setText("100%");
        }

        // Runs after the visibility setup, so the first refresh draws into rows that are already
        // shown or hidden.
        loadDetail();
    }

    /**
     * EventBus delivers EventWssSensor posts here by the onEvent method-name convention.
     */
    public void onEvent(EventWssSensor event) {
        SensorsBean sensorsBean = event.getSensorsBean();
        if (sensor == null) return;
        // The incoming status is ignored while the held status is "101", so a push cannot
        // overwrite that state; other fields are still merged. A push that arrives before
        // loadDetail returns, while sensor is still null, is skipped.
        if (sensor.getSn().equals(sensorsBean.getSn())) {
            if (!CommonUtils.isEmpty(sensorsBean.getStatus())) {
                if (!sensor.getStatus().equals("101"))
                    sensor.setStatus(sensorsBean.getStatus());//当前状态不是101时才更新
            }
            if (!CommonUtils.isEmpty(sensorsBean.getValue())) {//电量
                sensor.setValue(sensorsBean.getValue());
            }
            if (!CommonUtils.isEmpty(sensorsBean.getTemperature())) {//温度
                sensor.setTemperature(sensorsBean.getTemperature());
            }
            if (!CommonUtils.isEmpty(sensorsBean.getSmokeCon())) {//烟雾计数
                sensor.setSmokeCon(sensorsBean.getSmokeCon());
            }
            if (!CommonUtils.isEmpty(sensorsBean.getArmStatus())) {//燃气布防状态
                sensor.setArmStatus(sensorsBean.getArmStatus());
            }

            //更新拆开与正常bean
            sensor.setDismantletesting(sensorsBean.getDismantletesting());//正常 拆开状态值
            sensor.setInspection(sensorsBean.getInspection());
        }
        // Called for any event once sensor is loaded, including pushes for other serial numbers;
        // in that case it simply redraws the unchanged sensor.
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initViews, so a finished activity no longer receives
        // pushes.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the sensor by sn and the home id from AppDataUtils.getHomeId2 (other requests use
     * MyApplication.gNum). On success it replaces sensor and redraws the screen; on error it only
     * shows a toast, so the old view stays. It is called at start, after a sub-screen returns
     * data, and after a tag change.
     */
    private void loadDetail() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("sn", sn);
        hashMap.put("homeId", "" + AppDataUtils.getHomeId2());
        HttpUtils.post(hashMap, "https://forward.service.example/ecosystem/getOneSensorDetail", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // A response without a data object is ignored and the held sensor is kept.
                SafeSensorDetail recv = MyApplication.helper.fromJson(response, SafeSensorDetail.class);
                if (recv == null || recv.getData() == null) return;
                sensor = recv.getData();
                refreshView();
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("操作失败");
            }
        });
    }

    private void refreshView() {
        // The icon URL is a fixed base plus the sensor's iconAddress; Glide shows the placeholder
        // drawable until the image loads.
        Glide.with(this).load("https://safe.service.example:1443/fos" + sensor.getIconAddress())
                .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(pic);

        int status = Integer.parseInt(sensor.getStatus());


        // SensorStatusUtils builds the status text from the whole sensor object, not only from the
        // status string.
        tvStatus.setText(SensorStatusUtils.getStatusText(sensor));

//      电量显示
        if (!CommonUtils.isEmpty(sensor.getValue()) && !"-1".equals(sensor.getValue())) {
            tvBattery.setText(sensor.getValue());
        }

//      温度
        if (!CommonUtils.isEmpty(sensor.getTemperature())) {
            tvSmokeTemperature.setText(sensor.getTemperature());
        }
//      烟雾计数
        if (!CommonUtils.isEmpty(sensor.getSmokeCon())) {
            tvSmokeCount.setText(sensor.getSmokeCon());
        }

//      燃气布防状态
        String armStatus = sensor.getArmStatus();
        if (!CommonUtils.isEmpty(armStatus)) {
            String status_gas = null;
            // Arm state mapping: "0" and "1" show the switch and set it off or on; "2" hides the
            // switch; "3" and "4" show it but leave its checked state alone. Any other value
            // leaves status_gas null, which is then set as the row text.
            switch (armStatus) {
                case "0":
                    status_gas = "关闭";
                    switchBtn.setVisibility(View.VISIBLE);
                    switchBtn.setStatus(false);
                    break;
                case "1":
                    status_gas = "打开";
                    switchBtn.setVisibility(View.VISIBLE);
                    switchBtn.setStatus(true);
                    break;
                case "2":
                    status_gas = "未连接";
                    switchBtn.setVisibility(View.GONE);
                    break;
                case "3":
                    status_gas = "正在打开";
                    switchBtn.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    status_gas = "正在关闭";
                    switchBtn.setVisibility(View.VISIBLE);
                    break;
            }
            tvGasArm.setText(status_gas);

            // The loading dialog opened by onCheckChanged is closed here when a reload or push
            // carries a non-empty armStatus, not when the request itself succeeds.
            loadingDialog.dismiss();
        }

//      标签
        if (!CommonUtils.isEmpty(sensor.getTagName())) {
            tvRoom.setText(sensor.getTagName());
        }

//      拆开
        tvRemove.setText(sensor.getDismantletesting() == 0 ? "正常" : "拆开");

        sensor.getWorkPattern();

    }

    @OnClick({
            R.id.rl_contact,
            R.id.rl_label,
            R.id.tv_right,
            R.id.rl_alarm_mode,
            R.id.rl_arming_mode,
            R.id.tv_alarm_mode,
            R.id.tv_arming_mode,
            R.id.rl_call_task,
            R.id.rl_call_set,
            R.id.tv_call_task,
            R.id.tv_call_set,
            R.id.tv_delete})
    public void onViewClicked(View view) {
        // Until the detail has loaded, only the emergency-contact row reacts, because it is the
        // only target that does not need sensor.
        if (sensor == null && view.getId() != R.id.rl_contact) return;
        switch (view.getId()) {
            case R.id.tv_alarm_mode:
            case R.id.rl_alarm_mode:
                // The mode and call screens get the sensor as the "bean" extra and are started for
                // result with request code 0; onActivityResult then reloads whenever they return
                // an intent.
                Intent intent1 = new Intent(SafeSensorDetailActivity.this, InfraredSettingActivity.class);
                intent1.putExtra("bean",sensor);
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_arming_mode:
            case R.id.rl_arming_mode:
                Intent intent = new Intent(SafeSensorDetailActivity.this, DoorArmingActivity.class);
                intent.putExtra("bean", sensor);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_call_set:
            case R.id.tv_call_set://紧急呼叫联系人
                Intent intent2 = new Intent(SafeSensorDetailActivity.this, TJCallContactActivity.class);
                intent2.putExtra("bean", sensor);
                startActivityForResult(intent2, 0);
                break;
            case R.id.rl_call_task:
            case R.id.tv_call_task://呼叫任务
                Intent intent3 = new Intent(SafeSensorDetailActivity.this, TJCallTaskActivity.class);
                intent3.putExtra("bean", sensor);
                startActivityForResult(intent3, 0);
                break;
            // Opens the contact screen without passing the sensor and without waiting for a
            // result, so no reload follows.
            case R.id.rl_contact:
                Intent intent4 = new Intent(SafeSensorDetailActivity.this, EmergencyContactActivity.class);
                startActivity(intent4);


                break;
            case R.id.rl_label:
                // The change request is built before the tag list is fetched: one entry with the
                // sensor id and its current room id as oldTagId. It is sent as a JSON string in
                // the "data" field once a label is picked.
                final JSONArray tagArray = new JSONArray();//修改标签的数组
                JSONObject jsbj = new JSONObject();
                try {
                    jsbj.put("sid", sensor.getId());
                    jsbj.put("oldTagId", sensor.getC_familyRoom_id());
                    tagArray.put(jsbj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<Object, Object> labelMap = new HashMap<>();
                labelMap.put("homeid", "" + MyApplication.gNum);
                // Fetches every tag of the current home, then shows them in a popup anchored to
                // the bottom over the label row. A response without a data object shows nothing.
                HttpUtils.post(labelMap, "https://forward.service.example/ecosystem/findAllTag", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Label label = MyApplication.helper.fromJson(response, Label.class);
                        Label.DataBean dataBean = label.getData();
                        if (dataBean == null)
                            return;
                        final List<SortBean> sort = dataBean.getSort();

                        labelPopup = new HomeSetLabelPopup(SafeSensorDetailActivity.this, sort);
                        labelPopup.showAtLocation(rlLabel, Gravity.BOTTOM, 0, 0);

                        labelPopup.setLabelListener(new HomeSetLabelPopup.LabelListener() {
                            @Override
                            public void onLabelSelected(int position) {
                                HashMap<Object, Object> modifyTagMap = new HashMap<>();
                                modifyTagMap.put("homeid", "" + MyApplication.gNum);
                                // position indexes the same sort list that the popup was built
                                // from, so the tag id sent matches the label the user tapped.
                                final SortBean bean = sort.get(position);
                                modifyTagMap.put("tagId", "" + bean.getC_familyroom_id());
                                modifyTagMap.put("data", tagArray.toString());
                                modifyTagMap.put("sn", sensor.getSn());
                                HttpUtils.post(modifyTagMap, "https://forward.service.example/ecosystem/updateTag", new ResultCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // The label text is updated, an event is posted, and the
                                        // detail is reloaded so the held sensor gets the new tag id.
                                        tvRoom.setText(bean.getTagName());
                                        // The label text changes at once; the reload brings the
                                        // new room id into sensor for the next change. The posted
                                        // event carries the safety type notify_dev_safe so that
                                        // its subscribers can tell it apart.
                                        loadDetail();
                                        EventSensor eventSensor = new EventSensor();
                                        eventSensor.setEvent_type("notify_dev_safe");//类型是安防类型
                                        EventBus.getDefault().post(eventSensor);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onAddLabel() {
                                // Opens an empty text dialog; confirming sends the name to addTag
                                // and closes the dialog right away without waiting for the reply.
                                final EditDialog2 dialog = new EditDialog2(SafeSensorDetailActivity.this, "");

                                dialog.show();
                                dialog.setListener(new EditDialog2.OnEditDialogListener() {
                                    @Override
                                    public void onConfirm(final String tagName) {
                                        //添加标签

                                        addTag(tagName);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        loadingDialog.dismiss();
                    }
                });

                break;
            case R.id.tv_delete:
                // Despite the id, this target opens the alarm history screen for the current
                // sensor.
                Intent intent5 = new Intent(SafeSensorDetailActivity.this, SafeAlarmHistoryActivity.class);
                intent5.putExtra("bean", sensor);
                startActivity(intent5);
                break;
            case R.id.tv_right:
                // Deletion needs a confirm dialog; only the OK button starts deleteNbDevice, and
                // any button closes the dialog.
                final MyDialog dialog = new MyDialog(SafeSensorDetailActivity.this, 2);
                dialog.setContent("确定删除设备");
                dialog.setButtonTexts("确认", "取消");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int id) {
                        if (id == R.id.my_dialog_ok) {
                            deleteNbDevice("1");
                        }

                        dialog.dismiss();
                    }
                });


                break;
        }
    }

    /**
     * 开关按钮状态改变时设置布防状态
     */
    @Override
    public void onCheckChanged(View view, boolean ischeck) {
        if (sensor == null) return;
        // The dialog opens before the request. setArmStatus closes it on error, and refreshView
        // closes it after a push or reload that carries armStatus.
        loadingDialog.show();
        loadingDialog.setMessage("操作中...");
        // Example: turning the switch on sends isOpen "1", and turning it off sends "0".
        setArmStatus(ischeck ? 1 : 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; a result that comes back without an intent causes no reload.
        if (data != null) {
            loadDetail();
        }
    }

    private void deleteNbDevice(String smart) {//1.删除NB设备   2.再删除传感器


        String deviceId = sensor.getDeviceid();
        // A sensor with no device id has no device-side record, so only the sensor record is
        // removed.
        if (CommonUtils.isEmpty(deviceId)) {
            deleteSensor();
            return;
        }

        HashMap<Object, Object> formBody = new HashMap<>();
        formBody.put("device_ID", deviceId);
        String device_Type = "";
        int recv_pid = sensor.getP_sensorsproductlist_id();

        // Product id to device type: 36 maps to "2", 37 to "1", 38 to "0", 39 to "3", 40 to "4"
        // and 41 to "5". Any other id, such as 43, sends an empty string.
        if (36 == recv_pid) {
            device_Type = "2";
        } else if (37 == recv_pid) {
            device_Type = "1";
        } else if (38 == recv_pid) {
            device_Type = "0";
        } else if (39 == recv_pid) {
            device_Type = "3";
        } else if (40 == recv_pid) {
            device_Type = "4";
        } else if (41 == recv_pid) {
            device_Type = "5";
        }


        formBody.put("device_Type", device_Type);
        formBody.put("internet_type", sensor.getInternetType());
        // The sensor record is deleted only after this request succeeds; on error nothing else
        // runs and the screen stays open.
        HttpUtils.postDeviceRequest(formBody, "https://forward.service.example/ecosystem/deleteNBDevice", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                deleteSensor();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void deleteSensor() {//2.删除传感器

        JSONArray array = new JSONArray();
        try {
            // The sensor id is first written into a map as the array's string form. json.put then
            // replaces that entry with the JSONArray itself, so the body holds a real array. For
            // example, id 15 gives "sensors":[15] next to a string homeId.
            array.put(sensor.getId());
            HashMap<String, String> recv_map = new HashMap<String, String>();
            recv_map.put("homeId", MyApplication.gNum + "");
            recv_map.put("sensors", array.toString());
            JSONObject json = new JSONObject(recv_map);
            try {
                json.put("sensors", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils.postJson(json, "https://forward.service.example/ecosystem/api/v2/ecosystem/deleteSensor", new ResultCallback() {
                @Override
                public void onSuccess(String response) {

                    // This event carries no event type, unlike the one posted after a tag change;
                    // after the toast the screen closes, since the sensor no longer exists.
                    EventSensor eventSensor = new EventSensor();
                    EventBus.getDefault().post(eventSensor);
                    ToastUtils.showToast("移除成功");
                    finish();
                }

                @Override
                public void onError(String error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a tag in the current home with an empty icon id. The reply's data object must hold
     * c_familyroom_id and iconAddress; from these a SortBean is built and added to the open popup.
     * A reply without them throws JSONException, which is only printed, so the popup is left
     * unchanged.
     */
    private void addTag(final String tagName) {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("tagName", tagName);
        map.put("iconId", "");
        HttpUtils.post(map, "https://forward.service.example/ecosystem/addTag", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int tagId = jsonObject.getJSONObject("data").getInt("c_familyroom_id");
                    String iconAddress = jsonObject.getJSONObject("data").getString("iconAddress");
                    SortBean sortBean = new SortBean();
                    sortBean.setC_familyroom_id(tagId);
                    sortBean.setC_family_id(MyApplication.gNum);
                    sortBean.setTagName(tagName);
                    sortBean.setIconAddress(iconAddress);

                    labelPopup.addLabel(sortBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void setArmStatus(final int open) {
        HashMap<Object, Object> map = new HashMap<>();
        // The device id, network type and sn identify the sensor to the device service; isOpen
        // carries the requested state as "1" or "0".
        map.put("device_ID", sensor.getDeviceid());
        map.put("internet_type", sensor.getInternetType());
        map.put("sn", sensor.getSn());
        map.put("isOpen", open + "");
        HttpUtils.postDeviceRequest(map, "https://forward.service.example/ecosystem/setUpArmStatus", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // On success the switch is set to the requested state, and the loading dialog
                // stays until refreshView sees an armStatus.
                switchBtn.setStatus(1 == open);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("操作失败");
                // On failure the switch is set back to the opposite of the requested state and the
                // dialog closes.
                switchBtn.setStatus(0 == open);
                loadingDialog.dismiss();
            }
        });
    }
}
