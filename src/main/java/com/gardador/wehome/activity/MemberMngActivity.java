/*
 * Lists the members of the home passed in the "bean" extra and opens either the add screen or a
 * member's detail screen from it. A single members list is created once and handed to the adapter.
 * loadMembers refills that same list on every onResume, so returning from MemberAddActivity or
 * MemberDetailActivity shows fresh data. Both child screens receive the home's id as the "homeId"
 * extra.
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
import com.gardador.wehome.bean.MemberList;
import com.gardador.wehome.bean.brivaro.HomeList;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberMngActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonAdapter<MemberList.DataBean>          adapter;
    /**
     * This list is the adapter's data source, so it has to be changed in place; assigning a new
     * list would leave the adapter showing the old rows.
     */
    private List<MemberList.DataBean>          members;
    private HomeList.DataBean                  home;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_member_mng);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("成员管理");
        rightText.setText("添加成员");
        // The listener reads home only when tapped, after the assignment below has run, so
        // registering it first still works.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemberMngActivity.this, MemberAddActivity.class);
                intent.putExtra("homeId", home.getHomeId());
                startActivity(intent);

            }
        });
        home = (HomeList.DataBean) getIntent().getSerializableExtra("bean");
        members = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<MemberList.DataBean>(this, R.layout.item_member_list, members) {
            @Override
            protected void convert(ViewHolder holder, MemberList.DataBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getMemberName());
                holder.setText(R.id.tv_tel, bean.getMemberTel());
                // Power 2 gets the owner label, and state 1 reveals the exited marker.
                holder.setText(R.id.tv_type, 2 == bean.getPower() ? "业        主：" : "成        员：");
                holder.setVisible(R.id.tv_exit, 1 == bean.getState());
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(MemberMngActivity.this, MemberDetailActivity.class);
                // position indexes the same members list the adapter renders, so it picks the bean
                // of the tapped row.
                intent.putExtra("bean", members.get(position));
                intent.putExtra("homeId", home.getHomeId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, including after a child screen
        // finishes, so edits made there show up here.
        loadMembers();
    }


    ///***==获取成员列表==***///
    private void loadMembers() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("homeId", home.getHomeId());
        HttpUtils.post(map, "https://api.example/safe/member/api/v4/getMemberList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MemberList list = MyApplication.helper.fromJson(response, MemberList.class);
                // Clearing first replaces the rows rather than appending a duplicate set on every
                // resume.
                members.clear();
                members.addAll(list.getData());
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onError(String message) {

            }
        });
    }


}
