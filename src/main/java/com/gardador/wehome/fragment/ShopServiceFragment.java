/*
 * Shows one list of shop services, with pictures stretched to screen width, and opens a service's
 * detail screen on tap. initData2 builds the adapter and calls loadServices at once; that call
 * fetches label 1 behind a loading dialog and replaces the list on success, while loadData does
 * nothing. Each row keeps its pending Glide target in the image view's tag so that a recycled row
 * can cancel the old download before starting a new one.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.ShopServiceDetailActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.ShopGoods;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopServiceFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;
    private List<ShopGoods.DataBean> services;
    private CommonAdapter<ShopGoods.DataBean> adapter;
    int[] levelIcons = {R.drawable.level_yin, R.drawable.level_gold, R.drawable.level_bo, R.drawable.level_zuan};
    int[] tipIcons = {R.drawable.tip_yin, R.drawable.tip_gold, R.drawable.tip_bo, R.drawable.tip_zuan};
    String[] colors = {"#74b3da", "#d5b273", "#98b2d4", "#d59f8e"};

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_shop_device, null);
        unbinder = ButterKnife.bind(ShopServiceFragment.this, rootView);
        return rootView;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        services = new ArrayList<>();
        //创建一个线性布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        adapter = new CommonAdapter<ShopGoods.DataBean>(getActivity(), R.layout.item_shop_service, services) {
            @Override
            protected void convert(final ViewHolder holder, ShopGoods.DataBean bean, final int position) {
                final ImageView imageView = (ImageView) holder.getView(R.id.iv);
                // The tag, keyed by R.id.iv, holds the target from this row's last bind. Clearing
                // it blanks the view and cancels that request, so a late bitmap for an earlier
                // service cannot land in the reused row.
                Object previous = imageView.getTag(R.id.iv);
                if (previous instanceof SimpleTarget) {
                    imageView.setImageBitmap(null);
                    Glide.with(ShopServiceFragment.this.getContext()).clear((SimpleTarget) previous);
                }
                // into() returns the target it was given, and that target is what gets stored for
                // the next bind.
                imageView.setTag(R.id.iv, Glide.with(ShopServiceFragment.this.getContext())
                        .asBitmap()
                        .load(bean.getServicePicture())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                showBitmap(bitmap, transition);
                            }

                            // 按屏幕宽度等比缩放图片
                            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(bitmap);
                                // Both sides are scaled by screen width divided by bitmap width.
                                // For example, a 540×300 bitmap on a 1080-pixel-wide screen gives
                                // a rate of 2.0 and a 1080×600 view.
                                float rate = ResourceUtils.getScreenWidth() / (float) bitmap.getWidth();
                                int imgW = (int) (bitmap.getWidth() * rate);
                                int imgH = (int) (bitmap.getHeight() * rate);
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = imgW;
                                layoutParams.height = imgH;
                                imageView.setLayoutParams(layoutParams);
                            }
                        }));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes services directly, which lines up with the rows because the
                // adapter was built on this same list.
                ShopGoods.DataBean layout = services.get(position);
                Intent intent = new Intent(getActivity(), ShopServiceDetailActivity.class);
                intent.putExtra("serviceId", layout.getServiceId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //设置adapter
        recyclerview.setAdapter(adapter);
        loadServices();
    }


    private void loadServices() {
        loadingDialog.show();
        HashMap<Object, Object> map = new HashMap<>();
        map.put("labelId", 1);
        HttpUtils.request(map, "https://gateway.example/safe/mall/api/v4/getCommodityListOrServiceList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // dataLoaded is set on both success and failure, so it marks that the request
                // finished, not that it succeeded.
                dataLoaded = true;
                loadingDialog.dismiss();
                com.gardador.wehome.bean.ShopGoods shopGoods = MyApplication.helper.fromJson(result, ShopGoods.class);
                // A null response or a null data list leaves the current list and rows as they
                // were.
                if (shopGoods == null || shopGoods.getData() == null) {
                    return;
                }
                // The list is replaced, not appended.
                services.clear();
                services.addAll(shopGoods.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // A failure only closes the dialog, and the list keeps whatever it already held.
                loadingDialog.dismiss();
                dataLoaded = true;
            }
        });
    }

    /**
     * Loading happens in initData2, so this hook has nothing to do.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
