/*
 * Shows the gateways of the current home (MyApplication.gNum) in a RecyclerView and lets the user
 * unbind one. initStateView builds the list and its adapter over the shared gateways list, then
 * calls loadGateways, which posts the home id and replaces the list contents with the parsed
 * response. Each row's delete button opens a two-button MyDialog, and confirming calls
 * deleteGateway with that row's position. On success it drops the matching entry from
 * MyApplication.pdevsList, removes the row and posts a notify_dev_safe EventSensor on the default
 * EventBus. The adapter and both network callbacks read and change the same gateways list.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.GatewayList;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.BottomDecoration;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MngGateActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Wraps the gateways list, so any change made to that list shows up once notifyDataSetChanged
     * is called.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<GatewayList.DataBean> adapter;
    /**
     * Created once in initStateView and afterwards only cleared, filled or shrunk in place,
     * because the adapter keeps this same reference.
     */
    List<GatewayList.DataBean> gateways;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mng_gate);
        // Binding runs after setContentView so R.id.recyclerview exists in the layout;
        // initStateView relies on this field already being set.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("网关管理");
        // Created before the adapter below, which wraps this exact list object.
        gateways = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Spacing of 10 dp, converted to pixels, under each row.
        recyclerview.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(10)));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<GatewayList.DataBean>(this, R.layout.item_gateway, gateways) {
            @Override
            protected void convert(final ViewHolder holder, final GatewayList.DataBean s, final int position) {

                holder.setText(R.id.tv_name, s.getSname());
                // The count text embeds getSensorNum, so a value of 3 shows 3 bound devices.
                holder.setText(R.id.tv_num, "已绑定"+s.getSensorNum()+"个设备");
                ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                // The icon URL is a fixed base plus the item's icon path; the placeholder shows
                // until it loads, and DiskCacheStrategy.ALL caches the image on disk.
                Glide.with(MngGateActivity.this).
                        load("https://safe.example:1443/fos" + s.getP_sensorsproductlist_icon())
                        .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);

                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyDialog dialog = new MyDialog(MngGateActivity.this, 2);
                        dialog.setContent("确定删除");
                        dialog.setButtonTexts("确认", "取消");
                        dialog.show();
                        dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onButtonClick(int id) {
                                // Any other button only closes the dialog; both paths dismiss it.
                                if (id == R.id.my_dialog_ok) {
                                    // Uses the position captured when this row was bound.
                                    deleteGateway(position);
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                });

            }
        };
        recyclerview.setAdapter(adapter);
        // Both handlers do nothing, and the long click returns false so the event is not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        loadGateways();

    }

    private void loadGateways() {

        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The numeric home id becomes a string through concatenation with an empty string.
        params.put("homeid", ""+ MyApplication.gNum);
        HttpUtils.post(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/GateWayList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                loadingDialog.dismiss();
                GatewayList gatewayList = MyApplication.helper.fromJson(result, GatewayList.class);
                List<GatewayList.DataBean> beans = gatewayList.getData();
                // Clear then addAll replaces the contents while keeping the list object the
                // adapter holds.
                gateways.clear();
                gateways.addAll(beans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {
                // On error the loading dialog closes and the list keeps its previous contents.
                loadingDialog.dismiss();
            }
        });
    }

    private void deleteGateway(final int position){
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("homeid", ""+ MyApplication.gNum);
        // The gateway id is read from the list before the request goes out.
        params.put("gatewayId", ""+gateways.get(position).getId());
        HttpUtils.post(params, "https://forward.example/ecosystem/was1/wdhome/zhinengjia/deleteBind", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                loadingDialog.dismiss();
                List<PdevssBean> list = MyApplication.pdevsList;
                // A linear scan removes the first pdevsList entry whose id equals the gateway's;
                // break stops it after one removal, before the shifted entries are visited.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getId()==gateways.get(position).getId()){
                        list.remove(i);
                        break;
                    }
                }
                // The row is removed only after the scan, because the scan compares against
                // gateways.get(position); removing it first would compare against the next
                // gateway.
                gateways.remove(position);
                adapter.notifyDataSetChanged();
                EventSensor event =new EventSensor();
                event.setEvent_type("notify_dev_safe");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(String result) {
                // On error both gateways and pdevsList stay unchanged.
                loadingDialog.dismiss();
            }
        });

    }

}
