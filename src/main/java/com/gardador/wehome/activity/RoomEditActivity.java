/*
 * Edits one existing room, or builds a new one, from the room grid. When the intent carries no
 * "data" room, currentRoom stays null and every action works locally until the bottom button saves
 * the room; with a room, each rename, device removal or room deletion goes to the server at once.
 * Adding devices either scans a gateway code first (request 1) or opens AddDevicesActivity
 * (request 0), and onActivityResult routes both. A scanned gateway is registered by addGateway and
 * then fed into the same device flow. Server successes post EventBus notices such as
 * "notify_room_manager" so the room grid reloads.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.fbee.zllctl.DeviceInfo;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventGate;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.SwipeMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomEditActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Null in new-room mode; set from the "data" extra when an existing room is opened.
     */
    private SensorsSortBean currentRoom;
    /**
     * Rows shown in the list; grows with every batch of devices returned from AddDevicesActivity.
     */
    private List<SensorsBean> sensorList;
    /**
     * Devices that saveRoom sends to the server. In new-room mode it gets the same additions as
     * sensorList, in the same order, so both can be indexed alike. In edit mode it is cleared
     * before each new batch, so only that batch is sent.
     */
    private List<SensorsBean> allSensors;
    private CommonAdapter<SensorsBean> sensorAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_room_edit);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        sensorList = new ArrayList<>();
        allSensors = new ArrayList<>();
        currentRoom = (SensorsSortBean) getIntent().getSerializableExtra("data");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the device name and an icon chosen from its device id and zone type; the
        // row's delete button asks for confirmation first.
        sensorAdapter = new CommonAdapter<SensorsBean>(this, R.layout.item_device_room, sensorList) {
            @Override
            protected void convert(ViewHolder holder, SensorsBean sensorsBean, final int position) {
                holder.setText(R.id.tv_name, sensorsBean.getSname());
                holder.setImageResource(R.id.iv, ResourceUtils.getDeviceIconRes(sensorsBean.getDeviceid(),sensorsBean.getZonetype()));
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(RoomEditActivity.this, 2);
                        dialog.setContent("确定删除");
                        dialog.setButtonTexts("确认", "取消");
                        dialog.show();
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int id) {
                                if (id == R.id.my_dialog_ok) {
                                    // New-room mode: nothing is on the server yet, so the row is
                                    // dropped from the adapter's list and from allSensors at the
                                    // same index, and the count is refreshed.
                                    if (currentRoom == null) {
                                        mDatas.remove(position);
                                        allSensors.remove(position);
                                        sensorAdapter.notifyDataSetChanged();
                                        tvCount.setText(mDatas.size() + "");
                                    } else {
                                        // Edit mode: the row is removed only after the server
                                        // confirms, in deleteSensor.
                                        deleteSensor(position);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        // Closes the row's open menu as soon as the dialog appears, whatever the
                        // user then chooses.
                        SwipeMenu.closeMenu();
                    }
                });
            }
        };
        sensorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                // Any open row menu is closed before the rename dialog appears.
                SwipeMenu.closeMenu();
                final SensorsBean sensorsBean = sensorList.get(position);
                final EditDialog2 dialog = new EditDialog2(RoomEditActivity.this,sensorsBean.getSname());
                dialog.show();
                dialog.setListener(new EditDialog2.OnEditDialogListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String content) {
                        // Device names change only in edit mode; in new-room mode the dialog stays
                        // open and nothing happens.
                        if (currentRoom == null) {
                            return;
                        }
                        // The position travels as text because the task takes a String array, and
                        // changeDeviceName parses it back; row 3 is passed as "3".
                        new LoadDeviceNameTask().execute(new String[]{content, position + ""});
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        recyclerview.setAdapter(sensorAdapter);
    }

    @OnClick({R.id.rl_name, R.id.rl_device, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_name: {
                // A new room starts the dialog with an empty name.
                String currentName="";
                if(currentRoom==null)
                {
                    currentName="";
                }else{
                    currentName=currentRoom.getName();
                }
                final EditDialog2 dialog = new EditDialog2(RoomEditActivity.this,currentName);
                dialog.show();
                dialog.setListener(new EditDialog2.OnEditDialogListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String content) {
                        // An empty name leaves the dialog open with no change.
                        if (CommonUtils.isEmpty(content)) {
                            return;
                        }
                        // The name is compared exactly against every room loaded by
                        // RoomManagerActivity, this room's own name included, so entering the
                        // unchanged name also shows the exists message and keeps the dialog open.
                        List<SensorsSortBean> sensorSorts = MyApplication.sensorsSort;
                        for (int i = 0; i < sensorSorts.size(); i++) {
                            if (sensorSorts.get(i).getName().equals(content)) {
                                ToastUtils.showToast("该房间名已存在");
                                return;
                            }
                        }
                        // New-room mode only shows the name, which is sent later by saveRoom; edit
                        // mode renames on the server at once.
                        if (currentRoom == null) {
                            tvName.setText(content);
                        } else {
                            updateRoomName(content);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.rl_device:
                PdevssBean currentPdev = MyApplication.currentPdev;
                // Without a gateway whose bind id and password are known, the user first scans the
                // gateway code with the camera (request 1). Otherwise devices are added straight
                // to the known gateway (request 0).
                if (currentPdev == null || CommonUtils.isEmpty(currentPdev.getBindid()) || CommonUtils.isEmpty(currentPdev.getPwd())) {
                    PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(RoomEditActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    Intent intent = new Intent(this, AddDevicesActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("bind", currentPdev.getBindid());
                    intent.putExtra("pwd", currentPdev.getPwd());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tv_delete:
                // The bottom button saves in new-room mode and deletes the room in edit mode.
                if (currentRoom == null) {
                    if (CommonUtils.isEmpty(tvName.getText().toString())) {
                        ToastUtils.showToast("请填写房间名");
                        return;
                    }
                    // Sends the name with every device collected so far; the screen closes on
                    // success.
                    saveRoom(tvName.getText().toString());
                } else {
                    final MyDialog dialog = new MyDialog(this, 2);
                    dialog.setContent("确定删除该房间");
                    dialog.setButtonTexts("确认","取消");
                    dialog.show();
                    dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onButtonClick(int id) {
                            if (id == R.id.my_dialog_ok) {
                                deleteRoom();
                            }
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns no intent changes nothing here.
        if (data == null) {
            return;
        }
        // Request 0 returns the devices added in AddDevicesActivity under "sensors".
        if (requestCode == 0) {
            List<SensorsBean> sensors = (List<SensorsBean>) data.getSerializableExtra("sensors");
            sensorList.addAll(sensors);
            // In edit mode the earlier batches are already on the server, so only this batch is
            // kept for saving.
            if (currentRoom != null) {
                allSensors.clear();
            }
            allSensors.addAll(sensors);
            // An empty list ends the handling here, with no save and no list refresh.
            if (sensorList.size() == 0) {
                return;
            }
            // Edit mode saves the batch into this room right away with an empty room name.
            // New-room mode only shows the rows until the room is saved.
            if (currentRoom != null) {
                saveRoom("");
            } else {
                tvCount.setText(sensorList.size() + "");
                llList.setVisibility(View.VISIBLE);
                sensorAdapter.notifyDataSetChanged();
            }
        } else {
            // Any other request code is the scan result from CaptureActivity: type 1 carries the
            // decoded text, type 2 means decoding failed.
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // Gateway code: bind id after a 13-character prefix, password after "pass"
                if (result.length() >= 20 && result.contains("pass")) {
                    // split takes a regular expression and drops trailing empty pieces, so text
                    // ending in "pass" yields one piece and is ignored. Example: 13 prefix
                    // characters, 6 id characters, "pass" and 4 password characters make 27
                    // characters; results[0] has 19, substring(13) keeps the 6-character bind id,
                    // and results[1] is the 4-character password. Any piece after a second "pass"
                    // is dropped.
                    String[] results = result.split("pass");
                    if (results.length >= 2 && results[0].length() >= 13) {
                        addGateway(results[0].substring(13), results[1]);
                    }
                }
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registers the scanned gateway with the current home. On success it builds a PdevssBean from
     * the scanned id and password plus the server's "pdevs" id, left at 0 if the reply can't be
     * parsed, and posts it as an EventGate. It then opens AddDevicesActivity with request 0, so
     * the added devices come back through onActivityResult like a normal device add.
     */
    private void addGateway(final String bindId, final String pwd) {
        Map map = new HashMap();
        map.put("homeid", MyApplication.gNum + "");
        map.put("bindid", bindId);
        map.put("pwd", pwd);
        HttpUtils.request(map, "https://api.smarthome.example/ecosystem/api/v2/ecosystem/addBind", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                int id = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    id = json.getJSONObject("data").getInt("pdevs");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PdevssBean pdevssBean = new PdevssBean();
                pdevssBean.setBindid(bindId);
                pdevssBean.setPwd(pwd);
                pdevssBean.setId(id);
                EventGate eventGate = new EventGate();
                eventGate.setPdevssBean(pdevssBean);
                EventBus.getDefault().post(eventGate);
                Intent intent = new Intent(RoomEditActivity.this, AddDevicesActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("bind", bindId);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, 0);
                ToastUtils.showToast("网关添加成功");
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Renames a device on the gateway off the main thread and, on success, passes the new name to
     * the server through updateSensorName. Execute it with {new name, row index as text}; the
     * fields are set in the background step and read again in onNameChanged.
     */
    class LoadDeviceNameTask extends AsyncTask {
        private String newName;
        private int sensorIndex;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] array) {
            return changeDeviceName((String[]) array);
        }

        @Override
        protected void onPostExecute(Object integer) {
            // Runs on the main thread; the boxed value is the Integer returned by
            // changeDeviceName.
            onNameChanged((Integer) integer);
        }

        /**
         * Finds the gateway device whose IEEE address, as hex, equals the row's sn, and renames it
         * with the name's bytes in the platform default charset. Every matching device is renamed
         * and the last call's result is kept; with no match the result stays -1, which counts as
         * failure.
         */
        protected Integer changeDeviceName(String... args) {
            newName = args[0];
            sensorIndex = Integer.parseInt(args[1]);
            int result = -1;
            ArrayList<DeviceInfo> deviceInfos = MyApplication.deviceInfos;
            for (int i = 0; i < deviceInfos.size(); i++) {
                if (SensorStatusUtils.bytesToHex(deviceInfos.get(i).getIEEE()).equals(sensorList.get(sensorIndex).getSn())) {
                    result = MyApplication.serial.ChangeDeviceName(deviceInfos.get(i), newName.getBytes());
                }
            }
            return result;
        }

        protected void onNameChanged(Integer result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            System.out.println("integer" + result);
            // A non-negative result counts as success on the gateway; only then is the server
            // updated.
            if (result >= 0) {
                updateSensorName(sensorList.get(sensorIndex), newName);
            } else {
                Toast.makeText(RoomEditActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Renames the room on the server. On success it updates the label, currentRoom and the room
     * with the same id in MyApplication.sensorsSort, so the duplicate-name check sees the new
     * name. It then tells RoomManagerActivity to reload.
     */
    private void updateRoomName(final String roomName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomname", roomName);
        params.put("roomid", currentRoom.getId() + "");
        HttpUtils.request(params, "https://api.smarthome.example/ecosystem/was1/wdhome/zhinengjia/updateRoomName", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                tvName.setText(roomName);
                currentRoom.setName(roomName);
                List<SensorsSortBean> sensorSorts = MyApplication.sensorsSort;
                for (int i = 0; i < sensorSorts.size(); i++) {
                    if (sensorSorts.get(i).getId() == currentRoom.getId()) {
                        sensorSorts.get(i).setName(roomName);
                    }
                }
                EventBus.getDefault().post("notify_room_manager");
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * The server stores the new name first; the row's bean and the list change only after success,
     * and EventSensor is posted for subscribers.
     */
    private void updateSensorName(final SensorsBean sensorsBean, final String sensorName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sensorname", sensorName);
        params.put("sid", sensorsBean.getId() + "");
        HttpUtils.request(params, "https://api.smarthome.example/ecosystem/api/v1/ecosystem/updateSensorName", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                sensorsBean.setSname(sensorName);
                sensorAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventSensor());
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Deletes the device at a list position from the server for the current home. After success it
     * posts refresh notices, removes the row and updates the count; an error leaves the list
     * unchanged.
     */
    private void deleteSensor(final int position) {
        Map map = new HashMap();
        map.put("sid", sensorList.get(position).getId() + "");
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(map, "https://api.smarthome.example/ecosystem/api/v2/ecosystem/deleteSensor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post("notify_my_dev");
                EventBus.getDefault().post(new EventSensor());
                EventBus.getDefault().post("notify_room_manager");
                sensorList.remove(position);
                sensorAdapter.notifyDataSetChanged();
                tvCount.setText(sensorList.size() + "");
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Deletes the room on the server and closes the screen only after success; the room grid
     * reloads on the "notify_room_manager" event.
     */
    private void deleteRoom() {
        Map map = new HashMap();
        map.put("roomid", currentRoom.getId() + "");
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(map, "https://api.smarthome.example/ecosystem/was1/wdhome/zhinengjia/deleteRoom", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post("notify_room_manager");
                EventBus.getDefault().post(new EventSensor());
                finish();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * One request serves both modes. A new room sends an empty roomid and the typed name; edit
     * mode sends the room id and, when called from onActivityResult, an empty name. A device whose
     * fields fail to go into JSON is left out of the array. devsid is the current gateway's id and
     * is sent only when a gateway is set.
     */
    private void saveRoom(final String roomName) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < allSensors.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("sname", allSensors.get(i).getSname());
                json.put("sn", allSensors.get(i).getSn());
                json.put("status", allSensors.get(i).getStatus());
                json.put("deviceid", allSensors.get(i).getDeviceid());
                json.put("zonetype", allSensors.get(i).getZonetype());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map map = new HashMap();
        map.put("data", array.toString());
        map.put("homeid", MyApplication.gNum + "");
        map.put("roomname", roomName);
        if (MyApplication.currentPdev != null) {
            map.put("devsid", MyApplication.currentPdev.getId() + "");
        }
        if (currentRoom != null) {
            map.put("roomid", currentRoom.getId() + "");
        } else {
            map.put("roomid", "");
        }
        HttpUtils.request(map, "https://api.smarthome.example/ecosystem/was1/wdhome/zhinengjia/addSensorAndaddRoom", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                EventBus.getDefault().post("notify_room_manager");
                EventBus.getDefault().post(new EventSensor());
                // Edit mode stays open and shows the rows added in onActivityResult; new-room mode
                // ends the screen.
                if (currentRoom != null) {
                    llList.setVisibility(View.VISIBLE);
                    sensorAdapter.notifyDataSetChanged();
                    tvCount.setText(sensorList.size() + "");
                } else {
                    ToastUtils.showToast("添加房间成功");
                    finish();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
