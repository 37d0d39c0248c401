/*
 * Connects HomeHealthDocumentActivity's tab layout and pager to its fields, routes the right
 * icon's clicks to onViewClicked, and releases all of it in unbind.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.NoScrollViewPager;

public class HomeHealthDocumentActivity_ViewBinding implements Unbinder {
  private HomeHealthDocumentActivity target;

  private View ivRightView;

  /**
   * A missing or mistyped view throws here. The right icon has no field and is kept only so that
   * unbind can remove its debounced listener.
   */
  public HomeHealthDocumentActivity_ViewBinding(final HomeHealthDocumentActivity target,
      View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeHealthDocumentActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
