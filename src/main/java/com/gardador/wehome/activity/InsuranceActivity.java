/*
 * Lists the policies for the current home, MyApplication.gNum. initStateView shows the content
 * state, builds an adapter over dataList, adds click handling and item spacing, then shows
 * loadingDialog and posts the request. Both callbacks dismiss the dialog. On success the state
 * view switches to empty, or the policies are appended to dataList and the adapter is notified.
 * Tapping a policy whose content path ends in "html" opens WebActivity at that path under a fixed
 * base URL.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.github.nukc.stateview.StateView;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.Insurance;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsuranceActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.stateView)
    StateView mStateView;
    /**
     * The adapter displays this list and loadInsuranceList appends to it, so adapter positions
     * index it directly.
     */
    private List<Insurance.DataBean> dataList;
    private com.zhy.adapter.recyclerview.CommonAdapter<Insurance.DataBean> adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_insurance);
        ButterKnife.bind(this);


    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("财产保险");
        mStateView.showContent();
        dataList = new ArrayList<>();
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<Insurance.DataBean>(this, R.layout.item_insurance, dataList) {
            @Override
            protected void convert(ViewHolder holder, Insurance.DataBean dataBean, int position) {

                holder.setText(R.id.tv_number, dataBean.getPolicyCode());
                holder.setText(R.id.tv_user, dataBean.getInsurancePersonName());
                holder.setText(R.id.tv_money, dataBean.getInsuranceMoney());
                // Status compares now in epoch milliseconds with getExpireTime(). The first label
                // applies only when now is strictly later. With an expiry of 1000 and now also
                // 1000, the second label shows.
                holder.setText(R.id.tv_status, (System.currentTimeMillis() > dataBean.getExpireTime()) ? "失效" : "在保");
                holder.setText(R.id.tv_name, dataBean.getInsuranceCompanyName());
                holder.setText(R.id.tv_address, dataBean.getInsuranceAddress());

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                Insurance.DataBean bean = dataList.get(position);
                String url = bean.getN_insuranceInfo_content();
                // Empty or null paths are ignored, and so are paths that do not end in "html", so
                // the tap does nothing for them.
                if (!CommonUtils.isEmpty(url)) {
                    if (url.endsWith("html")) {

                        Intent intent = new Intent(InsuranceActivity.this, WebActivity.class);
                        // The stored path is joined directly onto the base, so "/doc/a.html"
                        // becomes base + "/doc/a.html".
                        intent.putExtra("url", "https://safe.homeservice.example:1443/fos" + url);
                        InsuranceActivity.this.startActivity(intent);
                    }
                }


            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Each item gets a TopDecoration of 20 dp, converted to pixels.
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(20)));
        recyclerview.setAdapter(adapter);
        // The dialog opened here is dismissed in both callbacks of loadInsuranceList.
        loadingDialog.show();
        loadInsuranceList();
    }

    private void loadInsuranceList() {
        HashMap<String, String> map = new HashMap<>();
        // The home number is sent as its decimal string.
        map.put("homeid", MyApplication.gNum + "");
        HttpUtils.post(map, "https://forward.homeservice.example/ecosystem/was1/wdhome/user/selectMyService", (new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                Insurance insurance = MyApplication.helper.fromJson(data, Insurance.class);
                // With an empty result, only the state view changes and dataList stays empty.
                if (insurance.getData().size() == 0) {
                    mStateView.showEmpty();

                } else {
                    // Results are appended, not used to replace existing rows.
                    dataList.addAll(insurance.getData());
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onError(String data) {
                loadingDialog.dismiss();

            }
        }));
    }
}
