/*
 * Shows the current home's rooms in a three-column grid that always ends with an "add room" tile,
 * and opens RoomEditActivity for the tapped tile. Rooms load from the server when the screen
 * starts, and again whenever an EventBus "notify_room_manager" string arrives, so edits made in
 * RoomEditActivity show up here. Each tile shrinks slightly while pressed and grows back on
 * release.
 */
package com.gardador.wehome.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AllRooms;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.SidesBottomDoubleDecoration;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomManagerActivity extends BaseActivity {
    @BindView(R.id.rcv_room_manager)
    RecyclerView rcvRoomManager;
    /**
     * Rooms from the server followed by one empty placeholder; the last index is the add tile.
     */
    private List<SensorsSortBean> rooms;
    CommonAdapter<SensorsSortBean> roomAdapter;
    private int pendingPosition=0;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_room_manager);
        ButterKnife.bind(this);
        // The check keeps a repeated initViews from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("房间管理");
        rooms = new ArrayList<>();
        // trailing placeholder item shows the "add room" tile
        rooms.add(new SensorsSortBean());
        rcvRoomManager.setLayoutManager(new GridLayoutManager(this,3));
        int gapPx= ResourceUtils.dpToPx(5);
        rcvRoomManager.addItemDecoration(new SidesBottomDoubleDecoration(gapPx));
        roomAdapter = new CommonAdapter<SensorsSortBean>(this,R.layout.item_room_manager,rooms) {
            @Override
            protected void convert(ViewHolder holder, SensorsSortBean sensorsSortBean, int position) {
                RelativeLayout rl_plus=(RelativeLayout) holder.getView(R.id.rl_plus);
                // The last position is the placeholder: name and count are hidden and the plus
                // view is shown instead.
                if(position==mDatas.size()-1)
                {
                    holder.setVisible(R.id.tv_name,false);
                    holder.setVisible(R.id.tv_count,false);
                    rl_plus.setVisibility(View.VISIBLE);
                }else{
                    holder.setVisible(R.id.tv_name,true);
                    holder.setVisible(R.id.tv_count,true);
                    rl_plus.setVisibility(View.GONE);
                    holder.setText(R.id.tv_name,sensorsSortBean.getName());
                }
                // A one-element array lets the anonymous listener keep the press position between
                // events.
                final float[] downY = new float[1];
                holder.getConvertView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // The cases fall through. A down event starts the shrink and then enters
                        // the move check with zero distance, which breaks before the grow-back. A
                        // move of 20 pixels or more, or an up or cancel, falls into the grow-back
                        // animation.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                            {
                                downY[0] =event.getY();

                                ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f);
                                ObjectAnimator anim22 = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f);
                                AnimatorSet animSet2 = new AnimatorSet();
                                animSet2.play(anim1).with(anim22);
                                animSet2.setDuration(200);
                                animSet2.start();
                            }
                            case MotionEvent.ACTION_MOVE:
                                if(Math.abs(event.getY() -downY[0] ) < 20)
                                {
                                    break;
                                }
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                            {

                                ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
                                ObjectAnimator anim22 = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
                                AnimatorSet animSet2 = new AnimatorSet();
                                animSet2.play(anim1).with(anim22);
                                animSet2.setDuration(200);
                                animSet2.start();
                            }
                            break;
                        }
                        // Returning false leaves the touch unconsumed, so the adapter's item click
                        // still fires.
                        return false;
                    }
                });
            }
        };
        rcvRoomManager.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent=new Intent(RoomManagerActivity.this,RoomEditActivity.class);
                // Only real rooms are passed as "data"; the add tile opens the editor with no
                // extra, which puts it in new-room mode.
                if(position<rooms.size()-1)
                {
                    intent.putExtra("data",(Serializable) rooms.get(position));
                }
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        loadRooms();
    }

    /**
     * Fills the grid with the current home's rooms before the "add room" tile, and keeps them as
     * MyApplication.sensorsSort, where the room editor checks new names against.
     */
    private void loadRooms() {
        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", MyApplication.gNum + "");
        HttpUtils.postRequest(params, "https://api.service.example/ecosystem/was1/wdhome/zhinengjia/roomList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AllRooms allRooms = MyApplication.helper.fromJson(result, AllRooms.class);
                MyApplication.sensorsSort.clear();
                MyApplication.sensorsSort.addAll(allRooms.getData());
                rooms.clear();
                rooms.addAll(allRooms.getData());
                // The placeholder is added again after the clear so the add tile stays last.
                rooms.add(new SensorsSortBean());
                roomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * RoomEditActivity posts "notify_room_manager" after a room is added, renamed, deleted or its
     * devices change.
     */
    public void onEvent(String event) {
        if ("notify_room_manager".equals(event)) {
            loadRooms();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
