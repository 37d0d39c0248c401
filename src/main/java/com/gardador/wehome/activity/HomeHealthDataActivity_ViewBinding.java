/*
 * Wires HomeHealthDataActivity's day label, week label and pager into its fields. Clicks on both
 * labels and on the right icon all go to onViewClicked(View), and unbind removes every binding.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.NoScrollViewPager;

public class HomeHealthDataActivity_ViewBinding implements Unbinder {
  private HomeHealthDataActivity target;

  private View tvDayView;

  private View tvWeekView;

  private View ivRightView;

  /**
   * Each clickable view is stored so that unbind can detach its listener. The right icon is bound
   * only for clicks and gets no field. A missing or mistyped view throws here.
   */
  public HomeHealthDataActivity_ViewBinding(final HomeHealthDataActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onViewClicked'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    tvDayView = view;
    // The clicked view itself is passed on, which is what lets onViewClicked switch on its id.
    // Debouncing keeps a rapid double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onViewClicked'");
    target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeHealthDataActivity target = this.target;
    // Unbinding twice throws. The target's fields are nulled before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvWeek = null;
    target.viewpager = null;

    tvDayView.setOnClickListener(null);
    tvDayView = null;
    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
