package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c.a.a.a.c;
import com.c.a.a.b_2;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.InspectList;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the inspection records. Tapping a row opens its web page in BridgeWebViewActivity.
 */
public class InspectionListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<InspectList.DataBean> dataList;
    private com.c.a.a.c.a_2 adapter;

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

        // The same list instance is handed to the inner adapter, so later changes must mutate it
        // rather than replace it.
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        com.c.a.a.a_2<InspectList.DataBean> innerAdapter = new com.c.a.a.a_2<InspectList.DataBean>(this, R.layout.item_inspect_list, dataList) {
            @Override
            protected void a(c holder, InspectList.DataBean dataBean, int position) {
                holder.a(R.id.tv_date, CommonUtils.parseDateTime(dataBean.getEstablish()));
                holder.a(R.id.tv_name, "工程师 " + dataBean.getEName());

            }
        };
        // The inner adapter is wrapped so that the empty view registered on the wrapper can be
        // shown in place of rows.
        adapter = new com.c.a.a.c.a_2<>(innerAdapter);
        View emptyView = ResourceUtils.inflateLayout(R.layout.base_empty, recyclerView);
        // The empty listener consumes taps on the placeholder and does nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adapter.a(emptyView);
        recyclerView.setAdapter(adapter);
        // The click listener goes on the inner adapter because its positions index dataList
        // directly.
        innerAdapter.a(new b_2.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder h, int position) {
                Intent intent = new Intent(InspectionListActivity.this, BridgeWebViewActivity.class);
                InspectList.DataBean bean = dataList.get(position);
                intent.putExtra("url_all", bean.getWebUrl());
                JSONObject jsonObject = new JSONObject();
                try {
                    // osiId is sent as a string. Appending "" also turns a null into the text
                    // "null".
                    jsonObject.put("osiId", bean.getOsiId() + "");
                    jsonObject.put("uid", "6");
                    jsonObject.put("bid", "11");

                } catch (JSONException e) {
                    // On a JSON failure the partly filled object is still sent.
                    e.printStackTrace();
                }
                intent.putExtra("data", jsonObject.toString());
                intent.putExtra("showtitle", true);
                startActivity(intent);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder h, int position) {
                return false;
            }
        });

    }


}
