/*
 * Shows the homes returned by the server in a list and hands the tapped one back to the calling
 * screen as an activity result. initViews inflates the layout and binds the RecyclerView.
 * initStateView then builds an adapter over dataList, wires the item click and calls loadHomes.
 * The network callback refills that same list in place and notifies the adapter. The row whose
 * home id equals the "currentId" extra gets its flag view shown.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.HomeList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeHomeActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private CommonAdapter<HomeList.DataBean> adapter;
    /**
     * The same list instance is passed to the adapter, so loadHomes must mutate it in place rather
     * than reassign it, or the adapter would keep showing the old rows.
     */
    private List<HomeList.DataBean> dataList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_home);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("选择家庭");
        Intent intent = getIntent();
        // Defaults to 0 when the caller sends no id, so no row is flagged unless some home really
        // has id 0.
        int currentId = intent.getIntExtra("currentId", 0);
        dataList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        adapter = new CommonAdapter<HomeList.DataBean>(this, R.layout.item_home_change, dataList) {
            @Override
            protected void convert(ViewHolder commonViewHolder, HomeList.DataBean dataBean, int i) {
                commonViewHolder.setText(R.id.tv_name, dataBean.getHomeName());
                commonViewHolder.setText(R.id.tv_owner, "业主：" + dataBean.getOwnerName());
                // When CommonUtils.isEmpty reports the address as empty, only the label is shown.
                commonViewHolder.setText(R.id.tv_address, "地址："+(CommonUtils.isEmpty(dataBean.getAddress())?"":dataBean.getAddress()));
                // The flag is shown only on the row whose home id equals currentId; every other
                // row hides it.
                commonViewHolder.setVisible(R.id.tv_flag,currentId == dataBean.getHomeId());
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // This intent is only the result payload and is not started; RESULT_OK plus finish
                // delivers the home's id and name back to whoever started this screen for a
                // result.
                Intent intent1 = new Intent(ChangeHomeActivity.this, HomeDevlistActivity.class);
                intent1.putExtra("id", dataList.get(i).getHomeId());
                intent1.putExtra("name", dataList.get(i).getHomeName());
                setResult(RESULT_OK, intent1);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        loadHomes();
    }

    /*
     * 获取家庭列表
     * */
    private void loadHomes() {
        HashMap<String, String> params = new HashMap<>();
        // A GET with no parameters; the server decides which homes belong to the user.
        HttpUtils.get(params, "https://api.example/safe/home/api/v4/switchHome", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeList homeList = MyApplication.helper.fromJson(response, HomeList.class);
                // Clearing before addAll keeps a repeated load from duplicating rows.
                dataList.clear();
                dataList.addAll(homeList.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String response) {

            }
        });
    }
}
