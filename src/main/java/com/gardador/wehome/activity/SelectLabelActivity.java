/*
 * Shows a five-column grid of labels fetched for the current home, lets the user check at most
 * one, and submits it for the sensor id passed in the intent. initView builds the grid and an
 * adapter over labelList, then calls loadLabels, whose success callback refills that same list.
 * Taps keep each item's checked flag and selectedPosition in step. onViewClicked requires a
 * selection before submitSelectedLabel sends it. A successful submit posts an EventSensor, posts
 * an EventLabel for items whose c_family_id is 0, and then finishes. "跳过" on the title bar
 * finishes without submitting.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.MergeLabel;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.BottomRightDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLabelActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Sensor id read from the "sid" intent extra and sent with the submit; a missing extra gives
     * 0, which is still sent as "0".
     */
    private int sid;
    private List<MergeLabel.DataBean> labelList;
    private CommonAdapter<MergeLabel.DataBean> labelAdapter;
    /**
     * Index into labelList of the one checked item, or -1 when none is checked; only the item
     * click listener changes it.
     */
    int selectedPosition = -1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_label);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        titleView.setText("选择标签");
        rightText.setText("跳过");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sid = getIntent().getIntExtra("sid", 0);

        labelList = new ArrayList<>();
        // Five labels per row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerview.addItemDecoration(new BottomRightDecoration(ResourceUtils.dpToPx(10)));
        // The adapter is built over labelList itself, so loadLabels refreshes the grid by clearing
        // and refilling this list in place and then notifying; assigning a new list to the field
        // would detach it from the adapter.
        labelAdapter = new CommonAdapter<MergeLabel.DataBean>(this, R.layout.item_label_dialog, labelList) {
            @Override
            protected void convert(ViewHolder holder, final MergeLabel.DataBean data, final int position) {
                holder.setText(R.id.tv_name, data.getTagName());
                ImageView ivPic = holder.getView(R.id.iv_pic);
                // The image URL is the fixed host prefix followed by the item's address; the
                // placeholder shows until the image loads.
                Glide.with(SelectLabelActivity.this)
                        .load("https://assets.homeapp.example:1443/fos" + data.getAddress())
                        .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
                        .into(ivPic);
                RelativeLayout rlBg = holder.getView(R.id.rl_bg);
                // A checked item gets the main-colour border and main-colour name; an unchecked
                // one gets the gray border and gray text.
                rlBg.setBackground(ResourceUtils.getDrawable2(data.isChecked() ? R.drawable.bg_white_border_maincolor_3 : R.drawable.bg_white_border_gray_corner));
                holder.setTextColor(R.id.tv_name, ResourceUtils.getColor2(data.isChecked() ? R.color.colorMain : R.color.text_gray_color));
            }
        };
        recyclerview.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MergeLabel.DataBean dataBean = labelList.get(position);
                // Single selection: tapping an unchecked item clears every flag, checks that item
                // and records its position, while tapping the checked item unchecks it and resets
                // to -1. For example, with item 2 checked, tapping item 4 leaves only item 4
                // checked and selectedPosition 4; tapping item 4 again leaves nothing checked and
                // -1.
                if (!dataBean.isChecked()) {
                    for (int i = 0; i < labelList.size(); i++) {
                        labelList.get(i).setChecked(false);
                    }
                    dataBean.setChecked(true);
                    selectedPosition = position;
                } else {
                    dataBean.setChecked(false);
                    selectedPosition = -1;
                }
                // A full refresh is used because the previously checked item may be anywhere in
                // the grid.
                labelAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        loadLabels();

    }

    private void loadLabels() {
        Map<Object, Object> params = new HashMap<>();
        params.put("homeId", AppDataUtils.getHomeId2());
        HttpUtils.sendFormRequest(params, "https://api.homeapp.example/ecosystem/goRepeatIconList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed through the shared helper into MergeLabel, and its data
                // list replaces the current contents.
                List<MergeLabel.DataBean> levels = MyApplication.helper.fromJson(response, MergeLabel.class).getData();
                labelList.clear();
                labelList.addAll(levels);
                labelAdapter.notifyDataSetChanged();
            }

            // On error nothing changes, so the grid keeps whatever it showed before.
            @Override
            public void onError(String error) {

            }
        });
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
      // With nothing checked, only the toast is shown and no request is sent.
      if (-1 == selectedPosition) {
          ToastUtils.showCustomToast("请先选择标签");
          return;
      }
      submitSelectedLabel();
    }

    /**
     * 提交选中的标签
     */
    private void submitSelectedLabel() {
        // Reads the item at the index that the click listener recorded.
        MergeLabel.DataBean selected = labelList.get(selectedPosition);
        Map<Object, Object> params = new HashMap<>();
        params.put("homeId", AppDataUtils.getHomeId2());
        params.put("sid", "" + sid);
        // Exactly one way of naming the label is filled in. When c_family_id is 0, the item's
        // iconId and tagName are sent with an empty tagId; otherwise its tagId is sent with an
        // empty iconId and tagName.
        if (selected.getC_family_id() == 0) {
            params.put("iconId", "" + selected.getIconId());
            params.put("tagName", "" + selected.getTagName());
            params.put("tagId", "");
        } else {
            params.put("iconId", "");
            params.put("tagName", "");
            params.put("tagId", "" + selected.getTagId());
        }
        HttpUtils.sendFormRequest(params, "https://api.homeapp.example/ecosystem/sensorAddTag  ", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The EventSensor is posted on every successful response, before the c_family_id
                // check.
                EventSensor event = new EventSensor();
                EventBus.getDefault().post(event);
                ToastUtils.showToast("添加设备成功");
                // 新建的标签需要通知列表添加
                if (selected.getC_family_id() == 0) {
                    // The server's id for the label is read from data.tagId and posted as a
                    // one-element "label_add" list. That element carries the id, the app-wide
                    // familyId and the tag name. A JSONException is swallowed, so no EventLabel is
                    // posted, but the activity still finishes.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int tagId = dataObj.getInt("tagId");
                        EventLabel event1 = new EventLabel();
                        event1.setEvent_type("label_add");
                        SortBean sortBean = new SortBean();
                        List<SortBean> list = new ArrayList<>();
                        sortBean.setC_familyroom_id(tagId);
                        sortBean.setC_family_id(MyApplication.familyId);
                        sortBean.setTagName("" + selected.getTagName());
                        list.add(sortBean);
                        event1.setSortBean(list);
                        EventBus.getDefault().post(event1);
                    } catch (JSONException e) {
                    }
                }
                // Both branches end here, so any successful submit closes the screen.
                finish();
            }

            // On error the screen stays open with no message and the selection unchanged.
            @Override
            public void onError(String error) {

            }
        });
    }
}
