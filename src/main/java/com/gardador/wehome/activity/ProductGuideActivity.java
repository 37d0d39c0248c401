/*
 * Lists product manuals fetched from the server and opens a guide screen for the tapped product.
 * The products list is handed to the adapter once in initStateView, and loadProducts later refills
 * it in place, so the adapter and the click handler read the same list. Each row shows a remote
 * icon and the product name. A tap passes the product's name and content to DevGuideActivity as
 * the title and img extras.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ProductList;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductGuideActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    List<ProductList.DataBean> products;
    private CommonAdapter<ProductList.DataBean> adapter;

    @Override
    protected void initViews() {
        // initStateView reads recyclerview, so it depends on the layout and bindings set here
        // being in place first.
        setContentView(R.layout.activity_product_guide);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("产品手册");
        products = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        adapter = new CommonAdapter<ProductList.DataBean>(this, R.layout.item_device_model_add, products) {
            @Override
            protected void convert(ViewHolder holder, ProductList.DataBean dataBean, int position) {
                final ImageView pic = (ImageView) holder.getView(R.id.iv_pic);
                // The icon URL is a fixed server prefix joined to the bean's icon path. The
                // placeholder drawable shows until the image has loaded.
                Glide.with(ProductGuideActivity.this)
                        .load("https://safe.service.example:1443/fos" + dataBean.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.bg_place_goods))
                        .into(pic);
                holder.setText(R.id.sname, dataBean.getName());
                // Rows are recycled, so the checkbox is reset to unchecked on every bind.
                holder.setChecked(R.id.cb, false);
            }
        };
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(ProductGuideActivity.this, DevGuideActivity.class);
                // position indexes the same list the adapter displays, so it matches the tapped
                // row.
                intent.putExtra("title", products.get(position).getName());
                intent.putExtra("img", products.get(position).getContent());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadProducts();
    }

    private void loadProducts() {
        HttpUtils.post(new HashMap(), "https://forward.service.example/ecosystem/ProductManual", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                ProductList bean = MyApplication.helper.fromJson(response, ProductList.class);
                // A reply without a data list leaves the shown list as it was.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                List<ProductList.DataBean> data = bean.getData();
                // clear followed by addAll keeps the list object the adapter holds. Assigning a
                // new list to products would leave the adapter showing the old one.
                products.clear();
                products.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The three arrays are parallel, with seven entries each, so index i in devIcons, guideIcons
     * and devNames refers to the same device type.
     */
    int[] devIcons = new int[]{R.drawable.dev_gateway, R.drawable.dev_menci_hm, R.drawable.dev_keran_hm
            , R.drawable.dev_smoke_hm, R.drawable.dev_renti_hm, R.drawable.dev_water_hm, R.drawable.dev_wenshi_hm};
    int[] guideIcons = new int[]{R.drawable.guide_gateway, R.drawable.guide_menci, R.drawable.guide_keran
            , R.drawable.guide_smoke, R.drawable.guide_renti, R.drawable.guide_water, R.drawable.guide_wenshi};
    String[] devNames = new String[]{"网关", "门磁", "可燃气", "烟感", "人体感应", "水浸", "温湿度"};
}
