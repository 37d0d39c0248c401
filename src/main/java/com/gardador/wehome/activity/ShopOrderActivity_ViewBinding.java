/*
 * Finds the tab layout, app bar and pager by id in the source view and stores them on
 * ShopOrderActivity; unbind nulls those three fields and throws if it is called a second time.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopOrderActivity_ViewBinding implements Unbinder {
  private ShopOrderActivity target;

  public ShopOrderActivity_ViewBinding(ShopOrderActivity target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, naming the field.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab_order, "field 'tablayout'", TabLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShopOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.tablayout = null;
    target.appBar = null;
    target.viewpager = null;
  }
}
