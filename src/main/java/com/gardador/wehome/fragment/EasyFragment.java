/*
 * Builds a service screen out of one outer three-column grid whose own list, webTypes, is created
 * empty and never filled here, so everything visible comes from two header views added through a
 * HeaderAndFooterWrapper. The first header holds three tip texts with coloured prefixes and two
 * nested grids: the face services and the top services. The second header holds the bottom
 * services grid. Item clicks branch on position to start activities, log analytics events tagged
 * with the user's mobile and account type, or call the server. auditState and communityId are
 * shared between loadAuditStatus, the face-capture callback and the intents that carry them
 * onward.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.CompleteInfoActivity;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.InspectionListActivity;
import com.gardador.wehome.activity.InsuranceActivity;
import com.gardador.wehome.activity.OrderListActivity;
import com.gardador.wehome.activity.SafeAlarmActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.activity.WebDoctorActivity;
import com.gardador.wehome.activity.YSDevlistActivity;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.ServiceTypeBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Backing list of the outer grid; its click handler reads entry position - 1 from it.
     */
    List<ServiceTypeBean> webTypes;
    /**
     * The order of these three lists fixes the positions their click handlers switch on, so
     * inserting or reordering an entry changes which screen a tile opens.
     */
    private List<ServiceTypeBean> topServices;
    private List<ServiceTypeBean> bottomServices;
    private List<ServiceTypeBean> faceServices;

    /**
     * Filled from the audit-status response; stays at the int default 0 until a response parses,
     * and that value is what the face grid passes on if no response has arrived yet.
     */
    private int communityId;
    /**
     * Last audit state parsed from the server; the face-capture handler treats 0, 1 and 2
     * specially and sends any other value down the same path as 1.
     */
    private int auditState;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        // The view is inflated with no parent, and ButterKnife.bind assigns recyclerview and
        // llTitle from it through EasyFragment_ViewBinding.
        View view = layoutInflater.inflate(R.layout.frag_easy, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Left empty; all setup runs in initData2.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Fires the audit request without waiting for it; the layout below is built at once, so
        // auditState and communityId stay 0 until onSuccess runs.
        loadAuditStatus();
        immersionBar = ImmersionBar.with(getActivity());
        // Makes the system bars immersive, offsets llTitle by the status bar height and paints the
        // navigation bar white.
        immersionBar.titleBar(llTitle).navigationBarColor(R.color.white).init();
        topServices = new ArrayList<>();
        // Top grid positions: 0 order list, 1 alarm list, 2 insurance, 3 inspection list, 4
        // placeholder toast.
        topServices.add(new ServiceTypeBean(R.drawable.service_top_1, "报警工单"));
        topServices.add(new ServiceTypeBean(R.drawable.service_top_2, "异常报警"));
        topServices.add(new ServiceTypeBean(R.drawable.service_top_3, "财产保险"));
        topServices.add(new ServiceTypeBean(R.drawable.service_top_4, "巡查"));
        topServices.add(new ServiceTypeBean(R.drawable.service_top_5, "应急响应"));

        webTypes = new ArrayList<>();
        bottomServices = new ArrayList<>();
        // Bottom grid positions 0 to 5 map one to one onto the cases of the bottom click handler.
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_1, "健康硬件"));
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_2, "健康监测"));
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_3, "健康预警"));
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_4, "急救手册"));
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_5, "健康保险"));
        bottomServices.add(new ServiceTypeBean(R.drawable.service_btm_6, "好大夫"));


        faceServices = new ArrayList<>();
        // Face grid positions: 0 face capture, 1 video intercom, 2 remote door opening.
        faceServices.add(new ServiceTypeBean(R.drawable.service_face1, "人脸采集"));
        faceServices.add(new ServiceTypeBean(R.drawable.service_face3, "视频对讲"));
        faceServices.add(new ServiceTypeBean(R.drawable.service_face5, "远程开门"));


        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Each tile binds its name into tv_name and its drawable into pic of item_easy, the same
        // cell used by the nested grids.
        com.zhy.adapter.recyclerview.CommonAdapter webAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean>(getActivity(), R.layout.item_easy, webTypes) {
            @Override
            protected void convert(ViewHolder holder, ServiceTypeBean o, int position) {
                holder.setText(R.id.tv_name, o.getName());
                holder.setImageResource(R.id.pic, o.getDrawable());
            }
        };
        // Opens WebActivity with the raw position as typeid and, as title, the name at position -
        // 1 of webTypes; for position 3 that reads entry 2.
        webAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("typeid", position);
                intent.putExtra("title", webTypes.get(position - 1).getName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The wrapper puts header views ahead of webAdapter's items in one adapter, so headers
        // occupy the first adapter positions.
        com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerWrapper = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(webAdapter);
        //添加人脸采集
        View faceView = ResourceUtils.inflateLayout(R.layout.head_service, recyclerview);
        TextView tvTip1 = faceView.findViewById(R.id.tv_tip1);
        TextView tvTip2 = faceView.findViewById(R.id.tv_tip2);
        TextView tvTip3 = faceView.findViewById(R.id.tv_tip3);
        // setSpan with end 2 needs each tip text to have at least two characters; a shorter text
        // from the layout makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder s = new SpannableStringBuilder(tvTip1.getText().toString());
        //前两个字设为colorMain
        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.colorMain)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip1.setText(s);
        SpannableStringBuilder s2 = new SpannableStringBuilder(tvTip2.getText().toString());
        //前两个字设为colorMain
        s2.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.colorMain)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip2.setText(s2);
        SpannableStringBuilder s3 = new SpannableStringBuilder(tvTip3.getText().toString());
        //前两个字设为colorMain
        s3.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.colorMain)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip3.setText(s3);
        // This nested grid and headRecyclerView2 are looked up inside faceView, not in the
        // fragment layout.
        RecyclerView headFaceRecyclerView = faceView.findViewById(R.id.recyclerview_btm);

        headFaceRecyclerView.setFocusableInTouchMode(false);
        headFaceRecyclerView.requestFocus();

        headFaceRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        final com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean> faceAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean>(getContext(), R.layout.item_easy, faceServices) {
            @Override
            protected void convert(ViewHolder holder, ServiceTypeBean o, int position) {
                holder.setText(R.id.tv_name, o.getName());
                holder.setImageResource(R.id.pic, o.getDrawable());
            }
        };
        faceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Read on every click, so a change to the stored user takes effect without
                // rebuilding the grid; getUser and getData are assumed non-null here.
                int propertyId = AppDataUtils.getUser().getData().getPropertyId();
                switch (position) {
                    case 0://人脸采集
                        // propertyId 0 means the status is fetched again before choosing a screen;
                        // any other value goes straight to CompleteInfoActivity with type 3.
                        if (propertyId == 0) {
                            HashMap<String, String> map = new HashMap<>();
                            // Re-queries instead of trusting loadAuditStatus, and overwrites both
                            // shared fields with the fresh values before branching.
                            HttpUtils.request(map, "https://forward.service.example/ecosystem/api/v4/user/getAuditStatus", new ResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        auditState = object.getJSONObject("data").getInt("state");
                                        communityId = object.getJSONObject("data").getInt("communityId");
                                        // State 0 shows a one-button notice, state 2 a
                                        // confirm/cancel prompt, and state 1 or any other value
                                        // opens CompleteInfoActivity with the state and
                                        // communityId; for example state 1 with communityId 12
                                        // sends type 1 and communityId 12.
                                        if (auditState == 0) {
                                            final MyDialog dialog = new MyDialog(getContext(), 1);
                                            dialog.setContent("实名认证审核中");
                                            dialog.setButtonText("确定");
                                            dialog.show();
                                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                                @Override
                                                public void onButtonClick(int id) {
                                                    // Both the button id check and the line after it
                                                    // dismiss, so any button closes the dialog.
                                                    if (id == R.id.my_dialog_button) {

                                                        dialog.dismiss();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else if (2 == auditState) {
                                            final MyDialog dialog = new MyDialog(getContext(), 2);
                                            dialog.setContent("请先实名认证");
                                            dialog.setButtonTexts("确认", "取消");
                                            dialog.show();
                                            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                                                @Override
                                                public void onButtonClick(int id) {
                                                    // Only the confirm button navigates; this intent
                                                    // carries the state but no communityId.
                                                    if (id == R.id.my_dialog_ok) {
                                                        Intent intent6 = new Intent(getContext(), CompleteInfoActivity.class);
                                                        intent6.putExtra("type", auditState);
                                                        startActivity(intent6);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });

                                        } else if (1 == auditState) {
                                            Intent intent3 = new Intent(getContext(), CompleteInfoActivity.class);
                                            intent3.putExtra("type", auditState);
                                            intent3.putExtra("communityId", communityId);
                                            startActivity(intent3);
                                        } else {
                                            Intent intent3 = new Intent(getContext(), CompleteInfoActivity.class);
                                            intent3.putExtra("type", auditState);
                                            intent3.putExtra("communityId", communityId);
                                            startActivity(intent3);
                                        }
                                    } catch (JSONException e) {
                                        // Missing data, state or communityId ends up here with no
                                        // message shown; if state parsed but communityId did not,
                                        // auditState is already updated while communityId keeps
                                        // its old value.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        } else {
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            intent.putExtra("type", 3);
                            // communityId comes from the last successful status response, or 0 if
                            // none has parsed yet.
                            intent.putExtra("communityId", communityId);
                            startActivity(intent);
                        }

                        break;
                    case 1://视频对讲
                        Intent intent2 = new Intent(getContext(), YSDevlistActivity.class);
                        // The state extra is added as 3 only when a property is set; otherwise
                        // YSDevlistActivity gets no state extra at all, and type 1 marks the
                        // intercom screen.
                        if (propertyId != 0) {
                            intent2.putExtra("state", 3);
                        }
                        intent2.putExtra("communityId", communityId);
                        intent2.putExtra("type", 1);
                        startActivity(intent2);
                        break;
                    case 2://远程开门
                        // Same as the intercom branch except type 2 marks remote door opening.
                        Intent intent3 = new Intent(getContext(), YSDevlistActivity.class);
                        if (propertyId != 0) {
                            intent3.putExtra("state", 3);
                        }
                        intent3.putExtra("communityId", communityId);
                        intent3.putExtra("type", 2);
                        startActivity(intent3);
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        headFaceRecyclerView.setAdapter(faceAdapter);


        //添加顶部位置
        RecyclerView headRecyclerView2 = faceView.findViewById(R.id.recyclerview);
        // Same cell binding as the other grids, applied to the five top services.
        final com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean> topAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean>(getActivity(), R.layout.item_easy, topServices) {
            @Override
            protected void convert(ViewHolder holder, ServiceTypeBean o, int position) {
                holder.setText(R.id.tv_name, o.getName());
                holder.setImageResource(R.id.pic, o.getDrawable());
            }
        };

        headRecyclerView2.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Built on every click, including position 0, which logs no event; account_type is
                // "free" when the user's state is 1 and "member" for every other value.
                Map<String, Object> map = new HashMap<>();
                User user = AppDataUtils.getUser();
                map.put("account", user.getData().getMobile());
                map.put("account_type", user.getData().getState() == 1 ? "free" : "member");

                switch (position) {
                    case 0://报警工单
                        Intent intent5 = new Intent(getActivity(), OrderListActivity.class);
                        intent5.putExtra("type", 2);
                        startActivity(intent5);
                        break;
                    case 1://异常报警
                        // Each logged branch uses its own event name so analytics can tell the
                        // tiles apart.
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Top_2", map);
                        Intent intent4 = new Intent(getActivity(), SafeAlarmActivity.class);
                        // SafeAlarmActivity is shared with the bottom grid; type 1 here and type 2
                        // there select which alarms it shows.
                        intent4.putExtra("type", 1);
                        startActivity(intent4);// 跳转报警界面
                        break;
                    case 2://财产保险
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Top_3", map);
                        startActivity(new Intent(getActivity(), InsuranceActivity.class));
                        break;
                    case 3://巡查
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Top_4", map);
                        startActivity(new Intent(getContext(), InspectionListActivity.class));
                        break;
                    case 4://应急响应
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Top_5", map);
                        // Logs the tap and then only shows a toast; no screen opens.
                        ToastUtils.showToast("敬请期待~");
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        headRecyclerView2.setFocusableInTouchMode(false);
        headRecyclerView2.requestFocus();

        // The layout manager is set after the adapter; the grid lays out once both are present.
        headRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Added first, so the face and top grids appear above the bottom services header.
        headerWrapper.addHeaderView(faceView);


        //底部服务
        View mHead2Easy = ResourceUtils.inflateLayout(R.layout.head2_easy, recyclerview);
        RecyclerView rcvBtm = mHead2Easy.findViewById(R.id.rcv_btm);
        // Gives the bottom grid a white background with rounded corners.
        rcvBtm.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_white_corner_8));
        headFaceRecyclerView.setFocusableInTouchMode(false);
        headFaceRecyclerView.requestFocus();

        rcvBtm.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Same cell binding as the other grids, applied to the six bottom services.
        com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean> bottomAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ServiceTypeBean>(getActivity(), R.layout.item_easy, bottomServices) {
            @Override
            protected void convert(ViewHolder holder, ServiceTypeBean o, int position) {
                holder.setText(R.id.tv_name, o.getName());
                holder.setImageResource(R.id.pic, o.getDrawable());
            }
        };
        bottomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("typeid", position);
                intent.putExtra("title", webTypes.get(position - 1).getName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rcvBtm.setAdapter(bottomAdapter);

        bottomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same user details as the top grid's analytics map, rebuilt per click.
                Map<String, Object> map = new HashMap<>();
                User user = AppDataUtils.getUser();
                map.put("account", user.getData().getMobile());
                map.put("account_type", user.getData().getState() == 1 ? "free" : "member");
                // Position 5 asks the server for the doctor page URL instead of opening a screen
                // directly.
                if (5 == position) {
                    openDoctorWeb();
                    return;
                }
                // Position 0 opens the device list with devtype 2 and returns before the switch,
                // so this path logs no event.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), AddDeviceListActivity.class);
                    intent.putExtra("devtype", 2);
                    startActivity(intent);

                    return;
                }
                switch (position) {

                    case 0: //健康硬件
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Btm_1", map);
                        Intent intet0 = new Intent(getContext(), AddDeviceListActivity.class);
                        intet0.putExtra("devtype", 2);
                        startActivity(intet0);

                        break;
                    // Logs an event and opens the all-devices screen limited by devtype 2.
                    case 1://健康监测
                        MobclickAgent.onEventObject(getContext(), "Event_Tab_Easy_Btm_2", map);
                        Intent intet = new Intent(getContext(), HomeAllDeviceActivity.class);
                        intet.putExtra("devtype", 2);
                        startActivity(intet);

                        break;
                    // Opens the shared alarm screen with type 2 and logs nothing.
                    case 2: //健康预警
                        Intent intent4 = new Intent(getActivity(), SafeAlarmActivity.class);
                        intent4.putExtra("type", 2);
                        startActivity(intent4);// 跳转报警界面
                        break;
                    case 3://急救手册
                        // WebActivity gets a fixed url extra here rather than the typeid and title
                        // the web grid sends.
                        Intent intet2 = new Intent(getContext(), WebActivity.class);
                        intet2.putExtra("url", "https://safe.service.example:1443/fos/resource/staticPage/handbook/index.html");
                        startActivity(intet2);
                        break;
                    case 4://健康保险
                        ToastUtils.showToast("敬请期待~");
                        break;
                    case 5:
                        openDoctorWeb();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Both headers are added before the wrapper is attached, so the first layout already
        // includes them.
        headerWrapper.addHeaderView(mHead2Easy);
        recyclerview.setAdapter(headerWrapper);
        headerWrapper.notifyDataSetChanged();


    }

    /**
     * Caches the audit state and community id for later clicks; it sends no parameters, and on a
     * failed request or bad JSON both fields keep their previous values.
     */
    private void loadAuditStatus() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtils.request(map, "https://forward.service.example/ecosystem/api/v4/user/getAuditStatus", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    auditState = object.getJSONObject("data").getInt("state");
                    communityId = object.getJSONObject("data").getInt("communityId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Sends the user's mobile as tel, reads data.webUrl from the reply and opens WebDoctorActivity
     * with it; a failed request or a reply without webUrl opens nothing.
     */
    private void openDoctorWeb() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("tel", AppDataUtils.getUser().getData().getMobile());

        HttpUtils.request(map, "https://forward.service.example/ecosystem/doctor/api/v1/goodDoctor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String url = jsonObject.getJSONObject("data").getString("webUrl");
                    Intent intent = new Intent(getContext(), WebDoctorActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
