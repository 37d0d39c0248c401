/*
 * Screen for creating a scene mode from chosen sensors, or for editing one sensor's schedule and
 * arm state within a mode, and posting the result to the home server. The intent extra "type"
 * picks the flow: 0 adds a mode, 1 edits an entry passed as "data", and 2 starts from a single
 * sensor, loads all modes and lets the user pick one. The fields time, repeatDay, msgStatus,
 * sceneId and isExistingSensor are filled from the intent, the pickers and server replies. The
 * save button in onClick reads them and routes to saveModel or updateSensorTime. Requests are
 * asynchronous, and a successful save sets a result and closes the screen.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AllModel;
import com.gardador.wehome.bean.ChangeModel;
import com.gardador.wehome.bean.ModelScenceBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.HourWheelPopup;
import com.gardador.wehome.widget.RepairTypePopup;
import com.gardador.wehome.widget.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelEditActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckChangedListener {
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.add_times)
    ImageView addTimes;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.add_sensor)
    ImageView addSensor;
    @BindView(R.id.tv_sensor)
    TextView tvSensor;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.toggle_desc)
    TextView toggleDesc;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.select_model)
    ImageView selectModel;
    @BindView(R.id.tv_select_model)
    TextView tvSelectModel;
    @BindView(R.id.ll_select_model)
    LinearLayout llSelectModel;
    @BindView(R.id.ll_select_sensor)
    LinearLayout llSelectSensor;
    @BindView(R.id.rl_title_addsensor)
    RelativeLayout rlTitleAddsensor;

    /**
     * Sensors already attached to the mode, unwrapped from the "sensors" extra and handed to the
     * sensor picker; stays null when that extra is absent.
     */
    private List<SensorsBean> sensorList;

    /**
     * Sensors whose ids saveModel sends; set from the picker result, or to the single passed-in
     * sensor in mode 2.
     */
    private List<SensorsBean> selectedSensors;
    private List<String> sceneNames; //有哪些模式
    /**
     * All modes from loadAllModels; non-null only after that request succeeds, which saveModel
     * uses to decide whether to return a result.
     */
    private List<ModelScenceBean> modelList;
    /**
     * 0 adds, 1 edits, 2 starts from a sensor; loadAllModels can turn 2 into 0.
     */
    private int mode;
    /**
     * Id of the chosen mode; -1 when none is known, which saveModel sends as an empty smid.
     */
    private int sceneId;
    private SensorsBean currentSensor;
    private ChangeModel.ModelSensorBean currentModelSensor;

    private String repeatDay;
    private String time;
    /**
     * Decides in onClick whether saving updates the existing entry or creates a new one.
     */
    private boolean isExistingSensor;//是不是在关联表中存在以及灯光是否存在已选择模式中

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_model_edit);
        ButterKnife.bind(this);
        switchBtn.setOnCheckChangedListener(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        rightText.setText("保存");
        rightText.setOnClickListener(this);
        // Unchecked cast of the serialized list; each entry's sensor is unwrapped into sensorList.
        List<ChangeModel.ModelSensorBean> models = (List<ChangeModel.ModelSensorBean>) getIntent().getSerializableExtra("sensors");
        if (models != null) {
            sensorList = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                sensorList.add(models.get(i).getPsensors());
            }
        }
        mode = getIntent().getIntExtra("type", 0);
        sceneId = getIntent().getIntExtra("smid", -1);
        currentSensor = (SensorsBean) getIntent().getSerializableExtra("sensor");
        currentModelSensor = (ChangeModel.ModelSensorBean) getIntent().getSerializableExtra("data");
        // A full entry in "data" overrides the bare "sensor" extra, so currentSensor matches
        // currentModelSensor whenever an entry is given.
        if (null != currentModelSensor) {
            currentSensor = currentModelSensor.getPsensors();
        }
        if (mode == 1) {//编辑模式
            titleView.setText("编辑模式");
            rlAdd.setVisibility(View.GONE);
            // Without an entry, edit mode keeps the sensor section, and saving creates a new entry
            // rather than updating.
            if (null == currentModelSensor) {
                isExistingSensor = false;
            } else {
                rlTitleAddsensor.setVisibility(View.GONE);
                isExistingSensor = true;
                repeatDay = currentModelSensor.getRepeatday();
                // formatWeekdays turns the stored repeat-day string into display text shown after
                // the time.
                String str = CommonUtils.formatWeekdays(currentModelSensor.getRepeatday());
                time = currentModelSensor.getTime();
                tvTimes.setText(currentModelSensor.getTime() + "   " + str);
                tvSensor.setText(currentModelSensor.getPsensors().getSname());
                msgStatus = currentModelSensor.getMsg_status();
                // msgStatus 1 means armed (布防); any other value is shown as disarmed (撤防).
                switchBtn.setStatus(1 == msgStatus ? true : false);
                if (1 == msgStatus) {
                    toggleDesc.setText("布防");
                } else {
                    toggleDesc.setText("撤防");
                }
            }
        } else if (mode == 2) {
            selectedSensors = new ArrayList<>();
            selectedSensors.add(currentSensor);
            loadAllModels();
        } else {
            titleView.setText("增加模式");
        }
    }

    /**
     * Arm state sent with every save: 1 armed, 0 disarmed; defaults to armed.
     */
    int msgStatus = 1;

    @Override
    public void onCheckChanged(View v, boolean status) {
        if (status) {
            msgStatus = 1;
            toggleDesc.setText("布防");
        } else {
            msgStatus = 0;
            toggleDesc.setText("撤防");
        }
    }

    @OnClick({R.id.add_times, R.id.add_sensor, R.id.select_model})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_times:
                // In mode 2 a mode must be chosen first, because choosing one reloads time and
                // repeat day from the server.
                if (mode == 2 && CommonUtils.isEmpty(tvSelectModel.getText().toString())) {
                    ToastUtils.showToast("请先选择一个模式");
                    return;
                }
                final HourWheelPopup popup = new HourWheelPopup(this);
                popup.showAtLocation(addTimes, Gravity.BOTTOM, 0, 0);
                // The popup reports the picked time and repeat days; both are kept for the save
                // requests and shown together.
                popup.setListener(new HourWheelPopup.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String time, String repeatDay) {
                        ModelEditActivity.this.repeatDay = repeatDay;
                        ModelEditActivity.this.time = time;
                        String str = CommonUtils.formatWeekdays(repeatDay);
                        tvTimes.setText(time + "   " + str);
                    }
                });
                break;
            case R.id.add_sensor:
                Intent i = new Intent(this, ModelAddDevActivity.class);
                // The picker answers with request code 1, handled in onActivityResult.
                i.putExtra("sensors", (Serializable) sensorList);
                startActivityForResult(i, 1);
                break;
            case R.id.select_model:
                // sceneNames is filled only by loadAllModels when more than one mode exists, and
                // it leaves out the mode matching the user's smid.
                final RepairTypePopup pupup = new RepairTypePopup(this, sceneNames);
                pupup.showAtLocation(selectModel, Gravity.BOTTOM, 0, 0);
                pupup.setOnConfirmListener(new RepairTypePopup.OnConfirmListener() {
                    @Override
                    public void onConfirm(int position) {
                        // The popup returns a position in sceneNames, not in modelList, since one
                        // mode is skipped there, so the name is matched back to find the id.
                        // Example: modelList [A(id 3), B(id 5), C(id 7)] with user smid 3 gives
                        // names [B, C]; position 1 maps to C and sceneId becomes 7.
                        for (int k = 0; k < modelList.size(); k++) {
                            String s1 = sceneNames.get(position);
                            String s2 = modelList.get(k).getScence_name();
                            if (s1.equals(s2)) {
                                ModelScenceBean scenceBean = modelList.get(k);
                                sceneId = scenceBean.getId();
                                tvSelectModel.setText(scenceBean.getScence_name());
                                loadModelSensor();
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without data changes nothing.
        if (data == null) return;
        if (requestCode == 0) {
            time = data.getStringExtra("time");
            repeatDay = data.getStringExtra("repeat");
            String str = CommonUtils.formatWeekdays(repeatDay);
            tvTimes.setText(time + "   " + str);
        } else if (requestCode == 1) {
            // Labels are joined with two trailing spaces each, e.g. sensors Door and Hall show as
            // "Door  Hall  ".
            selectedSensors = (List<SensorsBean>) data.getSerializableExtra("datas");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedSensors.size(); i++) {
                sb.append(selectedSensors.get(i).getSname() + "  ");
            }
            tvSensor.setText(sb.toString());
        } else {
            // Any other request code is taken as a mode picked in ModelSelectActivity, which
            // returns it under "model".
            ModelScenceBean models = (ModelScenceBean) data.getSerializableExtra("model");
            sceneId = models.getId();
            tvSelectModel.setText(models.getScence_name());
            loadModelSensor();
        }
    }

    /**
     * 选择传感器的时候根据选择的模式找出灯是否已经存在
     */
    public void loadModelSensor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("smid", sceneId + "");
        // Fetches every sensor entry of sceneId and looks for currentSensor among them.
        HttpUtils.request(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/findOneModelSensor", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                ChangeModel changeModel = MyApplication.helper.fromJson(json, ChangeModel.class);
                List<ChangeModel.ModelSensorBean> list = changeModel.getData();
                String str = "";
                // State is reset first, so a mode that lacks this sensor leads to a new entry on
                // save.
                isExistingSensor = false;
                currentModelSensor = null;
                // A mode with no entries also clears the schedule and falls back to armed.
                if (list.size() == 0) {
                    tvTimes.setText(str);
                    msgStatus = 1;
                    toggleDesc.setText("布防");
                    repeatDay = "";
                    time = "";
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    // The first entry whose sensor id matches supplies the schedule, the arm state
                    // and the entry id that updateSensorTime sends as slid.
                    if (list.get(i).getPsensors().getId() == currentSensor.getId()) {
                        currentModelSensor = list.get(i);
                        isExistingSensor = true;
                        repeatDay = list.get(i).getRepeatday();
                        String s = CommonUtils.formatWeekdays(list.get(i).getRepeatday());
                        time = list.get(i).getTime();
                        tvTimes.setText(list.get(i).getTime() + "   " + s);
                        msgStatus = list.get(i).getMsg_status();
                        switchBtn.setStatus(1 == msgStatus ? true : false);
                        if (1 == msgStatus) {
                            toggleDesc.setText("布防");
                        } else {
                            toggleDesc.setText("撤防");
                        }
                        break;//退出循环
                    }
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only sections visible in the current flow are required: sensor list, mode picker and,
        // below, the name field.
        if ((llSelectSensor.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(tvSensor.getText().toString()))
                || (llSelectModel.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(tvSelectModel.getText().toString()))) {
            ToastUtils.showToast("请补全信息");
            return;
        }
        if (rlAdd.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.showToast("请补全信息");
            return;
        }
        // The reserved default mode name is refused when adding.
        if (rlAdd.getVisibility() == View.VISIBLE && edtName.getText().toString().equals("默认模式")) {
            ToastUtils.showToast("已存在默认模式");
            return;
        }
        // Mode 0 always creates; the other modes update only when this sensor already has an entry
        // in the chosen mode, and otherwise add it.
        if (mode == 0) {
            //增加模式
            saveModel();
        } else {
            //编辑模式
            if (isExistingSensor) {
                updateSensorTime();
            } else {
                saveModel();
            }
        }
    }

    /**
     * 点击保存子模式或编辑父模式
     */
    private void saveModel() {
        // Each selected sensor becomes an object holding its id under "sid", e.g. ids 4 and 9 give
        // [{"sid":4},{"sid":9}].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedSensors.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("sid", selectedSensors.get(i).getId());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", jsonArray.toString());
        // homeid comes from the app-wide gNum.
        params.put("homeid", MyApplication.gNum + "");
        params.put("scencename", edtName.getText().toString());
        params.put("msgstatus", msgStatus + "");
        // Time and repeat day are sent empty until the user picks them; action is always empty.
        params.put("time", time == null ? "" : time);
        params.put("repeatday", repeatDay == null ? "" : repeatDay);
        params.put("action", "");
        // -1 means no mode is known, so smid is sent empty.
        if (-1 != sceneId) {
            params.put("smid", sceneId + "");
        } else {
            params.put("smid", "");
        }
        HttpUtils.request(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/addModel", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // When the mode list was loaded the screen just closes; otherwise the caller also
                // gets the chosen arm state under "toggle".
                if (null != modelList) {
                    finish();
                } else {
                    Intent i = new Intent();
                    i.putExtra("toggle", msgStatus);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * 修改子模式
     */
    private void updateSensorTime() {
        HashMap<String, String> params = new HashMap<>();
        // sid names the sensor and slid its existing entry; currentModelSensor is non-null here
        // because onClick calls this only when isExistingSensor is true, and both are set
        // together.
        params.put("sid", currentSensor.getId() + "");
        params.put("msgstatus", msgStatus + "");
        params.put("time", time == null ? "" : time);
        params.put("repeatday", repeatDay == null ? "" : repeatDay);
        params.put("action", "");
        params.put("slid", currentModelSensor.getId() + "");
        Logger.logDebug(params.toString());
        HttpUtils.request(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/updateSensorTime", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // The caller gets only the changed fields (arm state, repeat day, time) in a fresh
                // entry under "data".
                Intent i = new Intent();
                ChangeModel.ModelSensorBean modelSensorBean = new ChangeModel.ModelSensorBean();
                modelSensorBean.setMsg_status(msgStatus);
                modelSensorBean.setRepeatday(repeatDay);
                modelSensorBean.setTime(time);
                i.putExtra("data", modelSensorBean);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    /**
     * 如果只有一个模式(默认模式)就要让用户选择添加一个新的自定义模式
     */
    private void loadAllModels() {
        // The dialog is dismissed in both callbacks.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/findAllModel", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                AllModel models = MyApplication.helper.fromJson(json, AllModel.class);
                modelList = models.getData();
                // With more than one mode the user must pick one, so the name field and sensor
                // list are hidden and the mode picker is shown.
                if (modelList.size() > 1) {
                    titleView.setText("编辑模式");
                    rlAdd.setVisibility(View.GONE);
                    llSelectModel.setVisibility(View.VISIBLE);
                    llSelectSensor.setVisibility(View.GONE);
                    sceneNames = new ArrayList<>();
                    for (int i = 0; i < modelList.size(); i++) {
                        // The mode whose id equals the user's smid is kept out of the choices.
                        if (AppDataUtils.getUser().getData().getSmid() != modelList.get(i).getId()) {
                            sceneNames.add(modelList.get(i).getScence_name());
                        }
                    }
                } else {
                    // Only one mode exists, so the flow falls back to adding a new mode with the
                    // preselected sensor.
                    mode = 0;
                    titleView.setText("增加模式");
                    llSelectSensor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {
                loadingDialog.dismiss();
            }
        });
    }
}
