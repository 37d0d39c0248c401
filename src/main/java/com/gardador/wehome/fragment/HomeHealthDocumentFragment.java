/*
 * Shows one sensor's health records as a list, and each record carries a nested list of its
 * alerts. initData2 builds the adapter on documents and calls loadData(true). That call reads
 * sensor and timeList, so setSensor and setTimeList must both have run first, or it throws
 * NullPointerException. loadData posts the page, a fixed type, the sensor id and the times as
 * JSON, then copies the reply into documents. An EventNotifyHealthDocumentList arriving through
 * EventBus swaps in new times and reloads. The fragment registers in createContentView and
 * unregisters in onDestroy.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.HomeAlarmDetailActivity;
import com.gardador.wehome.activity.HomeHealthReportActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.EventNotifyHealthDocumentList;
import com.gardador.wehome.bean.HealthDocumentList;
import com.gardador.wehome.bean.HomeSafeAlarm;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.BottomDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as BaseQuickAdapter's load-more listener, but the rows themselves come from a
 * CommonAdapter.
 */
public class HomeHealthDocumentFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Sent as "page" with every request; no shown code changes it, so each request asks for page
     * 1.
     */
    int page=1;
    private CommonAdapter<HealthDocumentList.DataBean> adapter;

    private List<HealthDocumentList.DataBean> documents;

    /**
     * Gates onLoadMoreRequested. It starts true and no shown code sets it to false.
     */
    boolean hasMore = true;
    private SensorsBean sensor;

    /**
     * Sent as the timeList JSON array. setTimeList sets it, and each EventNotifyHealthDocumentList
     * event replaces it.
     */
    private List<String> timeList;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Left empty; requests go through loadData(boolean), which initData2 starts.
     */
    @Override
    protected void loadData() {


    }

    @Override
    protected void initData2(Bundle bundle) {
        // The adapter is built on this exact list, so later loads clear and refill it in place
        // instead of assigning a new list.
        documents = new ArrayList<>();

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 10 dp gap, converted to pixels, below each row.
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(10)));
        adapter = new CommonAdapter<HealthDocumentList.DataBean>(getContext(), R.layout.item_health_document, documents) {
            @Override
            protected void convert(ViewHolder holder, final HealthDocumentList.DataBean item, int position) {
                holder.setText(R.id.tv_time, item.getTime());
                // The label shows the sensor's tag name and is hidden when that name is empty.
                holder.setText(R.id.tv_label, sensor.getTagName());

                holder.setVisible(R.id.tv_label, !CommonUtils.isEmpty(sensor.getTagName()));

                // The title joins the app-wide name and the sensor name: "Home" and "Bed" give
                // "Home-[Bed]", an empty name gives "-[Bed]", and both empty give "".
                StringBuilder builder = new StringBuilder();
                if (!CommonUtils.isEmpty(MyApplication.initData.getName())) {
                    builder.append(MyApplication.initData.getName());
                }
                if (!CommonUtils.isEmpty(sensor.getSname())) {
                    builder.append("-[" + sensor.getSname() + "]");
                }


                holder.setText(R.id.tv_title, builder.toString());

                ImageView iv_pic = holder.getView(R.id.iv_pic);


                holder.setOnClickListener(R.id.ll_top, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the report for this record's time, parsed by
                        // CommonUtils.parseDate, along with the sensor's serial number and vendor.
                        Intent intent = new Intent(getContext(), HomeHealthReportActivity.class);
                        intent.putExtra("timeCurrent", CommonUtils.parseDate(item.getTime()));
                        intent.putExtra("code", sensor.getSn());
                        intent.putExtra("vendor",sensor.getVendor());
                        startActivity(intent);
                    }
                });
                // Final so the click listener below can read it; the nested adapter's click
                // position indexes this same list.
                final List<HomeSafeAlarm.DataBean> alertInfoList = item.getAlertInfoList();
                // The nested alarm list is filled only when the item has alerts; it is cleared
                // first, as holders are reused and a row without alerts would show the previous one's.
                ((RecyclerView) holder.getView(R.id.recyclerview)).setAdapter(null);
                if (alertInfoList != null && alertInfoList.size() > 0) {
                    RecyclerView recyclerview1 = holder.getView(R.id.recyclerview);
                    recyclerview1.setLayoutManager(new LinearLayoutManager(getContext()));
                    // Keeps the inner list from scrolling on its own inside the outer one.
                    recyclerview1.setNestedScrollingEnabled(false);
                    CommonAdapter<HomeSafeAlarm.DataBean> adapter1 = new CommonAdapter<HomeSafeAlarm.DataBean>(getContext(), R.layout.item_health_document_alarm, alertInfoList) {
                        @Override
                        protected void convert(ViewHolder holder, HomeSafeAlarm.DataBean item, int position) {
                            holder.setText(R.id.tv_time, CommonUtils.formatDateTime(item.getEstablish()));
                            holder.setText(R.id.tv_desc, item.getAlertReason());
                        }
                    };
                    recyclerview1.setAdapter(adapter1);

                    adapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                            HomeSafeAlarm.DataBean item1 = alertInfoList.get(position);
                            Intent intent = new Intent(getContext(), HomeAlarmDetailActivity.class);
                            intent.putExtra("bean", item1);
                            intent.putExtra("devtype", 2);  //健康警情详情
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                }
            }
        };
        recyclerview.setAdapter(adapter);
        // The first load passes clear true, so an empty reply leaves an empty list.
        loadData(true);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.frag_health_document, null);
        ButterKnife.bind(this, view);
        // Guarded because EventBus throws when an object that is already subscribed registers
        // again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }


    public void setSensor(SensorsBean sensor) {
        this.sensor = sensor;
    }

    /**
     * Any non-empty response replaces documents. An empty response clears them when clear is
     * true, and otherwise leaves the current rows as they are.
     */
    private void loadData(final boolean clear) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The page number and the fixed type "3" travel as strings inside the JSON body.
        map.put("page", "" + page);
        map.put("type", "3");
        map.put("sid", sensor.getId() + "");
        JSONObject params = new JSONObject(map);
        JSONArray timeLst = new JSONArray();
        // Copies the times in order into a JSONArray, so the body holds them as an array and not
        // as one string.
        for (int i = 0; i < timeList.size(); i++) {
            timeLst.put(timeList.get(i));
        }
        try {
            // The key is a literal and the value an array, so put has nothing to reject here; the
            // catch only prints the stack trace.
            params.put("timeList", timeLst);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(params, "https://api.example/ecosystem/api/v4/alert/getAlertInfoList", new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                HealthDocumentList s = MyApplication.helper.fromJson(t, HealthDocumentList.class);
                // data.size() is read directly, so the reply must carry a data list.
                List<HealthDocumentList.DataBean> data = s.getData();
                if (clear || data.size() > 0) {
                    documents.clear();
                    documents.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String t) {

            }

        });
    }


    @Override
    public void onLoadMoreRequested() {
        if (!hasMore)
            return;
        // Sends the same request without clearing. A non-empty reply replaces the rows rather than
        // appending to them.
        loadData(false);
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    /**
     * EventBus delivers posted EventNotifyHealthDocumentList events here. The new times replace
     * the old list by reference, and the reload clears the rows.
     */
    public void onEvent(EventNotifyHealthDocumentList event) {
        this.timeList = event.getTimes();
        loadData(true);
    }


    /**
     * Binds an alarm row with the same two fields as the nested alarm adapter in initData2.
     */
    public class MyAdapter extends BaseQuickAdapter<HomeSafeAlarm.DataBean, BaseViewHolder> {


        protected MyAdapter() {
            // Passes 0 as the layout resource to BaseQuickAdapter.
            super(0);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeSafeAlarm.DataBean item) {
            bindAlarm(helper, item);
        }


        /**
         * Formats the alarm's establish time and shows its alert reason.
         */
        protected void bindAlarm(final BaseViewHolder holder, HomeSafeAlarm.DataBean item) {
            holder.setText(R.id.tv_time, CommonUtils.formatDateTime(item.getEstablish()));
            holder.setText(R.id.tv_desc, item.getAlertReason());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in createContentView.
        EventBus.getDefault().unregister(this);

    }
}
