/*
 * Shows one product's detail page and lets the user add it to the cart. initStateView reads the
 * commodityId extra and sets up the picture list adapter, then sends two requests: loadDetail
 * fills the header views and the detail picture list, and loadCartNum sets cartNum, totalCartNum
 * and the badge. Tapping the add button plays a curved fly-to-cart animation, and its end callback
 * calls addToCart. The shared canAddCart flag keeps at most one add request pending. Scrolling the
 * app bar switches the title bar between a transparent style and a colored one.
 */
package com.gardador.wehome.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ShopDetail;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_origin)
    TextView tvPriceOrigin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_desc)
    ImageView ivDesc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_car)
    RelativeLayout rlCar;
    @BindView(R.id.btn_addcar)
    Button btnAddcar;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Reused on every animation frame as the output array of PathMeasure.getPosTan, so no array is
     * allocated per frame.
     */
    private float tmpPosition[] = new float[2];//飞入动画的当前点位置
    /**
     * Read from the "commodityId" intent extra, which is 0 when the extra is absent, and sent
     * unchanged with every request.
     */
    private int commodityId;//商品id
    /**
     * The same list instance is handed to goodsAdapter, so loadDetail must refill it in place
     * rather than replace it.
     */
    private List<String> detailPictures;
    private com.zhy.adapter.recyclerview.CommonAdapter<String> goodsAdapter;//图片
    /**
     * Set from the server by loadCartNum, raised by one after each successful add, and shown as
     * the badge text.
     */
    private int cartNum;//购物车中此商故的数量
    /**
     * Also set by loadCartNum and raised on each successful add; after an add it decides whether
     * the badge is visible.
     */
    private int totalCartNum;//购物车总数量

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        appbar.addOnOffsetChangedListener(this);
        initTitleBarPlain();
        tvName.getPaint().setFakeBoldText(true);
        tvPrice.getPaint().setFakeBoldText(true);
        commodityId = getIntent().getIntExtra("commodityId", 0);

        detailPictures = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setNestedScrollingEnabled(false);//惯力调为false
        // Each row's convert view is itself the ImageView that shows one detail picture URL.
        goodsAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.item_desc_img_goods, detailPictures) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                final ImageView imageView = (ImageView) holder.getConvertView();
                // The Glide target from this row's previous binding is kept under the R.id.iv tag;
                // clearing it stops an old load from landing in a recycled row that now shows
                // another URL.
                Object previous = imageView.getTag(R.id.iv);
                if (previous instanceof SimpleTarget) {
                    imageView.setImageBitmap(null);
                    Glide.with(ShopDetailActivity.this).clear((SimpleTarget) previous);
                }
                // The new target is stored on the tag so the next rebinding of this view can
                // cancel it.
                imageView.setTag(R.id.iv, Glide.with(ShopDetailActivity.this).asBitmap().load(s).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        imageView.setImageBitmap(resource);
                        //按宽度等比缩放图片
                        float scale = ResourceUtils.getScreenWidth() / (float) resource.getWidth();
                        // Example: a screen width of 1080 and a 540x900 bitmap give a scale of
                        // 2.0, so the view is sized 1080x1800; a bitmap wider than the screen is
                        // shrunk the same way.
                        int newWidth = (int) (resource.getWidth() * scale);
                        int newHeight = (int) (resource.getHeight() * scale);
                        // Assigning the computed size to the layout params makes the row height
                        // follow the picture's aspect ratio.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = newWidth;
                        layoutParams.height = newHeight;
                        imageView.setLayoutParams(layoutParams);

                    }
                }));
            }
        };
        recyclerview.setAdapter(goodsAdapter);
        // The requests start only after the adapter is attached, because loadDetail's callback
        // fills detailPictures and notifies goodsAdapter.
        loadDetail();
        loadCartNum();//获取购物车商品数量
    }

    @OnClick({R.id.btn_addcar, R.id.rl_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addcar:

                // The animation copies the product image's current drawable; the cart request is
                // sent only when the animation ends.
                flyToCart(ivGoods);

                break;
            case R.id.rl_car:
                // Opening the cart also closes this page, so going back from the cart skips it.
                startActivity(new Intent(this, ShopCarActivity.class));
                finish();
                break;
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset is 0 when the bar is fully expanded and becomes negative as it collapses;
        // it is converted to dp before the comparison with 45.
        int proverticalOffset = ResourceUtils.pxToDp(verticalOffset);
        Logger.logDebug("" + proverticalOffset);


        // At exactly zero the current title style is left unchanged.
        if (proverticalOffset == 0) {
            return;
        }
        // Example: an offset that converts to -30 dp gives 30 < 45, which keeps the transparent
        // bar and the oval back icon; at -60 dp the bar turns colorMain and shows the plain back
        // icon.
        if (Math.abs(proverticalOffset) < 45) {
            llTitle.setBackgroundColor(ResourceUtils.getColor2(R.color.transparent));
            ivLeft.setImageResource(R.drawable.back_oval);
        } else {//开始恢复
            llTitle.setBackgroundColor(ResourceUtils.getColor2(R.color.colorMain));
            ivLeft.setImageResource(R.drawable.back);

        }
    }

    /**
     * True while no add-to-cart request is pending; onAnimationEnd clears it after sending one,
     * and addToCart's callbacks set it back on success or error.
     */
    boolean canAddCart = true;

    private void flyToCart(ImageView goodsImg) {

        // A temporary 100x100 px copy of the product image is added to rlParent; with no layout
        // rules it sits at the parent's top-left, so its translation equals the path coordinates
        // below.
        final ImageView flyView = new ImageView(this);

        Drawable goodsImg1 = goodsImg.getDrawable();

        flyView.setImageDrawable(goodsImg1);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100
                , 100);
        rlParent.addView(flyView, lp);

        //获取layout的位置
        int startLocation[] = new int[2];
        // All three positions are window coordinates; subtracting rlParent's location turns the
        // button and cart positions into rlParent-relative ones.
        rlParent.getLocationInWindow(startLocation);

        int centerLocation[] = new int[2];
        btnAddcar.getLocationInWindow(centerLocation);

        int endLocation[] = new int[2];
        ivCar.getLocationInWindow(endLocation);


        // 起点：加入购物车按钮中心上方，相对父布局的坐标
        float startX = centerLocation[0] - startLocation[0] + btnAddcar.getWidth() / 2;
        // Example: rlParent at (0,200) and a button at (300,1800) that is 200 wide give a start
        // point of (400,1500); the width is halved with integer division before the result becomes
        // a float.
        float startY = centerLocation[1] - startLocation[1] - 100;

        // 终点：购物车图标相对父布局的坐标
        float toX = endLocation[0] - startLocation[0] + ivCar.getWidth() / 5;
        // With the cart icon at (40,1810) and 100 wide, the end point is (40+100/5, 1810-200) =
        // (60,1610).
        float toY = endLocation[1] - startLocation[1];

        // 二次贝塞尔曲线
        Path path = new Path();
        path.moveTo(startX, startY);//开始点移动动画的执行点
        // The control point is midway in x at the start height, (230,1500) in the example, so the
        // image arcs across before it drops into the cart.
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // Passing false measures the open curve only, without a closing segment back to the start.
        final PathMeasure mPathMeasure = new PathMeasure(path, false);


        // Animating the distance along the path from 0 to its full length with a linear
        // interpolator moves the image at constant speed over 500 ms.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);//动画执行时间
        valueAnimator.setInterpolator(new LinearInterpolator());//匀速
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan有三个参数：
                // distance：距离起点距离，大于总长度时取总长度，小于0取0
                // pos：返回的点坐标
                // tan：返回坐标点的正切值
                mPathMeasure.getPosTan(value, tmpPosition, null);//动画点
                flyView.setTranslationX(tmpPosition[0]);
                flyView.setTranslationY(tmpPosition[1]);

            }
        });
        valueAnimator.start();

        //加载完毕:移除飞入的view,移除完成监听添加执行
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying copy is removed before the cart icon plays its shop_scale animation.
                rlParent.removeView(flyView);
                Animation num_anim1 = AnimationUtils.loadAnimation(ShopDetailActivity.this, R.anim.shop_scale);
                ivCar.startAnimation(num_anim1);
                //执行飞入动画后执行添加至购物车

                if (!canAddCart) {
                    return;
                }
                // If a request is already pending, the tap still plays the animation but sends
                // nothing.
                addToCart(cartNum + 1);
                // The flag is cleared only after addToCart has sent the request.
                canAddCart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }


    //加载明细
    private void loadDetail() {
        // Both callbacks dismiss the loading dialog.
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Here the id is sent as a form string, while both cart requests put it into a JSON body
        // as an int.
        params.put("commodityId", commodityId + "");

        HttpUtils.post(params, "https://forward.shop-api.example/safe/mall/api/v4/getCommodityDetail", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // The reply is parsed by the shared MyApplication.helper into ShopDetail, whose
                // data fields fill each header view.
                ShopDetail shopDetail = MyApplication.helper.fromJson(data, ShopDetail.class);
                //填充
                tvPrice.setText(ResourceUtils.getString(R.string.price_service) + shopDetail.getData().getCommodityPrice());
                tvPriceOrigin.setText(ResourceUtils.getString(R.string.price_market) + shopDetail.getData().getCommodityMarketPrice());
                // setFlags replaces all of the paint's flags with the strike-through flag alone.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvName.setText(shopDetail.getData().getCommodityName());
                tvLabel.setText(shopDetail.getData().getCommodityTag());
                tvDesc.setText(shopDetail.getData().getCommodityDesc());
                //图片
                Glide.with(ShopDetailActivity.this).load(shopDetail.getData().getCommodityPicture()).apply(new RequestOptions()
                        .placeholder(R.drawable.bg_place_goods)).into(ivGoods);

                //描述图片：
                List<String> detailPictureList = shopDetail.getData().getDetailPictureList();

                // The list is refilled in place because goodsAdapter holds this exact list;
                // notifyDataSetChanged then rebinds every row.
                detailPictures.clear();
                detailPictures.addAll(detailPictureList);
                goodsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String msg) {
                // On failure only the dialog is closed, and the header views stay unfilled.
                loadingDialog.dismiss();

            }
        });

    }

    //添加至购物车
    private void addToCart(final int num) {

        HashMap<Object, Object> params = new HashMap<>();
        // Only the commodity id is sent; on success the local counts are each raised by one.
        params.put("commodityId", commodityId);

        HttpUtils.postJson(params, "https://forward.shop-api.example/safe/cart/api/v4/addCart", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // The flag is reset first, on success or on error, so the next animation end can
                // send another request.
                canAddCart = true;
                cartNum = cartNum + 1;
                totalCartNum = totalCartNum + 1;

                // Visibility depends on totalCartNum, but the badge text shows this item's
                // cartNum.
                if (totalCartNum == 0) {
                    tvNum.setVisibility(View.INVISIBLE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(cartNum + "");
                }
            }

            @Override
            public void onError(String msg) {
                // On error the counts and the badge stay unchanged.
                canAddCart = true;
            }
        });

    }


    //计算购物车商品数量
    private void loadCartNum() {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("commodityId", commodityId);

        HttpUtils.postJson(params, "https://forward.shop-api.example/safe/cart/api/v4/getCartCommodityNum", new ResultCallback() {
            @Override
            public void onSuccess(String data) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Expects {"data":{"num":..,"totalNum":..}}, where num is this item's count
                    // and totalNum is the whole cart's count.
                    cartNum = jsonObject.getJSONObject("data").getInt("num");
                    totalCartNum = jsonObject.getJSONObject("data").getInt("totalNum");
                    // Here the badge is hidden when this item's count is 0; for example, num 0 and
                    // totalNum 5 leave it invisible.
                    if (cartNum == 0) {
                        tvNum.setVisibility(View.INVISIBLE);
                    } else {
                        tvNum.setVisibility(View.VISIBLE);
                        tvNum.setText(cartNum + "");
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and the counts keep whatever was parsed
                    // before the failure.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks HttpUtils to cancel all outstanding requests when the page is destroyed.
        HttpUtils.cancelAll();
    }

    /**
     * Also bound to rl_car, where it runs right after onViewClicked(View) and does nothing.
     */
    @OnClick(R.id.rl_car)
    public void onViewClicked() {

    }
}
