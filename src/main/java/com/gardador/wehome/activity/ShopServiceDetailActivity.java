/*
 * Loads one service's detail from the server by the id in the "serviceId" extra, shows its name,
 * price and icon, and lets the user go on to ShopBalanceActivity with it. The loading dialog
 * covers the request and is closed on both reply paths. service is set only by a parsed reply, and
 * the buy handler does nothing while it is null, so checkout cannot start before a detail has
 * loaded.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ShopServiceDetail;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情：loads the service from the "serviceId" extra; "立即购买" opens the order form with it.
 */
public class ShopServiceDetailActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Null until a reply parses; onViewClicked uses it as the loaded-or-not signal.
     */
    private ShopServiceDetail.DataBean service;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_service_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("服务详情");
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // A missing extra sends "0"; the id goes as a string form field.
        params.put("serviceId", getIntent().getIntExtra("serviceId", 0) + "");
        HttpUtils.post(params, "https://forward.shop-api.example/safe/mall/api/v4/getServiceDetail", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // On a reply that does not parse, the handler returns before touching the views,
                // so they keep their layout defaults and service stays null.
                try {
                    service = MyApplication.helper.fromJson(new JSONObject(data).getJSONObject("data").toString(), ShopServiceDetail.DataBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                tvName.setText(service.getName());
                tvPrice.setText(ResourceUtils.getString2(R.string.rmb) + service.getPrice());
                Glide.with(ShopServiceDetailActivity.this).load(service.getIcon())
                        .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(iv);
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Taps made before the detail arrives, or after a failed load, are ignored.
        if (service == null) {
            return;
        }
        Intent intent = new Intent(this, ShopBalanceActivity.class);
        intent.putExtra("service", service);
        startActivity(intent);
    }
}
