/*
 * Looks up HandAddDevActivity's tablayout and viewpager in the given root and assigns them to the
 * activity. unbind nulls both fields and the target. Each required lookup fails if its id is not
 * found.
 */
package com.gardador.wehome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HandAddDevActivity_ViewBinding implements Unbinder {
  private HandAddDevActivity target;

  @UiThread
  public HandAddDevActivity_ViewBinding(HandAddDevActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandAddDevActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
  }
}
