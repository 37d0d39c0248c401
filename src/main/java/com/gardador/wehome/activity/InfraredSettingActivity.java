/*
 * Lets the user view, add and delete alarm rules for the infrared sensor passed in the intent as
 * "bean". Rules are fetched from the server into the rules list, which the row adapter also holds
 * as mDatas. Each row shows either a saved rule, read-only with its status, or an editable draft
 * where the user picks a mode and then enters a timeout (mode 0) or up to three time periods (mode
 * 1). The title-bar button uses addMode to switch between appending a blank draft and submitting
 * it through saveRule. Every successful add or delete, and every EventBus refresh for the same
 * sensor serial, reloads the whole list.
 */
package com.gardador.wehome.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.InfraredRule;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TimePeriod;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimePeriodUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.InfraredRulePopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.RightDecoration;
import com.gardador.wehome.widget.SwipeMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红外传感器策略设置
 */
public class InfraredSettingActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Sensor taken from the intent extra "bean". Its sn keys rule loading and event matching, and
     * its device id goes into the add and delete requests.
     */
    private SensorsBean sensor;
    /**
     * One list instance for the activity's lifetime, handed to the adapter at construction;
     * loadRules clears and refills it rather than replacing it, so the adapter keeps seeing the
     * current rules.
     */
    private List<InfraredRule.DataBean> rules;

    /**
     * Binds the views and registers for EventBus once; the isRegistered check keeps a second call
     * from registering twice, and onDestroy unregisters.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_infrared_setting);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets up the title bar, the mode options, the row adapter and its nested time-period
     * adapters, then starts the first load.
     */
    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("报警策略");
        rightText.setText("添加");
        // With addMode true the button reads "添加" and appends a blank draft, then flips to "完成";
        // with addMode false it submits the draft through saveRule.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addMode) {
                    saveRule();
                } else {
                    // At most two rows are allowed, counting saved rules and the draft alike.
                    if (rules.size() == 2) {//最多两条
                        ToastUtils.showToast("策略数量已达最大值");
                        return;
                    }
                    rules.add(new InfraredRule.DataBean());
                    adapter.notifyDataSetChanged();
                    addMode = !addMode;
                    rightText.setText(addMode ? "添加" : "完成");
                }
            }
        });
        // The sensor must be read here, before loadRules runs at the end of this method.
        sensor = (SensorsBean) getIntent().getSerializableExtra("bean");
        rules = new ArrayList<>();
        // Index in this list equals a rule's workPattern: 0 is the no-one timeout alarm and 1 is
        // the intrusion alarm. The row label and the mode popup both read it by that index.
        final List options = new ArrayList();
        options.add("无人超时报警(养老看护)");
        options.add("有人立即报警(入侵检测)");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Binds each rule row. A ruleState of 0 marks a local, unsaved draft; 1 shows as "待下发";
        // any other value shows as "已完成".
        adapter = new CommonAdapter<InfraredRule.DataBean>(this, R.layout.item_infrared_rule, rules) {
            @Override
            protected void convert(final ViewHolder holder, final InfraredRule.DataBean bean, int i) {
                final TextView view = (TextView) holder.getView(R.id.tv_mode);
                List periods = new ArrayList<>();
                final EditText text = (EditText) holder.getView(R.id.edt_overtime);
                // Rows are recycled, so the watcher left on this EditText by an earlier bind,
                // stored under the view's tag, is removed first; without this, typing would update
                // the earlier row's bean too.
                text.removeTextChangedListener((TextWatcher) text.getTag(R.id.edt_overtime));
                // Saved rules are read-only: the dropdown arrow is hidden, the controls are
                // disabled and the chips come from the stored space-separated string. Drafts get a
                // fresh, empty chip list on each bind.
                if (0 != bean.getRuleState()) {
                    view.setCompoundDrawables(null, null, null, null);
                    holder.setText(R.id.tv_mode, options.get(bean.getWorkPattern()).toString());
                    holder.getView(R.id.tv_mode).setEnabled(false);
                    holder.getView(R.id.tv_date_begin).setEnabled(false);
                    holder.setVisible(R.id.tv_add, false);
                    // Arrays.asList gives a fixed-size list; the chip click handler returns early
                    // for saved rows, so this list is never shrunk.
                    periods = Arrays.asList(bean.getTimePeriods().split(" "));
                    text.setEnabled(false);
                    holder.setText(R.id.tv_status, 1 == bean.getRuleState() ? "待下发" : "已完成");
                } else {
                    holder.getView(R.id.tv_mode).setEnabled(true);
                    holder.getView(R.id.tv_date_begin).setEnabled(true);
                    holder.setVisible(R.id.tv_add, true);
                    text.setEnabled(true);
                    Drawable drawable = ResourceUtils.getDrawable2(R.drawable.arrow_down_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    view.setCompoundDrawables(null, null, drawable, null);
                    // A new watcher replaces the previous one on every bind of an editable row.
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty field stores -1, which saveRule reads as "not filled in". A
                            // value of 0 or less only shows a toast and keeps the previous
                            // timeout. Any positive number is stored as typed, in the same unit
                            // that saveRule later multiplies by 60.
                            if (!CommonUtils.isEmpty(s.toString())) {
                                int i = Integer.parseInt(s.toString());
                                if (i <= 0) {
                                    ToastUtils.showToast("参数要大于0");
                                    return;
                                } else {
                                    bean.setIdleOvertime(i);
                                }
                            } else {
                                bean.setIdleOvertime(-1);
                            }
                        }
                    };
                    text.setTag(R.id.edt_overtime, watcher);
                    text.addTextChangedListener(watcher);
                }

                final SwipeMenu menu = (SwipeMenu) holder.getView(R.id.swipe);
                // Row height follows the mode: 85dp with the timeout field for mode 0, 130dp with
                // the period strip for any other chosen mode, and 45dp when workPattern is -1, the
                // "no mode chosen" value that saveRule also rejects.
                if (bean.getWorkPattern() == 0) {
                    menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(85)));
                    holder.setVisible(R.id.ll_overtime, true);
                    // A saved timeout is divided by 60 for display; an unsaved rule already holds
                    // the entered value. saveRule multiplies by 60 when sending.
                    text.setText((0 != bean.getRuleState() ? bean.getIdleOvertime() / 60 : bean.getIdleOvertime()) + "");
                    holder.setVisible(R.id.ll_period, false);
                } else if (-1 != bean.getWorkPattern()) {
                    menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(130)));
                    holder.setVisible(R.id.ll_overtime, false);
                    holder.setVisible(R.id.ll_period, true);
                } else {
                    menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(45)));
                    holder.setVisible(R.id.ll_overtime, false);
                    holder.setVisible(R.id.ll_period, true);
                }

                // The mode dropdown opens a popup listing the options.
                holder.setOnClickListener(R.id.tv_mode, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InfraredRulePopup popup = new InfraredRulePopup(InfraredSettingActivity.this, options);
                        popup.showAsDropDown(view, 0, 0);
                        popup.setListener(new InfraredRulePopup.OnRuleActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A mode may be used by only one row. The scan covers every row,
                                // including this one, so choosing the mode the row already has is
                                // refused too.
                                boolean isExist = false;
                                for (int i = 0; i < mDatas.size(); i++) {//检查是否已有策略使用该模式
                                    if (position == mDatas.get(i).getWorkPattern()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (isExist) {
                                    ToastUtils.showToast("该模式已存在");
                                    return;
                                }
                                view.setText(options.get(position).toString());
                                holder.setVisible(R.id.ll_overtime, position == 0);
                                // Setting "240" fires this row's watcher, so a newly chosen mode 0
                                // starts with an idle timeout of 240; the rebind after
                                // notifyDataSetChanged then shows that stored value.
                                text.setText("240");
                                holder.setVisible(R.id.ll_period, 1 == position);
                                bean.setWorkPattern(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onManageClick() {

                            }
                        });
                    }
                });
                // Horizontal strip of time-period chips inside the row.
                RecyclerView recycler = (RecyclerView) holder.getView(R.id.recyclerview);
                recycler.setLayoutManager(new LinearLayoutManager(InfraredSettingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recycler.addItemDecoration(new RightDecoration(ResourceUtils.dpToPx(8)));
                // The chip adapter, the chip click handler and the add handler all share this one
                // list, so changing it in one place is seen by the others.
                final List finalPeriods = periods;
                final CommonAdapter<String> periodAdapter = new CommonAdapter<String>(InfraredSettingActivity.this, R.layout.item_period, periods) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int i) {
                        holder.setText(R.id.tv, s);
                        // The close icon on a chip is shown only on draft rows, matching the click
                        // handler below, which removes chips only there.
                        if (bean.getRuleState() != 0) {
                            holder.setVisible(R.id.iv_close, false);
                        } else {
                            holder.setVisible(R.id.iv_close, true);
                        }
                    }
                };
                recycler.setAdapter(periodAdapter);
                periodAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                        // Tapping a chip on a draft removes that period and rewrites the bean's
                        // period string with single spaces, the format saveRule sends and saved
                        // rows split on.
                        if (bean.getRuleState() != 0) {
                            return;
                        }
                        finalPeriods.remove(position);
                        bean.setTimePeriods(TextUtils.join(" ", finalPeriods));
                        periodAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row holds at most three periods. The check runs before any picker
                        // opens.
                        if (finalPeriods.size() >= 3) {
                            ToastUtils.showToast("时间段已达上限");
                            return;
                        }
                        // Clearing selectedPeriod makes the next picker result count as the start
                        // time; a non-null value means the start has already been chosen.
                        selectedPeriod = null;
                        showPicker("开始时间段");
                    }

                    // Shows an hour/minute picker (only the hour and minute columns are enabled).
                    // Each pick either records the start and opens a second picker for the end, or
                    // completes the period.
                    void showPicker(String text) {
                        new TimePickerBuilder(InfraredSettingActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                Logger.logDebug(date.getTime() + ":" + date.getYear() + ":" + date.getMonth() + ":" + date.getDay());
                                int min = date.getMinutes();
                                // First pick: the second picker is opened first, but
                                // selectedPeriod is set in the same callback before the user can
                                // answer it.
                                if (null == selectedPeriod) {
                                    showPicker("结束时间段");
                                    selectedPeriod = CommonUtils.formatHourMinute(date.getTime());
                                    // Keeps the first three characters of the formatted time and
                                    // appends "00" or "30" from the minutes. If the text looks
                                    // like 14:47, the result is 14:30; 14:12 gives 14:00.
                                    selectedPeriod = selectedPeriod.substring(0, 3);
                                    if (min >= 0 && min < 30) {
                                        selectedPeriod = selectedPeriod + "00";
                                    } else {
                                        selectedPeriod = selectedPeriod + "30";
                                    }
                                } else {
                                    String end = CommonUtils.formatHourMinute(date.getTime());
                                    end = end.substring(0, 3);
                                    if (min >= 0 && min < 30) {
                                        end = end + "00";
                                    } else {
                                        end = end + "30";
                                    }
                                    selectedPeriod = selectedPeriod + "-" + end;
                                    // The completed "start-end" period is checked against the
                                    // periods of every saved rule. On overlap, a toast is shown
                                    // and the chips stay as they were.
                                    if (hasConflict(selectedPeriod)) {
                                        ToastUtils.showToast("该时间段与其他模式时间冲突");
                                        return;
                                    }
                                    // The old chips plus the new period are sent through
                                    // mergePeriods, and the chip list is replaced with the strings
                                    // it returns, in the same shared list object.
                                    List<String> periodList = mergePeriods(selectedPeriod, finalPeriods);
                                    finalPeriods.clear();
                                    finalPeriods.addAll(periodList);
                                    periodAdapter.notifyDataSetChanged();
                                    // Joins the chips with single spaces, with no trailing space,
                                    // to form the period string saveRule sends.
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < finalPeriods.size(); i++) {
                                        builder.append(i == finalPeriods.size() - 1 ? finalPeriods.get(i) : finalPeriods.get(i) + " ");
                                    }
                                    bean.setTimePeriods(builder.toString());
                                }
                            }
                        })
                                .setType(new boolean[]{false, false, false, true, true, false}).setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                                .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color)).setTitleText(text).setTitleSize(14).setTitleColor(ResourceUtils.getColor2(R.color.colorMain)).setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                                .setDividerColor(ResourceUtils.getColor2(R.color.colorMain)).setContentTextSize(18).setLabel("", "", "", "时", "分", "").isCyclic(false)
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {

                                    }
                                })
                                .build().show();
                    }
                });
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rule still waiting to be sent to the device ("待下发") cannot be deleted.
                        if (1 == bean.getRuleState()) {
                            ToastUtils.showToast("指令等待下发无法操作");
                            SwipeMenu.closeMenu();
                            return;
                        }
                        // A draft exists only locally, so it is dropped without a request. Since a
                        // draft exists only while addMode is false, the flip returns the button to
                        // "添加".
                        if (bean.getRuleState() == 0) {
                            mDatas.remove(bean);
                            adapter.notifyDataSetChanged();
                            addMode = !addMode;
                            rightText.setText(addMode ? "添加" : "完成");
                            SwipeMenu.closeMenu();
                            return;
                        }
                        // A saved rule needs a confirmation dialog; only the OK button calls
                        // deleteRule, and any button dismisses the dialog.
                        final MyDialog dialog = new MyDialog(InfraredSettingActivity.this, 2);
                        dialog.setContent("确定删除");
                        dialog.setButtonTexts("确认", "取消");
                        dialog.show();
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int buttonId) {
                                if (buttonId == R.id.my_dialog_ok) {
                                    deleteRule(bean);
                                }
                                dialog.dismiss();
                            }
                        });
                        SwipeMenu.closeMenu();
                    }
                });
            }

            // Parses each chip and the new period into TimePeriod objects, hands them all to
            // TimePeriodUtils.mergeTimePeriods, and formats each returned begin/end pair back into
            // "begin-end" text, in the map's iteration order.
            private List<String> mergePeriods(String selectedPeriod, List<String> finalPeriods) {
                List<TimePeriod> periodList = new ArrayList<>();
                for (int i = 0; i < finalPeriods.size(); i++) {
                    periodList.add(parsePeriod(finalPeriods.get(i)));
                }
                periodList.add(parsePeriod(selectedPeriod));
                Map<Date, Date> map = TimePeriodUtils.mergeTimePeriods(false, periodList);
                List<String> strings = new ArrayList<>();
                for (Map.Entry<Date, Date> entry : map.entrySet()) {
                    String begin = CommonUtils.formatHourMinute(entry.getKey().getTime());
                    String end = CommonUtils.formatHourMinute(entry.getValue().getTime());
                    strings.add(begin + "-" + end);
                    Logger.logDebug(begin + "::::::" + end);
                }
                return strings;
            }

            // Collects the periods of every saved rule (ruleState not 0), whatever its mode, and
            // reports whether the candidate overlaps any of them.
            private boolean hasConflict(String currentPeriod) {
                List<TimePeriod> periodList = new ArrayList<>();
                List<String> otherPeriods = new ArrayList<>();
                boolean response = false;
                for (int i = 0; i < mDatas.size(); i++) {
                    List<InfraredRule.DataBean> dataBeans = mDatas;
                    // Drafts are skipped, so the row being edited never conflicts with its own
                    // chips; a saved rule with a null period string contributes nothing.
                    if (dataBeans.get(i).getRuleState() != 0) {
                        String periods = dataBeans.get(i).getTimePeriods();
                        if (periods != null) {
                            otherPeriods.addAll(Arrays.asList(periods.split(" ")));
                        }
                    }
                }
                for (int i = 0; i < otherPeriods.size(); i++) {
                    periodList.add(parsePeriod(otherPeriods.get(i)));
                }
                TimePeriod current = parsePeriod(currentPeriod);
                for (int i = 0; i < periodList.size(); i++) {
                    TimePeriod timePeriod = periodList.get(i);
                    // Open-interval overlap test: touching ends do not count. For example,
                    // 08:00-10:00 against 10:00-12:00 gives end 10:00 not greater than begin
                    // 10:00, so no conflict.
                    if (current.getEndTime().getTime() > timePeriod.getBeginTime().getTime() && current.getBeginTime().getTime() < timePeriod.getEndTime().getTime()) {
                        response = true;
                        Logger.logDebug("冲突了");
                        break;
                    }
                }
                return response;
            }

        };
        recyclerview.setAdapter(adapter);
        loadRules();
    }

    /**
     * Asks the server to delete a rule by its id and the sensor's device id. On success it reloads
     * the list and tells the user the command waits until the device button is pressed; errors are
     * ignored.
     */
    private void deleteRule(InfraredRule.DataBean bean) {
        Map<Object, Object> map = new HashMap();
        map.put("id", bean.getId());
        map.put("deviceId", sensor.getDeviceid());
        HttpUtils.request(map, "https://forward.service.example/ecosystem/infrared/deleteRule", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                loadRules();
                final MyDialog dialog = new MyDialog(InfraredSettingActivity.this, 1);
                dialog.setContent("指令等待下发，请按下设备按钮唤醒设备");
                dialog.setButtonText("确定");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Row adapter built in initStateView and reattached by loadRules after each load.
     */
    CommonAdapter<InfraredRule.DataBean> adapter;

    /**
     * True while the title button reads "添加" and no draft should exist. False while a draft row is
     * open and the button reads "完成".
     */
    boolean addMode = true;

    /**
     * Finds the draft, validates it and posts it as a new rule. With no draft, it simply goes back
     * to add mode.
     */
    void saveRule() {
        int ruleId = -1;
        InfraredRule.DataBean rule = null;
        // The loop keeps the last row with ruleState 0 as the draft and the ruleId of the last
        // saved row. With no saved rows, ruleId stays -1.
        for (int i = 0; i < rules.size(); i++) {
            if (0 == rules.get(i).getRuleState()) {
                rule = rules.get(i);
            } else {
                ruleId = rules.get(i).getRuleId();
            }
        }
        // Pressing "完成" with no draft present, for example after the draft was deleted, just
        // resets the button to "添加".
        if (null == rule) {
            addMode = true;
            rightText.setText("添加");
            return;
        }
        if (-1 == rule.getWorkPattern()) {
            ToastUtils.showToast("请选择报警模式");
            return;
        }
        // -1 is the value the timeout watcher stores for an empty field, so this blocks a mode 0
        // rule with no timeout entered.
        if ((0 == rule.getWorkPattern() && -1 == rule.getIdleOvertime())) {
            ToastUtils.showToast("请填写无人超时报警时间");
            return;
        }

        if (1 == rule.getWorkPattern() && CommonUtils.isEmpty(rule.getTimePeriods())) {
            ToastUtils.showToast("请添加具体时间段");
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("sn", sensor.getSn());
        map.put("deviceId", sensor.getDeviceid());
        // The new rule gets the slot the saved one does not use: if the existing rule has ruleId
        // 0, 1 is sent; for any other value, including -1 when nothing is saved, 0 is sent.
        map.put("ruleId", ruleId == 0 ? 1 : 0);
        map.put("workPattern", rule.getWorkPattern());
        // Mode 0 always covers the whole day as "00:00-23:30"; other modes send the
        // space-separated chip string.
        map.put("timePeriods", rule.getWorkPattern() == 0 ? "00:00-23:30" : rule.getTimePeriods());
        map.put("days", -1);
        if (0 == rule.getWorkPattern()) {
            // The entered timeout is multiplied by 60 (240 becomes 14400); the adapter divides the
            // saved value by 60 to show it again.
            map.put("idleOvertime", rule.getIdleOvertime() * 60);
        }
        // The start date is the current time in epoch milliseconds, and days is always sent as -1.
        map.put("startDate", new Date().getTime());
        HttpUtils.request(map, "https://forward.service.example/ecosystem/infrared/addRule", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // On success the button goes back to add mode before reloading, because the draft
                // has now become a server-side rule.
                addMode = !addMode;
                rightText.setText(addMode ? "添加" : "完成");
                loadRules();
                final MyDialog dialog = new MyDialog(InfraredSettingActivity.this, 1);
                dialog.setContent("指令等待下发，请按下设备按钮唤醒设备");
                dialog.setButtonText("确定");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonId) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fetches all rules for the sensor's serial and rebuilds the list from the response. Called at
     * start, after add or delete, and on matching refresh events; errors are ignored.
     */
    private void loadRules() {
        Map<Object, Object> map = new HashMap<>();
        map.put("sn", sensor.getSn());
        HttpUtils.request(map, "https://forward.service.example/ecosystem/infrared/getRules", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                // Parses the response with the application's shared JSON helper into InfraredRule.
                InfraredRule response = MyApplication.helper.fromJson(t, InfraredRule.class);
                List<InfraredRule.DataBean> data = response.getData();
                rules.clear();
                rules.addAll(data);
                // With no rules on the server, a blank draft is opened straight away and the
                // button switches to "完成", so the user can fill it in without pressing "添加".
                if (rules.size() == 0) {
                    rules.add(new InfraredRule.DataBean());
                    addMode = false;
                    rightText.setText("完成");
                }
                // Setting the same adapter again makes the list rebind every row, in place of a
                // data-change notification.
                recyclerview.setAdapter(adapter);
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                TimePeriod timePeriod = parsePeriod("08:00-03:00");
                TimePeriod timePeriod2 = parsePeriod("04:00-09:00");
                List<TimePeriod> timePeriods = new ArrayList<>();
                timePeriods.add(timePeriod);
                timePeriods.add(timePeriod2);
                Map<Date, Date> map = TimePeriodUtils.mergeTimePeriods(false, timePeriods);
                for (Map.Entry<Date, Date> entry : map.entrySet()) {
                    String begin = CommonUtils.formatHourMinute(entry.getKey().getTime());
                    String end = CommonUtils.formatHourMinute(entry.getValue().getTime());
                    Logger.logDebug(begin + "::::::" + end);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Start of a period being picked, such as "14:30". It is null between periods, then holds the
     * start after the first pick and "start-end" after the second.
     */
    String selectedPeriod;

    /**
     * Turns "HH:mm-HH:mm" text into a TimePeriod, splitting on "-" and parsing each side with
     * CommonUtils.parseTime.
     */
    private TimePeriod parsePeriod(String timePeriod) {
        String[] split = timePeriod.split("-");
        long start = CommonUtils.parseTime(split[0]);
        long end = CommonUtils.parseTime(split[1]);
        // An end not after its start is pushed forward by 24*60*60*1000 ms, so "22:00-06:00"
        // becomes an 8-hour span ending the next day; equal ends such as "08:00-08:00" become a
        // full 24 hours.
        if (end <= start) {
            end = end + 24 * 60 * 60 * 1000;
        }
        TimePeriod period = new TimePeriod();
        period.setBeginTime(new Date(start));
        period.setEndTime(new Date(end));
        return period;
    }

    /**
     * EventBus delivers sensor refresh events here by the onEvent method name; only events for
     * this activity's sensor serial trigger a reload.
     */
    public void onEvent(EventWssSensorRefresh event) {
        SensorsBean sensorsBean = event.getSensorsBean();
        if (sensor.getSn().equals(sensorsBean.getSn())) {
            loadRules();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initViews, so events are no longer
        // delivered to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
