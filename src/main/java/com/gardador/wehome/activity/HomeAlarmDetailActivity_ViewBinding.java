/*
 * Binds HomeAlarmDetailActivity's nine view fields from the given root and wires the misreport and
 * help views to onViewClicked through ButterKnife's DebouncingOnClickListener. That listener
 * ignores a second click that arrives before the first has been handled. Both clickable views are
 * kept in fields so unbind can remove their listeners. unbind nulls every field and then the
 * target. Each required lookup fails if its id is not in the layout.
 */
package com.gardador.wehome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HomeAlarmDetailActivity_ViewBinding implements Unbinder {
  private HomeAlarmDetailActivity target;

  /**
   * Kept so unbind can clear this view's click listener.
   */
  private View misreportView;

  private View helpView;

  @UiThread
  public HomeAlarmDetailActivity_ViewBinding(final HomeAlarmDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeBtm = Utils.findRequiredViewAsType(source, R.id.tv_time_btm, "field 'tvTimeBtm'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.tv_misreport, "field 'tvMisreport' and method 'onViewClicked'");
    target.tvMisreport = Utils.castView(view, R.id.tv_misreport, "field 'tvMisreport'", TextView.class);
    misreportView = view;
    // Both clickable views call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAlarmDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvItemTitle = null;
    target.tvTime = null;
    target.tvTimeBtm = null;
    target.tvDesc = null;
    target.tvStatus = null;
    target.tvMisreport = null;
    target.tvHelp = null;
    target.llStatus = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    misreportView.setOnClickListener(null);
    misreportView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
