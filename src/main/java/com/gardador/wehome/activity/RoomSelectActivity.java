/*
 * Shows a three-column grid of eight fixed room choices and returns the tapped one to the calling
 * screen. initViews sets the custom title window, binds the views, installs the grid and reads the
 * list passed under "datas". initStateView then builds one RoomBean per room name and attaches an
 * adapter that draws each name with its large icon. A tap puts the chosen RoomBean under "data" in
 * a RESULT_OK intent and finishes the activity.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.RoomBean;
import com.gardador.wehome.bean.SensorsSortBean;

import java.util.ArrayList;
import java.util.List;

public class RoomSelectActivity extends BaseActivity {
    @BindView(R.id.rcv_home)
    RecyclerView rcvHome;

    /**
     * smallIcons, bigIcons and roomNames are parallel arrays read by the same position. convert
     * indexes bigIcons by list position, so bigIcons must have at least as many entries as
     * roomNames (eight here).
     */
    private int[] smallIcons = {R.drawable.parlor, R.drawable.room_choose, R.drawable.restaurant,
            R.drawable.kitchen, R.drawable.wc, R.drawable.schoolroom, R.drawable.washingroom, R.drawable.porch};
    private int[] bigIcons = {R.drawable.big_parlor, R.drawable.big_room_choose, R.drawable.big_restaurant, R.drawable.big_kitchen,
            R.drawable.big_wc, R.drawable.big_schoolroom, R.drawable.big_washingroom, R.drawable.big_porch};
    private String[] roomNames = {"客厅", "卧室", "餐厅", "厨房", "卫生间", "书房", "浴室", "阳台"};
    /**
     * Built fresh in initStateView, one entry per roomNames element and in the same order, so
     * adapter positions match array indices.
     */
    private List<RoomBean> rooms;

    private LinearLayoutManager layoutManager;
    private List<SensorsSortBean> sensorSortList;


    @Override
    protected void initViews() {
        // Both the theme and the custom-title feature must be set before setContentView. Android
        // rejects requestWindowFeature once content has been added.
        setTheme(R.style.CustomTitle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_room_select);
        ButterKnife.bind(this);

        // The grid has three columns, so the eight rooms fill rows of 3, 3 and 2.
        layoutManager = new GridLayoutManager(this,3);
        rcvHome.setLayoutManager(layoutManager);
        initTitleBar();//设置titlebar

        // This is an unchecked cast of the serialized extra. If the caller passed no "datas"
        // extra, the field is null.
        sensorSortList  = (List<SensorsSortBean>)getIntent().getSerializableExtra("datas");

    }

    @Override
    public void initStateView() {
        super.initStateView();
        titleView.setText("添加房间");
        rooms = new ArrayList<>();

        for (int i = 0; i < roomNames.length; i++) {
            RoomBean room = new RoomBean();
            room.setName(roomNames[i]);
            // png stores the room's index as text, for example "2" for the third name.
            room.setPng(i + "");
            rooms.add(room);
        }

        adapter = new CommonAdapter<RoomBean>(this, R.layout.item_room_select, rooms) {

            @Override
            protected void convert(ViewHolder holder, RoomBean data, int position) {
                holder.setText(R.id.tv_room_name, rooms.get(position).getName());
                // The icon is picked by adapter position, not from the bean, so reordering rooms
                // without reordering bigIcons would mismatch name and picture.
                holder.setImageResource(R.id.pic, bigIcons[position]);
            }

        };

        rcvHome.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final String name = roomNames[position];
                Intent intent = new Intent();
                // The whole RoomBean travels back to the caller, so it must be Serializable or
                // Parcelable for this putExtra overload to compile.
                intent.putExtra("data", rooms.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed, so it has no effect here.
                return false;
            }
        });

    }

    CommonAdapter<RoomBean> adapter;


}
