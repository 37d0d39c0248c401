/*
 * Shows the devices of one home tag as cards in a RecyclerView, in a two-column grid or a
 * single-column list, and keeps those cards in step with server data and pushed events.
 * loadSensors fills sensorSortList from the server, and that same list object is shared with every
 * SensorAdapter, wrapped in an EmptyWrapper. EventBus handlers patch status fields in place and
 * redraw; onEvent handlers run on the posting thread and onEventMainThread ones on the main
 * thread. A long press enters a multi-select edit mode, where ViewStateListener callbacks rename,
 * delete or retag the checked devices. When deviceType is 2, each card also polls real-time sleep
 * data on timers that are paused and rebuilt with the fragment lifecycle.
 */
package com.gardador.wehome.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fbee.zllctl.DeviceInfo;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CmccNbAddGuideActivity;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.gardador.wehome.activity.HomeHealthDocumentActivity;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.activity.SLChannelListActivity;
import com.gardador.wehome.activity.SLVideoDetailActivity;
import com.gardador.wehome.activity.SafeSensorDetailActivity;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.AllSensors;
import com.gardador.wehome.bean.EventHomeTopPop;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.EventSensorElectric;
import com.gardador.wehome.bean.EventWssSensor;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.SensorValueBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.bean.SleepRealData;
import com.gardador.wehome.bean.SleepRealDataShow;
import com.gardador.wehome.bean.SleepRealHrBr;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.BrivaroResp;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.DragTouchCallback;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.HomeSetLabelPopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.SidesTopDoubleDecoration;
import com.gardador.wehome.widget.ViewStateListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the DragListener for its own DragTouchCallback, so dragging a card reorders
 * sensorSortList directly; the new order is only sent to the server by saveSortOrder when edit
 * mode ends.
 */
public class DeviceListFragment extends BaseFragment implements DragTouchCallback.DragListener {
    Unbinder unbinder;
    RecyclerView recyclerView;
    /**
     * Holds the EmptyWrapper around the current SensorAdapter; it is replaced each time the layout
     * style changes, so every notify call must go through this field rather than a cached adapter.
     */
    private com.zhy.adapter.recyclerview.wrapper.EmptyWrapper sensorAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for every SensorAdapter created here. Adapters keep this exact reference, so
     * loaders must clear and refill it in place; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<SensorsSortBean> sensorSortList;
    /**
     * Device category set by setDeviceType before loading; 2 turns on sleep cards and polling, and
     * 1 picks the notify_dev_safe event name over notify_dev_health after edits.
     */
    int deviceType;

    /**
     * true shows one card per row with item_my_device_list, false shows the two-column grid with
     * item_my_device; read by onCreateViewHolder when cards are inflated.
     */
    private boolean listMode;
    boolean editMode = true;//为true时是普通模式，false时是多选编辑模式
    /**
     * Updated on every scroll so a layout-style switch can scroll back near where the user was.
     */
    private int firstVisiblePosition, lastVisiblePosition;
    /**
     * Sent as tagId to the server; -1 also makes loadSensors rebuild MyApplication.sensors, and -1
     * or 0 keeps retagged items in this list instead of dropping them.
     */
    int tagId;//记录标签ID
    private HomeSetLabelPopup labelPopup;
    /**
     * Sleep sensors whose timers were last started; onResume uses it to restart polling without a
     * new server call.
     */
    private List<SensorsBean> sensorsList;
    /**
     * Every active sleep-data timer, so they can be disposed on pause, reload or entering edit
     * mode.
     */
    private List<Disposable> timerDisposables;
    /**
     * Set in onPause and cleared in onResume; while set, no new timers start and BrivaroResp
     * events are ignored, and EventSensor events trigger a reload.
     */
    private boolean paused;//记录生命周期

    @Override
    protected void loadData() {
        Logger.logDebug("lazyLoad---------------------" + tagId);
        loadSensors();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        View view = inflater.inflate(R.layout.frag_device_room, null);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check stops a second registration if the view is recreated before
        // onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        Logger.logDebug("initLayout---------------------" + tagId);
        return view;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        Logger.logDebug("initData---------------------" + tagId);
        timerDisposables = new ArrayList<>();
        sensorsList = new ArrayList<>();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new SidesTopDoubleDecoration(ResourceUtils.dpToPx(5)));
        // Only onScrolled does work here: it records the visible range through layoutManager,
        // which must already be set when scrolling starts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        //非列表模式
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Created here only if loadSensors has not already made it, so the adapter below captures
        // the same list the loader fills.
        if (sensorSortList == null) {
            sensorSortList = new ArrayList<>();
        }
        SensorAdapter sensorAdapter = new SensorAdapter(getActivity(), sensorSortList);
        // The EmptyWrapper shows the empty view when the list has no items and otherwise forwards
        // to SensorAdapter.
        this.sensorAdapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper<>(sensorAdapter);

