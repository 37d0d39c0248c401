/*
 * Connects HomeDevlistActivity's tab layout, pager and add button to its fields, routes add-button
 * clicks to onViewClicked, and undoes all of it in unbind.
 */
package com.gardador.wehome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class HomeDevlistActivity_ViewBinding implements Unbinder {
  private HomeDevlistActivity target;

  private View tvAddView;

  /**
   * Each lookup throws if the id is missing from the inflated layout or the view has another type,
   * so the layout and the fields must stay in step.
   */
  public HomeDevlistActivity_ViewBinding(final HomeDevlistActivity target, View source) {
    this.target = target;

    View view;
    target.vtab = Utils.findRequiredViewAsType(source, R.id.vtab, "field 'vtab'", VerticalTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    // The listener is debounced, so a burst of taps on the add button starts the add-device screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeDevlistActivity target = this.target;
    // A second unbind fails here. The stored tvAddView is kept only so that its listener can be
    // removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vtab = null;
    target.viewpager = null;
    target.tvAdd = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
