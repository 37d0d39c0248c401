/*
 * Shows the user's shopping cart and lets them pick rows for checkout. initStateView builds the
 * adapter over goodsList and then calls loadCart, whose reply refills that same list in place.
 * Every change to the list or to a row's checked flag is followed by notifyDataSetChanged and
 * showMoney, so the rows and the total always match goodsList. showMoney sums only checked rows,
 * and the tv_ok handler moves on to ShopBalanceActivity only when at least one row is checked.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ShopCar;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：lists the cart; a tap checks or unchecks a row, "结算" opens the order form with the list.
 */
public class ShopCarActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Shared by reference with the adapter, so it must only be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<ShopCar.DataBean> goodsList;
    private CommonAdapter<ShopCar.DataBean> adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_car);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("购物车");
        goodsList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Binds one cart row from its bean; the checkbox mirrors isChecked, so flipping the bean's
        // flag and rebinding is all it takes to update the row.
        adapter = new CommonAdapter<ShopCar.DataBean>(this, R.layout.item_shop_car, goodsList) {
            @Override
            protected void convert(ViewHolder holder, ShopCar.DataBean o, int position) {
                // The row takes the tap, so the box only shows the state.
                holder.getView(R.id.cb).setClickable(false);
                holder.setChecked(R.id.cb, o.isChecked());
                holder.setText(R.id.tv_name, o.getCommodityName());
                holder.setText(R.id.tv_price, ResourceUtils.getString2(R.string.rmb) + o.getCommodityPrice());
                holder.setText(R.id.tv_count, "数量：" + o.getCommodityNum());
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                // Glide.with(this activity) ties the image load to this screen, so the load is
                // cancelled when the activity is destroyed.
                Glide.with(ShopCarActivity.this).load(o.getCommoditySmallIcon()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No header or footer wrapper is used, so the adapter position indexes goodsList
                // directly.
                ShopCar.DataBean bean = goodsList.get(position);
                bean.setChecked(!bean.isChecked());
                // Rebinds every row so the tapped checkbox shows its new flag, then recomputes the
                // total from all checked rows.
                adapter.notifyDataSetChanged();
                showMoney();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
        loadCart();
    }

    /**
     * Fetches the cart with an empty request body and replaces goodsList with the reply's "data"
     * array; the fresh beans replace the old ones, so this code does not carry earlier check marks
     * over.
     */
    private void loadCart() {
        HashMap<Object, Object> params = new HashMap<>();
        HttpUtils.postJson(params, "https://forward.shop-api.example/safe/cart/api/v4/getCartList", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    ShopCar.DataBean[] list = MyApplication.helper.fromJson(new JSONObject(data).getJSONArray("data").toString(), ShopCar.DataBean[].class);
                    // Clearing first keeps a repeat load from doubling the rows; if the reply is
                    // not JSON or has no "data" array, the catch skips both lines and the old rows
                    // stay.
                    goodsList.clear();
                    goodsList.addAll(Arrays.asList(list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the list and the total are redrawn either
                // way.
                adapter.notifyDataSetChanged();
                showMoney();
            }

            // A failed request leaves goodsList and the total as they were and shows no message.
            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Rebuilds the total from zero as the sum of price times count over checked rows. Example:
     * checked rows priced 12.5 with count 2 and 3 with count 1 give 25.0 + 3 = 28.0. With nothing
     * checked, or an empty list, the label shows the rmb string followed by 0.
     */
    private void showMoney() {
        BigDecimal allMoney = BigDecimal.ZERO;
        for (ShopCar.DataBean bean : goodsList) {
            if (bean.isChecked()) {
                allMoney = allMoney.add(new BigDecimal(bean.getCommodityPrice()).multiply(BigDecimal.valueOf(bean.getCommodityNum())));
            }
        }
        tvMoney.setText(ResourceUtils.getString2(R.string.rmb) + allMoney);
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // Checkout needs at least one checked row; the loop stops at the first one it finds, and
        // otherwise falls through to the toast, which also covers an empty cart.
        for (ShopCar.DataBean bean : goodsList) {
            if (bean.isChecked()) {
                Intent intent = new Intent(this, ShopBalanceActivity.class);
                // The whole list is passed, unchecked rows included, not only the checked ones.
                intent.putExtra("list", goodsList);
                startActivity(intent);
                return;
            }
        }
        ToastUtils.showToast("请先选择商品");
    }
}
