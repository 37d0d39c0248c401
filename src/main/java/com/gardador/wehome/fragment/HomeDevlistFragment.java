/*
 * Lists the devices of one home and one device type in a RecyclerView, and opens
 * MonitorRealActivity for the device that is tapped. initData2 reads the type from the arguments
 * and builds the adapter over a shared devices list, which loadDevices refills from each
 * successful reply. Reloads come from loadData, from a notify_dev_safe event on the EventBus, and
 * from setHomeId; the last two happen only while userVisible is set. For type 3, device states are
 * recomputed by matching serial numbers against MyApplication.brivaroDevList, and only that type
 * shows an online or offline label.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.MonitorRealActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.HomeAllDevlist;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDevlistFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * The adapter's backing list. It is cleared and refilled in place, so the adapter always keeps
     * the same list object.
     */
    private List<HomeAllDevlist.DataBean> devices;
    private CommonAdapter<HomeAllDevlist.DataBean> adapter;
    /**
     * Sent with each request; it is 0 until setHomeId is called.
     */
    private int homeId;
    private  int deviceType;
    @BindView(R.id.page_empty)
    RelativeLayout page_empty;

    @Override
    protected void loadData() {
        // recyclerView is null until createContentView binds the views. A call before that does
        // nothing and leaves dataLoaded2 false.
        if (null != recyclerView) {
            dataLoaded2 = true;
            loadDevices();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isNavigationVisible) {
        View baseView = inflater.inflate(R.layout.frag_devlist_home, null);
        ButterKnife.bind(this, baseView);
        // The guard prevents the same fragment from being registered twice when its view is
        // created again. onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return baseView;
    }

    /**
     * Set once loadData has started a load, so that initData2 does not start a second one.
     */
    boolean dataLoaded2 = false;

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The devtype argument decides both the type sent in the request and whether the status
        // label is shown.
        deviceType=getArguments().getInt("devtype");
        devices = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<HomeAllDevlist.DataBean>(getContext(), R.layout.item_home_all_dev, devices) {
            @Override
            protected void convert(ViewHolder holder, final HomeAllDevlist.DataBean dev, int position) {
                holder.setText(R.id.tv_name, dev.getName());
                holder.setText(R.id.tv_tag, dev.getTagName());
                int state = dev.getState();

                ImageView imageView = holder.getView(R.id.iv);
                Glide.with(getActivity())
                        .load(dev.getIcon())
                        .apply(new RequestOptions())
                        .into(imageView);

                // Only type 3 sets tv_status; other types leave it untouched.
                if(3==deviceType){
                    holder.setText(R.id.tv_status, state == 1 ? "在线" : "离线");
                }

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getContext(), MonitorRealActivity.class);
                intent.putExtra("callHasVideo", true);
                // position indexes devices directly, because the adapter shows that list in order.
                intent.putExtra("sn", devices.get(position).getSn());
                intent.putExtra("sid", devices.get(position).getSid());


                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes a long press without taking any action.
                return true;
            }
        });

        if (!dataLoaded2 && userVisible) {
            //如果未加载且对完全可见
            loadDevices();
        }
    }

    public void onEvent(EventSensor eventSensor) {
        // Only the notify_dev_safe event triggers a reload, and only while userVisible is set. An
        // event with a null type would throw here.
        if (eventSensor.getEvent_type().equals("notify_dev_safe")) {
            if (userVisible) {
                loadDevices();
            }
        }
    }


    private void loadDevices() {//请求对应类型设备 网络数据
        HashMap map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("type", deviceType);
        HttpUtils.requestParams(map, "https://forward.example/safe/sensor/api/v4/getSensorList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                HomeAllDevlist allDevlist = MyApplication.helper.fromJson(result, HomeAllDevlist.class);
                devices.clear();
                devices.addAll(allDevlist.getData());

                // Each device starts offline and becomes online if its sn equals the nid of any
                // entry in getOnlines(). For example, with onlines A and B, devices A and C end
                // with states 1 and 0. When brivaroDevList is null, the states from the reply are
                // kept.
                if(3==deviceType && null != MyApplication.brivaroDevList){
                    // 查询是否在线
                    for(int i=0;i< devices.size();i++){
                        devices.get(i).setState(0);
                        List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
                        for(int j=0;j<onlines.size();j++){
                            BrivaroDevList.OnlinesBean onlinesBean = onlines.get(j);
                            if(devices.get(i).getSn().equals(onlinesBean.getNid())){
                                devices.get(i).setState(1);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                // The empty page shows only when the refreshed list has no devices.
                page_empty.setVisibility(devices.size()>0?View.GONE:View.VISIBLE);
            }

            // Errors leave the previous list and the empty page as they were.
            @Override
            public void onError(String result) {

            }

        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A new home id triggers a reload right away only while the fragment is visible; otherwise the
     * next load uses it.
     */
    public void setHomeId(int homeId) {
        this.homeId = homeId;
        if (userVisible) {
            loadDevices();
        }
    }
}
