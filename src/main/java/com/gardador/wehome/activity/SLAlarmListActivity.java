/*
 * Lists motion alarms for one device, paging backwards from the server's last page to its first.
 * initStateView reads the device from the intent, takes the shared session and calls
 * loadTotalPages. That request reads all_size and page_size to compute the last page number, then
 * hands off to loadAlarmHistory. Each history reply is reversed and appended, and pageIndex is
 * decremented while pages above 1 remain. Load-more requests repeat this until page 1 has been
 * shown. pageIndex, hasMore and alarmList are shared by both loaders and the adapter. Tapping a
 * row opens SLRecordActivity for that alarm.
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
import com.gardador.wehome.bean.AlarmList;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.evmevex.qysdk.QySession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLAlarmListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String devId;
    private String chanId;
    private List<AlarmList.AlarmInfoBean> alarmList;
    private MyAdapter adapter;
    private QySession session;
    /**
     * Taken from the first server reply and used only to compute the page count.
     */
    private int pageSize;
    /**
     * Starts at 1 for the first request, is then overwritten with the last page number, and counts
     * down by one after each loaded page.
     */
    int pageIndex = 1;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_alarm_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("报警消息");

        alarmList = new ArrayList<>();
        //设置布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        adapter = new MyAdapter(R.layout.item_sl_alarm, alarmList);
        // Load-more uses a custom footer and calls onLoadMoreRequested when the list is scrolled
        // to its end.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerview);
        // Keeps the load-more footer from firing when the loaded rows do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions index alarmList directly, since this adapter adds no header rows.
                AlarmList.AlarmInfoBean bean = alarmList.get(position);
                long alarm_time = bean.getAlarm_time();
                Logger.logDebug("时间戳" + alarm_time);
                Intent intent = new Intent(SLAlarmListActivity.this, SLRecordActivity.class);
                intent.putExtra("chan_id", bean.getChan_serial());
                // alarm_time is passed in seconds, the same unit that bindItem multiplies by 1000
                // for display.
                intent.putExtra("timestamp", alarm_time);
                startActivity(intent);
            }
        });
        //设置适配器
        recyclerview.setAdapter(adapter);

        chanId = getIntent().getStringExtra("chan_id");
        // Only dev_id goes into the requests, as dev_serial.
        devId = getIntent().getStringExtra("dev_id");
        QySession mSession = MyApplication.qySession;
        if (mSession == null) {
            Logger.logDebug("session为空");
        } else {
            session = mSession;
        }
        // The dialog is dismissed only in the callbacks; with no session nothing is loaded.
        if (session == null) return;
        // The dialog is dismissed only inside the server callbacks.
        loadingDialog.show();

        //加载数据
        loadTotalPages(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // hasMore becomes false once page 1 has been loaded, which stops further requests.
        if (!hasMore) {
            return;
        }

        loadAlarmHistory(false);
    }

    private void loadAlarmHistory(final boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("dev_serial", devId);
            object.put("page_index", pageIndex);
            // The request always asks for 20 rows per page. The page count is derived from the
            // page_size the server sends back.
            object.put("page_size", 20);
            object.put("alarm_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/alarm/history", object.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String result) {
                try {
                    loadingDialog.dismiss();
                    Logger.logDebug("报警记录" + result);
                    // Any exception from parsing or from the steps below is caught and only
                    // printed. In that case the adapter's load state is left as it was.
                    AlarmList alarmLists = MyApplication.helper.parse(result, AlarmList.class);
                    int myPageIndex = alarmLists.getPage_index();
                    List<AlarmList.AlarmInfoBean> alarmInfoList = alarmLists.getAlarm_list();
                    // An empty page ends load-more but leaves pageIndex and hasMore unchanged.
                    if (alarmInfoList.size() == 0) {
                        adapter.loadMoreEnd();
                        return;
                    }
                    //倒序
                    Collections.reverse(alarmInfoList);

                    // A refresh replaces the list; a load-more appends the page to the rows
                    // already shown.
                    if (isRefresh) {
                        alarmList.clear();
                        alarmList.addAll(alarmInfoList);
                        adapter.setNewData(alarmList);
                        adapter.loadMoreComplete();
                    } else {
                        alarmList.addAll(alarmInfoList);
                        adapter.setNewData(alarmList);
                    }
                    // Uses the page index the server reports, not the local counter. Example:
                    // all_size 45 with page_size 20 gives 3 pages. Page 3 loads and pageIndex
                    // drops to 2, then page 2 loads and it drops to 1. Page 1 then sets hasMore
                    // false and ends load-more.
                    hasMore = myPageIndex > 1;
                    if (hasMore) {
                        adapter.loadMoreComplete();
                        pageIndex--;
                    } else {
                        adapter.loadMoreEnd();
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts true so the first load-more request can proceed before any reply has arrived.
     */
    boolean hasMore = true;

    private void loadTotalPages(final boolean isRefresh) {
        JSONObject object = new JSONObject();
        try {
            object.put("dev_serial", devId);
            // On the first call pageIndex is 1, so this request only learns the totals. Its rows
            // are not shown, and the last page is requested next.
            object.put("page_index", pageIndex);
            object.put("page_size", 20);
            object.put("alarm_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/alarm/history", object.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String result) {
                try {
                    Logger.logDebug("报警记录" + result);
                    AlarmList alarmLists = MyApplication.helper.parse(result, AlarmList.class);
                    pageSize = alarmLists.getPage_size();
                    int allSize = alarmLists.getAll_size();
                    // Multiplying by 1.0 forces floating-point division, so the partial last page
                    // is counted. Example: 45 / 20.0 = 2.25, which ceil turns into 3.
                    double scale = allSize / (pageSize * 1.0);
                    pageIndex = (int) Math.ceil(scale);
                    Logger.logDebug("页数----" + pageIndex);
                    // With no alarms, the history request is skipped and a toast reports the empty
                    // list.
                    if (allSize > 0) {
                        loadAlarmHistory(isRefresh);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.showToast("暂时没有报警记录");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtils.showToast("获取报警记录失败");
                }
            }
        });
    }

    /**
     * Uses BaseQuickAdapter without a type argument, so convert receives Object and casts it to
     * AlarmInfoBean.
     */
    public class MyAdapter extends BaseQuickAdapter {


        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            //设置数据
            bindItem(helper, (AlarmList.AlarmInfoBean) item);
        }

        protected void bindItem(BaseViewHolder holder, AlarmList.AlarmInfoBean item) {
            // Every row shows the same fixed label; only the time and source vary.
            holder.setText(R.id.tv_name, "侦测到有人经过");
            long alarmTime = item.getAlarm_time();
            // alarm_time is in seconds and formatDateTime takes milliseconds. For example, 1,000 s
            // becomes 1,000,000 ms.
            holder.setText(R.id.tv_time, CommonUtils.formatDateTime(alarmTime * 1000L));
            holder.setText(R.id.tv_content, "来自:" + item.getChan_serial());
        }
    }
}
