/*
 * Shows a device's timed reminders in a list, lets the user add up to three, set each one's text,
 * weekdays, hour and minute, and saves or deletes them over HTTP. initStateView builds the adapter
 * and button handlers and then calls loadTasks, which replaces the shared tasks list with the
 * server's copy. The editing flag is shared by the adapter, the top-right button and the network
 * callbacks. It decides whether unsaved rows can be changed or removed. Weekdays travel as an
 * integer mask, which weekToBits turns into a seven-digit string and formatWeekNames turns into
 * day names.
 */
package com.gardador.wehome.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TJCallTask;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.widget.CallTaskWeekPopup;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.BottomDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJCallTaskActivity extends BaseActivity {

    @BindView(R.id.recyclerview_task)
    RecyclerView recyclerviewTask;

    //设备数据
    private SensorsBean sensorBean;//智能设备信息
    /**
     * Binds rows of tasks; it keeps a reference to that list, so callers change tasks in place and
     * then call notifyDataSetChanged.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<TJCallTask.DataBean> taskAdapter;
    /**
     * Rows whose id is 0 are unsaved local rows; all others came from loadTasks.
     */
    private List<TJCallTask.DataBean> tasks = new ArrayList<>();
    /**
     * True while unsaved rows can be edited and the add button shows; loadTasks resets it to
     * whether the server returned no tasks.
     */
    boolean editing = true;//默认编辑状态
    @BindView(R.id.tv_add_task)
    TextView tvAddTask;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tj_call_task);
        // Must follow setContentView, because binding looks the annotated views up in the layout
        // just set.
        ButterKnife.bind(this);
        // The guard avoids a second registration if initViews runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("定时提醒");
        rightText.setText(editing ? "完成" : "编辑");
        // The device's serial number from this bean goes into every request, so the code below
        // assumes the extra is present.
        sensorBean = (SensorsBean) getIntent().getSerializableExtra("bean");
        recyclerviewTask.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewTask.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(5)));
        taskAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TJCallTask.DataBean>(this, R.layout.item_tj_call_task, tasks) {
            // Fills one row from its bean and wires the week popup, the time picker and a text
            // watcher, all writing straight back into that bean. Reuse is turned off because each
            // bind adds another text watcher bound to that row's bean.
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TJCallTask.DataBean bean, int position) {
                //禁止复用
                holder.setIsRecyclable(false);
                EditText edtText = holder.getView(R.id.edt_text);
                TextView tvWeek = holder.getView(R.id.tv_week);
                TextView tvHour = holder.getView(R.id.tv_hour);
                edtText.setText(bean.getText());
                int week = bean.getWeek();
                // A value of -1 means unset, and the view keeps its layout text; e.g. week 65
                // shows as 日,一.
                if (-1 != week) {
                    String weekString = weekToBits(week);
                    String weeksNames = formatWeekNames(weekString);
                    tvWeek.setText(weeksNames);
                }
                int hour = bean.getHour();
                if (-1 != hour) {
                    // Minutes are not padded, so hour 8 and minute 5 show as 8时5分.
                    tvHour.setText((bean.getHour()) + "时" + (bean.getMin()) + "分");
                }

                // Only unsaved rows are editable, and only in edit mode; saved tasks stay
                // read-only even while editing.
                if (editing && bean.getId() == 0) {
                    //可以编辑
                    edtText.setEnabled(true);
                    edtText.setFocusable(true);
                    edtText.setFocusableInTouchMode(true);
                    edtText.setClickable(true);
                    holder.getView(R.id.tv_week).setEnabled(true);
                    holder.getView(R.id.tv_hour).setEnabled(true);
                } else {
                    edtText.setEnabled(false);
                    edtText.setFocusable(false);
                    edtText.setFocusableInTouchMode(false);
                    edtText.setClickable(false);
                    holder.getView(R.id.tv_week).setEnabled(false);
                    holder.getView(R.id.tv_hour).setEnabled(false);
                }
                holder.setOnClickListener(R.id.tv_week, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //星期点击
                        CallTaskWeekPopup popup = new CallTaskWeekPopup(TJCallTaskActivity.this, weekToBits(bean.getWeek()));
                        // The popup starts from the row's current mask, and -1 opens with no days
                        // ticked.
                        popup.showAsDropDown(tvWeek, 0, 0);
                        popup.setOnWeekSelectedListener(new CallTaskWeekPopup.OnWeekSelectedListener() {
                            @Override
                            public void onWeekMaskChanged(String bits) {
                                //星期选择改变回调
                                String newWeeks = formatWeekNames(bits);
                                tvWeek.setText(newWeeks);
                                // The popup's seven-digit string is read as base 2, e.g. 1000001
                                // becomes 65, meaning Sunday and Monday.
                                int weekMask = Integer.parseInt(bits, 2);
                                //设置星期记录
                                bean.setWeek(weekMask);
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.tv_hour, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //时间点击
                        new TimePickerBuilder(TJCallTaskActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                Logger.logDebug(date.getTime() + ":" + date.getYear() + ":" + date.getMonth() + ":" + date.getDay());
                                // Only the hour and minute of the picked date are kept; the date
                                // part plays no role.
                                int hour = date.getHours();
                                int min = date.getMinutes();
                                tvHour.setText(hour + "时" + min + "分");
                                bean.setHour(hour);//设置小时记录
                                bean.setMin(min);//设置分钟记录
                            }
                        })
                                .setType(new boolean[]{false, false, false, true, true, false})//只显示时和分
                                .setSubmitColor(ResourceUtils.getColor(R.color.colorMain))
                                .setCancelColor(ResourceUtils.getColor(R.color.text_gray_color))
                                .setTitleSize(14)
                                .setTitleColor(ResourceUtils.getColor(R.color.colorMain))
                                .setTextColorCenter(ResourceUtils.getColor(R.color.colorMain))
                                .setDividerColor(ResourceUtils.getColor(R.color.colorMain))
                                .setContentTextSize(18)
                                .setLabel("", "", "", "时", "分", "")//单位
                                .isCyclic(false)
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {

                                    }
                                })
                                .build().show();
                    }
                });
                edtText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writing each edit into the bean lets the save handler read the latest
                        // text without touching the views.
                        bean.setText(s.toString());
                    }
                });
            }
        };
        recyclerviewTask.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, final int position) {
                // Outside edit mode a long press does nothing, and returning true still consumes
                // it.
                if (!editing) {
                    return true;
                }
                final MyDialog dialog = new MyDialog(TJCallTaskActivity.this, 2);
                dialog.setContent("确定删除");
                dialog.setButtonTexts("确认", "取消");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int buttonFlag) {
                        // Only the confirm button deletes; either button closes the dialog.
                        // Unsaved rows are just dropped locally, while saved ones need the server
                        // call.
                        if (buttonFlag == R.id.my_dialog_ok) {
                            //可以删除
                            if (tasks.get(position).getId() == 0) {
                                //未提交的新项
                                tasks.remove(position);
                                taskAdapter.notifyDataSetChanged();
                            } else {
                                //已提交的项
                                deleteTask(tasks.get(position));
                            }
                        }
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        // Runs after the adapter is attached, so the async result can refresh the list.
        loadTasks();//加载任务列表
        // The same button saves and leaves edit mode when editing, and enters edit mode otherwise.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按钮点击
                //隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rightText.getWindowToken(), 0);
                // Collects only unsaved rows; saved tasks are never sent again here.
                JSONArray array = new JSONArray();
                for (int i = 0; i < tasks.size(); i++) {
                    TJCallTask.DataBean callTask = tasks.get(i);
                    //只提交新加的
                    if (callTask.getId() == 0) {
                        JSONObject object = new JSONObject();
                        String text = callTask.getText();
                        int week = callTask.getWeek();
                        int hour = callTask.getHour();
                        int min = callTask.getMin();
                        // One incomplete row stops the whole save with a toast, sends nothing and
                        // leaves the mode unchanged.
                        if (-1 == week || -1 == hour || -1 == min || CommonUtils.isEmpty(text)) {
                            ToastUtils.showToast("请填写完整信息");
                            return;
                        }
                        // Week 65, hour 8, minute 30 give "65,8,30", the same order loadTasks
                        // splits.
                        StringBuilder time = new StringBuilder().append(week).append(",").append(hour).append(",").append(min);
                        try {
                            object.put("id", callTask.getId());
                            object.put("delete", callTask.isDelete());
                            object.put("text", text);
                            object.put("time", time.toString());
                            array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With no new rows, edit mode ends at once; otherwise submitTasks leaves edit mode
                // only after the server accepts the rows.
                if (editing) {
                    //正在编辑过程中
                    int len = tasks.size();
                    loadingDialog.show();
                    if (array.length() == 0) {
                        editing = !editing;
                        rightText.setText(editing ? "完成" : "编辑");
                        tvAddTask.setVisibility(editing ? View.VISIBLE : View.GONE);
                        loadingDialog.dismiss();
                    } else {
                        submitTasks(array);
                    }
                } else {
                    // Entering edit mode; the refresh rebinds rows so unsaved ones become editable
                    // again.
                    editing = !editing;
                    rightText.setText(editing ? "完成" : "编辑");
                    tvAddTask.setVisibility(editing ? View.VISIBLE : View.GONE);
                    taskAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //格式化星期名称, 第一位为日, 之后依次为六到一, 都不选时为空
    String formatWeekNames(String weeks) {
        // Character index 0 is Sunday, then Saturday down to Monday at index 6; e.g. "0000011"
        // gives "二,一" and "0000000" gives an empty string. An index past 6 gets an empty name.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < weeks.length(); i++) {
            if (String.valueOf(weeks.charAt(i)).equals("1")) {
                String name = "";
                switch (i) {
                    case 0:
                        name = "日";
                        break;
                    case 1:
                        name = "六";
                        break;
                    case 2:
                        name = "五";
                        break;
                    case 3:
                        name = "四";
                        break;
                    case 4:
                        name = "三";
                        break;
                    case 5:
                        name = "二";
                        break;
                    case 6:
                        name = "一";
                        break;
                    default:
                        break;
                }
                builder.append(name).append(",");
            }
        }
        String weeksNames = builder.toString();
        //去除最后一个逗号
        if (!CommonUtils.isEmpty(weeksNames)) {
            weeksNames = weeksNames.substring(0, weeksNames.length() - 1);
        }
        return weeksNames;
    }

    //转换星期
    String weekToBits(int week) {
        // Builds the binary digits of week and left-pads them to seven, e.g. 65 gives "1000001"
        // and 3 gives "0000011"; 0 skips the loop and pads to "0000000".
        if (-1 == week) {
            //不选
            return "0000000";
        } else {
            //获取到一个7位的星期二进制掩码
            String binary = "";
            while (week != 0) {
                binary = "" + (week % 2) + binary;
                week = week / 2;
            }
            //1.获取需要补几个0
            int zeroCount = 7 - binary.length();
            StringBuilder zeroStr = new StringBuilder();
            for (int i = 0; i < zeroCount; i++) {
                zeroStr.append("0");
            }
            //前面补0
            binary = zeroStr.append(binary).toString();
            return binary;
        }
    }

    /**
     * Sends the new rows for this device. On success it leaves edit mode and reloads, so the saved
     * rows return with server ids and become read-only. On error it only closes the loading dialog
     * and stays in edit mode.
     */
    private void submitTasks(JSONArray array) {
        Map<Object, Object> map = new HashMap<>();
        //设备sn码
        map.put("deviceSn", sensorBean.getSn());
        //任务列表
        map.put("tasks", array);
        HttpUtils.postEncryptedWithUid(map, "https://forward.example/ecosystem/tjcall/addTask", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                editing = !editing;
                rightText.setText(editing ? "完成" : "编辑");
                tvAddTask.setVisibility(editing ? View.VISIBLE : View.GONE);
                loadingDialog.dismiss();
                loadTasks();
            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the single saved task with delete set to true and removes it locally only once the
     * server accepts. Removal is by object, so the row's current position need not match the
     * position that was long-pressed. On error the list is left as is.
     */
    private void deleteTask(final TJCallTask.DataBean task) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        String text = task.getText();
        int week = task.getWeek();
        int hour = task.getHour();
        int min = task.getMin();
        StringBuilder time = new StringBuilder().append(week).append(",").append(hour).append(",").append(min);
        try {
            object.put("id", task.getId());
            object.put("delete", true);
            object.put("text", text);
            object.put("time", time.toString());
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<Object, Object> map = new HashMap<>();
        //设备sn码
        map.put("deviceSn", sensorBean.getSn());
        //任务列表
        map.put("tasks", array);
        HttpUtils.postEncryptedWithUid(map, "https://forward.example/ecosystem/tjcall/deleteTask", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                tasks.remove(task);
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String data) {

            }
        });
    }

    @OnClick(R.id.tv_add_task)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_add_task) {
            // The cap counts saved and unsaved rows together.
            if (tasks.size() >= 3) {
                ToastUtils.showToast("定时任务已达上限");
                return;
            }
            // A fresh bean has id 0, so it shows as an editable unsaved row.
            tasks.add(new TJCallTask.DataBean());
            taskAdapter.notifyDataSetChanged();
        }
    }

    //接收传感器数据变成回调
    public void onEvent(EventWssSensorRefresh event) {
        SensorsBean sensorsBean = event.getSensorsBean();
        // Only events for this activity's own device trigger a reload.
        if (sensorBean.getSn().equals(sensorsBean.getSn())) {
            //传感器数据刷新了
            loadTasks();
        }
    }

    //定时任务获取到的数据
    private void loadTasks() {
        // Replaces tasks with the server's list and sets edit mode to on only when that list is
        // empty. An error leaves the list and mode unchanged.
        Map<Object, Object> map = new HashMap<>();
        //设备sn码
        map.put("deviceSn", sensorBean.getSn());
        HttpUtils.postEncryptedWithUid(map, "https://forward.example/ecosystem/tjcall/getTask", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                TJCallTask task = MyApplication.helper.fromJson(result, TJCallTask.class);
                List<TJCallTask.DataBean> data = task.getData();
                tasks.clear();
                tasks.addAll(data);
                for (int i = 0; i < tasks.size(); i++) {
                    TJCallTask.DataBean dataBean = tasks.get(i);
                    String time = dataBean.getTime();
                    // The server's time field is "week,hour,min", e.g. "65,8,30" gives week 65,
                    // hour 8 and minute 30.
                    String[] split = time.split(",");
                    int week = Integer.valueOf(split[0]);
                    dataBean.setWeek(week);  //设置星期
                    String weekString = weekToBits(week);//星期转换成二进制串
                    String weekNames = formatWeekNames(weekString);
                    dataBean.setHour(Integer.valueOf(split[1]));
                    dataBean.setMin(Integer.valueOf(split[2]));
                }
                taskAdapter.notifyDataSetChanged();
                editing = tasks.size() == 0;
                rightText.setText(editing ? "完成" : "编辑");
                tvAddTask.setVisibility(editing ? View.VISIBLE : View.GONE);
                // An empty list gets one blank unsaved row to fill in.
                if (tasks.size() == 0) {
                    tasks.add(new TJCallTask.DataBean());
                }
            }

            @Override
            public void onError(String data) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
