/*
 * Edits a door sensor's arming schedule as up to three daily time periods shown in a horizontal
 * list, saved to or deleted from a server and reloaded after each change. loadArmingRule fills
 * timePeriods and ruleData and decides whether the screen is in edit mode. In edit mode the add
 * button opens a start picker and then an end picker, rounds both down to the half hour, merges
 * the result into the list and writes the space-joined string into ruleData. The title bar's right
 * text toggles modes; on finishing it submits, confirms a delete or rejects an empty new rule.
 * Matching refresh events trigger a reload.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.DoorArmingRule;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TimePeriod;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimePeriodUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.RightDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorArmingActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Set from the "bean" extra in initStateView; its serial number goes into every request, so
     * the intent must carry it.
     */
    private SensorsBean sensorsBean;
    /**
     * Backs the adapter; each entry is one "start-end" period. The list is refilled in place and
     * never reassigned, so the adapter keeps seeing it.
     */
    private List<String> timePeriods = new ArrayList<>();
    private com.zhy.adapter.recyclerview.CommonAdapter<String> periodAdapter;
    /**
     * True while periods can be added or removed. The right text, the add button, the status view
     * and the close icons all follow it, and loadArmingRule resets it from the server.
     */
    boolean editMode = true;//编辑状态
    /**
     * Starts as an empty bean whose id of 0 means no saved rule; a server reply with a non-zero id
     * replaces it.
     */
    private DoorArmingRule.DataBean ruleData;
    /**
     * Null means the next picked time is a start; otherwise it holds the rounded start while the
     * end is being chosen.
     */
    private String selectedTime;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_door_arming);
        ButterKnife.bind(this);
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check lets initViews run more than once without failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("布防策略");
        // Shows the finish label while editing and the edit label otherwise; this pairing is
        // repeated at every mode change below.
        rightText.setText(editMode ? "完成" : "编辑");

        sensorsBean = (SensorsBean) getIntent().getSerializableExtra("bean");
        ruleData = new DoorArmingRule.DataBean();
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.addItemDecoration(new RightDecoration(ResourceUtils.dpToPx(8)));
        // Close icons show only in edit mode, so a mode switch needs notifyDataSetChanged to
        // redraw chips that are already on screen.
        periodAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.item_period, timePeriods) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
                if (editMode) {
                    holder.setVisible(R.id.iv_close, true);
                } else {
                    holder.setVisible(R.id.iv_close, false);
                }
            }
        };
        recyclerview.setAdapter(periodAdapter);
        periodAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Outside edit mode a tap does nothing. Inside it the tapped period is removed,
                // but ruleData keeps the old string until the right text is tapped or a period is
                // added.
                if (!editMode)
                    return;
                timePeriods.remove(position);
                periodAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Runs before any user action, so the existing periods and the starting mode come from the
        // server.
        loadArmingRule();

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins periods with single spaces and no trailing space: ["08:00-12:00",
                // "20:00-22:00"] gives "08:00-12:00 20:00-22:00", the same form loadArmingRule
                // splits on spaces.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < timePeriods.size(); i++) {
                    sb.append(i == timePeriods.size() - 1 ? timePeriods.get(i) : timePeriods.get(i) + " ");
                }
                if (ruleData != null)
                    ruleData.setTimePeriods(sb.toString());
                // The mode flips first and the branch below tests the new value, so !editMode
                // means the user just pressed finish.
                editMode = !editMode;
                rightText.setText(editMode ? "完成" : "编辑");
                tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                if (!editMode) {//点击完成
                    // An empty schedule on finish with no saved rule (id 0) has nothing to send,
                    // so edit mode is restored. With a saved rule, an empty schedule is taken as a
                    // request to delete it.
                    if (CommonUtils.isEmpty(ruleData.getTimePeriods())) {
                        if (ruleData.getId() == 0) {
                            ToastUtils.showToast("请添加时间段");
                            editMode = true;
                            rightText.setText(editMode ? "完成" : "编辑");
                            tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                            tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                            return;
                        } else {
                            final MyDialog dialog = new MyDialog(DoorArmingActivity.this, 2);
                            dialog.setContent("确定删除布防策略");
                            dialog.setButtonTexts("确认", "取消");
                            dialog.show();
                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                @Override
                                public void onButtonClick(int id) {
                                    // Only the confirm button deletes and cancel returns to edit
                                    // mode. Any other id just closes the dialog and leaves the
                                    // screen in view mode.
                                    if (id == R.id.my_dialog_ok)
                                        deleteRule();
                                    else if (id == R.id.my_dialog_cancel) {
                                        editMode = true;
                                        rightText.setText(editMode ? "完成" : "编辑");
                                        tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                                        tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                    }
                    // The loading dialog stays up until submitArming's callback dismisses it.
                    loadingDialog.show();
                    submitArming();
                } else {
                    // Entering edit mode only redraws the chips so their close icons appear.
                    periodAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the serial, the device id and the joined period string. On success the reload sets the
     * mode from the server's answer; on failure the screen returns to edit mode with its local
     * periods intact.
     */
    private void submitArming() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("sn", sensorsBean.getSn());
        params.put("deviceId", sensorsBean.getDeviceid());
        params.put("timePeriods", ruleData.getTimePeriods());
        HttpUtils.request(params, "https://forward.service.example/ecosystem/doorarming/addArming", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                loadArmingRule();
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast("保存失败");
                editMode = true;
                rightText.setText(editMode ? "完成" : "编辑");
                tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                periodAdapter.notifyDataSetChanged();
            }
        });
    }

    //删除布防策略
    private void deleteRule() {
        // The rule is identified by the sensor's serial alone. After a successful delete the
        // reload runs, and a reply with id 0 puts the screen back into edit mode.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("sn", sensorsBean.getSn());
        HttpUtils.request(params, "https://forward.service.example/ecosystem/doorarming/deleteArming", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                loadArmingRule();
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Stops a new pick once the list already holds three periods.
                if (timePeriods.size() >= 3) {
                    ToastUtils.showToast("时间段已达上限");
                    return;
                }
                // Resetting marks the next pick as a start time and discards any half-finished
                // pair.
                selectedTime = null;
                showTimePicker("开始时间段");
                break;
        }
    }

    /**
     * @param msg 时间选择器中间显示
     */
    void showTimePicker(String msg) {
        //时间选择器
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Logger.logDebug(date.getTime() + ":" + date.getYear() + ":" + date.getMonth() + ":" + date.getDay());
                int minutes = date.getMinutes();
                // First pick of a pair: the end picker opens right away, but its callback runs
                // only on a later user action, by which time selectedTime holds the start set
                // below.
                if (selectedTime == null) {
                    showTimePicker("结束时间段");
                    selectedTime = CommonUtils.formatHourMinute(date.getTime());
                    // Keeps the first three characters and appends 00 or 30, rounding the minutes
                    // down to the half hour. For example, if formatHourMinute gives "08:47", then
                    // "08:" plus "30" gives "08:30".
                    selectedTime = selectedTime.substring(0, 3);
                    if (minutes >= 0 && minutes < 30)
                        selectedTime += "00";
                    else
                        selectedTime += "30";
                } else {//第二次选择 结束时间
                    String hourMinute = CommonUtils.formatHourMinute(date.getTime());
                    hourMinute = hourMinute.substring(0, 3);
                    if (minutes >= 0 && minutes < 30)
                        hourMinute += "00";
                    else
                        hourMinute += "30";
                    // Produces "start-end", e.g. "22:00-06:00"; parsePeriod treats an end before
                    // the start as crossing midnight.
                    selectedTime += "-" + hourMinute;

                    // Replaces the list's contents rather than the list object, since the adapter
                    // holds this same list.
                    List<String> newTimePeriods = mergePeriods(selectedTime, timePeriods);
                    timePeriods.clear();
                    timePeriods.addAll(newTimePeriods);
                    periodAdapter.notifyDataSetChanged();
                    // ruleData is updated here as well as on finish, so the string submitArming
                    // sends includes the new period.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < timePeriods.size(); i++) {
                        sb.append(i == timePeriods.size() - 1 ? timePeriods.get(i) : timePeriods.get(i) + " ");
                    }
                    if (ruleData != null)
                        ruleData.setTimePeriods(sb.toString());
                }
            }
        })

                .setType(new boolean[]{false, false, false, true, true, false})
                .setSubmitColor(ResourceUtils.getColor(R.color.colorMain))
                .setCancelColor(ResourceUtils.getColor(R.color.text_gray_color))
                .setTitleText(msg)
                .setTitleSize(14)
                .setTitleColor(ResourceUtils.getColor(R.color.colorMain))
                .setTextColorCenter(ResourceUtils.getColor(R.color.colorMain))
                .setDividerColor(ResourceUtils.getColor(R.color.colorMain))
                .setContentTextSize(18)
                .setLabel("", "", "", "时", "分", "")
                .isCyclic(false)//是否循环滚动
                .setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .build()
                .show();
    }

    //合并时间段
    private List<String> mergePeriods(String newPeriod, List<String> periods) {
        // Parses every existing period plus the new one and lets TimePeriodUtils merge them. Each
        // resulting pair is formatted back to text, key first and value second, and the output
        // follows the map's iteration order.
        List<TimePeriod> beforeList = new ArrayList<>();//原始时间段
        List<String> strAfterList = new ArrayList<>();
        for (int i = 0; i < periods.size(); i++) {
            TimePeriod timePeriod = parsePeriod(periods.get(i));
            beforeList.add(timePeriod);
        }
        beforeList.add(parsePeriod(newPeriod));
        Map<Date, Date> mergeTimePeriods = TimePeriodUtils.mergeTimePeriods(false, beforeList);
        for (Map.Entry<Date, Date> entry : mergeTimePeriods.entrySet()) {
            String max = CommonUtils.formatHourMinute(entry.getKey().getTime());
            String min = CommonUtils.formatHourMinute(entry.getValue().getTime());
            Logger.logDebug(max + "::::::" + min);
            strAfterList.add(max + "-" + min);
        }
        return strAfterList;
    }

    private TimePeriod parsePeriod(String period) {
        long beginTime;
        long endTime;
        // Expects exactly one "-" separating two times that CommonUtils.parseTime can read.
        String[] sbefore = period.split("-");
        beginTime = CommonUtils.parseTime(sbefore[0]);
        endTime = CommonUtils.parseTime(sbefore[1]);
        // An end at or before the start is taken as the next day. "22:00-06:00" gets 86,400,000 ms
        // added to its end, and "08:00-08:00" becomes a full 24-hour span.
        if (endTime <= beginTime) {//跨天的情况
            endTime += 24 * 60 * 60 * 1000;
        }
        TimePeriod timePeriod = new TimePeriod();
        timePeriod.setBeginTime(new Date(beginTime));
        timePeriod.setEndTime(new Date(endTime));
        return timePeriod;
    }

    /**
     * EventBus calls this by its naming convention for each posted refresh; only events for this
     * activity's sensor serial trigger a reload.
     */
    public void onEvent(EventWssSensorRefresh event) {
        SensorsBean bean = event.getSensorsBean();
        if (sensorsBean.getSn().equals(bean.getSn()))
            loadArmingRule();
    }

    private void loadArmingRule() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("sn", sensorsBean.getSn());
        HttpUtils.request(params, "https://forward.service.example/ecosystem/doorarming/getArming", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                DoorArmingRule rule = MyApplication.helper.fromJson(response, DoorArmingRule.class);
                // A non-zero id means a saved rule, whose string is split on single spaces back
                // into the list. With id 0, the local list and ruleData are left as they were.
                if (rule.getData().getId() != 0) {
                    ruleData = rule.getData();
                    String period = ruleData.getTimePeriods();
                    String[] periods = period.split(" ");
                    timePeriods.clear();
                    timePeriods.addAll(Arrays.asList(periods));
                    periodAdapter.notifyDataSetChanged();
                }

                // With no saved rule, edit mode is forced so the user can create one; a saved rule
                // opens in view mode.
                editMode = rule.getData().getId() == 0 ? true : false;
                rightText.setText(editMode ? "完成" : "编辑");
                tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
