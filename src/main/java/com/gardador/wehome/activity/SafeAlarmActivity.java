/*
 * Shows a paged list of home alarm records, either abnormal alarms or health warnings depending on
 * the "type" extra, and opens a detail screen for a tapped row. initStateView builds the adapter
 * and reads the type. loadAlarms then sends the page number and type to the alert list endpoint
 * and merges the result into alarmList, which the adapter shares as its data. Pull to refresh and
 * screen start call loadAlarms(true), which restarts from page 1. Reaching the list end calls
 * onLoadMoreRequested, which asks for the next page while hasMore holds; page only grows, and
 * hasMore is only set, in the success callback.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.HomeSafeAlarm;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 异常报警/健康预警
 */
public class SafeAlarmActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    /**
     * The same list object is handed to the adapter, so clearing or appending here changes what
     * the adapter shows; the success callback calls setNewData and notifyDataSetChanged after each
     * change.
     */
    private List<HomeSafeAlarm.DataBean> alarmList;
    private MyAdapter adapter;
    /**
     * Next page number to request; starts at 1 and grows by one after each full page.
     */
    int page = 1;
    /**
     * True while the last page came back with 10 or more items; onLoadMoreRequested does nothing
     * once it turns false.
     */
    boolean hasMore = true;
    //1 异常报警，其他为健康预警
    private int alarmType;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_safe_alarm);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        setupRefresh();
        alarmList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter(R.layout.item_home_safe_alarm, alarmList);
        // Keeps headers and footers visible while the empty view is showing.
        adapter.setHeaderAndEmpty(true);
        adapter.setHeaderFooterEmpty(true, true);
        //添加缺省图
        adapter.setEmptyView(R.layout.base_empty_alarm, recyclerview);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The click position indexes alarmList directly, which lines up because no header
                // view is ever added to this adapter.
                HomeSafeAlarm.DataBean alarm = alarmList.get(i);
                Intent intent = new Intent(SafeAlarmActivity.this, HomeAlarmDetailActivity.class);
                intent.putExtra("bean", alarm);
                // alarmType travels to the detail screen under the key "devtype", not "type".
                intent.putExtra("devtype", alarmType);
                startActivity(intent);
            }
        });

        // A missing extra defaults to 1, which selects abnormal alarms and the title "异常报警"; any
        // other value gives health warnings.
        alarmType = getIntent().getIntExtra("type", 1);
        titleView.setText(1 == alarmType ? "异常报警" : "健康预警");

        // Loads page 1 now that alarmType is known; the refresh posted in setupRefresh runs later
        // and also loads page 1.
        loadAlarms(true);
    }

    private void setupRefresh() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlarms(true);
            }
        });
        // The posted load runs later on the UI thread, after initStateView has returned and
        // alarmType has been read, so it sends the right type.
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                loadAlarms(true);
            }
        });
    }

    private void loadAlarms(final boolean refresh) {
        if (refresh) {
            // A refresh always restarts from the first page, so the request asks for page 1 even
            // after several load-mores.
            page = 1;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("type", alarmType + "");
        HttpUtils.request(map, "https://forward.homeservice.example/ecosystem/api/v4/alert/getAlertInfoList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks stop the spinner and re-enable load more; a failed load more
                // shows the failed footer, which can be tapped to try again.
                refreshlayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                HomeSafeAlarm info = MyApplication.helper.fromJson(result, HomeSafeAlarm.class);
                List<HomeSafeAlarm.DataBean> list = info.getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // An empty page ends load more. When nothing has been loaded yet, return so the
                // empty view stays; when items exist, the code carries on, and a missing list
                // counts as empty.
                if (list == null || list.size() == 0) {
                    adapter.loadMoreEnd();
                    if (alarmList.size() == 0) {
                        return;
                    }
                }
                // Refresh replaces the whole list: a refresh that returns 0 items while old rows
                // exist clears alarmList, so the empty view appears.
                if (refresh) {
                    page = 1;
                    alarmList.clear();
                    alarmList.addAll(list);
                    adapter.setNewData(alarmList);
                    adapter.loadMoreComplete();
                } else {
                    alarmList.addAll(list);
                    adapter.setNewData(alarmList);
                }
                // Example: 10 items set hasMore and move page from 1 to 2, so the next load-more
                // asks for page 2; a following page of 4 items ends load more and leaves page at
                // 2.
                hasMore = list.size() >= 10;
                if (hasMore) {
                    adapter.loadMoreComplete();
                    page++;
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                refreshlayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                // Only a load-more failure marks the footer; a failed refresh just stops the
                // spinner and keeps the old rows.
                if (!refresh) adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        if (!hasMore) {
            return;
        }
        loadAlarms(false);
    }

    public class MyAdapter extends BaseQuickAdapter<HomeSafeAlarm.DataBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<HomeSafeAlarm.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeSafeAlarm.DataBean item) {
            convertAlarm(helper, item);
        }

        /**
         * The title joins the three name parts and skips empty ones: first "Door", an empty second
         * and level "High" give "Door-[High]".
         */
        protected void convertAlarm(BaseViewHolder helper, HomeSafeAlarm.DataBean item) {
            String first = item.getFirstName();
            String second = item.getSecondName();
            String level = item.getThirdName();
            ImageView bar = helper.getView(R.id.iv_pic);
            // The icon path is appended to a fixed base address; the placeholder drawable shows
            // while the image loads.
            Glide.with(SafeAlarmActivity.this).load("https://safe.homeservice.example:1443/fos" + item.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(bar);
            helper.setText(R.id.tv_time, CommonUtils.formatDateTime(item.getEstablish()));
            StringBuilder sb = new StringBuilder();
            if (!CommonUtils.isEmpty(first)) {
                sb.append(first);
            }
            if (!CommonUtils.isEmpty(second)) {
                sb.append("-" + second);
            }
            if (!CommonUtils.isEmpty(level)) {
                sb.append("-[" + level + "]");
            }
            helper.setText(R.id.tv_title, sb.toString());
        }
    }
}
