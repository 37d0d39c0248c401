/*
 * Wires ShopFragment to its layout. The constructor finds each required view by id, casts it and
 * stores it in the matching fragment field, failing if a view is missing. The cart and order icons
 * also get click listeners that forward to onViewClicked. Their views are kept so unbind can
 * detach those listeners. unbind works once: it clears the target, nulls every field and removes
 * both listeners, and a second call throws.
 */
package com.gardador.wehome.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View shopCarView;

  private View shopOrderView;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.tabShop = Utils.findRequiredViewAsType(source, R.id.tab_shop, "field 'tabShop'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // Found as a plain View first, because the same view is needed both for the typed field and
    // for the listener.
    view = Utils.findRequiredView(source, R.id.shop_car, "field 'shopCar' and method 'onViewClicked'");
    target.shopCar = Utils.castView(view, R.id.shop_car, "field 'shopCar'", ImageView.class);
    shopCarView = view;
    // The debouncing listener ignores a click that arrives right after another, then forwards to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_order, "field 'shopOrder' and method 'onViewClicked'");
    target.shopOrder = Utils.castView(view, R.id.shop_order, "field 'shopOrder'", ImageView.class);
    shopOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", MySwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.target = null;

    target.tabShop = null;
    target.viewpager = null;
    target.shopCar = null;
    target.shopOrder = null;
    target.llTitle = null;
    target.refreshlayout = null;
    target.tvTitle = null;
    target.appBar = null;

    // Removing the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    shopCarView.setOnClickListener(null);
    shopCarView = null;
    shopOrderView.setOnClickListener(null);
    shopOrderView = null;
  }
}
