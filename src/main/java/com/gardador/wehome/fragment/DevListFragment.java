/*
 * Shows the current home's sensors as a RecyclerView of tiles followed by one extra add tile, and
 * keeps the tiles in step with gateway and server events. One list, sensors, is shared by the
 * fragment and by every SensorAdapter it creates, so moves, deletes and status updates made on the
 * fragment side show at the next bind. EventBus delivers style changes, status refreshes and
 * electric readings through the onEvent overloads. Tapping the add tile starts gateway setup: scan
 * a code, bind the gateway on the server, then open device adding. Tapping a sensor opens its
 * detail, and a long press leads to renaming, first on the gateway and then on the server, or to
 * deletion on the server.
 */
package com.gardador.wehome.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fbee.zllctl.DeviceInfo;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDevicesActivity;
import com.gardador.wehome.activity.CaptureActivity;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.EventGate;
import com.gardador.wehome.bean.EventSensorElectric;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.DragTouchCallback;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.HomeDelEdtPopup;
import com.gardador.wehome.widget.SidesBottomDoubleDecoration;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevListFragment extends BaseFragment implements DragTouchCallback.DragListener {
    /**
     * Set by ButterKnife in createContentView and holds the binding for recyclerview.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Backing list for the tiles. It is created in initData2 and handed by reference to each
     * SensorAdapter, so the adapter's count and binds always follow its current contents.
     */
    private List<SensorsBean> sensors;
    /**
     * Typed as LinearLayoutManager so it can hold either the three-column GridLayoutManager, which
     * is a subclass, or a plain list manager after a style change.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Refreshed on every scroll from whichever layout manager is current; lastVisiblePosition is
     * where the list returns after a style switch.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * True selects one-row list items and false the three-column grid. onCreateViewHolder reads it
     * only when a holder is created.
     */
    private boolean listStyle;
    /**
     * Wraps the current SensorAdapter together with an empty-view layout, and is replaced along
     * with it on a style change.
     */
    private com.zhy.adapter.recyclerview.wrapper.EmptyWrapper adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean b) {
        View view = inflater.inflate(R.layout.frag_device_room, null);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same object registers twice, so the check lets this run again
        // when the view is recreated; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        recyclerview.addItemDecoration(new SidesBottomDoubleDecoration(ResourceUtils.dpToPx(5)));
        // The listener reads the layoutManager field on each call, so it keeps working after
        // onEvent(Map) swaps the manager.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

        // Starts in grid mode, which matches listStyle's default of false.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerview.setLayoutManager(layoutManager);
        sensors = new ArrayList<>();
        SensorAdapter sensorAdapter = new SensorAdapter(getActivity(), sensors);
        adapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper(sensorAdapter);
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty, recyclerview);
        adapter.setEmptyView(emptyView);
        recyclerview.setAdapter(adapter);
        // Dragging a tile reaches onItemMove through this callback.
        DragTouchCallback callback = new DragTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        loadSensors();

    }

    /**
     * Handles the style toggle, posted as a map with the key "change_style". With EventBus's
     * default mode this runs on the posting thread, and because it touches views it must be posted
     * from the main thread. A new SensorAdapter is needed because onCreateViewHolder picks the
     * item layout from listStyle only when it creates a holder, so holders made for the old style
     * would keep their old layout.
     */
    public void onEvent(Map<String, Boolean> result) {
        if (result.containsKey("change_style")) {
            listStyle = result.get("change_style");
            if (listStyle) {
                layoutManager = new LinearLayoutManager(getActivity());
            } else {
                layoutManager = new GridLayoutManager(getActivity(), 3);
            }
            recyclerview.setLayoutManager(layoutManager);

            SensorAdapter sensorAdapter = new SensorAdapter(getActivity(), sensors);

            adapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper(sensorAdapter);
            // This path uses the transparent empty layout, unlike the first setup in initData2.
            View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty_transparent, recyclerview);

            adapter.setEmptyView(emptyView);
            recyclerview.setAdapter(adapter);

            // Returns to the last item seen before the switch. For example, if the grid showed
            // items up to 14, the list opens with item 14 in view.
            recyclerview.scrollToPosition(lastVisiblePosition);
        }
    }

    /**
     * Acts only on the string "notify_sensor_refresh" and ignores any other string. It copies the
     * latest gateway readings from MyApplication.deviceInfos into the matching beans. A device
     * matches a bean when the hex form of its IEEE address equals the bean's sn; every device is
     * compared with every bean, and all matches are updated before one full redraw.
     */
    public void onEvent(String refresh) {
        if (refresh.equals("notify_sensor_refresh")) {
            ArrayList<DeviceInfo> deviceInfos = MyApplication.deviceInfos;
            for (int i = 0; i < deviceInfos.size(); i++) {
                for (int j = 0; j < sensors.size(); j++) {
                    if (SensorStatusUtils.bytesToHex(deviceInfos.get(i).getIEEE()).equals(sensors.get(j).getSn())) {
                        // Stored as text; for special sensors onBindViewHolder later parses it
                        // back into an integer.
                        sensors.get(j).setStatus(deviceInfos.get(i).getSensordata() + "");
                        sensors.get(j).setAttribID(deviceInfos.get(i).getAttribID());
                        sensors.get(j).setClusterId(deviceInfos.get(i).getClusterId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the new reading in each bean whose sn equals the device's hex IEEE address. Only the
     * beans change and no notify is sent, so a tile shows the value the next time it is bound.
     */
    public void onEvent(EventSensorElectric event) {
        DeviceInfo deviceInfo = event.getDeviceInfo();
        for (int j = 0; j < sensors.size(); j++) {
            SensorsBean sensorsBean = sensors.get(j);
            if (sensorsBean.getSn().equals(SensorStatusUtils.bytesToHex(deviceInfo.getIEEE()))) {
                sensorsBean.setValue(deviceInfo.getSensordata() + "");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in createContentView, so a destroyed view receives no more
        // onEvent calls.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    /**
     * Moves a sensor within the shared list during a drag. Both positions must be at most size
     * minus 2, so with five sensors (positions 0 to 4, and the add tile at 5) only positions 0 to
     * 3 take part. Removing and then inserting shifts the items in between: moving 1 to 3 in
     * [a,b,c,d,e] gives [a,c,d,b,e].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition > sensors.size() - 2 || toPosition > sensors.size() - 2) return;
        sensors.add(toPosition, sensors.remove(fromPosition));
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Binds sensors to tiles and adds one trailing add tile.
     */
    public class SensorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity activity;
        /**
         * This is the same list object as the fragment's sensors field, so index checks against
         * either one agree.
         */
        private List<SensorsBean> sensors;

        public SensorAdapter(Activity activity, List<SensorsBean> sensors) {
            this.activity = activity;
            this.sensors = sensors;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View itemView = null;
            if (listStyle) {
                itemView = ResourceUtils.inflateLayout(activity, R.layout.item_my_device_list);
            } else {
                itemView = ResourceUtils.inflateLayout(activity, R.layout.item_my_device);
            }
            return new SensorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof SensorViewHolder) {
                SensorViewHolder holder = (SensorViewHolder) vh;
                // The position just past the last sensor is the add tile, so only the plus layout
                // is shown there.
                if (position == DevListFragment.this.sensors.size()) {
                    holder.plusLayout.setVisibility(View.VISIBLE);
                    holder.deviceIcon.setVisibility(View.GONE);
                    holder.nameText.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                    holder.roomText.setVisibility(View.GONE);
                } else {
                    // Recycled holders may earlier have been the add tile or a special sensor, so
                    // this branch resets visibility, boldness, size and colour on every bind.
                    SensorsBean sensorsBean = sensors.get(position);
                    holder.nameText.setText(sensorsBean.getSname());
                    if (SensorStatusUtils.isSpecialSensor(sensorsBean)) {
                        holder.statusText.getPaint().setFakeBoldText(true);
                        holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        // For special sensors the status must hold an integer, or parseInt throws.
                        // Even values show green and odd ones orange: "2" is green and "3" is
                        // orange.
                        if (Integer.parseInt(sensorsBean.getStatus()) % 2 == 0) {
                            holder.statusText.setTextColor(ResourceUtils.getColor2(R.color.green));
                        } else {
                            holder.statusText.setTextColor(ResourceUtils.getColor2(R.color.orange));
                        }
                    } else {
                        holder.statusText.getPaint().setFakeBoldText(false);
                        holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.statusText.setTextColor(ResourceUtils.getColor2(R.color.white));
                    }
                    holder.statusText.setText(SensorStatusUtils.getStatusText(sensorsBean));
                    Integer sensorIcon = ResourceUtils.getDeviceIconRes(sensorsBean.getDeviceid(), sensorsBean.getZonetype());
                    holder.deviceIcon.setImageResource(sensorIcon);

                    holder.roomText.setText(sensorsBean.getRoomname());

                    holder.plusLayout.setVisibility(View.GONE);
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.roomText.setVisibility(View.VISIBLE);

                    holder.nameText.setText(sensorsBean.getSname());
                }
            }
        }


        @Override
        public int getItemCount() {
            // One more than the sensor count to make room for the add tile, so an empty list still
            // shows one item.
            return sensors.size() + 1;
        }

        /**
         * Wires click, long-click and press animation on each tile. Each handler reads
         * getLayoutPosition when the event happens to tell the add tile from a sensor.
         */
        public class SensorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView plusIcon;
            public ImageView deviceIcon;
            public LinearLayout contentLayout;
            public TextView nameText;
            public TextView statusText;
            public TextView roomText;
            RelativeLayout plusLayout;

            public SensorViewHolder(View itemView) {
                super(itemView);

                plusIcon = itemView.findViewById(R.id.iv_plus);
                deviceIcon = itemView.findViewById(R.id.iv_dev);
                contentLayout = itemView.findViewById(R.id.ll_content);
                nameText = itemView.findViewById(R.id.tv_name);
                statusText = itemView.findViewById(R.id.tv_status);
                roomText = itemView.findViewById(R.id.tv_room_name);
                plusLayout = itemView.findViewById(R.id.rl_plus);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Add tile: if there is no current gateway with both a bind id and a
                        // password, the app asks for camera permission and opens the scanner with
                        // request code 0, which onActivityResult handles. Otherwise device adding
                        // opens directly with those credentials.
                        if (getLayoutPosition() == sensors.size()) {
                            final PdevssBean pdevssBean = MyApplication.currentPdev;
                            if (pdevssBean == null || CommonUtils.isEmpty(pdevssBean.getBindid()) || CommonUtils.isEmpty(pdevssBean.getPwd())) {

                                PermissionUtils.requestPermission(DevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {

                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, 0);
                                    }

                                    @Override
                                    public void onDenied() {
                                    }
                                });

                            } else {
                                Intent intent = new Intent(getActivity(), AddDevicesActivity.class);
                                intent.putExtra("bind", pdevssBean.getBindid());
                                intent.putExtra("pwd", pdevssBean.getPwd());
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), SensorDetailActivity.class);
                            // The bean is cast to Serializable for the extra, so SensorsBean must
                            // implement that interface or this line throws ClassCastException.
                            intent.putExtra("data", (Serializable) DevListFragment.this.sensors.get(getLayoutPosition()));
                            startActivity(intent);
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Applies only to sensor tiles. The return of true below consumes the long
                        // press on every tile, so no click follows it.
                        if (getLayoutPosition() != sensors.size()) {
                            final HomeDelEdtPopup popup = new HomeDelEdtPopup(getActivity());
                            popup.showAtLocation(itemView, Gravity.BOTTOM, 0, 0);
                            popup.setOptionListener(new HomeDelEdtPopup.OptionListener() {
                                @Override
                                public void onOptionSelected(int position) {
                                    // Option 0 renames the sensor; any other option deletes the
                                    // sensor at this tile's position.
                                    if (position == 0) {
                                        final EditDialog2 dialog = new EditDialog2(getActivity(), sensors.get(getLayoutPosition()).getSname());
                                        dialog.show();
                                        dialog.setListener(new EditDialog2.OnEditDialogListener() {
                                            @Override
                                            public void onCancel() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onConfirm(String content) {
                                                // The name and position go in as strings.
                                                // DeviceRenameTask parses the position back and
                                                // renames the sensor on the gateway before doing so
                                                // on the server.
                                                new DeviceRenameTask().execute(new String[]{content, getLayoutPosition() + ""});
                                                dialog.dismiss();
                                            }
                                        });

                                    } else {
                                        deleteSensor(getLayoutPosition());
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });

                itemView.setOnTouchListener(new View.OnTouchListener() {
                    float downY;


                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        // Gives a press effect: a touch down shrinks the tile to 90% over 200 ms,
                        // and an up, a cancel or a vertical move of 20px or more grows it back.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getY();
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f);
                                ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.play(scaleX).with(scaleY);
                                animatorSet.setDuration(200);
                                animatorSet.start();
                                // falls through: a move beyond 20px restores the scale
                            case MotionEvent.ACTION_MOVE:
                                float y = event.getY();
                                // On ACTION_DOWN itself y equals downY, so the fall-through stops
                                // here and the tile stays shrunk.
                                if (Math.abs(y - downY) < 20) {
                                    break;
                                }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
                                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
                                AnimatorSet animatorSet2 = new AnimatorSet();
                                animatorSet2.play(scaleX2).with(scaleY2);
                                animatorSet2.setDuration(200);
                                animatorSet2.start();
                                break;
                        }

                        // Returning false leaves the event unconsumed, so the click and long-click
                        // listeners still fire.
                        return false;
                    }
                });
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                if (extras.getInt("result_type") == 1) {
                    String resultString = extras.getString("result_string");
                    // A scan counts as gateway credentials when it has at least 20 characters and
                    // contains "pass". The first 13 characters before "pass" are dropped to get
                    // the bind id, and the text after "pass" is the password. For example, 13
                    // characters, then "ABC1234", then "pass", then "xyz" gives bind id "ABC1234"
                    // and password "xyz". Splitting with limit -1 keeps an empty trailing part, so
                    // a scan ending in "pass" gives an empty password. When "pass" appears more
                    // than once, only the second piece is used.
                    if (resultString.length() >= 20 && resultString.contains("pass")) {
                        String[] strings = resultString.split("pass", -1);
                        if (strings[0].length() >= 13) {
                            addGateway(strings[0].substring(13), strings[1]);
                        }
                    }

                } else if (extras.getInt("result_type") == 2) {
                    Toast toast = Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        }
    }

    /**
     * Deletes the sensor at a list position on the server. On success it removes the sensor from
     * MyApplication.sensors, matched by id and first match only, and from the local list by the
     * position captured when the call began. BaseFragment's loading dialog stays up until either
     * callback fires, and on error both lists stay as they were.
     */
    private void deleteSensor(final int position) {
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        final int sid = sensors.get(position).getId();
        map.put("sid", sid + "");
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(map, "https://forward.server.example/ecosystem/api/v2/ecosystem/deleteSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();

                List<SensorsBean> list = MyApplication.sensors;
                for (int i = 0; i < list.size(); i++) {
                    if (sid == list.get(i).getId()) {
                        list.remove(i);
                        break;
                    }
                }
                sensors.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Binds a scanned gateway to the current home on the server. On success the id from data.pdevs
     * becomes the gateway's id, or 0 if the reply can't be parsed. The gateway is then posted on
     * EventBus as an EventGate, and device adding opens with request code 1.
     */
    private void addGateway(final String bindId, final String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", MyApplication.gNum + "");
        map.put("bindid", bindId);
        map.put("pwd", pwd);
        HttpUtils.request(map, "https://forward.server.example/ecosystem/api/v2/ecosystem/addBind", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                int id = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    id = data.getInt("pdevs");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final PdevssBean pdevssBean = new PdevssBean();
                pdevssBean.setBindid(bindId);
                pdevssBean.setPwd(pwd);
                pdevssBean.setId(id);

                EventGate eventGate = new EventGate();
                eventGate.setPdevssBean(pdevssBean);
                EventBus.getDefault().post(eventGate);

                Intent intent = new Intent(getActivity(), AddDevicesActivity.class);
                intent.putExtra("bind", bindId);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, 1);
                ToastUtils.showToast("网关添加成功");
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void loadSensors() {
        final HashMap hashMap = new HashMap<>();
        hashMap.put("homeid", MyApplication.gNum + "");
        HttpUtils.request(hashMap, "https://forward.server.example/ecosystem/MyhomeAllSensorsAndTag", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String error) {

            }
        });


    }

    /**
     * Saves the new name on the server; only on success does it update the bean and redraw the
     * tiles.
     */
    private void renameSensor(SensorsBean sensor, String name) {
        HashMap map = new HashMap();
        map.put("sensorname", name);
        map.put("sid", sensor.getId() + "");
        HttpUtils.request(map, "https://forward.server.example/ecosystem/api/v1/ecosystem/updateSensorName", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                sensor.setSname(name);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Renames a sensor on the gateway off the main thread, then on the server. Pass it a String
     * array holding the new name and the position. The raw AsyncTask receives that array itself as
     * its Object[] params, so the cast in doInBackground holds.
     */
    class DeviceRenameTask extends AsyncTask {

        private String newName;
        private int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return changeDeviceName((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((Integer) o);
        }

        /**
         * Finds each gateway device whose hex IEEE address equals the sn of the sensor at the
         * given position, and renames it using the name's bytes in the platform default charset.
         * It returns -1 when no device matches; if several match, the last call's result wins.
         */
        protected Integer changeDeviceName(String... strings) {
            newName = strings[0];
            position = Integer.parseInt(strings[1]);
            int result = -1;
            ArrayList<DeviceInfo> deviceInfos = MyApplication.deviceInfos;
            for (int i = 0; i < deviceInfos.size(); i++) {
                //关键，哪个设备重命名
                if (SensorStatusUtils.bytesToHex(deviceInfos.get(i).getIEEE()).equals(sensors.get(position).getSn())) {
                    DeviceInfo deviceInfo = deviceInfos.get(i);
                    //根据IEEE 立场，修改昵称
                    result = MyApplication.serial.ChangeDeviceName(deviceInfo, newName.getBytes());
                }
            }
            return result;
        }

        /**
         * Runs on the main thread after the gateway call. A result of 0 or more goes on to
         * renameSensor; a negative result shows a failure toast and leaves the name unchanged.
         */
        protected void showResult(Integer result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            System.out.println("integer" + result);
            if (result >= 0) {
                //数据库修改昵称
                renameSensor(sensors.get(position), newName);
            } else {
                Toast.makeText(getActivity(), "修改失败！", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
