/*
 * Shows a home's labels in a reorderable list and lets the user sort, select, delete, edit and add
 * them. Labels are fetched into sortList, which the adapter reads directly, so every change edits
 * that list and then notifies the adapter. A long press puts the rows into edit mode and opens a
 * bottom popup. Dismissing the popup posts the current order to the server, and the popup's cancel
 * action deletes the checked labels. When the changed home is the one held in MyApplication.gNum,
 * results go out as EventLabel and EventSensor events, and any EventLabel received here reloads
 * the list.
 */
package com.gardador.wehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.Label;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.DragTouchCallback;
import com.gardador.wehome.widget.LabelMngBtmPopup;
import com.gardador.wehome.widget.ViewStateListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelManagerActivity extends BaseActivity implements
    DragTouchCallback.DragListener{

    private CommonAdapter<SortBean> adapter;
    /**
     * Backing list shared with the adapter. It is edited in place and never replaced, so the
     * adapter always sees its current contents.
     */
    private List<SortBean> sortList;
    private LabelMngBtmPopup popup;
    private Label label;
    /**
     * When true, rows show a checkbox instead of the arrow, and a row tap toggles the row's
     * selection instead of opening the editor. A long press sets it; a successful save or delete
     * clears it.
     */
    boolean editMode;
    /**
     * Home whose labels are shown, read from the "homeid" extra (0 when missing). It is sent with
     * every request and compared with MyApplication.gNum before broadcasting.
     */
    private int homeId;
    /**
     * Read from the "devtype" extra (0 when missing). It is used only after a deletion, to choose
     * which sensor refresh events to post.
     */
    private int devType;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_label_manager);
        ButterKnife.bind(this);

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();

        initTitleBarPlain();
        titleView.setText("标签管理");

        tvRight.setText("添加");
        tvRight.setTextColor(ResourceUtils.getColor2(R.color.white));

        homeId = getIntent().getIntExtra("homeid", 0);
        devType = getIntent().getIntExtra("devtype", 0);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        sortList = new ArrayList<>();
        adapter = new CommonAdapter<SortBean>(this, R.layout.item_label_mng, sortList) {

            @Override
            protected void convert(final ViewHolder holder,
                final SortBean item, int position) {
                holder.setText(R.id.tv_name, item.getTagName());
                // The check state lives on the SortBean, so it survives row recycling and full
                // redraws.
                holder.setChecked(R.id.cb, item.isChecked());

                if (editMode) {
                    holder.setVisible(R.id.rl_cb, true);
                    holder.setVisible(R.id.iv_right, false);
                } else {
                    holder.setVisible(R.id.rl_cb, false);
                    holder.setVisible(R.id.iv_right, true);
                }

                // Tapping the checkbox area flips the bean and updates only this row's checkbox,
                // without notifying the adapter.
                holder.setOnClickListener(R.id.rl_cb, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setChecked(!item.isChecked());
                        holder.setChecked(R.id.cb, item.isChecked());
                    }
                });

                ImageView imageView = holder.getView(R.id.iv_pic);
                // The icon address is appended to a fixed server base, and the placeholder shows
                // while the image loads.
                Glide.with(LabelManagerActivity.this).load("https://files.example:1443/fos" +
                    item.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).
                    into(imageView);
            }
        };

        recyclerview.setAdapter(adapter);

        // The drag callback reports each move back to this activity through onItemMove, which
        // keeps sortList in the order shown.
        DragTouchCallback dragCallback = new DragTouchCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(recyclerview);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, RecyclerView.ViewHolder holder,
                int position) {
                SortBean item = sortList.get(position);
                // In edit mode a tap only toggles selection and redraws; otherwise it opens the
                // editor with the tapped label and this home.
                if (editMode) {
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                } else {
                    Intent i = new Intent(LabelManagerActivity.this, EditLabelActivity.class);
                    i.putExtra("label", item);
                    i.putExtra("homeid", homeId);
                    startActivity(i);
                }
            }

            @Override
            public boolean onItemLongClick(View convertView, RecyclerView.ViewHolder holder,
                int position) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);

                // A long press puts every row into edit mode. A new popup is created only when
                // none is showing, so repeated long presses just redraw the rows.
                editMode = true;
                adapter.notifyDataSetChanged();
                if (popup == null || !popup.isShowing()) {
                    popup = new LabelMngBtmPopup(LabelManagerActivity.this);
                    popup.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);

                    // Closing the popup saves whatever order the rows are in, and its cancel
                    // action deletes the checked labels instead.
                    popup.setListener(new ViewStateListener() {
                        @Override
                        public void onDismiss() {
                            saveSort();
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onCancel() {
                            deleteSelected();
                        }

                        @Override
                        public void onLoadingChanged(boolean isNewLoading) {

                        }
                    });
                }
                // Returning true consumes the long press so it is not also handled as a tap.
                return true;
            }
        });

        loadLabels();
    }

    /**
     * 获取标签列表
     */
    private void loadLabels() {
        Map<String, String> params = new HashMap<>();
        params.put("homeid", "" + homeId);
        HttpUtils.request(params,
            "https://api.example/ecosystem/findAllTag",
            new ResultCallback() {
                @Override
                public void onSuccess(String responseJson) {
                    // The parsed reply replaces the stored label on every load.
                    label = MyApplication.helper.fromJson(responseJson, Label.class);

                    // The list is cleared and redrawn before the null check, so a reply with no
                    // data leaves the list empty.
                    sortList.clear();
                    adapter.notifyDataSetChanged();
                    Label.DataBean item = label.getData();
                    if (item == null) {
                        return;
                    }
                    // A reply that has data but no sort list also ends with an empty list.
                    if (item.getSort() != null) {
                        sortList.addAll(item.getSort());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String responseString) {
                    loadingDialog.dismiss();
                }
            });
    }

    @Override
    public void onItemMove(int from, int to) {
        // Removing first and then inserting at the target index gives the new order. For example,
        // [A,B,C,D] moved from 0 to 2 becomes [B,C,D] and then [B,C,A,D]. notifyItemMoved animates
        // just that row.
        sortList.add(to, sortList.remove(from));
        adapter.notifyItemMoved(from, to);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    /**
     * 更新标签排序
     */
    private void saveSort() {
        try {
            JSONArray array = new JSONArray();
            // sortvalue is the 1-based position in the current order; for example, three labels
            // are sent as 1, 2 and 3 from top to bottom. The order left by dragging is therefore
            // what the server stores.
            int sortvalue = 0;
            for (int i = 0; i < sortList.size(); i++) {
                SortBean bean = sortList.get(i);
                JSONObject object = new JSONObject();
                object.put("c_familyroom_id", bean.getC_familyroom_id());
                sortvalue++;
                object.put("sortvalue", sortvalue);
                object.put("id", bean.getId());
                array.put(object);
            }

            Map<String, String> params = new HashMap<>();
            params.put("homeid", "" + homeId);
            // All entries travel as one JSON array string in the "data" field.
            params.put("data", array.toString());
            HttpUtils.request(params,
                "https://api.example/ecosystem/updateSort",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseJson) {
                        // On success edit mode ends and all checks are cleared before the popup
                        // closes.
                        editMode = false;
                        for (int i = 0; i < sortList.size(); i++) {
                            sortList.get(i).setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                        popup.dismiss();
                        // Events go out only when this home is the one held in MyApplication.gNum;
                        // changes to other homes are saved without notice.
                        if (homeId != MyApplication.gNum) {
                            return;
                        }
                        EventLabel event = new EventLabel();
                        event.setEvent_type("label_change_sort");

                        // Receivers get a separate list, so later edits to sortList do not change
                        // it, though the SortBean objects inside are shared.
                        List<SortBean> list = new ArrayList<>();
                        list.addAll(sortList);
                        event.setSortBean(list);
                        // This activity is itself subscribed to EventLabel, so the post also
                        // reaches onEvent here and reloads the list from the server.
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(String responseString) {
                        loadingDialog.dismiss();
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除选中的标签
     */
    private void deleteSelected() {
        try {
            JSONArray array = new JSONArray();
            // Final so the success callback can post and remove exactly the labels that were
            // checked when the request was built.
            final List<SortBean> selList = new ArrayList<>();
            for (int i = 0; i < sortList.size(); i++) {
                SortBean bean = sortList.get(i);
                if (sortList.get(i).isChecked()) {
                    JSONObject object = new JSONObject();
                    object.put("c_familyroom_id", bean.getC_familyroom_id());
                    array.put(object);
                    selList.add(sortList.get(i));
                }
            }
            // With nothing checked, no request is made and a toast asks the user to choose a label
            // first.
            if (array.length() == 0) {
                ToastUtils.showToast("请先选择标签");
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("homeid", "" + homeId);
            params.put("data", array.toString());
            HttpUtils.request(params,
                "https://api.example/ecosystem/deleteTag",
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseJson) {
                        editMode = false;
                        for (int i = 0; i < sortList.size(); i++) {
                            sortList.get(i).setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                        popup.dismiss();

                        if (MyApplication.gNum == homeId) {
                            EventLabel event = new EventLabel();
                            event.setEvent_type("label_remove");
                            event.setSortBean(selList);
                            EventBus.getDefault().post(event);

                            // devType 0 refreshes both sensor lists, 1 refreshes only the safe
                            // list, and any other value refreshes only the health list; for
                            // example, 2 posts notify_dev_health.
                            if (devType == 0) {
                                EventSensor dev1 = new EventSensor();
                                dev1.setEvent_type("notify_dev_safe");
                                EventBus.getDefault().post(dev1);

                                EventSensor dev2 = new EventSensor();
                                dev2.setEvent_type("notify_dev_health");
                                EventBus.getDefault().post(dev2);
                            } else {
                                EventSensor dev = new EventSensor();
                                dev.setEvent_type(1 == devType ?
                                    "notify_dev_safe" : "notify_dev_health");
                                EventBus.getDefault().post(dev);
                            }
                        }

                        // Local removal happens only after the server confirms. For each selected
                        // label, sortList is scanned from the end, so removing index j does not
                        // shift entries still to be checked, and every entry with that id goes.
                        for (int i = 0; i < selList.size(); i++) {
                            for (int j = sortList.size() - 1; j >= 0; j--) {
                                if (sortList.get(j).getC_familyroom_id() ==
                                    selList.get(i).getC_familyroom_id()) {
                                    sortList.remove(j);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String responseString) {
                        loadingDialog.dismiss();
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Opens the add screen for the same home.
        Intent i = new Intent(this, AddLabelActivity.class);
        i.putExtra("homeid", homeId);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
    }

    /**
     * Any EventLabel, including those this activity posts itself, triggers a full reload from the
     * server.
     */
    public void onEvent(EventLabel event) {
        List<SortBean> list = event.getSortBean();
        loadLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to this activity so no events reach it after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
