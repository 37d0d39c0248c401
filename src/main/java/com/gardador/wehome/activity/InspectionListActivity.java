/*
 * Shows inspection records in a list and opens each one in a web page. initStateView depends on
 * recyclerView, which initViews binds. It builds an adapter over dataList, wraps it so an empty
 * layout can be shown, attaches the row click handler and starts loadInspections. The request
 * callback appends parsed records to that same dataList and notifies the wrapper. A row tap uses
 * the tapped record's web URL plus a JSON payload of ids to start BridgeWebViewActivity.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.InspectList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectionListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This is the list the inner adapter is built from. loadInspections adds to it and row clicks
     * read from it, so positions match its indices.
     */
    private List<InspectList.DataBean> dataList;
    /**
     * Wraps the inner adapter and holds the empty view. Data-change notifications go to this
     * wrapper, not to the inner adapter.
     */
    private com.zhy.adapter.recyclerview.wrapper.EmptyWrapper adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_inspcetion_list);
        ButterKnife.bind(this);

    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("巡检记录表");

        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        com.zhy.adapter.recyclerview.CommonAdapter<InspectList.DataBean> innerAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<InspectList.DataBean>(this, R.layout.item_inspect_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, InspectList.DataBean dataBean, int position) {
                // The date column shows getEstablish() formatted by CommonUtils.formatDateTime.
                holder.setText(R.id.tv_date, CommonUtils.formatDateTime(dataBean.getEstablish()));
                holder.setText(R.id.tv_name, "工程师 " + dataBean.getEName());

            }
        };
        adapter = new com.zhy.adapter.recyclerview.wrapper.EmptyWrapper<>(innerAdapter);
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty, recyclerView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // The click listener is set on the inner adapter, which reports positions as indices into
        // dataList.
        innerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder h, int position) {
                Intent intent = new Intent(InspectionListActivity.this, BridgeWebViewActivity.class);
                InspectList.DataBean bean = dataList.get(position);
                intent.putExtra("url_all", bean.getWebUrl());
                JSONObject jsonObject = new JSONObject();
                try {
                    // Appending "" turns the numeric ids into JSON strings, so an osiId of 42 is
                    // sent as "42".
                    jsonObject.put("osiId", bean.getOsiId() + "");
                    jsonObject.put("uid", AppDataUtils.getUser().getData().getUid() + "");
                    jsonObject.put("bid", "11");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("data", jsonObject.toString());
                intent.putExtra("showtitle", true);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder h, int position) {
                return false;
            }
        });
        loadInspections();
    }

    private void loadInspections() {
        // The request is sent with an empty parameter map.
        HttpUtils.request(new HashMap<String, String>(), "https://forward.service.example/ecosystem/api/v4/inspection/getInspectionList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsed records are appended and nothing is cleared first, so each call adds its
                // results to any rows already shown. onError leaves the list unchanged.
                dataList.addAll(MyApplication.helper.fromJson(result, InspectList.class).getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
            }
        });
    }


}
