/*
 * Edits up to five call numbers for the device passed in the "bean" extra, switching between an
 * edit mode and a view mode. loadTels fetches the stored comma-separated numbers, rebuilds telList
 * for the RecyclerView and derives the mode from the returned record id. The title's right button
 * joins the typed numbers into tjCallData, flips the mode and, when leaving edit mode, saves, asks
 * before clearing, or returns to editing. saveTels posts the numbers and reloads on success.
 * EventBus pushes for the same device serial also trigger a reload.
 */
package com.gardador.wehome.activity;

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

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TJCallInfo;
import com.gardador.wehome.bean.TJCallTask;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.BottomDecoration;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人
 */

public class TJCallContactActivity extends BaseActivity {

    /**
     * Add button; visible only in edit mode.
     */
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Status text; visible only outside edit mode.
     */
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private SensorsBean sensor;
    /**
     * Backing list of the adapter; rows write typed text into their item directly, onViewClicked
     * caps it at five, and loadTels replaces it from the server.
     */
    private List<TelItem> telList = new ArrayList<>();
    private CommonAdapter<TelItem> adapter;
    private List<TJCallTask.DataBean> taskList = new ArrayList<>();
    /**
     * Replaced by server data only when the fetched record id is nonzero; its id then decides
     * whether saving an empty list asks for confirmation.
     */
    private TJCallInfo.DataBean tjCallData;
    /**
     * 是否是编辑模式(true--编辑,false--非编辑)
     */
    boolean editMode = true;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tj_call_contact);
        ButterKnife.bind(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();

        initTitleBarPlain();
        titleView.setText("呼叫设置");
        rightText.setText(editMode ? "完成" : "编辑");

        // saveTels, loadTels and onEvent all read this sensor's serial, so the extra must be
        // present.
        sensor = (SensorsBean) getIntent().getSerializableExtra("bean");
        tjCallData = new TJCallInfo.DataBean();

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(5)));
        adapter = new CommonAdapter<TelItem>(this, R.layout.item_tj_call_tel, telList) {
            @Override
            protected void convert(ViewHolder holder, final TelItem item, int position) {
                // Holders are kept out of reuse, because each bind attaches another TextWatcher
                // that writes into this row's item.
                holder.setIsRecyclable(false);
                holder.setText(R.id.edt, item.getTel());
                final EditText edt = (EditText) holder.getView(R.id.edt);
                // Mode changes call notifyDataSetChanged, so every row is rebound here and its
                // field and delete icon follow editMode.
                if (editMode) {
                    edt.setEnabled(true);
                    edt.setFocusable(true);
                    edt.setFocusableInTouchMode(true);
                    edt.setClickable(true);

                    holder.setVisible(R.id.iv_close, true);
                } else {
                    edt.setEnabled(false);
                    edt.setFocusable(false);
                    edt.setFocusableInTouchMode(false);
                    edt.setClickable(false);

                    holder.setVisible(R.id.iv_close, false);
                }
                edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps telList in step with the screen, so the save step only has to read
                        // the items.
                        item.setTel(s.toString());
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap deletes the row only in edit mode; in view mode taps do nothing.
                if (!editMode) return;
                /*删除*/
                telList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Initial fetch; it also sets editMode and the button texts from the server's answer.
        loadTels();

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so the last edit is committed before the numbers are read.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rightText.getWindowToken(), 0);

                // Joins non-empty numbers, e.g. rows "111", "" and "222" give "111,222," and then
                // "111,222" once the trailing comma is cut; no non-empty rows give "".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < telList.size(); i++) {
                    TelItem item = telList.get(i);
                    String tel = item.getTel();
                    if (!CommonUtils.isEmpty(tel)) {
                        stringBuilder.append(tel + ",");
                    }
                }
                String tels = stringBuilder.toString();
                if (tels.endsWith(",")) {
                    tels = tels.substring(0, tels.length() - 1);
                }

                if (tjCallData != null) {
                    tjCallData.setTels(tels);
                }
                // Leaving edit mode (true to false) means save; entering it only refreshes the
                // rows.
                editMode = !editMode;
                rightText.setText(editMode ? "完成" : "编辑");
                tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);

                if (!editMode) {//保存
                    // Nothing to save: an existing record (id not 0) needs confirmation to clear
                    // it, otherwise a toast is shown and edit mode is restored.
                    if (CommonUtils.isEmpty(tjCallData.getTels())) {
                        if (tjCallData.getId() != 0) {
                            final MyDialog dialog = new MyDialog(TJCallContactActivity.this, 2);
                            dialog.setContent("确定清空号码");
                            dialog.setButtonTexts("确认", "取消");
                            dialog.show();
                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                @Override
                                public void onButtonClick(int buttonId) {
                                    switch (buttonId) {
                                        // Cancel restores edit mode without saving, keeping the
                                        // rows as typed.
                                        case R.id.my_dialog_cancel:
                                            editMode = true;
                                            rightText.setText(editMode ? "完成" : "编辑");
                                            tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                                            tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                                            break;

                                        // Confirm posts the empty list, which clears the stored
                                        // numbers.
                                        case R.id.my_dialog_ok:
                                            loadingDialog.show();
                                            saveTels();
                                            break;
                                    }
                                    dialog.dismiss();
                                }

                            });
                        } else {
                            ToastUtils.showToast("请添加时间段");
                            editMode = true;
                            rightText.setText(editMode ? "完成" : "编辑");
                            tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                            tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        loadingDialog.show();
                        saveTels();
                    }
                } else {//编辑
                    // Rebinds the rows so their fields become editable again.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the device serial with tjCallData's joined numbers. On success the reload resets the
     * mode from the server; on error only the loading dialog closes and the screen stays in view
     * mode.
     */
    private void saveTels() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensor.getSn());
        params.put("tels", tjCallData.getTels());
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/tjcall/addTels", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                loadTels();
            }

            @Override
            public void onError(String errmsg) {
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // At most five numbers; the sixth add is refused with a toast.
                if (telList.size() >= 5) {
                    ToastUtils.showToast("号码数量已达上限");
                    return;
                }
                // Adds a blank row for the user to type into.
                telList.add(new TelItem());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    /*订阅TJ设备数据推送*/
    public void onEvent(EventWssSensorRefresh event) {
        // Called by EventBus through its onEvent naming convention; pushes for other devices are
        // ignored.
        SensorsBean sensorsBean = event.getSensorsBean();
        if (sensor.getSn().equals(sensorsBean.getSn())) {//是当前设备的推送
            loadTels();
        }
    }

    /**
     * 联系人item
     */
    class TelItem {
        /**
         * Mutable holder for one number, filled from the server or by the row's TextWatcher.
         */
        private String tel;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /*加载紧急联系人信息*/
    private void loadTels() {
        // Fetches the stored numbers for this device; errors are ignored, leaving the list and
        // mode as they were.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensor.getSn());
        HttpUtils.post(params, "https://forward.smarthome.example/ecosystem/tjcall/getTels", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                TJCallInfo tjCallInfo = MyApplication.helper.parseJson(data, TJCallInfo.class);
                // Only an existing record (id not 0) replaces tjCallData and the rows.
                if (tjCallInfo.getData().getId() != 0) {
                    tjCallData = tjCallInfo.getData();
                    // Empty pieces are skipped, so "111,,222" yields two rows.
                    String[] split = tjCallData.getTels().split(",");
                    telList.clear();
                    for (int i = 0; i < split.length; i++) {
                        TelItem telItem = new TelItem();
                        String tel = split[i];
                        if (!CommonUtils.isEmpty(tel)) {
                            telItem.setTel(tel);
                            telList.add(telItem);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // Mode is applied even when no record exists, so id 0 switches to edit mode with
                // the add button shown.
                editMode = tjCallInfo.getData().getId() == 0;
                rightText.setText(editMode ? "完成" : "编辑");
                tvAdd.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvStatus.setVisibility(editMode ? View.GONE : View.VISIBLE);


            }

            @Override
            public void onError(String errmsg) {
            }
        });
    }

}
