/*
 * Shows the security-device category of the shop as a two-column grid of goods cards, and opens a
 * detail screen when a card is tapped. loadData builds goodsList, hands that same list to the
 * adapter, attaches the adapter, then calls loadGoods. Because of that order, the later network
 * callback only has to refill the list and notify the adapter. The click listener reads goodsList
 * by adapter position, so the list must match what the grid shows. loadData relies on recyclerview
 * having been bound in createContentView.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.ShopDetailActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.ShopGoods;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.SidesBottomTopDoubleDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城-安防设备
 */

public class ShopDeviceFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Binds each ShopGoods.DataBean to one card. It is created in loadData and then refreshed by
     * loadGoods.
     */
    private CommonAdapter<ShopGoods.DataBean> goodsAdapter;

    /**
     * The same instance is passed to the adapter, so clear and addAll here change what the grid
     * draws once the adapter is notified.
     */
    private List<ShopGoods.DataBean> goodsList;


    @Override
    protected void loadData() {
        goodsList = new ArrayList<>();
        // Two cards per row.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The spacing is given as 5 dp and converted to pixels, so gaps look the same across
        // screen densities.
        recyclerview.addItemDecoration(new SidesBottomTopDoubleDecoration(ResourceUtils.dpToPx(5)));
        goodsAdapter = new CommonAdapter<ShopGoods.DataBean>(getActivity(), R.layout.item_shop_goods, goodsList) {
            @Override
            protected void convert(ViewHolder holder, ShopGoods.DataBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getCommodityName());
                // Appending "" gives setText the price in its string form.
                holder.setText(R.id.tv_price, bean.getCommodityPrice() + "");
                holder.setText(R.id.tv_desc, bean.getCommodityTag());
                RelativeLayout rlBg = (RelativeLayout) holder.getView(R.id.bg_rl);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_goods);
                // A 500 ms cross-fade with fading enabled, so the old drawable fades out as the
                // icon fades in.
                DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build();
                // Glide ties the load to the image view, so a recycled card gets the new item's
                // icon instead of a stale one.
                Glide.with(getActivity()).load(bean.getCommoditySmallIcon())
                        .apply(new RequestOptions())
                        .transition(DrawableTransitionOptions.withCrossFade(factory))
                        .into(imageView);
                ((TextView) holder.getView(R.id.tv_name)).getPaint().setFakeBoldText(true);
                ((TextView) holder.getView(R.id.tv_price)).getPaint().setFakeBoldText(true);
            }
        };

        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position comes from the adapter and indexes the same list the adapter draws.
                ShopGoods.DataBean itemData = goodsList.get(position);
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // ShopDetailActivity has to read the extra under this exact key.
                intent.putExtra("commodityId", itemData.getCommodityId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerview.setAdapter(goodsAdapter);
        loadGoods();
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        // With a null parent, the root element's layout_ attributes are not turned into
        // LayoutParams at this point.
        View rootView = inflater.inflate(R.layout.frag_shop_device, null);
        // Fills recyclerview through the generated binding. loadData depends on this having run
        // first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    String[] colors = {"#e5f2f6", "#edeee4", "#ede1f4", "#f5ebe1", "#e8e5e9", "#eceed2"};

    private void loadGoods() {
        HashMap<Object, Object> params = new HashMap<>();
        //labelId: 标签ID=2(安防设备)
        params.put("labelId", 2);
        HttpUtils.post(params, "https://api.shop.example/safe/mall/api/v4/getCommodityListOrServiceList", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // The flag is set before parsing, so it is true even when the response is empty or
                // cannot be parsed.
                dataLoaded = true;
                ShopGoods shopGoods = MyApplication.helper.parseJson(json, ShopGoods.class);
                // A failed parse or a missing data array leaves the current grid unchanged.
                if (shopGoods == null || shopGoods.getData() == null) {
                    return;
                }
                // Clearing before addAll makes a reload replace the items instead of appending
                // duplicates.
                goodsList.clear();
                goodsList.addAll(shopGoods.getData());
                // A full refresh, because the whole list may have changed.
                goodsAdapter.notifyDataSetChanged();
            }

            // On failure nothing changes, and the grid keeps its previous items.
            @Override
            public void onError(String error_msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
