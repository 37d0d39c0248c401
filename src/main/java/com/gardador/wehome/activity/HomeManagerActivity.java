/*
 * Lists the user's homes as cards and routes to per-home screens. loadHomeList fetches the homes
 * into homeList, the list the adapter wraps. convert styles each card from its level text and
 * fills in the remaining days and device and tag counts. It also wires the label and member
 * buttons, which check the global power state at click time. The activity registers with EventBus
 * in initViews and unregisters in onDestroy. Between those calls, onEvent renames the matching
 * home whenever an EventHome is posted.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventHome;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class: HomeManagerActivity <br>
 * Package: com.gardador.wehome.activity <br>
 * Description: 管理家庭 <br>
 */

public class HomeManagerActivity extends BaseActivity {

    private CommonAdapter<InitBean.DataBean> adapter;
    private List<InitBean.DataBean> homeList;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    int selectedIndex = 0;
    /**
     * These are backgrounds indexed 0 to 3, picked by the level text in convert; index 0 is also
     * the fallback when there is no level.
     */
    int[] levelDrawables = {R.drawable.level_yin_home, R.drawable.level_gold_home, R.drawable.level_bo_home, R.drawable.level_zuan_home};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_manager);
        ButterKnife.bind(this);

        // The check keeps a repeated initViews call from registering this subscriber a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }



    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("管理家庭");


        homeList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CommonAdapter<InitBean.DataBean>(this, R.layout.item_myhome, homeList) {
            @Override
            protected void convert(final ViewHolder helper, final InitBean.DataBean item, int position) {

                helper.setText(R.id.tv_address, item.getName());
                String levelType = item.getLevelType();
                // The level matches are tried in order, and the first substring found wins. For
                // example, a type containing both 银 and 钻 gets index 0. A non-null type that
                // matches none of the four leaves ll_bg unchanged, but it still shows as the level
                // text.
                if(levelType!=null){
                    if(levelType.contains("银")){
                        helper.setBackgroundRes(R.id.ll_bg,levelDrawables[0]);
                    }else if(levelType.contains("金卡")){
                        helper.setBackgroundRes(R.id.ll_bg,levelDrawables[1]);
                    }else if(levelType.contains("铂")){
                        helper.setBackgroundRes(R.id.ll_bg,levelDrawables[2]);
                    }else if(levelType.contains("钻")){
                        helper.setBackgroundRes(R.id.ll_bg,levelDrawables[3]);
                    }

                    helper.setText(R.id.tv_level,levelType);
                }else{
                    // With a null level the card gets the index-0 background and tv_level is left
                    // unset.
                    helper.setBackgroundRes(R.id.ll_bg,levelDrawables[0]);
                }

                // The values are put into fixed text; for example, remainDay 30 with 2 sensors and
                // 5 tags shows "剩余服务时长30天" and "2个设备/5个标签".
                helper.setText(R.id.tv_lefttime,"剩余服务时长"+item.getService().getRemainDay()+"天");
                helper.setText(R.id.tv_num_dev,item.getTotalNum().getPersonsorNum()+"个设备/"+item.getTotalNum().getTagNum()+"个标签");

                helper.setOnClickListener(R.id.tv_mng_label, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The permission is read from the global init data when the button is
                        // tapped, not when the row is bound. A value of 0 blocks the action with a
                        // toast; any other value allows it.
                        if(MyApplication.initData.getPowerState()==0){
                            ToastUtils.showToast("您没有该操作权限，请联系业主");
                            return;
                        }

                        Intent intent = new Intent(HomeManagerActivity.this, LabelManagerActivity.class);
                        // The target screen receives the home id under the "homeid" key.
                        intent.putExtra("homeid",item.getId());
                        startActivity(intent);
                    }
                });

                helper.setOnClickListener(R.id.tv_mng_member, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyApplication.initData.getPowerState()==0){
                            ToastUtils.showToast("您没有该操作权限，请联系业主");
                            return;
                        }
                        Intent intent = new Intent(HomeManagerActivity.this, InviteActivity.class);
                        intent.putExtra("homeid",item.getId());
                        startActivity(intent);
                    }
                });
            }

        };


        recyclerview.setAdapter(adapter);



        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

                //跳转到详情
                Intent intent = new Intent(HomeManagerActivity.this,HomeDetailActivity.class);
                // Adapter positions index homeList directly because the adapter wraps that list.
                // The whole home object goes to the detail screen as a Serializable under
                // "homedata".
                intent.putExtra("homedata",(Serializable) homeList.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        loadHomeList();
    }

    private void loadHomeList() {

        // The loading dialog is dismissed in both callbacks, so every request ends with it hidden.
        loadingDialog.show();

        HashMap<Object, Object> arg = new HashMap<>();

        HttpUtils.postJson(arg, "https://api.example/ecosystem/MyhomeList", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();

                InitBean bean = MyApplication.helper.parseJson(response, InitBean.class);
                // A successful reply replaces all homes with the parsed data and then refreshes
                // every row.
                homeList.clear();
                homeList.addAll(bean.getData());


                adapter.notifyDataSetChanged();


            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * EventBus delivers posted EventHome objects to this method by its onEvent name and parameter
     * type. Every home whose id equals the event's home id takes the new name, and nothing else on
     * it changes. The full list is then redrawn.
     */
    public void onEvent(EventHome eventHome) {
        InitBean.DataBean data = eventHome.getDataBean();
        for (int i = 0; i < homeList.size(); i++) {
            if (homeList.get(i).getId() == data.getId()) {
                homeList.get(i).setName(data.getName());
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This balances the registration in initViews, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
