/*
 * Runs a home's security screen: a two-column grid of sensors with a per-sensor arm switch, five
 * mode buttons (arm all, disarm all and three saved strategy slots), two switches for the in-home
 * and away states, and a home picture that can be replaced. initStateView wires the views and
 * starts two server loads: loadSensors fills sensorsList, and loadStrategies names the slots and
 * marks the active mode through setSelectedTab. Pressing a mode button posts it with openStrategy,
 * and refreshSensorStates then copies the new arm states into the beans already listed.
 * Long-pressing a slot saves the armed sensors under that slot with addStrategy, which then
 * reloads the strategies. Every request is keyed by MyApplication.gNum, and the picture path runs
 * from a permission request to the picker, back through onActivityResult with code 188, and into a
 * multipart upload.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AllSensors;
import com.gardador.wehome.bean.OutInState;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.bean.StrategyList;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.DragTouchCallback;
import com.gardador.wehome.widget.EditDefenceDialog;
import com.gardador.wehome.widget.SafeGuidePopup;
import com.gardador.wehome.widget.SwitchButton;
import com.gardador.wehome.widget.TopRightDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the long-click listener for the three strategy slots, the check listener for the two
 * home-mode switches, and the drag listener, whose start and end only set isVisible and reset
 * dragLayout.
 */
