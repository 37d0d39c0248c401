/*
 * Connects ShopDetailActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each id in the source view, casts it to the field's type and stores it
 * on the target. It also installs debouncing click listeners on rl_car and btn_addcar that forward
 * to the activity's onViewClicked methods. unbind reverses this once: it nulls every field and
 * removes both listeners, and a second call throws.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ShopDetailActivity target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View rlCarView;
  private View btnAddcarView;

  public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or its view has another type, so
    // a layout missing one of these views fails when binding rather than later.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivDesc = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'ivDesc'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    View view;
    // One view serves both the rlCar field and two click methods.
    view = Utils.findRequiredView(source, R.id.rl_car, "field 'rlCar', method 'onViewClicked', and method 'onViewClicked'");
    target.rlCar = Utils.castView(view, R.id.rl_car, "field 'rlCar'", RelativeLayout.class);
    rlCarView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession and forwards
    // the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The View overload runs first and opens the cart; the no-argument overload follows it.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addcar, "field 'btnAddcar' and method 'onViewClicked'");
    target.btnAddcar = Utils.castView(view, R.id.btn_addcar, "field 'btnAddcar'", Button.class);
    btnAddcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The add button reaches the same switch, which starts flyToCart.
        target.onViewClicked(v);
      }
    });
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.llTitle = null;
    target.appbar = null;
    target.ivGoods = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.tvName = null;
    target.tvLabel = null;
    target.tvDesc = null;
    target.ivDesc = null;
    target.tvNum = null;
    target.rlCar = null;
    target.btnAddcar = null;
    target.ivCar = null;
    target.rlParent = null;
    target.recyclerview = null;

    // The listeners are removed so these views no longer reach the activity.
    rlCarView.setOnClickListener(null);
    rlCarView = null;
    btnAddcarView.setOnClickListener(null);
    btnAddcarView = null;
  }
}
