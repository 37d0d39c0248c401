/*
 * Shows the paged alarm message history of one device for the current home; the device is the
 * SensorsBean passed in as "bean". initStateView reads the device and builds the adapter over
 * alarmList. loadHistory then sends sn, home id and page to the message list endpoint and adds the
 * returned rows. onLoadMoreRequested fetches the next page while hasMore holds. The screen has no
 * pull to refresh, so only the first load replaces the list.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SafeAlarmList;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报警历史记录
 */
public class SafeAlarmHistoryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private List<SafeAlarmList.DataBean> alarmList;
    private MyAdapter adapter;
    private String sn;
    /**
     * Next page to request; only the success callback advances it, and loadHistory never resets
     * it.
     */
    int page = 1;
    /**
     * True while the last page held 20 or more rows; once false, load-more requests are ignored.
     */
    boolean hasMore = true;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_safe_alarm_history);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("报警记录");
        SensorsBean bean = (SensorsBean) getIntent().getSerializableExtra("bean");
        // sn comes from the device bean passed in and is sent with every page request.
        sn = bean.getSn();
        alarmList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter(R.layout.item_safe_alarm_msg, alarmList);
        //添加缺省图
        adapter.setEmptyView(R.layout.base_empty, recyclerview);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);
        recyclerview.setAdapter(adapter);

        loadHistory(true);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!hasMore) {
            return;
        }
        loadHistory(false);
    }

    private void loadHistory(final boolean refresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sn", sn);
        map.put("homeId", AppDataUtils.getHomeId2() + "");
        map.put("page", page + "");
        HttpUtils.request(map, "https://forward.homeservice.example/ecosystem/getMessageList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                adapter.setEnableLoadMore(true);
                SafeAlarmList info = MyApplication.helper.fromJson(result, SafeAlarmList.class);
                List<SafeAlarmList.DataBean> list = info.getData();
                // An empty or missing page ends load more and returns before hasMore or page
                // change, so on the first load the empty view stays.
                if (list == null || list.size() == 0) {
                    adapter.loadMoreEnd();
                    return;
                }
                // refresh is true only for the first call from initStateView, when alarmList is
                // still empty and page is 1.
                if (refresh) {
                    alarmList.clear();
                    alarmList.addAll(list);
                    adapter.setNewData(alarmList);
                    adapter.loadMoreComplete();
                } else {
                    alarmList.addAll(list);
                    adapter.setNewData(alarmList);
                }
                // Example: 20 rows set hasMore and move page from 1 to 2; a following page of 7
                // rows ends load more and leaves page at 2.
                hasMore = list.size() >= 20;
                if (hasMore) {
                    adapter.loadMoreComplete();
                    page++;
                } else {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the footer shows the load-more failure state, which can be tapped to retry.
            @Override
            public void onError(String error) {
                adapter.loadMoreFail();
            }
        });
    }

    public class MyAdapter extends BaseQuickAdapter<SafeAlarmList.DataBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<SafeAlarmList.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SafeAlarmList.DataBean item) {
            convertHistory(helper, item);
        }

        /**
         * Fills three text views: the message, the alarm time after a "报警时间:" prefix, and the
         * device name after a "设备名称:" prefix.
         */
        protected void convertHistory(BaseViewHolder helper, SafeAlarmList.DataBean item) {
            helper.setText(R.id.tv_name, item.getMsgX());
            helper.setText(R.id.tv_time, "报警时间:" + CommonUtils.formatDateTime(item.getCreateTime()));
            helper.setText(R.id.tv_tag, "设备名称:" + item.getDeviceName());
        }
    }
}