public class SecurityActivity2 extends BaseActivity implements View.OnLongClickListener, SwitchButton.OnCheckChangedListener, DragTouchCallback.DragListener {
    @BindView(R.id.iv_eg)
    ImageView ivEg;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_drag_area)
    RelativeLayout rlDragArea;

    /**
     * Written by the scroll listener from the grid layout manager and stays -1 until the first
     * scroll event.
     */
    private int firstVisiblePosition = -1;//列表第一个可见位置
    /**
     * Backing list of the grid adapter. Entries are replaced only by loadSensors;
     * refreshSensorStates and toggleSensor change the status inside the existing beans, so the
     * adapter has to be notified after each change.
     */
    private List<SensorsSortBean> sensorsList;
    private CommonAdapter<SensorsSortBean> sensorsAdapter;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean isVisible;//是否显示拖动框
    @BindView(R.id.tv_defence)
    TextView tvDefence;
    @BindView(R.id.tv_undefence)
    TextView tvUndefence;
    @BindView(R.id.tv_st1)
    TextView tvSt1;
    @BindView(R.id.tv_st2)
    TextView tvSt2;
    @BindView(R.id.tv_st3)
    TextView tvSt3;

    /**
     * Index order matters: 0 is arm, 1 is disarm and 2 to 4 are slots 1 to 3. These are the
     * indices setSelectedTab takes, and each slot's index is its location plus one.
     */
    private TextView[] strategyViews;//策略控件们
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.switch_btn_out)
    SwitchButton switchBtnOut;
    @BindView(R.id.toggle_desc)
    TextView toggleDesc;
    @BindView(R.id.toggle_desc_out)
    TextView toggleDescOut;

    /**
     * Holds the list from the last loadStrategies reply. While it is null, findStrategyId reports
     * every slot as empty (-2).
     */
    private List<StrategyList.DataBean.AllStrategyBean> strategies;
    @BindView(R.id.tv_change)
    TextView tvChange;
    /**
     * Holds the picture chosen in onActivityResult; uploadHomePicture and its success callback
     * both read entry 0.
     */
    List<LocalMedia> selectedMedia;
    /**
     * Flipped by the right title button and stored in preferences under "security_lock_toggle";
     * the picture change button is hidden while it is true.
     */
    private boolean isLocked = false;//是否已锁定防御列表

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up each @BindView
        // id in the inflated views.
        setContentView(R.layout.activity_security);

        ButterKnife.bind(this);
    }

    /**
     * Taken from MyApplication.outInState when the screen starts. While it is null, onCheckChanged
     * ignores both home-mode switches.
     */
    private OutInState outInState;

    /**
     * The two maps are filled and emptied together, and clearDragViews removes each LinearLayout
     * held here from rlDragArea.
     */
    Map<Integer, LinearLayout> dragViews;//拖至顶部的防区
    Map<Integer, SensorsSortBean> dragSensors;//拖至顶部的防区的sensor
    LinearLayout dragLayout;

    @Override
    public void initStateView() {
        super.initStateView();

        initTitleBar();
        titleView.setText("安防中心");

        selectedMedia = new ArrayList<>();

        // Filled here because the bound views exist only after initViews; setSelectedTab and
        // toggleSensor both loop over this array.
        strategyViews = new TextView[5];
        strategyViews[0] = tvDefence;
        strategyViews[1] = tvUndefence;
        strategyViews[2] = tvSt1;
        strategyViews[3] = tvSt2;
        strategyViews[4] = tvSt3;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Sets up window parameters for a panel placed from the top-left corner.
        // FLAG_NOT_FOCUSABLE keeps key input in the activity, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the panel reach the windows behind it.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        dragViews = new HashMap<>();
        dragSensors = new HashMap<>();

        recyclerview.addItemDecoration(new TopRightDecoration(ResourceUtils.dpToPx(10)));
        // The card width computed in convert assumes exactly two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //设置可见位置
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                Logger.logDebug("firstVisibleItemPosition"+firstVisiblePosition);
            }
        });
        sensorsList = new ArrayList<>();
        // Draws one sensor card per SensorsSortBean. Rows are recycled, so convert sets every view
        // property on each bind, including the switch listener.
        sensorsAdapter = new CommonAdapter<SensorsSortBean>(this, R.layout.item_sensor_security, sensorsList) {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            protected void convert(ViewHolder holder, SensorsSortBean item, final int position) {
                final SensorsBean sensors = item.getSensors();

                LinearLayout linearLayout = holder.getView(R.id.ll_content);
                // Example: on a 1080 px wide screen where 30dp is 90 px, width = (1080 - 90) / 2 =
                // 495 px and height = 495 * 75 / 100 = 371.25, cast to 371 px, so each card keeps
                // a 4:3 shape.
                int width = (ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(30)) / 2;
                double height = width * 75.0 / 100;
                linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
                ImageView imageView = holder.getView(R.id.iv_dev);
                // The bean's icon address is appended to a fixed host prefix; the placeholder
                // shows while Glide loads the image.
                Glide.with(SecurityActivity2.this).load("https://safe.service.example:1443/fos" + sensors.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);

                holder.setText(R.id.tv_name, sensors.getSname());
                holder.setText(R.id.tv_room_name, sensors.getTagName());
                SwitchButton switchBtn = holder.getView(R.id.switch_btn);

                int vendor = sensors.getVendor();
                int zonetype = sensors.getZonetype();

                // A vendor 9 sensor with zone type 20, 21, 22 or 24 gets no switch at all.
                if (9 == vendor &&
                        (20 == zonetype || 22 == zonetype || 24 == zonetype || 21 == zonetype
                        )) {
                    switchBtn.setVisibility(View.GONE);
                } else {
                    switchBtn.setVisibility(View.VISIBLE);
                }

                // Vendor 2 or 9 with these zone types is always drawn as armed, whatever
                // msg_status holds. For vendor 2 the switch stays visible, so toggleSensor has to
                // refuse the change and set it back on.
                if ((2 == vendor || 9 == vendor) && (20 == zonetype || 21 == zonetype || 22 == zonetype || 24 == zonetype)) {//常开报警器
                    switchBtn.setStatus(true);
                } else {
                    // Every other sensor shows as armed only when msg_status is exactly 1; any
                    // other value shows as disarmed.
                    switchBtn.setStatus(sensors.getMsg_status() == 1 ? true : false);
                }

                // Set again on each bind so the listener points at the sensor this recycled row
                // now shows. The request is based on the bean's stored status, not on isOpened.
                switchBtn.setOnCheckChangedListener(new SwitchButton.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(View view, boolean isOpened) {
                        //切换布防状态
                        toggleSensor(sensors, holder,null);

                    }
                });


            }
        };
        // The adapter is attached before the loads start, so their callbacks only need
        // notifyDataSetChanged.
        recyclerview.setAdapter(sensorsAdapter);
        //加载传感器数据
        loadSensors();
        //加载策略信息
        loadStrategies();

        // The arm and disarm buttons get no long-click listener; only the three strategy slots can
        // be edited.
        tvSt1.setOnLongClickListener(this);
        tvSt2.setOnLongClickListener(this);
        tvSt3.setOnLongClickListener(this);

        outInState = MyApplication.outInState;
        // The switches show the stored in-home and away states only when those are known; a state
        // of 1 means armed.
        if (null != outInState) {
            switchBtn.setStatus(outInState.getData().getInHomeState() == 1);
            switchBtnOut.setStatus(outInState.getData().getOutHomeState() == 1 ? true : false);
        }

        // Listeners are attached after the setStatus calls above, so restoring the saved state
        // cannot reach onCheckChanged.
        switchBtn.setOnCheckChangedListener(this);
        switchBtnOut.setOnCheckChangedListener(this);
    }

    @Override
    public void onDragStart() {
        isVisible = true;
    }

    @Override
    public void onDragEnd() {
        // Clearing dragLayout when a drag ends means the next drag starts with no layout carried
        // over.
        isVisible = false;
        dragLayout = null;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    /**
     * Fetches every sensor of the home (tagId "-1") and rebuilds sensorsList from scratch. onError
     * does nothing, so a failed load leaves the previous list on screen.
     */
    private void loadSensors() {
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId",MyApplication.gNum+"");
        params.put("tagId","-1");

        HttpUtils.post(params, "https://forward.service.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AllSensors allSensors = MyApplication.helper.fromJson(result, AllSensors.class);
                sensorsList.clear();
                List<SensorsSortBean> psensorsSortsArray = allSensors.getData().getPsensorsSortsArray();
                for (int i = 0;i <psensorsSortsArray.size();i++){
                    if (8 == psensorsSortsArray.get(i).getSensors().getVendor()) {//厂商为8的设备不在此处显示
                        continue;
                    }
                    sensorsList.add(psensorsSortsArray.get(i));
                }

                sensorsAdapter.notifyDataSetChanged();
                // The guide flag is stored per app version: the key ends with
                // DeviceUtils.getAppVersion(2) and defaults to true. The guide therefore appears
                // on the first successful load after each new version, and the flag is then set to
                // false.
                if (PreferenceUtils.getBoolean2(SecurityActivity2.this, "first_into_security_version" + DeviceUtils.getAppVersion(2), true)) {

                    int[] res = {R.drawable.security_guide};
                    SafeGuidePopup safeGuidePopu = new SafeGuidePopup(SecurityActivity2.this, res);
                    safeGuidePopu.showAtLocation(ivPic, Gravity.CENTER, 0, 0);


                    PreferenceUtils.putBoolean(SecurityActivity2.this, "first_into_security_version" + DeviceUtils.getAppVersion(2), false);


                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 刷新传感器数据
     */
    private void refreshSensorStates() {
        // Sends the same request as loadSensors but only copies msg_status into sensors already
        // listed, matched by id. Example: a listed id 12 with status 0 and a server id 12 with
        // status 1 ends as 1. Sensors that are new on the server are not added, and vendor 8
        // entries find no match.
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId",MyApplication.gNum+"");
        params.put("tagId","-1");

        HttpUtils.post(params, "https://forward.service.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AllSensors allSensors = MyApplication.helper.fromJson(result, AllSensors.class);


                List<SensorsSortBean> allSensorsList = allSensors.getData().getPsensorsSortsArray();

                for (int i = 0; i < allSensorsList.size(); i++) {

                    for (int j = 0; j < sensorsList.size(); j++) {
                        if (sensorsList.get(j).getSensors().getId() == allSensorsList.get(i).getSensors().getId()) {
                            sensorsList.get(j).getSensors().setMsg_status(allSensorsList.get(i).getSensors().getMsg_status());
                        }
                    }

                    // For every vendor 4 device in the fresh server list, including ones not
                    // shown, the new status is forwarded to the Brivaro client using the uid of the
                    // last matching online bid, or an empty uid.
                    if (4 == allSensorsList.get(i).getSensors().getVendor()) {//Eques设备

                        List<BrivaroDevList.OnlinesBean> onlinesBeans = MyApplication.brivaroDevList.getOnlines();


                        String uid = "";

                        for (int m = 0; m < onlinesBeans.size(); m++) {

                            BrivaroDevList.OnlinesBean onlinesBean = onlinesBeans.get(m);

                            if (allSensorsList.get(i).getSensors().getMessagekeyandvalue().getBid().equals(onlinesBean.getBid())) {
                                uid = onlinesBean.getUid();
                            }
                        }

                        MyApplication.brivaroClient.updateMsgStatus(uid, allSensorsList.get(i).getSensors().getMsg_status());
                    }
                }

                // A single full redraw runs after all statuses are copied.
                sensorsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 加载策略信息
     */
    private void loadStrategies() {
        HashMap<String, String> params = new HashMap<>();
        // This endpoint takes the key "homeid" in lower case, unlike the sensor endpoints, which
        // take "homeId".
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.post(params, "https://forward.service.example/ecosystem/showHomeAllSecurityStrategyList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                StrategyList strategyList = MyApplication.helper.fromJson(result, StrategyList.class);
                // openingId marks the active mode: 0 is arm all, -1 is disarm all, and any other
                // value is the id of a saved strategy, matched in the loop below.
                int openingId = strategyList.getData().getOpeningId();
                //初始化策略按钮状态
                if (openingId == 0) {//布防
                    setSelectedTab(0);
                } else if (-1 == openingId) {//撤防
                    setSelectedTab(1);
                }
                strategies = strategyList.getData().getAllStrategy();
                // With no strategy list, the slot labels keep their layout text and the selection
                // set above stays.
                if (strategies == null) {
                    return;
                }
                for (int i = 0; i < strategies.size(); i++) {
                    StrategyList.DataBean.AllStrategyBean allStrategyBean = strategies.get(i);
                    //根据策略的位置，设置名称
                    switch (allStrategyBean.getLocation()) {
                        case 1:
                            tvSt1.setText(allStrategyBean.getName());
                            break;
                        case 2:
                            tvSt2.setText(allStrategyBean.getName());
                            break;
                        case 3:
                            tvSt3.setText(allStrategyBean.getName());
                            break;
                    }

                    //打开当前生效的策略按钮
                    if (openingId == allStrategyBean.getId()) {
                        switch (allStrategyBean.getLocation()) {
                            case 1:
                                setSelectedTab(2);
                                break;
                            case 2:
                                setSelectedTab(3);
                                break;
                            case 3:
                                setSelectedTab(4);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 切换布防状态
     *
     * @param sensorsBean
     */
    private void toggleSensor(final SensorsBean sensorsBean, final ViewHolder holder, final ImageView imageView) {
        int vendor = sensorsBean.getVendor();
        int zonetype = sensorsBean.getZonetype();
        // These sensors are rejected before any request is made, and setStatus(true) moves the
        // switch the user just changed back to armed.
        if ((2 == vendor || 9 == vendor) && (20 == zonetype || 21 == zonetype || 22 == zonetype || 24 == zonetype)) {//常开报警器
            ToastUtils.showToast("此设备不支持撤防");
            SwitchButton btn = holder.getView(R.id.switch_btn);
            btn.setStatus(true);

            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("sid", sensorsBean.getId() + "");//设备id
        // The requested state is the opposite of the stored one: a stored 1 sends "0", and a
        // stored 0 or any other value sends "1".
        params.put("state",sensorsBean.getMsg_status()==1?"0":"1");//控制开关标识

        HttpUtils.post(params, "https://forward.service.example/ecosystem/api/v1/ecosystem/updateOneSensorMsgStatus", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                //更新列表数据状态
                sensorsBean.setMsg_status(sensorsBean.getMsg_status() == 1 ? 0 : 1);
                SwitchButton btn = holder.getView(R.id.switch_btn);
                btn.setStatus(sensorsBean.getMsg_status() == 1 ? true : false);

                // Vendor 4 devices also need their status pushed to the Brivaro client. The uid is
                // the last online entry whose bid matches; with no match an empty uid is passed.
                if (4 == sensorsBean.getVendor()) {//Eques设备
                    List<BrivaroDevList.OnlinesBean> onlinesBeans = MyApplication.brivaroDevList.getOnlines();


                    String uid = "";

                    for (int m = 0; m < onlinesBeans.size(); m++) {

                        BrivaroDevList.OnlinesBean onlinesBean = onlinesBeans.get(m);

                        if (sensorsBean.getMessagekeyandvalue().getBid().equals(onlinesBean.getBid())) {
                            uid = onlinesBean.getUid();
                        }
                    }

                    MyApplication.brivaroClient.updateMsgStatus(uid, sensorsBean.getMsg_status());
                }
                //重置策略按钮状态
                for (int i = 0; i < strategyViews.length; i++) {
                    strategyViews[i].setEnabled(true);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * 启动某个策略
     *
     * @param strategyId 策略id
     */
    private void openStrategy(final int strategyId) {

        // The ids 0 and -1 are the arm-all and disarm-all values sent by onViewClicked. On success
        // the new arm states are read back by refreshSensorStates; on error nothing happens and
        // the selected tab stays.
        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("strategyId", strategyId + "");
        HttpUtils.post(params, "https://forward.service.example/ecosystem/openSecurityStrategyAllSensors", new ResultCallback() {

            @Override
            public void onSuccess(String result) {

                refreshSensorStates();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 改变外出、在家等模式
     *
     * @param type     //1.在家2.外出
     * @param updateId
     * @param state    //1.布防0.撤防
     */
    private void changeHomeState(final int type, int updateId, final int state) {
        // updateId comes from outInState: getUpdateInId for the in-home state and getUpdateOUtId
        // for the away state.
        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("updateId", updateId + "");
        params.put("state", state + "");
        HttpUtils.post(params, "https://forward.service.example/ecosystem/changeStatus", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                // A type of 1 means in-home, and any other type is treated as away.
                if (1 == type) {
                    MyApplication.outInState.getData().setInHomeState(state);
                    outInState.getData().setInHomeState(state);
                } else {
                    MyApplication.outInState.getData().setOutHomeState(state);
                    outInState.getData().setOutHomeState(state);
                }
                //更新本地
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("数据异常");
                // On failure the switch for this type is set opposite to the requested state:
                // asking for 1 shows it off, and asking for 0 shows it on.
                SwitchButton button = 1 == type ? switchBtn : switchBtnOut;
                button.setStatus(state != 1);
            }
        });
    }

    /**
     * 设置当前防区策略
     *
     * @param strategyId 策略id：-2新增策略
     */
    private void addStrategy(String tag, int strategyId, int location) {
        // Example: armed sensors with ids 5 and 9 give [{"p_sensors_id":5},{"p_sensors_id":9}]. A
        // disarmed sensor is left out, and a sensor held in both sensorsList and dragSensors
        // appears twice.
        JSONArray array = new JSONArray();
        //添加已布防的传感器
        for (int i = 0; i < sensorsList.size(); i++) {
            if (sensorsList.get(i).getSensors().getMsg_status() == 1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("p_sensors_id", sensorsList.get(i).getSensors().getId());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Armed sensors held in dragSensors are added the same way.
        for (Map.Entry<Integer, SensorsSortBean> entry : dragSensors.entrySet()) {
            entry.getKey();
            SensorsSortBean v = entry.getValue();
            if (v.getSensors().getMsg_status() == 1) {
                JSONObject object = new JSONObject();
                try {
                    object.put("p_sensors_id", v.getSensors().getId());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("strategyName", tag);
        // A strategyId of -2 from findStrategyId means the slot is empty, so an empty strategyId
        // is sent for a new strategy; any other id is sent as it is.
        params.put("strategyId", (-2 == strategyId) ? "" : strategyId + "");
        params.put("location", location + "");
        params.put("data", array.toString());
        HttpUtils.post(params, "https://forward.service.example/ecosystem/addSecurityStrategyAllSensors", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                // Reloading the strategies refreshes the slot names and the selected tab from the
                // server.
                loadStrategies();
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dragViews) {
            dragViews.clear();
        }
        if (null != dragSensors) {
            dragSensors.clear();
        }
        clearDragViews();
        // Cancels the pending HttpUtils requests when the screen goes away.
        HttpUtils.cancelAll();

    }

    /**
     * Each mode button selects its tab right away, before the server answers.
     */
    @OnClick({R.id.tv_defence, R.id.tv_undefence, R.id.tv_st1, R.id.tv_st2, R.id.tv_st3, R.id.tv_change, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Arm all and disarm all send the fixed ids 0 and -1, the same values loadStrategies
            // reads back as openingId.
            case R.id.tv_defence:
                setSelectedTab(0);
                openStrategy(0);
                break;
            case R.id.tv_undefence:
                setSelectedTab(1);
                openStrategy(-1);
                break;
            case R.id.tv_st1:
                int strategyId = findStrategyId(1);
                // A slot with no saved strategy only shows a hint to long-press it; no request is
                // sent and no tab is selected.
                if (-2 == strategyId) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                openStrategy(strategyId);
                setSelectedTab(2);
                break;
            case R.id.tv_st2:
                int strategyId2 = findStrategyId(2);
                if (-2 == strategyId2) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                openStrategy(strategyId2);
                setSelectedTab(3);
                break;
            case R.id.tv_st3:
                int strategyId3 = findStrategyId(3);
                if (-2 == strategyId3) {
                    ToastUtils.showToast("请长按设置该策略");
                    return;
                }
                openStrategy(strategyId3);
                setSelectedTab(4);
                break;
            case R.id.tv_change:
                // Camera and both storage permissions are requested together. Only onGranted opens
                // the picker, and a denial does nothing.
                PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {

                        //图片选择
                        PictureSelector.create(SecurityActivity2.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .compress(true)
                                .setOutputCameraPath(FileUtils.getImagePath())
                                .compressSavePath(FileUtils.getImagePath())
                                .minimumCompressSize(100)
                                .forResult(188);
                    }

                    @Override
                    public void onDenied() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.tv_right:
                //切换锁定状态
                isLocked = !isLocked;

                PreferenceUtils.putBoolean(this, "security_lock_toggle", isLocked);

                rightText.setText(isLocked ? "编辑" : "锁定");
                tvChange.setVisibility(isLocked ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the id of the first strategy at the given location, or -2 when strategies are not
     * loaded or none sits there. Example: with strategies [{id 57, location 2}], findStrategyId(2)
     * is 57 and findStrategyId(1) is -2.
     */
    private int findStrategyId(int location) {
        if (strategies == null) {
            return -2;
        }
        for (int i = 0; i < strategies.size(); i++) {
            int lct = strategies.get(i).getLocation();
            if (location == lct) {
                return strategies.get(i).getId();
            }
        }
        return -2;
    }

    /**
     * @param index 0：布防；1：撤防；2-4：策略1-3
     */
    public void setSelectedTab(int index) {
        // Arm and disarm show selection by being disabled, so pressing the active one again sends
        // nothing. Strategy slots are never disabled; they switch text color and top icon instead.
        // An index outside 0 to 4 clears every selection.
        for (int i = 0; i < strategyViews.length; i++) {
            if (i == index) {//选中状态
                if (i == 0 || i == 1) {
                    strategyViews[i].setEnabled(false);
                } else {
                    strategyViews[i].setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                    Drawable top = ResourceUtils.getDrawable2(R.drawable.strategy_active);
                    // A drawable passed to setCompoundDrawables needs its bounds set, otherwise it
                    // is drawn with zero size.
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    strategyViews[i].setCompoundDrawables(null, top, null, null);
                }
            } else {
                if (i == 0 || i == 1) {
                    strategyViews[i].setEnabled(true);
                } else {
                    strategyViews[i].setTextColor(ResourceUtils.getColor2(R.color.colorUnSelectedIcon));
                    Drawable top = ResourceUtils.getDrawable2(R.drawable.strategy_normal);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    strategyViews[i].setCompoundDrawables(null, top, null, null);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The strategy id is looked up when the dialog opens, so saving from the dialog updates
        // the strategy that was at this slot at that moment. Returning true consumes the press so
        // the click handler does not also run.
        switch (v.getId()) {
            case R.id.tv_st1:
                final int strategyId = findStrategyId(1);

                // The dialog opens with the slot's current label as its text.
                final EditDefenceDialog defenceDialog = new EditDefenceDialog(this, tvSt1.getText().toString());
                defenceDialog.show();
                defenceDialog.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        defenceDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String tag) {
                        defenceDialog.dismiss();
                        // The confirmed text becomes strategyName and is saved with slot location
                        // 1 and the currently armed sensors.
                        addStrategy(tag, strategyId, 1);
                    }
                });
                break;
            case R.id.tv_st2:
                final int strategyId2 = findStrategyId(2);
                final EditDefenceDialog defenceDialog2 = new EditDefenceDialog(this, tvSt2.getText().toString());
                defenceDialog2.show();
                defenceDialog2.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        defenceDialog2.dismiss();
                    }

                    @Override
                    public void onConfirm(String tag) {
                        defenceDialog2.dismiss();
                        // Same as slot 1, with location 2 and the id found when the dialog opened.
                        addStrategy(tag, strategyId2, 2);
                    }
                });
                break;
            case R.id.tv_st3:
                final int strategyId3 = findStrategyId(3);
                final EditDefenceDialog defenceDialog3 = new EditDefenceDialog(this, tvSt3.getText().toString());
                defenceDialog3.show();
                defenceDialog3.setListener(new EditDefenceDialog.OnDefenceEditListener() {
                    @Override
                    public void onCancel() {
                        defenceDialog3.dismiss();
                    }

                    @Override
                    public void onConfirm(String tag) {
                        defenceDialog3.dismiss();
                        // Same as slot 1, with location 3 and the id found when the dialog opened.
                        addStrategy(tag, strategyId3, 3);
                    }
                });
                break;
        }
        // This value is returned for any view, not only the three slots.
        return true;
    }

    public void clearDragViews() {
        // Goes through each LinearLayout kept in dragViews.
        for (Map.Entry<Integer, LinearLayout> entry : dragViews.entrySet()) {
            entry.getKey();
            LinearLayout v = entry.getValue();
            // removeViewInLayout detaches each row from rlDragArea without requesting a new layout
            // pass; both maps are then emptied.
            rlDragArea.removeViewInLayout(v);
            Logger.logDebug("移除窗体");
        }
        dragViews.clear();
        dragSensors.clear();
    }

    @Override
    public void onCheckChanged(View view, boolean isOpened) {
        //尚未获取在家/外出状态时不处理
        if (null == outInState) {
            return;
        }
        // switch_btn sends the in-home state as type 1 with getUpdateInId, and switch_btn_out
        // sends the away state as type 2 with getUpdateOUtId. isOpened maps to state 1 (armed) or
        // 0 (disarmed).
        switch (view.getId()) {
            case R.id.switch_btn:
                if(isOpened){
                    changeHomeState(1, outInState.getData().getUpdateInId(), 1);
                }else{
                    changeHomeState(1, outInState.getData().getUpdateInId(), 0);
                }
                break;
            case R.id.switch_btn_out:
                if(isOpened){
                    changeHomeState(2, outInState.getData().getUpdateOUtId(), 1);
                }else{
                    changeHomeState(2, outInState.getData().getUpdateOUtId(), 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only request code 188 from the picker is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> _selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // An empty or missing selection keeps the previous picture in selectedMedia.
                    if (_selectedMedia == null || _selectedMedia.size() == 0) {
                        return;
                    }
                    selectedMedia.clear();
                    // Adding at index 0 of the cleared list puts the new picture where
                    // uploadHomePicture reads it.
                    selectedMedia.addAll(0, _selectedMedia);
                    uploadHomePicture();
                    break;
            }
        }
    }

    private void uploadHomePicture() {
        JSONObject jsonObject = new JSONObject();
        // The uid and home number form a JSON object that DesUtils.encrypt turns into the "data"
        // field. A JSONException is only printed, and the object is sent with whatever it holds.
        try {
            jsonObject.put("uid", AppDataUtils.getUser().getData().getUid());
            jsonObject.put("homeid", MyApplication.gNum);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // tag(this) tags the request with this activity so OkGo can cancel requests by that tag.
        PostRequest<String> request = OkGo.<String>post("https://forward.service.example/ecosystem/addAndUpdateHomePicture").tag(this).isMultipart(true);
        request.params("data", DesUtils.encrypt(jsonObject.toString()));
        // The compressed copy of the chosen image is sent as the multipart field "headImg".
        request.params("headImg", new File(selectedMedia.get(0).getCompressPath()));
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // On success the local compressed file is shown in ivPic; the body of the server's
                // reply is not read.
                Glide.with(SecurityActivity2.this).load(new File(selectedMedia.get(0).getCompressPath()).getAbsolutePath()).apply(new RequestOptions().placeholder(R.drawable.bg_default)).into(ivPic);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error only a toast is shown; ivPic keeps its previous picture.
                ToastUtils.showToast("数据异常");
            }
        });
    }

}
