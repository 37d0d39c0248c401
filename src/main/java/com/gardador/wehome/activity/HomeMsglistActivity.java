/*
 * Shows alarm messages page by page and opens a detail screen for the device behind a tapped
 * message. pageNum and hasMore are shared between loadMessages and onLoadMoreRequested. The first
 * load passes true and replaces the list. Each later load-more request passes false and appends
 * the next page. The page number advances only after a full page arrives. The adapter's footer is
 * set to complete, ended or failed in step with each reply.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SafeAlarmList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class: HomeMsglistActivity <br>
 * Package: com.gardador.wehome.activity <br>
 * Description: 首页历史消息 <br>
 */

public class HomeMsglistActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * The adapter wraps this list, so positions in click handlers index it directly.
     */
    private List<SafeAlarmList.DataBean> dataList;
    private MyAdapter adapter;
    /**
     * The next page to request, starting at 1. It goes up by one only after a page of 20 or more
     * rows arrives.
     */
    int pageNum = 1;
    /**
     * Once false, onLoadMoreRequested stops sending requests. It is recomputed from the size of
     * every non-empty reply.
     */
    boolean hasMore = true;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_msglist);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();

        initTitleBarPlain();
        titleView.setText("历史消息");

        dataList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        adapter = new MyAdapter(R.layout.item_safe_alarm_msg, dataList);
        // base_empty is shown while the list holds no rows.
        adapter.setEmptyView(R.layout.base_empty, recyclerview);

        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        // Paging is limited when the first page does not fill the screen, and then load-more is
        // explicitly switched on.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(true);

        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SafeAlarmList.DataBean dataBean = dataList.get(position);
                // Routing depends on the sensor product id: 2 opens the monitor alert screen, 36
                // through 41 open the sensor detail screen, and any other id does nothing.
                int productId = dataBean.getP_sensorsproductlist_id();
                if (2 == productId) {
                    Intent intent = new Intent(HomeMsglistActivity.this, MonitorAlertActivity.class);
                    // The alarm type code becomes the "type" extra: "1500401" gives 2, "500101"
                    // gives 1, and anything else gives 0.
                    intent.putExtra("type", dataBean.getAlarmType().equals("1500401") ? 2 : (dataBean.getAlarmType().equals("500101")) ? 1 : 0);
                    intent.putExtra("sn", dataBean.getSn());
                    int currentHomeId = AppDataUtils.getHomeId2();
                    // Home id and creation time are sent only when the message belongs to a home
                    // other than the current one. For the current home the alert screen receives
                    // only the type and sn.
                    if (currentHomeId != dataBean.getHomeId()) {
                        intent.putExtra("homeCreateTime", dataBean.getHomeCreateTime());
                        intent.putExtra("homeId", dataBean.getHomeId());
                    }
                    startActivity(intent);
                } else if (36 == productId || 37 == productId || 38 == productId
                        || 39 == productId || 40 == productId || 41 == productId) {
                    Intent intent = new Intent(HomeMsglistActivity.this, SafeSensorDetailActivity.class);
                    intent.putExtra("title", dataBean.getDeviceName());
                    intent.putExtra("sn", dataBean.getSn());
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                }
            }
        });

        loadMessages(true);
    }

    private void loadMessages(final boolean iscleared) {

        HashMap<Object, Object> arg = new HashMap<>();
        // The request sends the current page number and a fixed type of "1".
        arg.put("page", pageNum);
        arg.put("type", "1");

        HttpUtils.postForm(arg, "https://api.example/ecosystem/getFirstPageMessageList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                // Load-more is re-enabled before the reply is examined, so the footer can respond
                // to the outcome below.
                adapter.setEnableLoadMore(true);

                SafeAlarmList alarmList = MyApplication.helper.parseJson(response, SafeAlarmList.class);

                List<SafeAlarmList.DataBean> data = alarmList.getData();

                // An empty or missing page ends paging without changing the rows or the page
                // number.
                if (data == null || data.size() == 0) {
                    adapter.loadMoreEnd();
                    return;
                } else {
                    // The true path replaces the rows and the false path appends. In both cases
                    // the adapter is handed the same dataList.
                    if (iscleared) {
                        dataList.clear();
                        dataList.addAll(data);
                        adapter.setNewData(dataList);
                        adapter.loadMoreComplete();

                    } else {

                        dataList.addAll(data);
                        adapter.setNewData(dataList);
                    }

                    // a full page of 20 means more may follow
                    if (data.size() >= 20) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    if (hasMore) {
                        adapter.loadMoreComplete();


                        pageNum++;


                    } else {

                        adapter.loadMoreEnd();

                    }

                    adapter
                            .notifyDataSetChanged();
                }
            }

            // On error the load-more footer is marked as failed, so it can offer a retry.
            @Override
            public void onError(String msg) {
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // After the last short page, scroll-triggered requests are dropped here instead of asking
        // for the same page again.
        if (!hasMore) {
            return;
        }
        loadMessages(false);
    }

    /**
     * Fills each message row with its text, a formatted alarm time and the device name.
     */
    public class MyAdapter extends BaseQuickAdapter<SafeAlarmList.DataBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<SafeAlarmList.DataBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, final SafeAlarmList.DataBean item) {

            bindItem(helper, item);
        }

        protected void bindItem(final BaseViewHolder helper, final SafeAlarmList.DataBean item) {


            helper.setText(R.id.tv_name, item.getMsgX());
            // The creation time is formatted by CommonUtils and shown after a fixed "报警时间:"
            // prefix. The device name gets a "设备名称:" prefix.
            helper.setText(R.id.tv_time, "报警时间:" + CommonUtils.formatDateTime(item.getCreateTime()));
            helper.setText(R.id.tv_tag, "设备名称:" + item.getDeviceName());


        }
    }
}
