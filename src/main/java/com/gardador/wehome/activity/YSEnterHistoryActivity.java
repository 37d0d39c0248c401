/*
 * Lists the people entered before, with name, time, phone, photo and review status. initStateView
 * wraps a CommonAdapter over historyList in an EmptyWrapper, so the base_empty layout fills the
 * list while historyList is empty. It then requests the records. loadHistory replaces the contents
 * of historyList with the response data and notifies the wrapper, which then shows the rows
 * instead of the empty view.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.YSEnterHistoryList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录入历史
 *
 */

public class YSEnterHistoryActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * This is the adapter set on the RecyclerView, so change notices go to it, not to the inner
     * adapter.
     */
    private EmptyWrapper adapter;
    /**
     * The inner CommonAdapter holds this same list, so changes made here appear after a notify.
     */
    private List<YSEnterHistoryList.DataBean> historyList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ys_enter_history);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("录入记录");
        historyList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        CommonAdapter<YSEnterHistoryList.DataBean> listAdapter = new CommonAdapter<YSEnterHistoryList.DataBean>(this, R.layout.item_ys_enter_history, historyList) {
            @Override
            protected void convert(ViewHolder holder, YSEnterHistoryList.DataBean data, int position) {
                //条目布局内容初始化
                holder.setText(R.id.tv_name, "用户姓名：" + data.getName());
                holder.setText(R.id.tv_time, "录入时间：" + data.getTime());
                holder.setText(R.id.tv_tel, "联系电话：" + data.getTel());
                ImageView iv = holder.getView(R.id.iv);
                // Glide.with(activity) ties the image load to the activity's lifecycle. The
                // placeholder shows until the photo arrives.
                Glide.with(YSEnterHistoryActivity.this).load(data.getPhoto()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(iv);

                int reviewState = data.getReviewState();
                // 0 shows as pending and 1 as approved. Any other value, not only 2, shows as
                // rejected.
                holder.setText(R.id.tv_status, reviewState == 0 ? "等待审核" : 1 == reviewState ? "审核通过" : "审核拒绝");

            }
        };
        adapter = new EmptyWrapper(listAdapter);
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty, recyclerview);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter.setEmptyView(emptyView);

        recyclerview.setAdapter(adapter);
        loadHistory();
    }

    private void loadHistory() {
        Map<String, String> map = new HashMap<>();
        // The request sends no parameters.
        HttpUtils.request(map, "https://forward.example/safe/uniview/api/v4/getPersonList", new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                YSEnterHistoryList list = MyApplication.helper.fromJson(response,YSEnterHistoryList.class);
                // The list is cleared before addAll, so a reload replaces the records instead of
                // adding to them.
                historyList.clear();
                historyList.addAll(list.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String str) {

            }
        });


    }
}
