/*
 * Shows one sensor's detail screen: it takes a SensorsBean from the launching intent, shows or
 * hides rows by vendor and zone type, and fills in status, tamper state, battery and readings. It
 * loads the sensor's history page by page into a list inside a bottom sheet. Live updates come
 * from EventBus events, which change the shared sensor bean in place and redraw from it. Room-tag
 * changes, the message switch, marking alarms read and remote alarm removal are each sent as HTTP
 * posts. EventBus registration in initStateView is paired with unregistration in onDestroy.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fbee.zllctl.DeviceInfo;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.EventSensorElectric;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.NbDetail;
import com.gardador.wehome.bean.SensorLog;
import com.gardador.wehome.bean.SensorValueBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.BatteryView;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.HomeSetLabelPopup;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the history adapter's load-more listener and the message switch's change listener, so
 * onLoadMoreRequested and onCheckChanged are called back on this instance.
 */
public class SensorDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwitchButton.OnCheckChangedListener {


    /**
     * The device on screen, read from the intent extra "data". Events and the detail request
     * change it in place, and the status text is always recomputed from it.
     */
    private SensorsBean sensor;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.iv_arrow_right)
    ImageView ivRight;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.toggle_desc)
    TextView toggleDesc;
    @BindView(R.id.tv_smoke_temperature)
    TextView tvSmokeTemperature;
    @BindView(R.id.tv_smoke_shi)
    TextView tvSmokeShi;
    @BindView(R.id.tv_smoke_count)
    TextView tvSmokeCount;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.tv_sname)
    TextView tvSname;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.battery)
    BatteryView battery;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sheet)
    TextView tvSheet;
    @BindView(R.id.ll_sheet)
    LinearLayout llSheet;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;
    @BindView(R.id.rl_electric)
    RelativeLayout rlElectric;
    @BindView(R.id.rl_smoke_temperature)
    RelativeLayout rlSmokeTemperature;
    @BindView(R.id.rl_smoke_shi)
    RelativeLayout rlSmokeShi;
    @BindView(R.id.rl_smoke_count)
    RelativeLayout rlSmokeCount;
    @BindView(R.id.tv_readed)
    TextView tv_readed;
    @BindView(R.id.rl_alarm)
    RelativeLayout rlAlarm;

    /**
     * Behaviour of the ll_sheet history panel, created in initViews and used by the sheet callback
     * and the sheet click handler.
     */
    private BottomSheetBehavior bottomSheet;
    private MyAdapter adapter;
    /**
     * Next history page to request. It starts at 1, goes up only after a full page arrives, and a
     * DeviceInfo event sets it back to 1.
     */
    int page = 1;
    /**
     * The one list shared with the adapter. A refresh clears and refills it, a load-more appends
     * to it, and markAlarmsRead reads the id of its first entry.
     */
    private List<SensorLog.DataBean> history;
    /**
     * False once a page comes back with fewer than 20 rows, which makes onLoadMoreRequested do
     * nothing.
     */
    boolean hasMore = true;
    /**
     * Created when the tag list arrives; addTag adds new labels to it, so addTag is only reached
     * through this popup's onAddLabel.
     */
    private HomeSetLabelPopup labelPopup;
    /**
     * True when the first row of the last loaded history page has state 0. It controls the dot and
     * whether the read button appears when the sheet is expanded.
     */
    private boolean hasUnread;

    /**
     * Last message-switch state the server accepted, 1 for on and 0 for off.
     */
    int msgStatus = 1;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.iv_dot)
    ImageView iv_dot;

    @Override
    protected void initViews() {
        // initStateView relies on the views bound here and on bottomSheet being created here.
        setContentView(R.layout.activity_sensor_detail);
        ButterKnife.bind(this);

        // bottom sheet 部分
        View viewById = findViewById(R.id.ll_sheet);
        // BottomSheetBehavior.from throws if ll_sheet is not a CoordinatorLayout child with a
        // bottom-sheet behaviour in the layout.
        bottomSheet = BottomSheetBehavior.from(viewById);
        // A 50dp peek keeps the sheet's header row visible while collapsed, and since the sheet
        // cannot be hidden, that bar cannot be swiped away.
        bottomSheet.setPeekHeight(ResourceUtils.dpToPx(50));
        bottomSheet.setHideable(false);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        // The caller must put a SensorsBean under "data"; every later step dereferences it.
        sensor = (SensorsBean) getIntent().getSerializableExtra("data");
        int zonetype = sensor.getZonetype();
        if (sensor.getDeviceid() != null) {
            // Device id "1026" with zone type 40 hides only the switch control; refreshStatus also
            // always shows the normal tamper text for this pair.
            if (sensor.getDeviceid().equals("1026") && zonetype == 40) {
                switchBtn.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(sensor.getSname());

        // The guard avoids a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(SensorDetailActivity.this))
            EventBus.getDefault().register(SensorDetailActivity.this);

        switchBtn.setOnCheckChangedListener(this);
        // msg_status 1 shows the switch as on; any other value shows it as off.
        switchBtn.setStatus(sensor.getMsg_status() == 1);

        history = new ArrayList<>();
        tvSname.setText(sensor.getSname());
        tvRoom.setText(sensor.getTagName());
        // The icon path from the bean is appended to a fixed server base, with a placeholder while
        // it loads. refreshStatus later sets a local icon resource for the vendors that call it.
        Glide.with(SensorDetailActivity.this).load("https://safe.smarthome.example:1443/fos" + sensor.
                getIconAddress()).apply(new RequestOptions().
                placeholder(R.drawable.bg_place_goods)).
                into(pic);
        // Requests the first history page now; its callback uses adapter, which is only assigned
        // further down in this method.
        loadHistory(true);

        // For vendor 7, zone types 20, 22 and 24 hide the whole switch row.
        if (7 == sensor.getVendor()) {
            if (20 == zonetype || 22 == zonetype || 24 == zonetype) {
                rlSwitch.setVisibility(View.GONE);
            }
        }

        // Vendors 2 and 9 show the bean's own values at once and also request fresh values from
        // the server through loadSensorDetail. Vendor 9 always hides the switch row, and only with
        // zone type 17 or 20 shows the tag row.
        if (2 == sensor.getVendor() || 9 == sensor.getVendor()) {
            loadSensorDetail();
            if (20 == zonetype || 22 == zonetype || 24 == zonetype || 21 == zonetype)
                rlSwitch.setVisibility(View.GONE);
            if (9 == sensor.getVendor()) {
                rlSwitch.setVisibility(View.GONE);
            }
            if (9 == sensor.getVendor() && ((17 == zonetype) || (20 == zonetype))) {
                llTag.setVisibility(View.VISIBLE);
            }

            if (!CommonUtils.isEmpty(sensor.getValue())) {
                // The value is read as a percentage: "85%" becomes 85 in the main colour, while
                // "25%" becomes 25 and is shown in red because it is below 30.
                int power = Integer.parseInt(sensor.getValue().replace("%", ""));
                if (power < 30)
                    tvBattery.setTextColor(Color.RED);
                else
                    tvBattery.setTextColor(ResourceUtils.getColor2(R.color.colorMain));

                tvBattery.setText(power + "%");
                battery.setPower(power);
            }

            // A dismantletesting value of 1 shows the opened text; any other value shows the
            // normal text.
            if (1 == sensor.getDismantletesting())
                tvRemove.setText("拆开");
            else
                tvRemove.setText("正常");

            String statusText = SensorStatusUtils.getStatusText(sensor);
            tvStatus.setText(statusText);
        } else if (8 == sensor.getVendor()) {
            llSheet.setVisibility(View.GONE);
            rlElectric.setVisibility(View.GONE);
            if (Integer.parseInt(sensor.getStatus()) == 4) {
                rlAlarm.setVisibility(View.VISIBLE);
                rlAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAlarm();
                    }
                });
            }
            ivRight.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.GONE);
            rlSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SensorDetailActivity.this, SecurityActivity2.class));
                }
            });
            refreshStatus();
        } else {
            // Any other vendor takes status, icon, battery and tamper state from refreshStatus.
            refreshStatus();
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // The adapter wraps the same history list that loadHistory changes, so changes show after
        // a notify or setNewData call.
        adapter = new MyAdapter(R.layout.item_msg_dev, history);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        // Stops the load-more footer from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();

        recyclerview.setAdapter(adapter);
        // Swaps the header arrow to match the sheet state. setCompoundDrawables draws nothing
        // without bounds, which is why each drawable gets its intrinsic size first. The read
        // button appears only when the sheet is expanded and unread rows exist.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == (BottomSheetBehavior.STATE_COLLAPSED)) {
                    tvSheet.setText("历史记录");
                    Drawable drawable = ResourceUtils.getDrawable2(R.drawable.arrow_top_two);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSheet.setCompoundDrawables(drawable, null, null, null);
                    tv_readed.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    tvSheet.setText("历史记录");
                    Drawable drawable = ResourceUtils.getDrawable2(R.drawable.arrow_bottom_two);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvSheet.setCompoundDrawables(drawable, null, null, null);
                    if (hasUnread)
                        tv_readed.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // This sees only whatever hasUnread holds now; the history callback sets the dot itself
        // when its response arrives.
        if (hasUnread)
            iv_dot.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws status, title, a local icon chosen by device id and zone type, room, battery and
     * tamper state from the sensor bean. DeviceInfo events and battery events both end here.
     */
    private void refreshStatus() {
        String statusText = SensorStatusUtils.getStatusText(sensor);
        CommonUtils.isEmpty(statusText);
        tvStatus.setText(SensorStatusUtils.getStatusText(sensor));

        tvTitle.setText(sensor.getSname());
        pic.setImageResource(ResourceUtils.getDeviceIconRes(sensor.getDeviceid(), sensor.getZonetype()));
        tvRoom.setText(sensor.getTagName());

        String status = sensor.getStatus();
        String[] split = status.split(",");
        // An empty value shows a full battery. Otherwise the raw value is halved: "180" shows 90%
        // in the main colour, while "50" shows 25% in red.
        if (CommonUtils.isEmpty(sensor.getValue())) {
            tvBattery.setText("100%");
            battery.setPower(100);
        } else {
            int power = Integer.parseInt(sensor.getValue()) / 2;

            if (power < 30)
                tvBattery.setTextColor(Color.RED);
            else
                tvBattery.setTextColor(ResourceUtils.getColor2(R.color.colorMain));

            tvBattery.setText(power + "%");
            battery.setPower(power);
        }
        // Except for device "1026" with zone type 40, the tamper text comes from the status parsed
        // as a whole integer, so a status such as "1,2" would make parseInt throw.
        if ("1026".equals(sensor.getDeviceid()) && sensor.getZonetype() == 40)
            tvRemove.setText("正常");
        else
            tvRemove.setText(SensorStatusUtils.getDismantleStatus(Integer.parseInt(sensor.getStatus())));
    }


    /**
     * Click handler for the sheet header, the room label, the read button and the dot; the dot
     * case does nothing.
     */
    @OnClick({R.id.iv_dot, R.id.rl_label, R.id.tv_room, R.id.ll_sheet, R.id.tv_readed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sheet:
                // A tap on an expanded sheet only collapses it. A tap on a collapsed sheet expands
                // it and, when no rows are loaded, also shows a toast.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                if (history.size() == 0) {
                    ToastUtils.showToast("暂无历史记录");
                }
                break;
            case R.id.tv_room:
            case R.id.rl_label:
                // The sensor id and its current tag id are packed before the request, and the
                // array is final so the popup callback can send it later.
                final JSONArray tagArray = new JSONArray();

                JSONObject object = new JSONObject();
                try {
                    object.put("sid", sensor.getId());
                    object.put("oldTagId", sensor.getC_familyRoom_id());
                    tagArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("homeid", MyApplication.gNum + "");
                // Fetches the home's tags, then opens a popup built from them at the bottom of the
                // screen.
                HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/findAllTag", new ResultCallback() {
                    @Override
                    public void onSuccess(String t) {
                        Label cloudHomeData = MyApplication.helper.fromJson(t, Label.class);
                        Label.DataBean data = cloudHomeData.getData();
                        // A response without data returns quietly, and no popup is shown.
                        if (data == null)
                            return;
                        final List<SortBean> sort = data.getSort();
                        labelPopup = new HomeSetLabelPopup(SensorDetailActivity.this, sort);
                        labelPopup.showAtLocation(recyclerview, Gravity.BOTTOM, 0, 0);
                        labelPopup.setLabelListener(new HomeSetLabelPopup.LabelListener() {
                            @Override
                            public void onLabelSelected(int position) {
                                Map<String, String> params = new HashMap<>();
                                params.put("homeid", MyApplication.gNum + "");
                                // position indexes the same sort list the popup was built from.
                                final SortBean bean = sort.get(position);
                                params.put("tagId", bean.getC_familyroom_id() + "");
                                params.put("data", tagArray.toString());
                                HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/settingTagAndSensors", new ResultCallback() {
                                    @Override
                                    public void onSuccess(String t) {
                                        // After the server accepts the move, the room text is
                                        // updated and a "notify_dev_safe" event is posted so other
                                        // EventBus subscribers can refresh.
                                        tvRoom.setText(bean.getTagName());
                                        EventSensor eventSensor = new EventSensor();
                                        eventSensor.setEvent_type("notify_dev_safe");
                                        EventBus.getDefault().post(eventSensor);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        loadingDialog.dismiss();

                                    }
                                });

                            }

                            @Override
                            public void onAddLabel() {
                                // Asks for a new tag name; confirm creates the tag through addTag,
                                // and both buttons close the dialog.
                                final EditDialog2 editDialog = new EditDialog2(SensorDetailActivity.this, "");
                                editDialog.show();
                                editDialog.setListener(new EditDialog2.OnEditDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        editDialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(String value) {
                                        addTag(value);
                                        editDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(String s) {
                        loadingDialog.dismiss();
                    }
                });
                break;

            case R.id.tv_readed:
                markAlarmsRead();
                break;
            case R.id.iv_dot:
                break;
        }
    }

    /**
     * Creates a tag in the current home with an empty icon id. On success the new id and icon
     * address are read from the response's data object, and a matching SortBean is added to the
     * open popup so it can be picked without fetching the list again. A response missing those
     * keys throws JSONException, which is caught, and nothing is added.
     */
    private void addTag(final String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("tagName", tag);
        params.put("iconId", "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/addTag", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                JSONObject object = null;
                try {
                    object = new JSONObject(t);

                    int tagId = object.getJSONObject("data").getInt("c_familyroom_id");
                    String icon = object.getJSONObject("data").getString("iconAddress");
                    SortBean sortBean = new SortBean();
                    sortBean.setC_familyroom_id(tagId);
                    sortBean.setC_family_id(MyApplication.gNum);
                    sortBean.setTagName(tag);
                    sortBean.setIconAddress(icon);
                    labelPopup.addLabel(sortBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String s) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Handles sensor push messages, found by name as an EventBus onEvent method. Types 0, 4, 5, 6
     * and 7 apply only when the message's sn equals this sensor's device id. Type 3 updates tamper
     * state and battery, and type 10001 fetches the detail again.
     */
    public void onEvent(WssSensor.SensorBean sensorBean) {

        int type = sensorBean.getType();
        if ((6 == type) || (4 == type) || (5 == type) || (7 == type) || (0 == type)) {
            if (sensor.getDeviceid() != null) {
                if (sensor.getDeviceid().equals(sensorBean.getSn()))
                {
                    // An empty electric field hides the battery row; otherwise "15%" becomes 15,
                    // is shown in red and also fills the battery view.
                    if (!CommonUtils.isEmpty(sensorBean.getElectric())) {
                        int power = Integer.parseInt(sensorBean.getElectric().replace("%", ""));
                        if (power < 30)
                            tvBattery.setTextColor(Color.RED);
                        else
                            tvBattery.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        rlElectric.setVisibility(View.VISIBLE);
                        tvBattery.setText(power + "%");
                        battery.setPower(power);
                    } else {
                        rlElectric.setVisibility(View.GONE);
                    }

                    // The raw status is stored first and then mapped to a code. Status 0 becomes
                    // "0". Status 1 becomes "3" for type 5, "2" for type 6 and "1" for the other
                    // types. Any other status, for example 4, stays as sent.
                    String status = sensorBean.getStatus() + "";
                    sensor.setStatus(status);
                    if (sensorBean.getStatus() == 0 && 3 != sensorBean.getType()) {
                        sensor.setStatus("0");
                    } else if (1 == sensorBean.getStatus()) {
                        // For types 4 and 7 the else branch below writes the same "1" again.
                        if (4 == sensorBean.getType() || 7 == sensorBean.getType())
                            sensor.setStatus("1");
                        if (5 == sensorBean.getType())
                            sensor.setStatus("3");
                        else if (6 == sensorBean.getType())
                            sensor.setStatus("2");
                        else
                            sensor.setStatus(sensorBean.getStatus() + "");
                    }
                    if (1 == type) {
                        if (sensorBean.getOnline() == 1)
                            sensor.setStatus("0");//在线
                    }
                    // For vendor 8, a status of 4 shows the alarm row with a click that calls
                    // removeAlarm; any other status hides the row.
                    if (sensor.getVendor() == 8 && Integer.parseInt(sensor.getStatus()) == 4) {
                        rlAlarm.setVisibility(View.VISIBLE);
                        rlAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeAlarm();
                            }
                        });
                    } else {
                        rlAlarm.setVisibility(View.GONE);
                    }
                    // The extra data is stored on the bean even when it is null, but the reading
                    // rows change only when it is present. Each row is shown with its value or
                    // hidden when that value is empty.
                    SensorValueBean value = sensorBean.getExData();
                    sensor.setMessagekeyandvalue(value);

                    if (value != null) {
                        if (!CommonUtils.isEmpty(value.getTempValue())) {
                            tvSmokeTemperature.setText(value.getTempValue());
                            tvSmokeTemperature.setVisibility(View.VISIBLE);
                            rlSmokeTemperature.setVisibility(View.VISIBLE);
                        } else {
                            tvSmokeTemperature.setVisibility(View.GONE);
                            rlSmokeTemperature.setVisibility(View.GONE);
                        }
                        if (!CommonUtils.isEmpty(value.getRelHumValue())) {
                            tvSmokeShi.setText(value.getRelHumValue());
                            tvSmokeShi.setVisibility(View.VISIBLE);
                            rlSmokeShi.setVisibility(View.VISIBLE);
                        } else {
                            tvSmokeShi.setVisibility(View.GONE);
                            rlSmokeShi.setVisibility(View.GONE);
                        }
                        if (!CommonUtils.isEmpty(value.getSmConcentration())) {
                            tvSmokeCount.setText(value.getSmConcentration());
                            tvSmokeCount.setVisibility(View.VISIBLE);
                            rlSmokeCount.setVisibility(View.VISIBLE);
                        } else {
                            tvSmokeCount.setVisibility(View.GONE);
                            rlSmokeCount.setVisibility(View.GONE);
                        }

                    }

                    tvStatus.setText(SensorStatusUtils.getStatusText(sensor));

                    // Only vendor 9 takes tamper state from the push's remove field, where 1 means
                    // opened.
                    if (9 == sensor.getVendor()) {
                        int remove = sensorBean.getRemove();
                        sensor.setDismantletesting(remove);
                        if (1 == remove)
                            tvRemove.setText("拆开");
                        else
                            tvRemove.setText("正常");

                    }
                }
            }
        } else if (3 == type) {
            // In type 3 messages the status field carries the tamper flag, and it is stored as
            // dismantletesting.
            sensor.setDismantletesting(sensorBean.getStatus());
            if (1 == sensorBean.getStatus())
                tvRemove.setText("拆开");
            else
                tvRemove.setText("正常");

            if (!CommonUtils.isEmpty(sensorBean.getElectric())) {
                //电量
                int power = Integer.parseInt(sensorBean.getElectric().replace("%", ""));
                if (power < 30)
                    tvBattery.setTextColor(Color.RED);
                else
                    tvBattery.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                rlElectric.setVisibility(View.VISIBLE);
                tvBattery.setText(power + "%");
                battery.setPower(power);
            } else {
                rlElectric.setVisibility(View.GONE);
            }
            String statusText = SensorStatusUtils.getStatusText(sensor);
            tvStatus.setText(statusText);

        } else if (10001 == type) {
            loadSensorDetail();
        }
    }

    /**
     * Matches a Zigbee device report by turning its IEEE bytes into hex and comparing them with
     * the sn. On a match the sensor data becomes the status, the attribute and cluster ids are
     * copied, the screen is redrawn, and history reloads from page 1.
     */
    public void onEvent(DeviceInfo deviceInfo) {
        String IEEE = SensorStatusUtils.bytesToHex(deviceInfo.getIEEE());
        if (sensor.getSn().equals(IEEE)) {
            sensor.setStatus(deviceInfo.getSensordata() + "");

            sensor.setAttribID(deviceInfo.getAttribID());
            sensor.setClusterId(deviceInfo.getClusterId());
            refreshStatus();

            page = 1;
            loadHistory(true);
        }
    }


    /**
     * Battery reports from the same IEEE match set the raw sensor data as value; refreshStatus
     * then halves it for display.
     */
    public void onEvent(EventSensorElectric event) {

        DeviceInfo deviceInfo = event.getDeviceInfo();

        String IEEE = SensorStatusUtils.bytesToHex(deviceInfo.getIEEE());
        if (sensor.getSn().equals(IEEE)) {
            sensor.setValue(deviceInfo.getSensordata() + "");

            refreshStatus();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initStateView, so no events reach this screen after it
        // is destroyed.
        EventBus.getDefault().unregister(SensorDetailActivity.this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Once a short page has arrived, further load-more requests do nothing.
        if (!hasMore)
            return;
        loadHistory(false);
    }

    /**
     * Posts the home id, the sn and the current page. Vendor 7 sends the value from
     * messagekeyandvalue as its sn, so that object must be set. refresh true replaces the list,
     * and false appends to it.
     */
    private void loadHistory(final boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        if (7 == sensor.getVendor()) {
            params.put("sn", sensor.getMessagekeyandvalue().getValue());
        } else
            params.put("sn", sensor.getSn());
        params.put("page", page + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/was1/wdhome/zhinengjia/findAllSensorhistory", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                SensorLog sensorLog = MyApplication.helper.fromJson(t, SensorLog.class);
                List<SensorLog.DataBean> data = sensorLog.getData();
                // An empty page ends load-more and leaves the list and the unread flag unchanged.
                if (data.size() == 0) {
                    adapter.loadMoreEnd();
                    return;
                }

                // Only the first row of the returned page decides the unread flag and the dot.
                hasUnread = data.get(0).getState() == 0;
                if (hasUnread)
                    iv_dot.setVisibility(View.VISIBLE);

                if (refresh) {
                    history.clear();
                    history.addAll(data);
                    adapter.setNewData(history);
                    adapter.loadMoreComplete();
                } else {
                    history.addAll(data);
                    adapter.setNewData(history);
                }
                // Pages are treated as 20 rows: a 20-row page keeps load-more on and moves page
                // from 1 to 2, while a 13-row page ends it.
                hasMore = data.size() >= 20;

                if (hasMore) {
                    adapter.loadMoreComplete();
                    page++;
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
                // After a failed load-more, the footer shows the failed state, which can be tapped
                // to retry the same page.
                adapter.setEnableLoadMore(true);
                if (!refresh) adapter.loadMoreFail();
            }
        });
    }

    /**
     * Sends the sn, the id of the first history row and type 2. On success every loaded row is set
     * to state 1, the dot and read button are hidden, and "notify_dev_safe" is posted. The read
     * button appears only when hasUnread is set, which needs a loaded row.
     */
    private void markAlarmsRead() {
        Map<String, String> params = new HashMap<>();
        params.put("sn", sensor.getSn());
        params.put("mid", history.get(0).getId() + "");
        params.put("type", 2 + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/api/v4/message/updateAlertMessage", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                tv_readed.setVisibility(View.GONE);
                iv_dot.setVisibility(View.GONE);
                for (int i = 0; i < history.size(); i++) {
                    history.get(i).setState(1);
                }
                adapter.notifyDataSetChanged();
                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type("notify_dev_safe");
                EventBus.getDefault().post(eventSensor);
                hasUnread = false;
            }

            @Override
            public void onError(String s) {
            }
        });
    }

    /**
     * Raw BaseQuickAdapter: convert casts every item, so the list may hold only SensorLog.DataBean
     * rows.
     */
    public class MyAdapter extends BaseQuickAdapter {


        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (SensorLog.DataBean) item);
        }

        /**
         * Each row shows the push text and the formatted upload time, plus a dot only while its
         * state is 0.
         */
        protected void bindItem(BaseViewHolder helper, SensorLog.DataBean item) {

            helper.setText(R.id.tv_title, item.getPushstring());
            String time = CommonUtils.formatTimestamp(item.getUptime() + "");
            helper.setText(R.id.tv_date, time);

            helper.setVisible(R.id.iv_dot, item.getState() == 0);
        }
    }


    /**
     * Saves the sensor's message on/off state. The bean and msgStatus change only after the server
     * replies with success; on error nothing changes locally.
     */
    private void updateMsgStatus(final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("vendor", sensor.getVendor() + "");
        params.put("sid", sensor.getId() + "");
        params.put("state", status + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/api/v1/ecosystem/updateOneSensorMsgStatus", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                sensor.setMsg_status(status);
                msgStatus = status;

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onCheckChanged(View v, boolean isChecked) {
        // Checked sends 1 and unchecked sends 0, matching how initStateView reads msg_status.
        updateMsgStatus(isChecked ? 1 : 0);
    }

    /**
     * Fetches the server's current detail for vendors 2 and 9 and fills in tamper state,
     * temperature, humidity, smoke concentration, status and battery. Each reading row is hidden
     * when its value is empty.
     */
    private void loadSensorDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("sid", sensor.getId() + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/api/v1/ecosystem/getOneSensorDetail", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                NbDetail sensorDetail = MyApplication.helper.fromJson(t, NbDetail.class);
                NbDetail.DataBean data = sensorDetail.getData();
                if (1 == data.getDismantleTesting())
                    tvRemove.setText("拆开");
                else
                    tvRemove.setText("正常");
                if (!CommonUtils.isEmpty(data.getTempValue())) {
                    tvSmokeTemperature.setText(data.getTempValue());
                    tvSmokeTemperature.setVisibility(View.VISIBLE);
                    rlSmokeTemperature.setVisibility(View.VISIBLE);
                } else {
                    tvSmokeTemperature.setVisibility(View.GONE);
                    rlSmokeTemperature.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(data.getRelHumValue())) {
                    tvSmokeShi.setText(data.getRelHumValue());
                    tvSmokeShi.setVisibility(View.VISIBLE);
                    rlSmokeShi.setVisibility(View.VISIBLE);
                } else {
                    tvSmokeShi.setVisibility(View.GONE);
                    rlSmokeShi.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(data.getSmConcentration())) {
                    tvSmokeCount.setText(data.getSmConcentration());
                    tvSmokeCount.setVisibility(View.VISIBLE);
                    rlSmokeCount.setVisibility(View.VISIBLE);
                } else {
                    tvSmokeCount.setVisibility(View.GONE);
                    rlSmokeCount.setVisibility(View.GONE);
                }

                // The numeric status is stored as text on the bean so getStatusText sees the same
                // form that push events store.
                int status = sensorDetail.getData().getStatus();
                sensor.setStatus(status + "");
                tvStatus.setText(SensorStatusUtils.getStatusText(sensor));


                // Same percentage parsing as the push handler, but an empty value here only hides
                // the battery row.
                if (!CommonUtils.isEmpty(sensorDetail.getData().getElectric())) {
                    int power = Integer.parseInt(sensorDetail.getData().getElectric().replace("%", ""));
                    if (power < 30)
                        tvBattery.setTextColor(Color.RED);
                    else
                        tvBattery.setTextColor(ResourceUtils.getColor2(R.color.colorMain));

                    tvBattery.setText(power + "%");
                    battery.setPower(power);
                } else {
                    rlElectric.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Asks the server to clear this sensor's alarm with an empty pwd. The reply is ignored, so the
     * alarm row stays until a later vendor-8 push carries a status other than 4.
     */
    public void removeAlarm() {
        Map<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        params.put("pwd", "");
        params.put("sid", sensor.getId() + "");
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/removeAlarmRemotely", new ResultCallback() {
            @Override
            public void onSuccess(String t) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

}
