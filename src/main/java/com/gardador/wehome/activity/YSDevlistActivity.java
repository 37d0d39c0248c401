/*
 * Shows a community's door points in a list split into main-gate and unit-door groups, with a
 * header row before each non-empty group. initStateView reads state, communityId and type from the
 * intent and starts the list request. It then builds a MultiItemTypeAdapter over doorInfoList with
 * three delegates: real rows, the main-gate header and the unit-door header. The request callback
 * fills doorInfoList with a marker object followed by each group's entries, then refreshes the
 * adapter. It also keeps both raw groups in fields, because the unit-door header delegate works
 * out its position from them. Each row offers either a remote-open button, which calls openDoor
 * after a confirm dialog, or a tap that opens the live view.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.YSDevlist;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门禁列表
 * <p>
 * 注意：
 * 门禁点位有大门和单元门，可能的列表：1.只有大门列表，2.只有单元门列表 3.大门列表和单元门列表，
 * 每组前向列表中加入一个空的标志条目，adapter根据position把这些条目显示为标题“大门”、“单元门”
 */

public class YSDevlistActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private MultiItemTypeAdapter adapter;
    /**
     * Main-gate list from the last response. Its size sets the position of the unit-door header.
     */
    private List<YSDevlist.DataBean.DoorInfoListBean> bigDoorInfoList;
    /**
     * Unit-door list from the last response. The header delegates only check whether it is empty.
     */
    private List<YSDevlist.DataBean.DoorInfoListBean> smallDoorInfoList;
    /**
     * The flat list the adapter shows: markers and entries, in display order.
     */
    private List<YSDevlist.DataBean.DoorInfoListBean> doorInfoList;
    /**
     * Sent as the "state" request parameter.
     */
    private int state;
    /**
     * Sent as the "communityId" request parameter.
     */
    private int communityId;
    private int type;//2显示开门按钮，1显示右箭头
    @BindView(R.id.page_empty)
    RelativeLayout page_empty;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ys_devlist);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("门禁列表");
        state = getIntent().getIntExtra("state", 0);
        communityId = getIntent().getIntExtra("communityId", 0);
        // Defaults to 1, the arrow mode, when the caller passes no type.
        type = getIntent().getIntExtra("type", 1);
        doorInfoList = new ArrayList<>();
        // Rows arrive in the request callback, which adds to doorInfoList and notifies the adapter
        // created below.
        loadSensorList();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiItemTypeAdapter(this, doorInfoList);
        adapter.addItemViewDelegate(new ItemViewDelegate<YSDevlist.DataBean.DoorInfoListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_ys_devlist;
            }

            // Marker entries are left out here, so a marker is never drawn as a door row as long
            // as real doors carry a sensor code.
            @Override
            public boolean isForViewType(YSDevlist.DataBean.DoorInfoListBean item, int position) {
                return !CommonUtils.isEmpty(item.getSensorCode());//空的标志条目没有sensorCode
            }

            @Override
            public void convert(ViewHolder holder, YSDevlist.DataBean.DoorInfoListBean doorInfo, int position) {
                holder.setText(R.id.tv_name, doorInfo.getSensorName());

                holder.setVisible(R.id.tv_open, type == 2);// 开门//展示开门还是记录(2展示，1隐藏)
                holder.setVisible(R.id.iv_arrow_right, type == 1);// 监控//展示开门还是记录(1展示，2隐藏)

                // The button has its own listener, separate from the row listener set below for
                // taps elsewhere on the row.
                holder.setOnClickListener(R.id.tv_open, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog dialog = new MyDialog(YSDevlistActivity.this, 2);
                        dialog.setDialogTitle(doorInfo.getSensorName());
                        dialog.setContent("远程开门");
                        dialog.setButtonTexts("确定", "取消");
                        dialog.show();
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int id) {
                                // Only the OK button sends the open request. The dialog closes for
                                // any button.
                                if (id == R.id.my_dialog_ok) {
                                    openDoor(doorInfo.getSensorCode(), doorInfo.getAreaCode());
                                }
                                dialog.dismiss();

                            }
                        });
                    }
                });


                // A row tap opens the live view for this door. It passes the sensor code as
                // serialNum, plus the name and the area code.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到视频播放界面
                        Intent intent = new Intent(YSDevlistActivity.this, YSLiveActivity.class);
                        intent.putExtra("serialNum", doorInfo.getSensorCode());
                        intent.putExtra("serialName", doorInfo.getSensorName());
                        intent.putExtra("areaCode", doorInfo.getAreaCode());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate () {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_ys_devlist_tag;
            }

            // Whenever the list is not empty, position 0 holds a marker, because loadSensorList
            // adds a marker before the first group.
            @Override
            public boolean isForViewType(Object item, int position) {
                return position == 0;
            }

            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                holder.setText(R.id.tv_name, "大门");

            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate () {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_ys_devlist_tag;
            }

            @Override
            public boolean isForViewType(Object item, int position) {

                // With 3 main gates and 2 unit doors, doorInfoList is [marker, g1, g2, g3, marker,
                // u1, u2], so the unit-door header sits at 3 + 1 = 4.
                if (bigDoorInfoList != null && bigDoorInfoList.size() > 0) {
                    return position == bigDoorInfoList.size() + 1;
                } else if (smallDoorInfoList != null && smallDoorInfoList.size() > 0) {
                    return position == 0;

                } else {
                    // With no unit doors there is no unit-door header at any position.
                    return false;
                }

            }

            @Override
            public void convert(ViewHolder holder, Object item, int position) {

                holder.setText(R.id.tv_name, "单元门");

            }
        });
        recyclerview.setAdapter(adapter);
    }

    //远程开门
    private void openDoor(String serialNum, String areaCode) {
        // Both values come from the row whose open button was confirmed.
        Map<String, String> map = new HashMap<>();
        map.put("serialNum", serialNum);
        map.put("areaCode", areaCode);
        HttpUtils.request(map, "https://forward.example/ecosystem/api/v4/user/openDoor", new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                ToastUtils.showToast("开门成功");

            }

            @Override
            public void onError(String e) {


            }
        });


    }

    //获取门禁列表
    private void loadSensorList() {
        Map<String, String> map = new HashMap<>();
        map.put("state", state + "");
        map.put("communityId", communityId + "");

        int propertyId;//物业ID
        // A property id of 0 means none, and then the parameter is left out of the request.
        propertyId = AppDataUtils.getUser().getData().getPropertyId();
        if (propertyId != 0)
            map.put("propertyId", propertyId + "");
        HttpUtils.request(map, "https://forward.example/ecosystem/api/v4/user/getSensorList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                YSDevlist info = MyApplication.helper.fromJson(response,YSDevlist.class);
                YSDevlist.DataBean data = info.getData();
                bigDoorInfoList = data.getBigDoorInfoList();
                smallDoorInfoList = data.getSmallDoorInfoList();
                // Each non-empty group gets an empty DoorInfoListBean in front of it as its header
                // marker. A null or empty group adds nothing, not even a header.
                if (bigDoorInfoList != null && bigDoorInfoList.size() > 0) {
                    doorInfoList.add(new YSDevlist.DataBean.DoorInfoListBean());//空对象作为“大门”标题条目
                    doorInfoList.addAll(bigDoorInfoList);
                }
                if (smallDoorInfoList != null && smallDoorInfoList.size() > 0) {

                    doorInfoList.add(new YSDevlist.DataBean.DoorInfoListBean());//空对象作为“单元门”标题条目
                    doorInfoList.addAll(smallDoorInfoList);
                }
                // Entries are added to the existing contents of doorInfoList, which the adapter
                // shares, so one notify shows them all.
                adapter.notifyDataSetChanged();

               // If both groups are empty, no markers are added, the size stays 0 and the empty
               // page shows.
               page_empty.setVisibility(doorInfoList.size()>0?View.GONE:View.VISIBLE);


            }

            @Override
            public void onError(String e) {

            }
        });
    }
}
