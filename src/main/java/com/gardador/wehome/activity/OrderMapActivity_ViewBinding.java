/*
 * Connects an OrderMapActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's fields, and installs click listeners that forward to the activity's
 * two onViewClicked methods. unbind reverses this by nulling the fields and removing the
 * listeners, and it can succeed only once.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.gardador.wehome.R;

public class OrderMapActivity_ViewBinding implements Unbinder {
  private OrderMapActivity target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * target's fields are cleared.
   */
  private View viewIvLeft;

  private View viewTvTel;

  private View viewLlSheet;

  public OrderMapActivity_ViewBinding(final OrderMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is not in the layout, and the
    // description string names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvTime = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'rcvTime'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onViewClicked'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    viewTvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The phone view goes to the no-argument onViewClicked, which starts the call flow.
        // iv_left and ll_sheet share the overload that takes a View.
        target.onViewClicked();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // ll_sheet is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_sheet, "method 'onViewClicked'");
    viewLlSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderMapActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.rcvTime = null;
    target.llTitle = null;
    target.tvName = null;
    target.tvTel = null;
    target.tvTip = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvTel.setOnClickListener(null);
    viewTvTel = null;
    viewLlSheet.setOnClickListener(null);
    viewLlSheet = null;
  }
}
