/*
 * Shows one shop order taken from the "bean" intent extra: its number, a status label, the item
 * count, the total and a row per item. Everything is computed once in initStateView from the
 * passed order, with no network request, so the screen shows the order exactly as the caller had
 * it.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ShopOrder;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

/**
 * 订单详情：shows the order passed as the "bean" extra, as the order list shows it.
 */
public class ShopOrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_order_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("订单详情");
        // Requires the caller to put a ShopOrder.DataBean under "bean".
        ShopOrder.DataBean order = (ShopOrder.DataBean) getIntent().getSerializableExtra("bean");
        tvNum.setText(order.getOrderNum());
        int state = order.getState();
        // State codes map as follows: 100 to 待审核; 200, 300 and 400 to 待收货; 500 to 已完成. Any other
        // value falls to 已取消, so an unknown code reads as cancelled.
        tvStatus.setText(100 == state ? "待审核" : 200 == state || 300 == state || 400 == state ? "待收货" : 500 == state ? "已完成" : "已取消");
        List<ShopOrder.DataBean.CommodityInfoListBean> goods = order.getCommodityInfoList();
        // count sums item counts and total sums price times count in float. Example: items priced
        // "12.5" with count 2 and "3" with count 1 give count 3 and total 28.0, shown as the rmb
        // string followed by 28.0. A price string that is not a number makes parseFloat throw.
        float total = 0;
        int count = 0;
        for (ShopOrder.DataBean.CommodityInfoListBean bean : goods) {
            count += bean.getCommodityNum();
            total += Float.parseFloat(bean.getCommodityPrice()) * bean.getCommodityNum();
        }
        tvCount.setText("共" + count + "件");
        tvMoney.setText(ResourceUtils.getString2(R.string.rmb) + total);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the same goods list the totals were summed from, so rows and totals
        // describe the same items.
        recyclerview.setAdapter(new CommonAdapter<ShopOrder.DataBean.CommodityInfoListBean>(this, R.layout.item_balance, goods) {
            @Override
            protected void convert(ViewHolder holder, ShopOrder.DataBean.CommodityInfoListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getCommodityName());
                holder.setText(R.id.tv_desc, bean.getCommodityTag());
                holder.setText(R.id.tv_price, ResourceUtils.getString2(R.string.rmb) + bean.getCommodityPrice());
                holder.setText(R.id.tv_count, "数量：" + bean.getCommodityNum());
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                Glide.with(ShopOrderDetailActivity.this).load(bean.getCommoditySmallIcon())
                        .apply(new RequestOptions().placeholder(R.drawable.user_head)).into(iv);
            }
        });
    }
}