        // Tapping the empty placeholder opens the add-device screen for this deviceType and
        // records an analytics event tagged with the user's mobile number.
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty_transparent, recyclerView);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddDeviceListActivity.class);
                intent.putExtra("devtype", deviceType);
                startActivity(intent);
                Map<String, Object> stringMap = new HashMap<>();
                stringMap.put("account", AppDataUtils.getUser().getData().getMobile());
                MobclickAgent.onEventObject(getContext(), "Event_Tab_Home_Top_4", stringMap);
            }
        });
        this.sensorAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(this.sensorAdapter);

        //拖拽实现
        DragTouchCallback callback = new DragTouchCallback(this);
        // ItemTouchHelper drives the drag gestures and reports moves back through onItemMove.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    //切换布局类型
    public void onEvent(Map<String, Boolean> map) {
        // Handles the layout-style toggle only while this page is visible, so hidden pages keep
        // their old style until they reload; a map without change_style is ignored.
        if (!userVisible) return;
        if (map.containsKey("change_style")) {
            listMode = map.get("change_style");
            if (listMode) {
                layoutManager = new LinearLayoutManager(getActivity());
            } else {
                layoutManager = new GridLayoutManager(getActivity(), 2);
            }
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is built because SensorAdapter picks the item layout when a holder is
            // created; swapping only the layout manager would keep the old card layout.
            SensorAdapter sensorAdapter = new SensorAdapter(getActivity(), sensorSortList);
            this.sensorAdapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper<>(sensorAdapter);
            View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty_transparent, recyclerView);
            this.sensorAdapter.setEmptyView(emptyView);
            recyclerView.setAdapter(this.sensorAdapter);
            // Restores the scroll to the last visible position seen in the previous layout, so the
            // grid-to-list switch keeps the user near the same cards.
            recyclerView.scrollToPosition(lastVisiblePosition);
        }
    }

    public void onEvent(String str) {
        if (!userVisible) return;
        // refresh_collect reloads from the server; notify_sensor_refresh copies gateway values
        // from MyApplication.deviceInfos onto matching cards without a network call.
        if (str.equals("refresh_collect")) {
            loadSensors();
        } else if (str.equals("notify_sensor_refresh")) {
            //处理数据
            ArrayList<DeviceInfo> allDeviceInfo = MyApplication.deviceInfos;
            // Every gateway device is compared with every card by turning its IEEE bytes into hex
            // and matching the sensor sn; a match copies the sensor data as status plus attribute
            // and cluster ids.
            for (int i = 0; i < allDeviceInfo.size(); i++) {
                for (int j = 0; j < sensorSortList.size(); j++) {
                    SensorsBean sensorsBean = sensorSortList.get(j).getSensors();
                    if (SensorStatusUtils.bytesToHex(allDeviceInfo.get(i).getIEEE()).equals(sensorsBean.getSn())) {
                        sensorsBean.setStatus(allDeviceInfo.get(i).getSensordata() + "");
                        sensorsBean.setAttribID(allDeviceInfo.get(i).getAttribID());
                        sensorsBean.setClusterId(allDeviceInfo.get(i).getClusterId());
                    }
                }

            }
            // One full redraw after all matches, instead of one per match.
            sensorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Copies the pushed online status onto every card whose sn matches, then redraws once.
     */
    public void onEventMainThread(OnlineResp resp) {
        //状态上线下线
        if (!userVisible) return;
        for (int i = 0; i < sensorSortList.size(); i++) {
            if (sensorSortList.get(i).getSensors().getSn().equals(resp.getSn())) {
                sensorSortList.get(i).getSensors().setStatus("" + resp.getStatus());
            }
        }
        sensorAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(BrivaroResp resp) {
        // Ignored while paused as well as while hidden, so a deletion result that arrives when the
        // page is covered does not act on this list.
        if (!userVisible || paused) return;
        if ("rmbdy_result".equals(resp.getMethod())) {
            int code = resp.getCode();
            // Only codes 4000 and 4402 of an rmbdy_result go on to the server delete; any other
            // code shows a failure toast.
            if (4000 == code || 4402 == code) {
                String bid = resp.getBid();
                SensorsBean bean1 = null;
                // Finds the card whose extra values carry this bid; if several match, the last one
                // wins. Each card here needs a non-null messagekeyandvalue, since getBid is called
                // on it.
                for (int i = 0; i < sensorSortList.size(); i++) {
                    SensorValueBean messagekeyandvalue = sensorSortList.get(i).getSensors().getMessagekeyandvalue();
                    if (messagekeyandvalue.getBid() != null && messagekeyandvalue.getBid().equals(bid)) {
                        bean1 = sensorSortList.get(i).getSensors();
                    }
                }
                if (bean1 == null) return;
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    array.put(bean1.getId());
                    object.put("sid", bean1.getId());
                    object.put("gatewayId", "");
                    object.put("devicemac", "");
                    object.put("deviceIndex", "");
                    object.put("gatewayId", bean1.getP_devs_id());
                    Map<String, String> map = new HashMap<>();
                    map.put("homeId", "" + MyApplication.gNum);
                    map.put("sensors", array.toString());
                    // JSONObject(map) holds the sensors list as text, so the put below replaces it
                    // with a real JSON array before posting.
                    JSONObject objParams = new JSONObject(map);
                    try {
                        objParams.put("sensors", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsBean sensorsBean = bean1;
                    HttpUtils.postJson(objParams,
                            "https://api.homecloud.example/ecosystem/api/v2/ecosystem/deleteSensor",
                            new ResultCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    //删除后本地移除
                                    List<SensorsSortBean> delSortList = new ArrayList<>();
                                    // Walks backwards so removing an entry does not shift the
                                    // indexes still to be visited.
                                    for (int i = sensorSortList.size() - 1; i >= 0; i--) {
                                        if (sensorSortList.get(i).getSensors().getId() == sensorsBean.getId()) {
                                            delSortList.add(sensorSortList.get(i));
                                            sensorSortList.remove(i);
                                        }
                                    }
                                    //将本地删除的数据移除
                                    List<SensorsBean> list = MyApplication.sensors;
                                    // Also removes the deleted devices, matched by sn, from the
                                    // shared MyApplication.sensors list so other screens stop
                                    // showing them.
                                    for (int j = 0; j < delSortList.size(); j++) {
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            if (delSortList.get(j).getSensors().getSn().equals(list.get(i).getSn())) {
                                                list.remove(i);
                                            }
                                        }
                                    }
                                    sensorAdapter.notifyDataSetChanged();

                                    //通知设备列表刷新
                                    EventSensor event = new EventSensor();
                                    // Tells the other device lists to refresh; deviceType 1 uses
                                    // the safe event name and any other type the health name.
                                    event.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onError(String error) {
                                    // On failure the list is left unchanged and only the loading
                                    // dialog from the base class is dismissed.
                                    loadingDialog.dismiss();
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for an rmbdy_result whose code is neither 4000 nor 4402.
                ToastUtils.showToast("猫眼删除失败");
            }

        }
    }

    /**
     * Copies the gateway's sensor data into the value of every card with the matching IEEE hex sn.
     */
    public void onEvent(EventSensorElectric electric) {
        if (!userVisible) return;
        DeviceInfo deviceInfo = electric.getDeviceInfo();
        for (int i = 0; i < sensorSortList.size(); i++) {
            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
            if (sensorsBean.getSn().equals(SensorStatusUtils.bytesToHex(deviceInfo.getIEEE()))) {
                // No adapter notification follows, so the new value appears the next time the card
                // is bound.
                sensorsBean.setValue(deviceInfo.getSensordata() + "");
            }
        }
    }

    /**
     * Reloads only when the page is covered, so a visible page that made the change itself and
     * updated its list locally is not fetched again.
     */
    public void onEvent(EventSensor eventSensor) {
        if (!userVisible) return;
        //页面被覆盖时才重新加载
        if (paused) {
            loadSensors();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in createContentView so a destroyed view gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public entry point for other screens to refetch this tag's sensors.
     */
    public void reload() {
        loadSensors();
    }

    //eques在线回调
    public void onEventMainThread(MonitorStatus status) {
        // Matches by sensor sn against the status name and redraws on each match.
        if (!userVisible) return;
        for (int i = 0; i < sensorSortList.size(); i++) {
            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
            if (sensorsBean.getSn().equals(status.getName())) {
                sensorsBean.setStatus("" + status.getStatus());
                sensorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理设备状态推送事件
     */
    public void onEvent(WssSensor.SensorBean data) {
        // Pushed state for cards matched by deviceid: some types update status, type 2 removes the
        // device and 10001 reloads the whole list.
        if (!userVisible) return;
        int type = data.getType();
        if (6 == type || 4 == type || 5 == type
                || 0 == type || 3 == type || 7 == type) {
            for (int i = 0; i < sensorSortList.size(); i++) {
                SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
                // Cards without a deviceid cannot match a push and are skipped, which also avoids
                // calling equals on null.
                if (sensorsBean.getDeviceid() == null) continue;
                if (sensorsBean.getDeviceid().equals(data.getSn())) {
                    // Raw status is stored first and then remapped by type: type 5 with status 1
                    // becomes "3", type 6 with status 1 becomes "2", types 4 and 7 with status 1
                    // become "1", and status 0 stays "0".
                    sensorsBean.setStatus("" + data.getStatus());
                    if (data.getStatus() == 0 && 3 != data.getType()) {
                        sensorsBean.setStatus("0");
                    } else if (1 == data.getStatus()) {
                        sensorsBean.setStatus("" + data.getStatus());
                        if (4 == data.getType() || 7 == data.getType()) {
                            sensorsBean.setStatus("1");
                        }
                        if (5 == data.getType()) {
                            sensorsBean.setStatus("3");
                        }
                        if (6 == data.getType()) {
                            sensorsBean.setStatus("2");
                        }
                    }
                    // For type 3 the status also sets the dismantle flag, and for type 7 the
                    // remove field does.
                    if (3 == type) {
                        sensorsBean.setDismantletesting(data.getStatus());
                    }
                    if (7 == type) {
                        sensorsBean.setDismantletesting(data.getRemove());
                    }
                    // The extra values are replaced on every matching push, and a non-empty
                    // electric field replaces the shown value.
                    sensorsBean.setMessagekeyandvalue(data.getExData());
                    if (!CommonUtils.isEmpty(data.getElectric())) {
                        sensorsBean.setValue(data.getElectric());
                    }

                    sensorAdapter.notifyDataSetChanged();
                }
            }

        } else if (2 == type) {
            //删除该sensor，
            for (int i = sensorSortList.size() - 1; i >= 0; i--) {
                SensorsBean sensor = sensorSortList.get(i).getSensors();
                if (data.getDeviceId().equals(sensor.getDeviceid())) {
                    // Walks backwards so removals do not skip the next entry.
                    sensorSortList.remove(i);
                }
            }
            // The same device is also removed from the app-wide sensor list so it does not come
            // back on other screens.
            for (int i = MyApplication.sensors.size() - 1; i >= 0; i--) {
                SensorsBean sensor = MyApplication.sensors.get(i);
                if (data.getDeviceId().equals(sensor.getDeviceid())) {
                    MyApplication.sensors.remove(i);
                }
            }
            sensorAdapter.notifyDataSetChanged();

        } else if (10001 == type) {
            // Type 10001 carries no device change to patch, so the list is fetched again.
            loadSensors();
        }
    }

    public void onEvent(EventWssSensor data) {
        // Merges a pushed sensor into the card with the same sn, copying only the fields that are
        // not empty.
        if (!userVisible) return;
        SensorsBean sensor = data.getSensorsBean();
        for (int i = 0; i < sensorSortList.size(); i++) {
            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
            if (sensorsBean.getSn().equals(sensor.getSn())) {
                if (!CommonUtils.isEmpty(sensor.getStatus())) {
                    // A card already at "101" is not moved to an incoming "105"; any other pair,
                    // such as "102" then "105", is copied.
                    if (!sensorsBean.getStatus().equals("101") || !sensor.getStatus().equals("105")) {
                        sensorsBean.setStatus(sensor.getStatus());
                    }
                }
                if (!CommonUtils.isEmpty(sensor.getValue())) {
                    sensorsBean.setValue(sensor.getValue());
                }
                if (!CommonUtils.isEmpty(sensor.getTemperature())) {
                    sensorsBean.setTemperature(sensor.getTemperature());
                }
                if (!CommonUtils.isEmpty(sensor.getSmokeCon())) {
                    sensorsBean.setSmokeCon(sensor.getSmokeCon());
                }
                if (!CommonUtils.isEmpty(sensor.getArmStatus())) {
                    sensorsBean.setArmStatus(sensor.getArmStatus());
                }
                // Dismantle and inspection flags are copied even when empty, unlike the fields
                // above.
                sensorsBean.setDismantletesting(sensor.getDismantletesting());
                sensorsBean.setInspection(sensor.getInspection());
                sensorAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 根据网关设备信息刷新传感器状态
     */
    public void updateDeviceInfo(DeviceInfo info) {
        // Same matching as notify_sensor_refresh but for one gateway device, redrawing on each
        // match.
        for (int i = 0; i < sensorSortList.size(); i++) {
            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
            if (sensorsBean.getSn().equals(SensorStatusUtils.bytesToHex(info.getIEEE()))) {
                sensorsBean.setStatus(info.getSensordata() + "");
                sensorsBean.setAttribID(info.getAttribID());
                sensorsBean.setClusterId(info.getClusterId());
                sensorAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removes the item and reinserts it at the target; for [A,B,C] moving 0 to 2, A is taken
        // out leaving [B,C], then put at index 2 to give [B,C,A].
        sensorSortList.add(toPosition, sensorSortList.remove(fromPosition));
        sensorAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Drag start and end need no work; the order is saved only when edit mode ends.
     */
    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    /**
     * Sorts checked devices three ways: NB products go through deleteNbDevice one by one, vendor 4
     * devices are cancelled through brivaroClient, and the rest are gathered into one batch
     * delete.
     */
    private void deleteCheckedDevices() {
        JSONArray array = new JSONArray();
        boolean hasChecked = false;
        for (int i = 0; i < sensorSortList.size(); i++) {
            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
            if (sensorsBean.isChecked()) {
                hasChecked = true;
                //处理NB设备
                int p_sensorsproductlist_id = sensorsBean.getP_sensorsproductlist_id();
                // These product ids take the NB path and are left out of the batch array.
                if (36 == p_sensorsproductlist_id || 37 == p_sensorsproductlist_id
                        || 38 == p_sensorsproductlist_id || 39 == p_sensorsproductlist_id
                        || 40 == p_sensorsproductlist_id || 41 == p_sensorsproductlist_id
                        || 43 == p_sensorsproductlist_id) {
                    deleteNbDevice(sensorsBean, "1");
                } else {
                    //如果是猫眼
                    if (4 == sensorsBean.getVendor()) {
                        // With no brivaroClient, a login request is posted and the whole method
                        // returns, so no batch delete is sent in this pass.
                        if (MyApplication.brivaroClient == null) {
                            EventBus.getDefault().post("notify_login_brivaro");
                            return;
                        }
                        // Only hands the bid to brivaroClient; the entry is removed from the
                        // server and the list by onEventMainThread(BrivaroResp) when a matching
                        // rmbdy_result arrives.
                        MyApplication.brivaroClient.cancelAdd(sensorsBean.getMessagekeyandvalue().getBid());
                    } else {
                        array.put(sensorsBean.getId());
                    }
                }
            }
        }
        // With nothing checked, only a toast is shown.
        if (!hasChecked) {
            ToastUtils.showToast("请先选择设备");
            return;
        }
        // Stops when every checked device went through the NB or vendor 4 paths, since the batch
        // endpoint would get an empty list.
        if (array.length() == 0) {
            Logger.logDebug("只删除猫眼，所有绕过");
            return;
        }
        //其他才删
        Map<String, String> map = new HashMap<>();
        map.put("homeId", "" + MyApplication.gNum);
        JSONObject objParams = new JSONObject(map);
        try {
            objParams.put("sensors", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(objParams,
                "https://api.homecloud.example/ecosystem/api/v2/ecosystem/deleteSensor",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        //删除后本地移除
                        List<SensorsSortBean> delSortList = new ArrayList<>();
                        // On success every checked entry whose vendor is not 4 is removed locally,
                        // walking backwards so indexes stay valid.
                        for (int i = sensorSortList.size() - 1; i >= 0; i--) {
                            if (sensorSortList.get(i).getSensors().isChecked()
                                    && 4 != sensorSortList.get(i).getSensors().getVendor()) {
                                delSortList.add(sensorSortList.get(i));
                                sensorSortList.remove(i);
                            }
                        }
                        //将本地删除的数据移除
                        List<SensorsBean> list = MyApplication.sensors;
                        for (int j = 0; j < delSortList.size(); j++) {
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (delSortList.get(j).getSensors().getSn().equals(list.get(i).getSn())) {
                                    list.remove(i);
                                }
                            }
                        }
                        sensorAdapter.notifyDataSetChanged();

                        //通知设备列表刷新
                        EventSensor event = new EventSensor();
                        event.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(String error) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 删除NB设备
     */
    private void deleteNbDevice(SensorsBean sensorsBean, String type) {
        // NB devices are first removed from the NB service by device_ID and then from the home by
        // deleteSensor.
        String device_ID = sensorsBean.getDeviceid();
        // A device without a device_ID was never registered there, so it goes straight to
        // deleteSensor.
        if (CommonUtils.isEmpty(device_ID)) {
            deleteSensor(sensorsBean);
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("device_ID", device_ID);
        map.put("internet_type", sensorsBean.getInternetType());
        String device_Type = "";
        int p_sensorsproductlist_id = sensorsBean.getP_sensorsproductlist_id();
        // Maps product id to device_Type, for example 36 to "2", 37 to "1" and 38 to "0"; 43
        // matches none and is sent as an empty string.
        if (36 == p_sensorsproductlist_id) {
            device_Type = "2";
        } else if (37 == p_sensorsproductlist_id) {
            device_Type = "1";
        } else if (38 == p_sensorsproductlist_id) {
            device_Type = "0";
        } else if (39 == p_sensorsproductlist_id) {
            device_Type = "3";
        } else if (40 == p_sensorsproductlist_id) {
            device_Type = "4";
        } else if (41 == p_sensorsproductlist_id) {
            device_Type = "5";
        }
        map.put("device_Type", device_Type);
        // deleteSensor runs only after the NB call succeeds; on error nothing happens, so the card
        // stays listed.
        HttpUtils.postNb(map, "https://api.homecloud.example/ecosystem/deleteNBDevice", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                deleteSensor(sensorsBean);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteSensor(SensorsBean sensorsBean) {
        // Deletes one sensor by id and on success removes every card with that id, plus the
        // app-wide entries with the same sn.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            array.put(sensorsBean.getId());
            object.put("sid", sensorsBean.getId());
            object.put("gatewayId", "");
            object.put("devicemac", "");
            object.put("deviceIndex", "");
            object.put("gatewayId", sensorsBean.getP_devs_id());
            Map<String, String> map = new HashMap<>();
            map.put("homeId", "" + MyApplication.gNum);
            map.put("sensors", array.toString());
            // JSONObject(map) holds sensors as text; the put below turns it into an array before
            // posting.
            JSONObject objParams = new JSONObject(map);
            try {
                objParams.put("sensors", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils.postJson(objParams,
                    "https://api.homecloud.example/ecosystem/api/v2/ecosystem/deleteSensor",
                    new ResultCallback() {
                        @Override
                        public void onSuccess(String json) {
                            //删除后本地移除
                            List<SensorsSortBean> delSortList = new ArrayList<>();
                            for (int i = sensorSortList.size() - 1; i >= 0; i--) {
                                if (sensorSortList.get(i).getSensors().getId() == sensorsBean.getId()) {
                                    delSortList.add(sensorSortList.get(i));
                                    sensorSortList.remove(i);
                                }
                            }
                            //将本地删除的数据移除
                            List<SensorsBean> list = MyApplication.sensors;
                            for (int j = 0; j < delSortList.size(); j++) {
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (delSortList.get(j).getSensors().getSn().equals(list.get(i).getSn())) {
                                        list.remove(i);
                                    }
                                }
                            }
                            sensorAdapter.notifyDataSetChanged();

                            //通知设备列表刷新
                            EventSensor event = new EventSensor();
                            event.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onError(String error) {
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //退出编辑模式，并通知新添加的标签
    private void onLabelAdded() {
        // Leaves edit mode, lets the home screen refresh again, and passes on any tags created
        // during this selection.
        exitEditMode();
        Map<String, String> stringBooleanMap = new HashMap<>();
        stringBooleanMap.put("home_refresh_enable", "1");
        EventBus.getDefault().post(stringBooleanMap);
        // Tags added through addTag are posted once in a single label_add event and then cleared,
        // so they are not posted twice.
        if (newSortBeans != null) {
            EventLabel eventLabel = new EventLabel();
            eventLabel.setEvent_type("label_add");
            eventLabel.setSortBean(newSortBeans);
            EventBus.getDefault().post(eventLabel);
            newSortBeans = null;
        }
    }

    /**
     * Tags created while the label popup is open; filled by addTag and emptied by onLabelAdded.
     */
    private List<SortBean> newSortBeans;

    /**
     * Creates a tag on the server; on success the returned room id and icon address are used to
     * build a SortBean for the popup and the pending list.
     */
    private void addTag(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", "" + MyApplication.gNum);
        map.put("tagName", name);
        map.put("iconId", "");
        HttpUtils.post(map, "https://api.homecloud.example/ecosystem/addTag", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without data, c_familyroom_id or iconAddress throws JSONException,
                    // which is only printed, so no tag is added.
                    int c_familyroom_id = jsonObject.getJSONObject("data").getInt("c_familyroom_id");
                    String iconAddress = jsonObject.getJSONObject("data").getString("iconAddress");
                    SortBean sortBean = new SortBean();
                    sortBean.setC_familyroom_id(c_familyroom_id);
                    sortBean.setC_family_id(MyApplication.gNum);
                    sortBean.setTagName(name);
                    sortBean.setIconAddress(iconAddress);
                    // The popup must already exist, since addTag is only reached from its
                    // add-label callback.
                    labelPopup.addLabel(sortBean);
                    if (newSortBeans == null) {
                        newSortBeans = new ArrayList<>();
                    }
                    newSortBeans.add(sortBean);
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

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Returns to normal mode, clears every check, saves the current order and, for sleep
        // lists, restarts data polling.
        editMode = true;
        if (sensorSortList == null) return;
        for (int i = 0; i < sensorSortList.size(); i++) {
            sensorSortList.get(i).getSensors().setChecked(false);
        }
        sensorAdapter.notifyDataSetChanged();
        // Sends the order even if nothing was dragged.
        saveSortOrder();
        //创建定时器查询睡眠实时数据
        if (2 == deviceType) {
            // Old timer entries are dropped without disposing; onLongClick already disposed them
            // when edit mode started for deviceType 2.
            timerDisposables.clear();
            sensorsList.clear();
            for (int i = 0; i < sensorSortList.size(); i++) {
                SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
                sensorsList.add(sensorsBean);
                if (!paused) {
                    loadSleepData(sensorsBean);
                    // Sleep devices with vendor 10 pass 6 to scheduleTimer and all others 60, so
                    // vendor 10 is polled ten times as often; each sensor is also fetched once
                    // right away.
                    Disposable timerDisposable = TimerHelper.scheduleTimer(sensorsBean.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                        @Override
                        public void onTick(long seconds) {
                            loadSleepData(sensorsBean);
                        }
                    });
                    timerDisposables.add(timerDisposable);
                }
            }
        }
    }

    //修改标签时
    public void renameSensorTag(String labelName) {
        // Sets the given tag name on every card, as all cards here belong to this page's tag.
        for (int i = 0; i < sensorSortList.size(); i++) {
            sensorSortList.get(i).getSensors().setTagName(labelName);
        }
        sensorAdapter.notifyDataSetChanged();
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    private void notifySelectionChanged() {
        // Counts checked cards and posts whether all are checked: 3 cards with 2 checked gives
        // checknum 2 and allChecked false. An empty list posts 0 and true.
        int checknum = 0;
        boolean allChecked = true;
        for (int i = 0; i < sensorSortList.size(); i++) {
            if (!sensorSortList.get(i).getSensors().isChecked()) {
                allChecked = false;
            } else {
                checknum++;
            }
        }
        EventHomeTopPop eventHomeTopPop = new EventHomeTopPop();
        eventHomeTopPop.setChecked(allChecked);
        eventHomeTopPop.setChecknum(checknum);
        EventBus.getDefault().post(eventHomeTopPop);
    }

    /**
     * 重命名
     */
    private void renameSensor(SensorsBean sensorsBean, String sname) {
        // Renames on the server; vendor 4 devices send blank gateway fields, others send their
        // device index, gateway id and the mac of their gateway.
        Map<String, String> map = new HashMap<>();
        map.put("sensorName", sname);
        map.put("sid", "" + sensorsBean.getId());
        map.put("homeId", "" + MyApplication.gNum);
        if (4 != sensorsBean.getVendor()) {
            map.put("deviceIndex", "" + sensorsBean.getDeviceindex());
            map.put("gatewayId", "" + sensorsBean.getP_devs_id());
            // Takes the mac of the first gateway in pdevsList with this gateway id; with no match
            // deviceMac is not sent.
            for (int i = 0; i < MyApplication.pdevsList.size(); i++) {
                if (MyApplication.pdevsList.get(i).getId() == sensorsBean.getP_devs_id()) {
                    map.put("deviceMac", MyApplication.pdevsList.get(i).getDevicemac());
                    break;
                }
            }
        } else {
            map.put("gatewayId", "");
            map.put("deviceMac", "");
            map.put("deviceIndex", "");
        }

        HttpUtils.post(map, "https://api.homecloud.example/ecosystem/api/v1/ecosystem/updateSensorName",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The name changes locally only after the server accepts it, and other
                        // device lists are told to refresh.
                        sensorsBean.setSname(sname);
                        sensorAdapter.notifyDataSetChanged();
                        EventSensor event = new EventSensor();
                        event.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Actions for the multi-select bar, handed out by getActionListener: onRefresh renames,
     * onCancel deletes, onShow moves to a tag, onDismiss finishes tagging and onLoadingChanged
     * checks or unchecks all.
     */
    ViewStateListener actionListener = new ViewStateListener() {
        @Override
        public void onRefresh() {
            //重命名
            SensorsBean sensorsBean = null;
            // When several cards are checked, the last one in list order is renamed.
            for (int i = 0; i < sensorSortList.size(); i++) {
                SensorsBean sensors = sensorSortList.get(i).getSensors();
                if (sensors.isChecked()) {
                    sensorsBean = sensors;
                }
            }
            if (sensorsBean == null) {
                ToastUtils.showToast("请先选择设备");
                return;
            }
            EditDialog2 editDialog2 = new EditDialog2(getContext(), sensorsBean.getSname());
            editDialog2.show();
            SensorsBean finalSensorsBean = sensorsBean;
            editDialog2.setListener(new EditDialog2.OnEditDialogListener() {
                @Override
                public void onCancel() {
                    editDialog2.dismiss();
                }

                @Override
                public void onConfirm(String sname) {
                    renameSensor(finalSensorsBean, sname);
                    editDialog2.dismiss();
                }
            });
        }

        @Override
        public void onCancel() {
            // Deletion runs only when the confirm button id is returned; the dialog closes in both
            // cases.
            MyDialog dialog = new MyDialog(getContext(), 2);
            dialog.setContent("确定移除设备");
            dialog.setButtonTexts("确认", "取消");
            dialog.show();
            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onButtonClick(int btnId) {
                    if (btnId == R.id.my_dialog_ok) {
                        deleteCheckedDevices();
                    }
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void onShow() {
            //选择标签
            JSONArray checkedArray = new JSONArray();
            // Each checked card becomes an object with its id and current tag id, so the server
            // can move it from old tag to new.
            for (int i = 0; i < sensorSortList.size(); i++) {
                if (sensorSortList.get(i).getSensors().isChecked()) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("sid", sensorSortList.get(i).getSensors().getId());
                        object.put("oldTagId", sensorSortList.get(i).getSensors().getC_familyRoom_id());
                        checkedArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If nothing is checked, no tag list is fetched.
            if (checkedArray.length() == 0) {
                ToastUtils.showToast("请先选择设备");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("homeid", "" + MyApplication.gNum);
            HttpUtils.post(map, "https://api.homecloud.example/ecosystem/findAllTag", new ResultCallback() {
                @Override
                public void onSuccess(String json) {
                    // Fetches every tag of the home and opens the picker; a reply without data
                    // does nothing.
                    Label label = MyApplication.helper.fromJson(json, Label.class);
                    Label.DataBean dataBean = label.getData();
                    if (dataBean == null) return;
                    List<SortBean> sort = dataBean.getSort();
                    labelPopup = new HomeSetLabelPopup(getContext(), sort);
                    labelPopup.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
                    labelPopup.setLabelListener(new HomeSetLabelPopup.LabelListener() {
                        @Override
                        public void onLabelSelected(int position) {
                            Map<String, String> map = new HashMap<>();
                            map.put("homeid", "" + MyApplication.gNum);
                            // The popup reports a position, used as the index into the sort list
                            // it was built from.
                            map.put("tagId", "" + sort.get(position).getC_familyroom_id());
                            map.put("data", checkedArray.toString());
                            HttpUtils.post(map, "https://api.homecloud.example/ecosystem/settingTagAndSensors", new ResultCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    //将选中的sensor的tagName修改
                                    if (tagId == -1 || tagId == 0) {
                                        // On an all-devices page (-1 or 0) cards stay and show
                                        // their new tag name.
                                        for (int i = 0; i < sensorSortList.size(); i++) {
                                            if (sensorSortList.get(i).getSensors().isChecked()) {
                                                sensorSortList.get(i).getSensors().setTagName(sort.get(position).getTagName());
                                            }
                                        }
                                    } else {
                                        //哪些不属于当前标签了，可以删除
                                        for (int i = sensorSortList.size() - 1; i >= 0; i--) {
                                            // On a single-tag page the moved cards no longer
                                            // belong here, so they are removed from this list.
                                            if (sensorSortList.get(i).getSensors().isChecked()) {
                                                sensorSortList.remove(i);
                                            }
                                        }
                                    }
                                    sensorAdapter.notifyDataSetChanged();

                                    EventSensor event = new EventSensor();
                                    event.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onError(String error) {
                                    loadingDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onAddLabel() {
                            // Opens a name dialog; confirming calls addTag and closes the dialog,
                            // while cancelling only closes it.
                            EditDialog2 editDialog2 = new EditDialog2(getContext(), "");
                            editDialog2.show();
                            editDialog2.setListener(new EditDialog2.OnEditDialogListener() {
                                @Override
                                public void onCancel() {
                                    editDialog2.dismiss();
                                }

                                @Override
                                public void onConfirm(String name) {
                                    addTag(name);
                                    editDialog2.dismiss();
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
        }

        // Runs when the tag popup closes, whether or not a tag was picked, so edit mode always
        // ends here.
        @Override
        public void onDismiss() {
            //可能新添加了标签，新建全部标签集合
            onLabelAdded();
        }

        @Override
        public void onLoadingChanged(boolean checked) {
            // Sets the same check state on every card, redraws, and reports the new count.
            for (int i = 0; i < sensorSortList.size(); i++) {
                sensorSortList.get(i).getSensors().setChecked(checked);
            }
            sensorAdapter.notifyDataSetChanged();
            notifySelectionChanged();
        }
    };

    /**
     * Lets the host screen wire its edit bar to this page's actions.
     */
    public ViewStateListener getActionListener() {
        return actionListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers are rebuilt only when coming back from a pause; on the first resume loadSensors
        // starts them.
        if (paused) {
            paused = false;
            // onPause disposed these timers but left them in the list, so the list is emptied
            // before new ones are added.
            if (timerDisposables != null) {
                timerDisposables.clear();
            }
            for (int i = 0; i < sensorsList.size(); i++) {
                SensorsBean sensorsBean = sensorsList.get(i);
                loadSleepData(sensorsBean);
                Disposable timerDisposable = TimerHelper.scheduleTimer(sensorsBean.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long seconds) {
                        loadSleepData(sensorsBean);
                    }
                });
                timerDisposables.add(timerDisposable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug("设备列表覆盖");
        //记录不可见状态
        paused = true;
        // Stops polling while covered; the disposables stay listed until onResume or loadSensors
        // clears them.
        for (int i = 0; i < timerDisposables.size(); i++) {
            timerDisposables.get(i).dispose();
        }
    }

    /**
     * Sends every card's position with its tag id, sensor id and row id; the reply is ignored and
     * an error only dismisses the loading dialog.
     */
    private void saveSortOrder() {
        try {
            //保存当前排序
            JSONArray array = new JSONArray();
            for (int i = 0; i < sensorSortList.size(); i++) {
                SensorsSortBean bean = sensorSortList.get(i);
                JSONObject object = new JSONObject();
                object.put("c_familyroom_id", bean.getC_familyroom_id());
                // Positions start at 1, so for [B,C,A] B gets 1, C gets 2 and A gets 3.
                object.put("sortvalue", i + 1);
                object.put("p_sensors_id", bean.getP_sensors_id());
                object.put("id", bean.getId());
                array.put(object);
            }
            Map<String, String> map = new HashMap<>();
            map.put("homeid", "" + MyApplication.gNum);
            map.put("data", array.toString());
            HttpUtils.post(map, "https://api.homecloud.example/ecosystem/updateTagAndSort", new ResultCallback() {
                @Override
                public void onSuccess(String json) {

                }

                @Override
                public void onError(String error) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按标签加载设备列表
     */
    private void loadSensors() {
        // Fetches this tag's sensors of deviceType, replaces the list in place, restarts sleep
        // timers, sets vendor 4 status from the known online list, then reattaches the adapter.
        HashMap<String, String> map = new HashMap<>();
        map.put("homeId", MyApplication.gNum + "");
        map.put("tagId", tagId + "");
        map.put("type", "" + deviceType);
        HttpUtils.post(map, "https://api.homecloud.example/ecosystem/api/v1/ecosystem/MyHomeOneTagAllSensor", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                AllSensors allSensors = MyApplication.helper.fromJson(json, AllSensors.class);
                if (sensorSortList == null) {
                    sensorSortList = new ArrayList<>();
                }
                // Cleared and refilled in place so the adapter that holds this list sees the new
                // data.
                sensorSortList.clear();
                // Only the all-tags page (-1) rebuilds the app-wide sensor list, so other pages
                // cannot shrink it to one tag.
                if (tagId == -1) {
                    //如果是全部标签，本地存一份
                    MyApplication.sensors.clear();
                }
                List<SensorsSortBean> list = allSensors.getData().getPsensorsSortsArray();
                sensorSortList.addAll(list);
                // Rebuilt below with the sleep sensors of this load, which onResume later uses.
                sensorsList.clear();
                // Earlier timers are disposed and dropped here. Timers are started only
                // for the sleep list, deviceType 2, and only while not paused. onResume rebuilds
                // them from sensorsList.
                for (int i = 0; i < timerDisposables.size(); i++) {
                    timerDisposables.get(i).dispose();
                }
                timerDisposables.clear();
                for (int i = 0; i < list.size(); i++) {
                    SensorsSortBean bean = list.get(i);
                    int id = bean.getId();
                    SensorsBean sensor = list.get(i).getSensors();
                    if (2 == deviceType) {
                        sensorsList.add(sensor);
                        if (!paused) {
                            loadSleepData(sensor);
                            Disposable timerDisposable = TimerHelper.scheduleTimer(sensor.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                                @Override
                                public void onTick(long seconds) {
                                    loadSleepData(sensor);
                                }
                            });
                            timerDisposables.add(timerDisposable);
                        }
                    }
                    // Each sensor gets the current home number.
                    sensor.setHomeid(MyApplication.gNum);
                    if (tagId == -1) {
                        MyApplication.sensors.add(sensor);
                    }

                    // Vendor 4 status comes from the app's online list instead of the server
                    // reply.
                    if (4 == sensor.getVendor()) {
                        //处理猫眼
                        if (MyApplication.brivaroDevList != null) {
                            List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
                            BrivaroDevList.OnlinesBean onlinesBean = null;
                            String nid = "";
                            // The scan stops at the first entry whose nid equals this sn, so
                            // onlinesBean is that entry. The check below uses its status only when
                            // a match was found; otherwise the device is marked "0".
                            for (int j = 0; j < onlines.size(); j++) {
                                onlinesBean = onlines.get(j);
                                if (sensor.getSn().equals(onlinesBean.getNid())) {
                                    nid = onlinesBean.getNid();
                                    break;
                                }
                            }
                            if (!CommonUtils.isEmpty(nid) && nid.equals(sensor.getSn()) && onlinesBean != null) {
                                sensor.setStatus("" + onlinesBean.getStatus());
                            } else {
                                //设置离线
                                sensor.setStatus("0");
                            }
                        } else {
                            // Without an online list every vendor 4 device is shown as status "0".
                            sensor.setStatus("0");
                        }
                    }
                }
                //通知设备已加载
                EventBus.getDefault().post("notify_my_dev");
                // Also resets edit mode and reattaches the adapter, so a reload during
                // multi-select returns to normal mode.
                if (listMode) {
                    layoutManager = new LinearLayoutManager(getActivity());
                } else {
                    layoutManager = new GridLayoutManager(getActivity(), 2);
                }
                editMode = true;
                // The reply can arrive after the view is gone; without this check setLayoutManager
                // would run on a null view.
                if (recyclerView == null) return;
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(sensorAdapter);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 睡眠实时数据
     */
    private void loadSleepData(SensorsBean sensorsBean1) {
        // Fetches the latest heart and breath samples for one sensor by sn and vendor and stores
        // them on that sensor for its card.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("code", sensorsBean1.getSn());
        hashMap.put("vendor", sensorsBean1.getVendor() + "");
        HttpUtils.post(hashMap, "https://api.homecloud.example/ecosystem/api/v4/indexSleep/getRealTimeHrAndBr", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                SleepRealData sleepRealData = MyApplication.helper.fromJson(json, SleepRealData.class);
                // A reply without attr data leaves the old values in place.
                SleepRealData.DataBean.AttrBeanX ele = sleepRealData.getData().getAttr();
                if (ele == null) return;
                SleepRealData.DataBean.AttrBeanX.EvtBean evtBean = ele.getEvt();
                // off stays 0 when no event block is sent, which the card shows as the in-bed
                // state.
                int off = 0;
                if (evtBean != null) {
                    off = evtBean.getOff();
                }
                SleepRealData.DataBean.AttrBeanX.AttrBean attr = ele.getAttr();
                if (attr != null) {
                    List<String> time = attr.getTime();
                    List<Integer> dataBr = attr.getDataBr();
                    List<Integer> dataHr = attr.getDataHr();
                    List<SleepRealHrBr> list = new ArrayList<>();
                    // time, dataHr and dataBr are read as parallel lists, so sample i combines
                    // entry i of each; an empty time list changes nothing.
                    if (time != null && time.size() > 0) {
                        for (int i = 0; i < time.size(); i++) {
                            String time1 = time.get(i);
                            SleepRealHrBr sleepRealHrBr = new SleepRealHrBr();
                            sleepRealHrBr.setTime(CommonUtils.parseDateTime(time1));
                            sleepRealHrBr.setHr(dataHr.get(i));
                            sleepRealHrBr.setBr(dataBr.get(i));
                            list.add(sleepRealHrBr);
                        }
                        SleepRealDataShow sleepRealDataShow = new SleepRealDataShow();
                        sleepRealDataShow.setList(list);
                        sleepRealDataShow.setOff(off);
                        // Stored on the passed sensor object, which is the same object held in
                        // sensorSortList, so the card reads it on rebind.
                        sensorsBean1.setSleepRealDataShows(sleepRealDataShow);
                        //更新数据
                        int pos = 0;
                        // Finds the card by sensor id so only that row is redrawn.
                        for (int i = 0; i < sensorSortList.size(); i++) {
                            SensorsBean sensorsBean = sensorSortList.get(i).getSensors();
                            if (sensorsBean.getId() == sensorsBean1.getId()) {
                                pos = i;
                                break;
                            }
                        }
                        sensorAdapter.notifyItemChanged(pos);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Binds sensorSortList entries to cards; the layout, sleep or status look, and checkbox all
     * depend on the fragment's listMode, deviceType and editMode.
     */
    public class SensorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity activity;
        private List<SensorsSortBean> sensors;

        public SensorAdapter(Activity activity, List<SensorsSortBean> sensors) {
            this.activity = activity;
            this.sensors = sensors;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view1;
            // The layout is fixed when a holder is created, which is why a style change builds a
            // new adapter.
            if (listMode) {
                view1 = ResourceUtils.inflateView(activity, R.layout.item_my_device_list);
            } else {
                view1 = ResourceUtils.inflateView(activity, R.layout.item_my_device);
            }
            return new SensorViewHolder(view1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Holders are never reused, so listeners and visibility set here cannot carry over to
            // another card.
            viewHolder.setIsRecyclable(false);//设置不复用
            if (viewHolder instanceof SensorViewHolder) {
                SensorViewHolder viewHolder1 = (SensorViewHolder) viewHolder;
                //修改样式
                int screenWidth = ResourceUtils.getScreenWidth();
                int padding = ResourceUtils.dpToPx(30);
                SensorsBean sensor = sensors.get(position).getSensors();
                viewHolder1.tvName.setText(sensor.getSname());
                viewHolder1.tvRoomName.setText(sensor.getTagName());
                Glide.with(getContext()).load("https://files.homecloud.example:1443/fos" + sensor.getIconAddress())
                        .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
                        .into(viewHolder1.ivDevice);
                // Sleep devices hide the status line and show home name, heart rate, breath rate
                // and bed state instead.
                if (2 == deviceType) {
                    viewHolder1.llNbSmoke.setVisibility(View.GONE);
                    viewHolder1.rlTopSleep.setVisibility(View.VISIBLE);
                    viewHolder1.llSleepData.setVisibility(View.VISIBLE);
                    viewHolder1.llHealthBtn.setVisibility(View.VISIBLE);
                    viewHolder1.tvStatus.setVisibility(View.GONE);
                    viewHolder1.tvHomeName.setText(MyApplication.initData.getName());
                    SleepRealDataShow sleepRealDataShow = sensor.getSleepRealDataShows();
                    if (sleepRealDataShow != null && sleepRealDataShow.getList() != null && sleepRealDataShow.getList().size() > 0) {
                        List<SleepRealHrBr> list = sleepRealDataShow.getList();
                        if (list.size() > 0) {
                            // Only the newest sample, the last in the list, is shown; off equal to
                            // 1 shows the off-bed text in grey.
                            SleepRealHrBr sleepRealHrBr = list.get(list.size() - 1);
                            viewHolder1.tvHr.setText(sleepRealHrBr.getHr() + "bmp");
                            viewHolder1.tvBr.setText(sleepRealHrBr.getBr() + "次");
                            viewHolder1.tvSleepStatus.setText(1 == sleepRealDataShow.getOff() ? "离床" : "在床");
                            viewHolder1.tvSleepStatus.setTextColor(1 == sleepRealDataShow.getOff() ? ResourceUtils.getColor2(R.color.text_gray_color) : ResourceUtils.getColor2(R.color.colorMain));
                        }
                    }
                } else {
                    viewHolder1.llNbSmoke.setVisibility(View.VISIBLE);
                    viewHolder1.rlTopSleep.setVisibility(View.GONE);
                    viewHolder1.llSleepData.setVisibility(View.GONE);
                    viewHolder1.llHealthBtn.setVisibility(View.GONE);
                    viewHolder1.tvStatus.setVisibility(View.VISIBLE);
                    // Special sensors get bold status text and a colour from product id first,
                    // then vendor; other sensors use black text with a white tip line.
                    if (SensorStatusUtils.isSpecialSensor(sensor)) {
                        viewHolder1.tvStatus.getPaint().setFakeBoldText(true);
                        viewHolder1.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        //先判断的产品ID，再是厂商
                        int p_sensorsproductlist_id = sensor.getP_sensorsproductlist_id();
                        if (36 == p_sensorsproductlist_id || 37 == p_sensorsproductlist_id
                                || 38 == p_sensorsproductlist_id || 39 == p_sensorsproductlist_id
                                || 40 == p_sensorsproductlist_id || 41 == p_sensorsproductlist_id
                                || 43 == p_sensorsproductlist_id) {
                            // An empty status returns here, before the status text, extra values
                            // and checkbox are bound.
                            if (CommonUtils.isEmpty(sensor.getStatus())) return;
                            int status = Integer.parseInt(sensor.getStatus());
                            // Status 102 is shown in the main colour only when neither the
                            // inspection nor the dismantle flag is 1; every other case is grey.
                            if (102 == status && 1 != sensor.getInspection() && 1 != sensor.getDismantletesting()) {
                                viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                                viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
                            } else if (101 == status
                                    || 103 == status
                                    || 104 == status
                                    || 105 == status
                                    || 1 == sensor.getInspection() || 1 == sensor.getDismantletesting()) {
                                viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                            } else {
                                viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                            }
                        } else {
                            if (4 == sensor.getVendor() || 5 == sensor.getVendor()) {
                                // Vendors 4 and 5 show odd statuses in the main colour: "1" gives
                                // main and "0" gives grey.
                                if (Integer.parseInt(sensor.getStatus()) % 2 != 0) {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
                                } else {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                }
                            } else if (8 == sensor.getVendor()) {
                                // Vendor 8 shows 0 and 4 in grey and any other status in the main
                                // colour.
                                if (Integer.parseInt(sensor.getStatus()) == 0 || Integer.parseInt(sensor.getStatus()) == 4) {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                } else {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
                                }
                            } else if (2 == sensor.getVendor() || 9 == sensor.getVendor()) {
                                // Vendors 2 and 9 show 1, 2 and 3 or a set dismantle flag in grey,
                                // others in the main colour.
                                if (Integer.parseInt(sensor.getStatus()) == 1 || Integer.parseInt(sensor.getStatus()) == 2
                                        || Integer.parseInt(sensor.getStatus()) == 3
                                        || 1 == sensor.getDismantletesting()) {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                } else {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
                                }
                            } else {
                                // All other vendors use the opposite parity from vendors 4 and 5:
                                // "0" gives main and "1" gives grey.
                                if (Integer.parseInt(sensor.getStatus()) % 2 == 0) {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
                                } else {
                                    viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                    viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.text_gray_color));
                                }
                            }
                        }
                    } else {
                        viewHolder1.tvStatus.getPaint().setFakeBoldText(false);
                        viewHolder1.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        viewHolder1.tvStatus.setTextColor(ResourceUtils.getColor2(R.color.black));
                        viewHolder1.lineTip.setBackgroundColor(ResourceUtils.getColor2(R.color.white));
                    }
                    // The text itself comes from SensorStatusUtils, separate from the colour
                    // chosen above.
                    viewHolder1.tvStatus.setText(SensorStatusUtils.getStatusText(sensor));
                    SensorValueBean value = sensor.getMessagekeyandvalue();
                    // Temperature, humidity and smoke values are shown only when present;
                    // INVISIBLE rather than GONE keeps the card layout the same size.
                    if (value != null) {
                        String rh = value.getRelHumValue(), sc = value.getSmConcentration(), tv = value.getTempValue();
                        if (!CommonUtils.isEmpty(tv)) {
                            viewHolder1.tvTemperature.setText(tv);
                            viewHolder1.tvTemperature.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder1.tvTemperature.setVisibility(View.INVISIBLE);
                        }
                        if (!CommonUtils.isEmpty(rh)) {
                            viewHolder1.tvWenshi.setText(rh);
                            viewHolder1.tvWenshi.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder1.tvWenshi.setVisibility(View.INVISIBLE);
                        }
                        if (!CommonUtils.isEmpty(sc)) {
                            viewHolder1.tvSmoke.setText(sc);
                            viewHolder1.tvSmoke.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder1.tvSmoke.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewHolder1.tvTemperature.setVisibility(View.INVISIBLE);
                        viewHolder1.tvWenshi.setVisibility(View.INVISIBLE);
                        viewHolder1.tvSmoke.setVisibility(View.INVISIBLE);
                    }
                }

                // In normal mode the checkbox is hidden; in multi-select it shows the sensor's
                // stored check state.
                if (editMode) {
                    viewHolder1.checkBox.setVisibility(View.GONE);
                } else {
                    viewHolder1.checkBox.setVisibility(View.VISIBLE);
                    viewHolder1.checkBox.setChecked(sensor.isChecked());
                }
                // Set after setChecked, so binding does not fire it; a user tap stores the state
                // and reports the new count.
                viewHolder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        sensor.setChecked(isChecked);
                        notifySelectionChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the backing list only; the EmptyWrapper decides when the empty view shows.
            return sensors.size();
        }

        /**
         * Finds every card view once and routes taps: plain taps toggle checks or open details,
         * long taps start multi-select.
         */
        public class SensorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView ivDevice;
            public TextView tvName;
            public TextView tvRoomName;
            public TextView tvStatus;
            public TextView tvHomeName;
            public TextView tvHr;
            public TextView tvBr;
            public TextView tvSleepData;
            public TextView tvSleepReport;
            public TextView tvSleepStatus;
            public TextView tvTemperature;
            public TextView tvWenshi;
            public TextView tvSmoke;
            public LinearLayout llSleepData, llHealthBtn;
            public RelativeLayout rlTopSleep;
            public RelativeLayout rlDot;
            public ImageView ivDot;
            public LinearLayout llContent;
            public LinearLayout llNbSmoke;
            View lineTip;
            CheckBox checkBox;
            final float[] scratch = new float[1];
            final float pressScale = 0.9f;

            public SensorViewHolder(View itemView) {
                super(itemView);
                ivDevice = itemView.findViewById(R.id.iv_dev);
                ivDot = itemView.findViewById(R.id.iv_dot);
                llContent = itemView.findViewById(R.id.ll_content);
                llSleepData = itemView.findViewById(R.id.ll_sleep_data);
                llHealthBtn = itemView.findViewById(R.id.ll_health_btn);
                llNbSmoke = itemView.findViewById(R.id.ll_nb_smoke);
                tvName = itemView.findViewById(R.id.tv_name);
                tvRoomName = itemView.findViewById(R.id.tv_room_name);
                tvStatus = itemView.findViewById(R.id.tv_status);
                tvSleepStatus = itemView.findViewById(R.id.tv_sleep_status);
                tvHomeName = itemView.findViewById(R.id.tv_home_name);
                tvHr = itemView.findViewById(R.id.tv_hr);
                tvBr = itemView.findViewById(R.id.tv_br);
                tvTemperature = itemView.findViewById(R.id.tv_temperature);
                tvSmoke = itemView.findViewById(R.id.tv_smoke);
                tvWenshi = itemView.findViewById(R.id.tv_wenshi);
                tvSleepData = itemView.findViewById(R.id.tv_sleep_data);
                tvSleepReport = itemView.findViewById(R.id.tv_sleep_report);
                lineTip = itemView.findViewById(R.id.line_tip);
                checkBox = itemView.findViewById(R.id.cb);
                rlTopSleep = itemView.findViewById(R.id.rl_top_sleep);
                rlDot = itemView.findViewById(R.id.rl_dot);

                // getLayoutPosition is used directly as the index into sensorSortList.
                tvSleepData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                        intent.putExtra("bean", sensorSortList.get(getLayoutPosition()).getSensors());
                        startActivity(intent);
                    }
                });

                tvSleepReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HomeHealthDocumentActivity.class);
                        intent.putExtra("sid", sensorSortList.get(getLayoutPosition()).getSensors().getId());
                        startActivity(intent);
                    }
                });

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

                //添加点击时放大动画
                final float[] startY = new float[1];
                // Grows the card to 1.1 on press and shrinks it back on release, cancel or a
                // vertical move of 20 pixels or more.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        final int action = ev.getAction();
                        switch (action & MotionEvent.ACTION_MASK) {
                            // Falls into the move case, where the distance is 0, so it breaks
                            // before the shrink animation.
                            case MotionEvent.ACTION_DOWN: {
                                startY[0] = ev.getY();
                                ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.1f);
                                ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f);
                                AnimatorSet animSetXY = new AnimatorSet();
                                animSetXY.play(animX).with(animY);
                                animSetXY.setDuration(200);
                                animSetXY.start();
                            }
                            // Small moves under 20 pixels keep the card enlarged; larger ones fall
                            // through to the shrink.
                            case MotionEvent.ACTION_MOVE: {
                                if (Math.abs(ev.getY() - startY[0]) < 20) {
                                    break;
                                }
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1f);
                                ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f);
                                AnimatorSet animSetXY = new AnimatorSet();
                                animSetXY.play(animX).with(animY);
                                animSetXY.setDuration(200);
                                animSetXY.start();
                            }
                        }
                        // Returns false so click and long-click handling still happen after the
                        // animation starts.
                        return false;
                    }
                });
            }

            @Override
            public void onClick(View v) {
                SensorsBean sensor = sensorSortList.get(getLayoutPosition()).getSensors();
                if (!editMode) {
                    sensor.setChecked(!sensor.isChecked());
                    sensorAdapter.notifyDataSetChanged();
                    notifySelectionChanged();
                } else {
                    int p_sensorsproductlist_id = sensor.getP_sensorsproductlist_id();
                    if (36 == p_sensorsproductlist_id || 37 == p_sensorsproductlist_id
                            || 38 == p_sensorsproductlist_id || 39 == p_sensorsproductlist_id
                            || 40 == p_sensorsproductlist_id || 41 == p_sensorsproductlist_id
                            || 43 == p_sensorsproductlist_id) {
                        int device_Type = -1;
                        // An NB device without a device id, other than product 43, opens the add
                        // guide with its mapped device_Type, for example 39 gives 3.
                        if (CommonUtils.isEmpty(sensor.getDeviceid()) && 43 != p_sensorsproductlist_id) {
                            Intent intent = new Intent(getContext(), CmccNbAddGuideActivity.class);
                            intent.putExtra("sn", sensor.getSn());
                            intent.putExtra("sid", sensor.getId());
                            if (36 == p_sensorsproductlist_id) {
                                device_Type = 2;
                            } else if (37 == p_sensorsproductlist_id) {
                                device_Type = 1;
                            } else if (38 == p_sensorsproductlist_id) {
                                device_Type = 0;
                            } else if (39 == p_sensorsproductlist_id) {
                                device_Type = 3;
                            } else if (40 == p_sensorsproductlist_id) {
                                device_Type = 4;
                            } else if (41 == p_sensorsproductlist_id) {
                                device_Type = 5;
                            }
                            intent.putExtra("device_Type", "" + device_Type);
                            startActivity(intent);
                        } else if (sensor.getStatus().equals("101")) {
                            Intent intent = new Intent(getContext(), CmccNbAddGuideActivity.class);
                            intent.putExtra("sn", sensor.getSn());
                            intent.putExtra("sid", sensor.getId());
                            if (36 == p_sensorsproductlist_id) {
                                device_Type = 2;
                            } else if (37 == p_sensorsproductlist_id) {
                                device_Type = 1;
                            } else if (38 == p_sensorsproductlist_id) {
                                device_Type = 0;
                            } else if (39 == p_sensorsproductlist_id) {
                                device_Type = 3;
                            } else if (40 == p_sensorsproductlist_id) {
                                device_Type = 4;
                            } else if (41 == p_sensorsproductlist_id) {
                                device_Type = 5;
                            } else if (43 == p_sensorsproductlist_id) {
                                device_Type = 6;
                            }
                            intent.putExtra("device_Type", "" + device_Type);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else {
                            // Other NB devices open the safety detail screen with name, sn and
                            // product id.
                            Intent intent = new Intent(getActivity(), SafeSensorDetailActivity.class);
                            intent.putExtra("title", sensor.getSname());
                            intent.putExtra("sn", sensor.getSn());
                            intent.putExtra("productId", sensor.getP_sensorsproductlist_id());
                            startActivity(intent);
                        }

                    } else {
                        int vendorID = sensor.getVendor();
                        // Vendor 4 opens the live monitor, vendor 5 a channel list or video detail
                        // by zone type, vendors 10 and 11 health data, and any other vendor the
                        // general sensor detail.
                        if (4 == vendorID) {
                            Intent intent = new Intent(getContext(), MonitorRealActivity.class);
                            intent.putExtra("callHasVideo", true);
                            intent.putExtra("sn", sensor.getSn());
                            intent.putExtra("sid", sensor.getId());
                            intent.putExtra("tag", sensor.getRoomname());
                            startActivity(intent);
                        } else if (5 == vendorID) {
                            if (1 == sensor.getZonetype()) {
                                Intent intent = new Intent(getActivity(), SLChannelListActivity.class);
                                intent.putExtra("dev_serial", sensor.getSn());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SLVideoDetailActivity.class);
                                intent.putExtra("data", sensor);
                                startActivity(intent);
                            }
                        } else if (10 == vendorID) {
                            Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                            intent.putExtra("bean", sensor);
                            startActivity(intent);
                        } else if (11 == vendorID) {
                            Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                            intent.putExtra("bean", sensor);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SensorDetailActivity.class);
                            intent.putExtra("data", sensor);
                            startActivity(intent);
                        }
                    }
                }
            }

            /**
             * Users with power state 0 only get a toast; others trigger a short vibration and
             * multi-select with the pressed card checked.
             */
            @Override
            public boolean onLongClick(View v) {
                //添加权限判断
                if (MyApplication.initData.getPowerState() == 0) {
                    ToastUtils.showToast("您没有该操作权限，请联系业主");
                    return true;
                }
                //震动一下，长按即进入编辑模式，开启多选
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 70 milliseconds.
                vibrator.vibrate(70);

                Map<String, String> stringBooleanMap = new HashMap<>();
                // Tells the home screen to turn off refresh and which tag is being edited;
                // onLabelAdded later sends "1" to turn it back on.
                stringBooleanMap.put("home_refresh_enable", "0");
                stringBooleanMap.put("labelid", "" + tagId);
                EventBus.getDefault().post(stringBooleanMap);
                editMode = false;
                sensorSortList.get(getLayoutPosition()).getSensors().setChecked(true);
                sensorAdapter.notifyDataSetChanged();
                notifySelectionChanged();
                // Sleep polling stops during multi-select; exitEditMode starts it again.
                if (2 == deviceType) {
                    for (int i = 0; i < timerDisposables.size(); i++) {
                        timerDisposables.get(i).dispose();
                    }
                }
                return true;
            }
        }
    }
}
