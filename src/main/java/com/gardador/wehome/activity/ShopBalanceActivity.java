/*
 * Builds an order confirmation screen from one of two inputs. When the intent has a "list" extra,
 * it uses the checked cart entries; otherwise it uses the single service in the "service" extra.
 * It totals count and price, lists the items in a RecyclerView and loads the default receiving
 * address. Tapping add opens the address list for a result that replaces the shown address.
 * Submitting reads the address back from the text views and sends either the service id as type 1
 * or the commodity ids as type 2; a non-null serviceDetail is what selects the service order.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AddressDefault;
import com.gardador.wehome.bean.AddressItem;
import com.gardador.wehome.bean.ShopCar;
import com.gardador.wehome.bean.ShopServiceDetail;
import com.gardador.wehome.bean.brivaro.AddressData;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ShopBalanceActivity extends BaseActivity {


    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    /**
     * Holds the rows shown and, for cart orders, the ids submitted: only the checked cart entries,
     * or one entry converted from the service.
     */
    private List<ShopCar.DataBean> goodsList;
    /**
     * Set only when the screen opens without a cart list; submitOrder tests it to choose type 1.
     */
    private ShopServiceDetail.DataBean serviceDetail;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_balance);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("我的订单");
        //购物车列表
        List<ShopCar.DataBean> list = (List<ShopCar.DataBean>) getIntent().getSerializableExtra("list");
        goodsList = new ArrayList<>();
        if (list != null) {
            // Only checked entries count. For example, checked entries with price 12.5 and count 2
            // and with price 3 and count 1 give 3 items and a total of 25 + 3 = 28, while an
            // unchecked entry adds nothing.
            int allGoodsCount = 0;
            BigDecimal allMoney = BigDecimal.ZERO;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    goodsList.add(list.get(i));
                    int count = list.get(i).getCommodityNum();
                    allGoodsCount += count;
                    // Price times count is added to the running total with BigDecimal, so a price
                    // of 12.5 with count 2 adds exactly 25.
                    allMoney = allMoney.add(new BigDecimal(list.get(i).getCommodityPrice()).multiply(BigDecimal.valueOf(count)));
                }
            }
            tvCount.setText("共" + allGoodsCount + "件");
            tvMoney.setText(ResourceUtils.getString2(R.string.rmb) + allMoney);
        } else {
            serviceDetail = (ShopServiceDetail.DataBean) getIntent().getSerializableExtra("service");
            // A service order always counts as one item at the service's price.
            tvCount.setText("共1件");
            tvMoney.setText(ResourceUtils.getString2(R.string.rmb) + serviceDetail.getPrice());
            //服务转 ShopCar.DataBean
            ShopCar.DataBean dataBean = new ShopCar.DataBean();
            dataBean.setCommodityName(serviceDetail.getName());
            dataBean.setCommodityPrice(serviceDetail.getPrice());
            dataBean.setCommodityNum(1);
            dataBean.setCommoditySmallIcon(serviceDetail.getIcon());
            goodsList.add(dataBean);
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(new CommonAdapter<ShopCar.DataBean>(this, R.layout.item_balance, goodsList) {
            @Override
            protected void convert(ViewHolder holder, ShopCar.DataBean o, int position) {
                holder.setText(R.id.tv_name, o.getCommodityName());
                holder.setText(R.id.tv_desc, o.getCommodityTag());
                holder.setText(R.id.tv_price, ResourceUtils.getString2(R.string.rmb) + o.getCommodityPrice());
                holder.setText(R.id.tv_count, "数量：" + o.getCommodityNum());
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                Glide.with(ShopBalanceActivity.this).load(o.getCommoditySmallIcon()).apply(new RequestOptions().placeholder(R.drawable.user_head)).into(imageView);
            }
        });
        // The address loads last; until it arrives tvAddress stays empty, which blocks submitting.
        loadDefaultAddress();
    }

    private void loadDefaultAddress() {
        HashMap<String, String> params = new HashMap<>();
        HttpUtils.postJson(params, "https://api.example/safe/receiving/api/v4/getDefaultReceivingAddr", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                AddressDefault addressItem = MyApplication.helper.parse(response, AddressDefault.class);
                AddressData addressDefault = addressItem.getData();
                // The address block is shown only for a non-empty receiving address; otherwise the
                // add prompt is shown.
                if (!CommonUtils.isEmpty(addressDefault.getReceivingAddress())) {
                    tvAdd.setVisibility(View.GONE);
                    llAddress.setVisibility(View.VISIBLE);
                    tvReceiver.setText(addressDefault.getReceivingName());
                    tvTel.setText(addressDefault.getReceivingTel());
                    tvAddress.setText(addressDefault.getReceivingAddress());
                } else {
                    tvAdd.setVisibility(View.VISIBLE);
                    llAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @OnClick({R.id.tv_add, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(ShopBalanceActivity.this, AddressListActivity.class);
                // Opens the address list with type 1 and request code 1; the chosen address comes
                // back in onActivityResult.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_ok:
                // The address text is the guard here: only the default-address load or a picked
                // address fills it, so empty means no address has been chosen.
                if (CommonUtils.isEmpty(tvAddress.getText().toString())) {
                    ToastUtils.showToast("请先选择地址");
                    return;
                }
                // The loading dialog opens before the request, and both callbacks in submitOrder
                // dismiss it.
                loadingDialog.show();
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data is read as the chosen address; a return without data, or with an empty
        // address, leaves the current one in place.
        if (data != null) {
            AddressItem.DataBean.AddressInfoBean addressDefault = (AddressItem.DataBean.AddressInfoBean) data.getSerializableExtra("data");
            if (!CommonUtils.isEmpty(addressDefault.getReceivingAddress())) {
                tvAdd.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvReceiver.setText(addressDefault.getReceivingName());
                tvTel.setText(addressDefault.getReceivingTel());
                tvAddress.setText(addressDefault.getReceivingAddress());
            }
        }
    }

    private void submitOrder() {
        HashMap<Object, Object> params = new HashMap<>();
        // Receiver, phone and address are read back from the text views, so the request sends
        // exactly what is on screen.
        params.put("name", tvReceiver.getText().toString());
        params.put("tel", tvTel.getText().toString());
        params.put("address", tvAddress.getText().toString());
        if (serviceDetail != null) {
            //服务
            params.put("type", 1);
            params.put("serviceId", serviceDetail.getServiceId());
        } else {
            //购物
            params.put("type", 2);
            // A cart order sends the commodity ids as a JSON array in goodsList order; counts are
            // not part of this request.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < goodsList.size(); i++) {
                jsonArray.put(goodsList.get(i).getCommodityId());
            }
            params.put("commodityIdList", jsonArray);
        }
        HttpUtils.postJson(params, "https://api.example/safe/shopOrder/api/v4/addShopOrder", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("提交成功");
                // The screen closes only on success; after an error it stays open with the same
                // data so the order can be sent again.
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }
}
