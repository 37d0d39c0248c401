/*
 * Shows a three-column grid of icons, lets the user check at most one, and returns the chosen item
 * to the calling screen. initView builds the grid over labelList and calls loadLabels, whose
 * success callback refills that list in place. Taps keep each item's checked flag and
 * selectedPosition in step. The title bar's right text then puts labelList.get(selectedPosition)
 * into the result under "icon" and finishes. With no selection it only shows a toast.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.gardador.wehome.bean.LabelSelect;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.TopRightDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLabelImgActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Index of the one checked icon, or -1 when none; set only by the item click listener.
     */
    int selectedPosition = -1;
    private List<LabelSelect.DataBean> labelList;
    private CommonAdapter<LabelSelect.DataBean> labelAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_label_img);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        super.initView();
        initTitle();
        titleView.setText("选择图标");
        rightText.setText("确定");
        // The right title text acts as the confirm button; it is bound to onViewClicked through
        // tv_right.
        rightText.setTextColor(ResourceUtils.getColor2(R.color.white));

        labelList = new ArrayList<>();
        // Three icons per row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.addItemDecoration(new TopRightDecoration(ResourceUtils.dpToPx(10)));
        labelAdapter = new CommonAdapter<LabelSelect.DataBean>(this, R.layout.item_label_select, labelList) {
            @Override
            protected void convert(ViewHolder holder, final LabelSelect.DataBean data, final int position) {
                // The name view is always hidden, so each cell shows only its image and, when
                // checked, the check mark.
                holder.setVisible(R.id.tv_name, false);
                holder.setVisible(R.id.cb, data.isChecked());
                ImageView ivPic = holder.getView(R.id.iv_pic);
                // The address is loaded as given, with no host prefix; the placeholder shows until
                // it loads.
                Glide.with(SelectLabelImgActivity.this).load(data.getAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(ivPic);
            }
        };
        recyclerview.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LabelSelect.DataBean dataBean = labelList.get(position);
                // Single selection: tapping an unchecked icon clears every flag and checks it,
                // while tapping the checked icon unchecks it and resets to -1. For example, with
                // icon 0 checked, tapping icon 5 gives selectedPosition 5, and tapping icon 5
                // again gives -1.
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
                labelAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadLabels();

    }

    private void loadLabels() {
        Map<Object, Object> params = new HashMap<>();
        // The request carries no parameters; the response's data list replaces the grid contents
        // in place.
        HttpUtils.sendRequest(params, "https://api.homeapp.example/safe/tag/api/v4/getTagList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                List<LabelSelect.DataBean> levels = MyApplication.helper.fromJson(response, LabelSelect.class).getData();
                labelList.clear();
                labelList.addAll(levels);
                labelAdapter.notifyDataSetChanged();
            }

            // On error the grid is left as it was.
            @Override
            public void onError(String error) {

            }
        });
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        if (-1 == selectedPosition) {
            ToastUtils.showToast("请先选择一个图标");
            return;
        }
        Intent intent = new Intent();
        // The whole data bean for the checked icon goes back under "icon", with RESULT_OK.
        intent.putExtra("icon",labelList.get(selectedPosition));
        setResult(RESULT_OK,intent);
        finish();

    }
}
