/*
 * Android screen that connects to a gateway, lists the devices it reports and lets the user pick
 * some to hand back to the caller or save into a room on the server. Startup registers a broadcast
 * receiver, then connects to the gateway in the background. On success it asks the gateway for its
 * info and device list, and the replies come back as broadcasts that fill the shared
 * MyApplication.deviceInfos list. The RecyclerView adapter reads that same shared list, so every
 * change to it must be followed by notifyDataSetChanged. Joining new devices, the countdown shown
 * during joining, deletion and the connection each run as an AsyncTask that updates the shared
 * loadingDialog.
 */
package com.gardador.wehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GatewayInfo;
import com.fbee.zllctl.Serial;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AllRooms;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.ProgressLoadingDialog;
import com.gardador.wehome.widget.RoomPopup;
import com.gardador.wehome.widget.TopDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDevicesActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.tv_hand)
    TextView tvHand;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Copied from MyApplication.serial in initStateView; ConnectGatewayTask uses this field while
     * the other calls go straight to MyApplication.serial.
     */
    private Serial serial;
    private boolean joining;

    /**
     * Built in initStateView; PermitJoinTask and CountdownTask need it, so they run in parallel
     * instead of on AsyncTask's default serial queue.
     */
    private Executor executor;
    private PermitJoinTask permitJoinTask;
    private CountdownTask countdownTask;

    private ArrayList<DeviceInfo> devices;
    private CommonAdapter<DeviceInfo> deviceAdapter;
    private boolean receiverRegistered = false;
    /**
     * Shared by every CountdownTask run. It counts down from 60 and is put back to 60 when a run
     * ends or is cancelled, so the next run starts from the full value.
     */
    private int countdownSeconds = 60;

    private List<SensorsBean> sensorsBeans;
    private List<String> roomNames;

    private List<SensorsSortBean> roomList;
    private List<SensorsSortBean> defaultRooms;
    /**
     * Read from the "type" extra, defaulting to 0. Value 1 makes the confirm button return the
     * selection to the caller; any other value saves the selection into a room.
     */
    private int addType;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_devices);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_again, R.id.tv_hand, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_again:
                joining = true;

                // Joining runs on the pool so it does not wait behind other AsyncTasks queued on
                // the default executor.
                permitJoinTask = new PermitJoinTask();
                permitJoinTask.executeOnExecutor(executor);
                TimerHelper.restartTimer(1, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long duration) {
                        // Remaining count is 60 minus the tick's duration minus 1. For example,
                        // duration 0 shows 59 and duration 58 shows 1; at duration 59 the value is
                        // 0, so the timer stops and the dialog closes.
                        long se = 60 - duration - 1;
                        if (se > 0) {
                            loadingDialog.setLoadingText("入网中" + se);

                        } else {
                            TimerHelper.cancelTimer();
                            loadingDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.tv_hand:
                //手动添加
                startActivity(new Intent(this, HandAddDevActivity.class));

                finish();
                break;
            case R.id.tv_right:
                // Set when at least one entry in the shared device list is checked; nothing
                // proceeds until one is.
                boolean b = false;
                List<DeviceInfo> DeviceInfos = MyApplication.deviceInfos;
                for (int i = 0; i < DeviceInfos.size(); i++) {
                    if (DeviceInfos.get(i).isCheck()) {
                        b = true;
                    }
                }
                if (!b) {
                    ToastUtils.showToast("请先选择设备");
                } else {

                    // Selected devices become SensorsBean objects with the IEEE bytes as hex in
                    // sn. The list goes back through setResult, so nothing is sent to the server
                    // on this path.
                    if (addType == 1) {
                        List<DeviceInfo> sensorsBean = MyApplication.deviceInfos;
                        List<SensorsBean> beanList = new ArrayList<>();
                        for (int i = 0; i < sensorsBean.size(); i++) {
                            if (sensorsBean.get(i).isCheck()) {
                                SensorsBean bean = new SensorsBean();
                                bean.setSname(sensorsBean.get(i).getDeviceName());
                                bean.setSn(SensorStatusUtils.bytesToHex( sensorsBean.get(i).getIEEE()));
                                bean.setDeviceid(sensorsBean.get(i).getDeviceId() + "");
                                bean.setZonetype(sensorsBean.get(i).getZoneType());
                                bean.setStatus(sensorsBean.get(i).getSensordata() + "");
                                bean.setClusterId(sensorsBean.get(i).getClusterId());
                                bean.setAttribID(sensorsBean.get(i).getAttribID());
                                beanList.add(bean);
                            }
                        }
                        Intent intent = new Intent(this, RoomEditActivity.class);
                        intent.putExtra("sensors", (Serializable) beanList);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // roomNames stays null until the first room list request succeeds. After
                        // that the cached names are shown without asking the server again.
                        if (roomNames == null) {
                            showRoomPopup();
                        } else {
                            RoomPopup roomPopup = new RoomPopup(AddDevicesActivity.this, roomNames);
                            roomPopup.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);
                            roomPopup.setOnSaveListener(new RoomPopup.OnRoomSaveListener() {
                                @Override
                                public void onSave(String room) {
                                    addSensorsToRoom(room);
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends every checked device to the server with the home id, the chosen room name and the id
     * of MyApplication.currentPdev. On success it posts an EventSensor so other screens refresh,
     * then closes this screen.
     */
    private void addSensorsToRoom(String room) {
        JSONArray array = new JSONArray();
        List<DeviceInfo> sensorsBean = MyApplication.deviceInfos;
        for (int i = 0; i < sensorsBean.size(); i++) {
            if (sensorsBean.get(i).isCheck()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("sname", sensorsBean.get(i).getDeviceName());
                    // Devices are keyed by the hex form of their IEEE bytes, the same key used for
                    // sn in other parts of this class.
                    object.put("sn", SensorStatusUtils.bytesToHex(sensorsBean.get(i).getIEEE()));
                    object.put("status", sensorsBean.get(i).getSensordata());
                    object.put("deviceid", sensorsBean.get(i).getDeviceId());
                    object.put("zonetype", sensorsBean.get(i).getZoneType());

                    array.put(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", array.toString());
        params.put("homeid", MyApplication.gNum + "");
        params.put("roomname", room);
        params.put("devsid", MyApplication.currentPdev.getId() + "");
        // Looks up the chosen name in roomList. If several rooms share the name, the last match
        // wins; if none matches, roomid stays 0 and is sent as an empty string.
        int roomid = 0;
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getName().equals(room)) {
                roomid = roomList.get(i).getId();

            }
        }
        if (roomid != 0) {
            params.put("roomid", roomid + "");

        } else {
            params.put("roomid", "");
        }
        HttpUtils.postRequest(params, "https://api.service.example/ecosystem/was1/wdhome/zhinengjia/addSensorAndaddRoom", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("添加设备成功");
                EventBus.getDefault().post(new EventSensor());
                finish();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    // 移除 IEEE 相同但 UId 不同的旧设备条目
    private void removeDuplicateDevice(DeviceInfo dinfo) {
        // Records the index of the last entry whose IEEE hex matches but whose UId differs, and
        // removes only that one entry.
        int removeIndex = -1;
        for (int i = 0, size = MyApplication.deviceInfos.size(); i < size; i++) {
            if (SensorStatusUtils.bytesToHex(dinfo.getIEEE()).equals(SensorStatusUtils.bytesToHex(MyApplication.deviceInfos.get(i).getIEEE()))) {
                if (dinfo.getUId() != MyApplication.deviceInfos.get(i).getUId()) {
                    removeIndex = i;
                }
            }

        }
        if (removeIndex != -1) {
            MyApplication.deviceInfos.remove(removeIndex);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries a scan result in "result_type": 1 means the text is in
        // "result_string", and 2 means the scan failed.
        if (requestCode == 0) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    // The text before "pass" must have at least 13 characters. Everything after
                    // those first 13 is used as the gateway id, and the text after "pass" is used
                    // as the password.
                    String[] str = result.split("pass");
                    if (str.length < 2 || str[0].length() < 13) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Logger.logDebug(str[0].substring(13) + ":::" + "***");

                    loadingDialog.show();
                    ConnectGatewayTask connectGatewayTask = new ConnectGatewayTask();
                    connectGatewayTask.execute(str[0].substring(13), str[1]);

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();

        // The loading dialog opens before the gateway connection starts. ConnectGatewayTask always
        // closes it when it ends.
        initTitleBar();
        titleView.setText("添加设备");
        tvRight.setText("确定");
        devices = new ArrayList<>();
        addType = getIntent().getIntExtra("type", 0);
        sensorsBeans = new ArrayList<>();
        serial = MyApplication.serial;
        loadingDialog.show();
        // Registers the receiver before the connection starts, so the gateway-info and device
        // broadcasts that follow a successful connect are not missed.
        initDeviceList();
        ConnectGatewayTask connectGatewayTask = new ConnectGatewayTask();

        Intent intent = getIntent();
        String gatewayUUID = intent.getStringExtra("bind");
        String gatewayPwd = intent.getStringExtra("pwd");
        // Connection uses the "bind" and "pwd" extras. This task runs on AsyncTask's default
        // executor, not the pool created on the next line.
        connectGatewayTask.execute(gatewayUUID, gatewayPwd);
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past its 15 core
        // threads. Extra tasks queue up, and the maximum of 200 is never reached.
        executor = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());


        roomList = new ArrayList<>();
        defaultRooms = new ArrayList<>();
        // Rooms offered in addition to the server's list. showRoomPopup drops any whose name the
        // server already returned.
        defaultRooms.add(new SensorsSortBean("客厅"));
        defaultRooms.add(new SensorsSortBean("卧室"));
        defaultRooms.add(new SensorsSortBean("书房"));
        defaultRooms.add(new SensorsSortBean("厨房"));
        defaultRooms.add(new SensorsSortBean("卫生间"));
    }

    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every gateway callback arrives under one intent action, and the "Type" extra tells
            // which callback it is.
            switch (intent.getStringExtra("Type")) {
                case "com.feibi.callback.getGateWayInfo":
                    // Kept in MyApplication so the device count DevSum can be compared with the
                    // number of devices received.
                    MyApplication.gatewayInfo = (GatewayInfo) intent.getSerializableExtra("gatewayInfo");
                    break;

                case "com.feibi.callback.newDevice":
                    DeviceInfo deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
                    String ieeeSting = SensorStatusUtils.bytesToHex(deviceInfo.getIEEE());

                    String deviceId = deviceInfo.getDeviceId() + "";
                    int zoneType = deviceInfo.getZoneType();
                    // Drops an older entry with the same IEEE but a different UId first. The IEEE
                    // lookup below then either replaces the remaining match in place or appends
                    // the device as a new one.
                    removeDuplicateDevice(deviceInfo);
                    if (SensorStatusUtils.indexOfDevice(ieeeSting) == -1) {//这个设备不存在
                        MyApplication.deviceInfos.add(deviceInfo);
                        deviceAdapter.notifyDataSetChanged();
                    } else {
                        //取代原有的数据
                        MyApplication.deviceInfos.set(SensorStatusUtils.indexOfDevice(ieeeSting), deviceInfo);
                        deviceAdapter.notifyDataSetChanged();
                    }
                    // Closes the loading dialog once the list holds exactly one more device than
                    // the gateway's DevSum.
                    if (MyApplication.deviceInfos.size() - MyApplication.gatewayInfo.DevSum == 1) {
                        loadingDialog.dismiss();

                    }

                    // A dialog that is showing the joining text stays open so the countdown
                    // remains visible. In every other case the dialog is dismissed.
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    } else if (!loadingDialog.getLoadingText().contains("入网中")) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    private void initDeviceList() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            registerReceiver(deviceReceiver, new IntentFilter("com.feibi.callback"));
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));

        // The adapter wraps the shared MyApplication.deviceInfos list directly, so entries added
        // or removed anywhere show up after notifyDataSetChanged.
        deviceAdapter = new CommonAdapter<DeviceInfo>(this, R.layout.item_device, MyApplication.deviceInfos) {
            @Override
            protected void convert(ViewHolder viewHolder, final DeviceInfo item, int position) {

                if (item != null) {
                    int state = item.getDeviceStatus();
                    int onoff = item.getDeviceState();
                    int devID = item.getDeviceId();

                    viewHolder.setText(R.id.tv_name, item.getDeviceName() + "----" + getStatusText(state));
                    // Shows device id and UId joined by a colon, the two values
                    // removeDuplicateDevice uses to tell entries apart.
                    viewHolder.setText(R.id.tv_deviceId, "设备Id:" + item.getDeviceId()+":"+item.getUId());
                    viewHolder.setText(R.id.tv_uid, "设备IEEE:" + SensorStatusUtils.bytesToHex(item.getIEEE()));
                    viewHolder.setImageResource(R.id.iv_light, ResourceUtils.getDeviceIconRes(item.getDeviceId() + "", item.getZoneType()));
                    viewHolder.setChecked(R.id.cb, item.isCheck());

                }
            }
        };

        recyclerview.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                DeviceInfo deviceInfo = MyApplication.deviceInfos.get(position);
                // Toggles the check flag on the shared entry. A device whose IEEE hex already
                // matches the sn of an entry in MyApplication.sensors is unchecked again, and a
                // toast tells the user it was already added.
                deviceInfo.setCheck(!deviceInfo.isCheck());

                if (deviceInfo.isCheck()) {
                    List<SensorsBean> beans = MyApplication.sensors;
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).getSn().equals(SensorStatusUtils.bytesToHex(deviceInfo.getIEEE()))) {
                            ToastUtils.showToast("此传感器已添加");
                            deviceInfo.setCheck(false);
                            return;
                        }
                    }
                }

                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, final int position) {
                MyDialog dialog = new MyDialog(AddDevicesActivity.this, 2);
                dialog.setContent("确定移除该设备");
                dialog.setButtonTexts("确认", "取消");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int resId) {
                        // The gateway delete runs only on the OK button, and it uses the position
                        // the user long-pressed. The dialog closes for either button.
                        if (resId == R.id.my_dialog_ok) {
                            DeleteDeviceTask deleteDeviceTask = new DeleteDeviceTask();
                            deleteDeviceTask.execute(position);
                        }
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag makes sure the receiver is unregistered only once and only if initDeviceList
        // registered it.
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(deviceReceiver);
        }

        if (permitJoinTask != null) {
            // cancel(true) interrupts CountdownTask's sleep. Its loop then sees isCancelled and
            // stops, and onCancelled resets the counter.
            permitJoinTask.cancel(true);
            permitJoinTask = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel(true);
            countdownTask = null;
        }
        TimerHelper.cancelTimer();

        HttpUtils.cancelAll();

    }


    /**
     * Starts a join request and the countdown on the pool at the same time. The countdown text
     * then overwrites the plain joining text set by PermitJoinTask.
     */
    public void intoNet(View view) {
        new PermitJoinTask().executeOnExecutor(executor);
        countdownTask = new CountdownTask();
        countdownTask.executeOnExecutor(executor);
    }

    /**
     * Requests gateway info and devices again, then empties the shared list so the receiver
     * rebuilds it from the replies.
     */
    public void refresh(View view) {
        MyApplication.serial.getGateWayInfo();
        MyApplication.serial.getDevices();
        loadingDialog.setLoadingText("刷新中..");
        loadingDialog.show();
        MyApplication.deviceInfos.clear();

    }

    /**
     * Removes the sensor on the server by its id. Only on success does it drop the bean from
     * MyApplication.sensors and post a "notify_sensor" event that carries the bean.
     */
    private void deleteSensor(final SensorsBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", item.getId() + "");
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.postRequest(params, "https://api.service.example/ecosystem/api/v2/ecosystem/deleteSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyApplication.sensors.remove(item);
                EventSensor event = new EventSensor();
                event.setEvent_type("notify_sensor");
                event.setSensorsBean(item);
                EventBus.getDefault().post(event);


            }

            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * Fetches the home's rooms, merges in the default rooms that are not already present, caches
     * the names in roomNames and opens the room picker. The picker's save calls addSensorsToRoom.
     */
    private void showRoomPopup() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.postRequest(params, "https://api.service.example/ecosystem/was1/wdhome/zhinengjia/roomList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                AllRooms allRooms = MyApplication.helper.fromJson(result, AllRooms.class);
                roomList.addAll(allRooms.getData());
                for (int i = 0; i < roomList.size(); i++) {
                    // Walks the defaults backwards so removing an entry does not shift the next
                    // one out of reach.
                    for (int j = defaultRooms.size() - 1; j >= 0; j--) {
                        if (defaultRooms.get(j).getName().equals(roomList.get(i).getName())) {
                            defaultRooms.remove(j);
                        }
                    }
                }
                roomList.addAll(defaultRooms);
                roomNames = new ArrayList<>();
                for (int i = 0; i < roomList.size(); i++) {
                    roomNames.add(roomList.get(i).getName());
                }
                // The reply can arrive after the screen has started finishing, and showing a popup
                // on a finishing activity would fail.
                if (isFinishing()) {
                    return;
                }
                RoomPopup roomPopup = new RoomPopup(AddDevicesActivity.this, roomNames);
                roomPopup.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);
                roomPopup.setOnSaveListener(new RoomPopup.OnRoomSaveListener() {
                    @Override
                    public void onSave(String room) {
                        addSensorsToRoom(room);
                    }
                });


            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * Shows the loading dialog with the joining text, then calls permitJoin on a worker thread.
     * Devices that join are reported later through deviceReceiver.
     */
    class PermitJoinTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
            // Touching outside the dialog does not close it, so the join progress stays in view.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setLoadingText("入网中");

        }

        @Override
        protected Void doInBackground(Void... params) {
            MyApplication.serial.permitJoin();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Counts countdownSeconds down once per second on a worker thread and publishes each value,
     * which the UI thread shows after the joining text. Both normal end and cancellation close the
     * dialog and reset the count to 60.
     */
    class CountdownTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        //后台任务（无法直接操作UI）
        @Override
        protected Void doInBackground(Void... voids) {
            while (countdownSeconds > 0) {
                countdownSeconds--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked after each sleep, so cancel(true) stops the loop within about a second,
                // and the interrupted sleep's exception is only logged.
                if (isCancelled()) {
                    return null;
                }
                publishProgress(countdownSeconds);//调用方法进行发布
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];

            loadingDialog.setLoadingText("入网中" + progress);
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            loadingDialog.dismiss();
            countdownSeconds = 60;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingDialog.dismiss();
            countdownSeconds = 60;
        }
    }

    /**
     * Deletes the device at the given list position through the gateway. A result of 0 or more
     * counts as success and removes the entry locally. It then deletes the first server sensor
     * whose sn matches the device's IEEE hex.
     */
    class DeleteDeviceTask extends AsyncTask<Integer, Void, Integer> {
        int deviceIndex;
        DeviceInfo deviceInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the activity's shared loadingDialog field with a new dialog that has its
            // own text. From now on, other code that uses loadingDialog works on this new dialog.
            loadingDialog = new ProgressLoadingDialog(AddDevicesActivity.this, "删除中..");
            loadingDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            deviceIndex = params[0];
            // Reads the entry by index on the worker thread; onPostExecute later removes that same
            // index from the shared list.
            deviceInfo = MyApplication.deviceInfos.get(deviceIndex);
            return MyApplication.serial.deleteDevice(deviceInfo);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            System.out.println("integer" + result);
            if (result >= 0) {
                MyApplication.deviceInfos.remove(deviceIndex);
                deviceAdapter.notifyDataSetChanged();
                List<SensorsBean> beans = MyApplication.sensors;
                for (int i = 0; i < beans.size(); i++) {

                    if (beans.get(i).getSn().equals(SensorStatusUtils.bytesToHex(deviceInfo.getIEEE()))) {
                        deleteSensor(beans.get(i));
                        return;
                    }
                }
            } else {
                Toast.makeText(AddDevicesActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Connects to the gateway with an id and password given as the two parameters. A positive
     * result clears both device lists and asks for gateway info and devices, and those replies
     * arrive through deviceReceiver.
     */
    class ConnectGatewayTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(String... params) {
            String gatewayUUID = params[0];
            String gatewayPwd = params[1];
            return serial.connectRemoteZll(gatewayUUID, gatewayPwd);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                devices.clear();
                MyApplication.deviceInfos.clear();
                MyApplication.serial.getGateWayInfo();
                MyApplication.serial.getDevices();
            } else if (result == -3) { //-3：连接网关超时
                Toast.makeText(AddDevicesActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
            } else if (result == -2) {//-2：连接网关密码错误
                Toast.makeText(AddDevicesActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddDevicesActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }
            // Runs for every result code, so the dialog opened before the connection always
            // closes.
            loadingDialog.dismiss();
        }

    }

    /**
     * Status 0 is shown as offline, and any other value as online.
     */
    private String getStatusText(int state) {
        return state == 0 ? "离线" : "在线";
    }


}
