/*
 * Shows and edits up to six family phone numbers for one device, each a phone string plus a type
 * index into a fixed list of six labels. loadFamily fetches the list into dataList, which the
 * RecyclerView adapter renders, and the editable flag switches every row between input and
 * read-only mode. The title-bar right button toggles that flag; when leaving edit mode it
 * validates every row and sends them to saveFamily, which reloads on success. Rows with id 0 are
 * dropped locally, others go through deleteFamily, and device refresh events reload the list while
 * not editing.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventWssSensorRefresh;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.TJCallFamily;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.StringUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.ViewUtils;
import com.gardador.wehome.widget.ConfirmDialog;
import com.gardador.wehome.widget.InfraredRulePopup;
import com.gardador.wehome.widget.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJCallFamilyActivity extends BaseActivity {

    @BindView(R.id.tv_add_task)
    TextView tvAddTask;
    @BindView(R.id.recyclerview_task)
    RecyclerView recyclerviewTask;

    /**
     * Shared by the adapter and every network callback; the listeners bound in convert write edits
     * straight into these items, so the save step reads the typed values from here.
     */
    private List<TJCallFamily.DataBean> dataList = new ArrayList<>();
    private com.zhy.adapter.recyclerview.CommonAdapter<TJCallFamily.DataBean> adapter;
    /**
     * Starts true, but each loadFamily success resets it to whether the fetched list is empty, so
     * an empty device opens in edit mode and one with numbers opens read-only.
     */
    boolean editable = true;
    private SensorsBean sensors;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tj_call_falimy);
        ButterKnife.bind(this);

        // Guarded so repeated registration of the same instance is avoided, which EventBus treats
        // as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        super.initData();

        initTitleBar();

        tvTitle.setText("亲情号码");

        // The label reflects the current flag; the same ternary is repeated everywhere the flag
        // changes, together with the add button's visibility.
        tvRight.setText(editable ? "完成" : "编辑");

        sensors = (SensorsBean) getIntent().getSerializableExtra("bean");

        // Position in this list is the numeric type stored in each row and sent to the server, so
        // reordering it changes the meaning of saved data; type 2, for example, shows the third
        // label.
        List<String> typeNames = new ArrayList<>();
        typeNames.add("其他");
        typeNames.add("社区");
        typeNames.add("儿子");
        typeNames.add("女儿");
        typeNames.add("护工");
        typeNames.add("机构");

        recyclerviewTask.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewTask.addItemDecoration(new SpaceItemDecoration(ViewUtils.dpToPx(5)));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TJCallFamily.DataBean>(this, R.layout.item_tj_call_family, dataList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TJCallFamily.DataBean item, int i) {

                // Stops this holder from being recycled; convert adds a new TextWatcher at every
                // bind, and each one writes into the item captured at that bind.
                holder.setIsRecyclable(false);

                EditText edtText = (EditText) holder.getView(R.id.edt_text);
                TextView tvType = (TextView) holder.getView(R.id.tv_type);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_close);

                edtText.setText(item.getPhone());

                // Type -1 leaves the label as it was; 0 to 5 shows the matching label, and any
                // other value matches no index and also leaves it unchanged.
                if (-1 != item.getType()){
                    for (int j = 0; j < typeNames.size(); j++){
                        if (j == item.getType()){
                            tvType.setText(typeNames.get(j));
                        }
                    }
                }

                // Edit mode enables the phone field, the type picker and the delete icon;
                // read-only mode disables them and hides the icon with INVISIBLE, so the row keeps
                // its layout space.
                if (editable){
                    edtText.setEnabled(true);
                    edtText.setFocusable(true);
                    edtText.setFocusableInTouchMode(true);
                    edtText.setClickable(true);
                    holder.getView(R.id.tv_type).setEnabled(true);
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    edtText.setEnabled(false);
                    edtText.setFocusable(false);
                    edtText.setFocusableInTouchMode(false);
                    edtText.setClickable(false);
                    holder.getView(R.id.tv_type).setEnabled(false);
                    imageView.setVisibility(View.INVISIBLE);
                }

                holder.setOnClickListener(R.id.tv_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new popup per tap; the chosen position goes into both the label and
                        // the item, so it is included the next time the right button sends the
                        // list.
                        InfraredRulePopup popup = new InfraredRulePopup(TJCallFamilyActivity.this, typeNames);
                        popup.showAsDropDown(tvType,0,0);
                        popup.setOnItemSelectListener(new InfraredRulePopup.OnItemSelectListener(){

                            @Override
                            public void onItemSelected(int type) {
                                tvType.setText(typeNames.get(type));
                                item.setType(type);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                });

                edtText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Copies every edit into the bound item, which is how typed numbers reach
                        // dataList for saving.
                        item.setPhone(editable.toString());
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The icon is invisible in read-only mode, and this check also blocks
                        // deletion then.
                        if (!editable) return;

                        ConfirmDialog dialog = new ConfirmDialog(TJCallFamilyActivity.this, 2);
                        dialog.setMessage("确定删除");
                        dialog.setButtonText("确认", "取消");
                        dialog.show();

                        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onClick(int id) {
                                switch (id) {
                                    case R.id.my_dialog_ok:

                                        // A row with id 0 is removed only locally with no request;
                                        // any other row goes to deleteFamily and leaves dataList
                                        // only after the server call succeeds.
                                        if (dataList.get(i).getId() == 0) {
                                            dataList.remove(i);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            deleteFamily(dataList.get(i));
                                        }

                                        break;
                                }
                                // Runs for every button id, so the cancel button just closes the
                                // dialog.
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        recyclerviewTask.setAdapter(adapter);

        loadFamily();

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard that a phone field may have opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvRight.getWindowToken(), 0);

                // Every row is validated and serialised on each press, including a press that only
                // enters edit mode; a row with type -1 or an empty phone shows a toast and returns
                // before the flag changes.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {

                    TJCallFamily.DataBean dataBean = dataList.get(i);

                    JSONObject jsonObject = new JSONObject();

                    String phone = dataBean.getPhone();
                    int type = dataBean.getType();

                    if (-1 == type || StringUtils.isEmpty(phone)) {

                        ToastUtils.show("请填写完整信息");

                        return;
                    }

                    try {
                        // Each entry carries id, delete flag, phone and type, the same shape
                        // deleteFamily sends.
                        jsonObject.put("id", dataBean.getId());
                        jsonObject.put("delete", dataBean.isDelete());
                        jsonObject.put("phone", phone);
                        jsonObject.put("type", type);

                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (editable) {
                    loadingDialog.show();
                    // An empty list has nothing to save, so edit mode is left locally without a
                    // request; the dialog is shown and dismissed at once.
                    if (jsonArray.length() == 0) {
                        editable = !editable;
                        tvRight.setText(editable ? "完成" : "编辑");
                        tvAddTask.setVisibility(editable ? View.VISIBLE : View.GONE);
                        loadingDialog.dismiss();
                        return;
                    }
                    // The flag flips only in saveFamily's success callback, so a failed save keeps
                    // the screen in edit mode.
                    saveFamily(jsonArray);
                } else {
                    // Entering edit mode needs no request; rebinding every row applies the enabled
                    // state and shows the delete icons.
                    editable = !editable;
                    tvRight.setText(editable ? "完成" : "编辑");
                    tvAddTask.setVisibility(editable ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the whole list under the device serial. On success it leaves edit mode and calls
     * loadFamily, which replaces dataList with the server's copy and sets editable again from its
     * size.
     */
    private void saveFamily(JSONArray numbers) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensors.getSn());
        params.put("numbers", numbers);

        HttpUtils.post(params, "https://api.service.example/ecosystem/tjcall/addFamily", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                editable = !editable;
                tvRight.setText(editable ? "完成" : "编辑");
                tvAddTask.setVisibility(editable ? View.VISIBLE : View.GONE);

                loadingDialog.dismiss();

                loadFamily();

            }

            @Override
            public void onError(String exception) {
                loadingDialog.dismiss();
            }
        });
    }

    //根据编号删除号码
    private void deleteFamily(TJCallFamily.DataBean dataBean) {
        // Builds a one-element array shaped like the save payload, but with delete forced to true.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        String phone = dataBean.getPhone();

        try {
            jsonObject.put("id", dataBean.getId());
            jsonObject.put("delete", true);
            jsonObject.put("phone", phone);
            jsonObject.put("type", dataBean.getType());

            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensors.getSn());
        params.put("numbers", jsonArray);

        HttpUtils.post(params, "https://api.service.example/ecosystem/tjcall/deleteFamily", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The row is removed with remove(Object) only after success; on error the row
                // stays and nothing is shown.
                dataList.remove(dataBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String exception) {

            }
        });
    }

    @OnClick({R.id.tv_add_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_task:

                // Caps the list at six rows, counting rows not yet saved.
                if (dataList.size() >= 6) {
                    ToastUtils.show("亲情号码已达上限");
                    return;
                }

                // The save loop rejects this new row until it has a phone and a type other than
                // -1.
                dataList.add(new TJCallFamily.DataBean());

                adapter.notifyDataSetChanged();

                break;
        }
    }

    //接收设备上传的信息
    public void onEvent(EventWssSensorRefresh event) {
        // Reloads only when not editing and the event is for this device, so a pushed refresh does
        // not replace rows being edited.
        SensorsBean sensorsBean = event.getSensorsBean();
        if (!editable && sensors.getSn().equals(sensorsBean.getSn())) {
            loadFamily();
        }
    }

    /**
     * Replaces dataList with the server's list and derives the mode from it: 0 numbers gives
     * editable true plus one blank row, while 3 numbers gives read-only mode with the add button
     * hidden.
     */
    private void loadFamily() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("deviceSn", sensors.getSn());

        HttpUtils.post(params, "https://api.service.example/ecosystem/tjcall/getFamily", new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                TJCallFamily family = MyApplication.gson.fromJson(result, TJCallFamily.class);
                List<TJCallFamily.DataBean> data = family.getData();

                dataList.clear();
                dataList.addAll(data);
                adapter.notifyDataSetChanged();

                editable = dataList.size() == 0;
                tvRight.setText(editable ? "完成" : "编辑");
                tvAddTask.setVisibility(editable ? View.VISIBLE : View.GONE);

                if (dataList.size() == 0) {
                    dataList.add(new TJCallFamily.DataBean());
                }
            }

            @Override
            public void onError(String exception) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
