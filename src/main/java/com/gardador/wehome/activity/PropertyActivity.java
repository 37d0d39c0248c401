/*
 * Shows a two-column grid of four fixed service tiles, each an icon with a title, under a plain
 * title bar that has a right-hand text label. Titles come from a list built in initStateView, and
 * icons from a parallel array looked up by adapter position.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PropertyActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<String> titles;
    /**
     * Indexed by adapter position alongside titles, so it needs at least as many entries as
     * titles. The first two tiles share one drawable.
     */
    int[] icons = new int[]{
            R.drawable.service_face1,
            R.drawable.service_face1,
            R.drawable.service_face2,
            R.drawable.service_face3};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_property);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("物业");
        rightText.setText("退出");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        titles = new ArrayList<>();
        titles.add("业主认证");
        titles.add("人脸采集");
        titles.add("实况视频");
        titles.add("远程开门");
        // Two columns lay the four titles out as a two-by-two grid.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_easy, titles) {

            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                holder.setImageResource(R.id.pic, icons[position]);
                holder.setText(R.id.tv_name, data);
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
