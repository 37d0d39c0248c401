/*
 * Binds MainActivity's view fields and click handling to the inflated layout. The constructor
 * finds each required view by id in source, casts it to the field's type and stores it in the
 * target's package-private field. Eight clickable views, the four tab labels and their four
 * layouts, also get a debouncing listener that forwards to onViewClicked. unbind reverses this,
 * nulling the target's fields and detaching every listener; calling it a second time throws.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private MainActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener after the target's
   * field has been nulled.
   */
  private View viewTvHome;

  private View viewTvEasy;

  private View viewTvShop;

  private View viewTvMe;

  private View viewRlHome;

  private View viewRlEasy;

  private View viewRlShop;

  private View viewRlMe;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so a layout change fails here rather than later with a null field.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a field and no click handler are looked up and cast in one call.
    target.actHomeVpContent = Utils.findRequiredViewAsType(source, R.id.act_home_vp_content, "field 'actHomeVpContent'", FrameLayout.class);
    target.bgTabHome = Utils.findRequiredViewAsType(source, R.id.bg_tab_home, "field 'bgTabHome'", ImageView.class);
    // Clickable views are found first and then cast separately, so the same View instance can be
    // stored, cast and given a listener.
    view = Utils.findRequiredView(source, R.id.act_home_tv_home, "field 'actHomeTvHome' and method 'onViewClicked'");
    target.actHomeTvHome = Utils.castView(view, R.id.act_home_tv_home, "field 'actHomeTvHome'", TextView.class);
    viewTvHome = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked with the
    // clicked view, whose id selects the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bgTabEasy = Utils.findRequiredViewAsType(source, R.id.bg_tab_easy, "field 'bgTabEasy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_home_tv_easy, "field 'actHomeTvEasy' and method 'onViewClicked'");
    target.actHomeTvEasy = Utils.castView(view, R.id.act_home_tv_easy, "field 'actHomeTvEasy'", TextView.class);
    viewTvEasy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bgTabShop = Utils.findRequiredViewAsType(source, R.id.bg_tab_shop, "field 'bgTabShop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_home_tv_shop, "field 'actHomeTvShop' and method 'onViewClicked'");
    target.actHomeTvShop = Utils.castView(view, R.id.act_home_tv_shop, "field 'actHomeTvShop'", TextView.class);
    viewTvShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bgTabMe = Utils.findRequiredViewAsType(source, R.id.bg_tab_me, "field 'bgTabMe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_home_tv_me, "field 'actHomeTvMe' and method 'onViewClicked'");
    target.actHomeTvMe = Utils.castView(view, R.id.act_home_tv_me, "field 'actHomeTvMe'", TextView.class);
    viewTvMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home, "field 'rlHome' and method 'onViewClicked'");
    target.rlHome = Utils.castView(view, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    viewRlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_easy, "field 'rlEasy' and method 'onViewClicked'");
    target.rlEasy = Utils.castView(view, R.id.rl_easy, "field 'rlEasy'", RelativeLayout.class);
    viewRlEasy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop, "field 'rlShop' and method 'onViewClicked'");
    target.rlShop = Utils.castView(view, R.id.rl_shop, "field 'rlShop'", RelativeLayout.class);
    viewRlShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me, "field 'rlMe' and method 'onViewClicked'");
    target.rlMe = Utils.castView(view, R.id.rl_me, "field 'rlMe'", RelativeLayout.class);
    viewRlMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actHomeVpContent = null;
    target.bgTabHome = null;
    target.actHomeTvHome = null;
    target.bgTabEasy = null;
    target.actHomeTvEasy = null;
    target.bgTabShop = null;
    target.actHomeTvShop = null;
    target.bgTabMe = null;
    target.actHomeTvMe = null;
    target.rlHome = null;
    target.rlEasy = null;
    target.rlShop = null;
    target.rlMe = null;
    target.llTitle = null;

    // Detaching the listeners drops the anonymous classes that hold the final target reference, so
    // the views no longer keep the activity reachable.
    viewTvHome.setOnClickListener(null);
    viewTvHome = null;
    viewTvEasy.setOnClickListener(null);
    viewTvEasy = null;
    viewTvShop.setOnClickListener(null);
    viewTvShop = null;
    viewTvMe.setOnClickListener(null);
    viewTvMe = null;
    viewRlHome.setOnClickListener(null);
    viewRlHome = null;
    viewRlEasy.setOnClickListener(null);
    viewRlEasy = null;
    viewRlShop.setOnClickListener(null);
    viewRlShop = null;
    viewRlMe.setOnClickListener(null);
    viewRlMe = null;
  }
}
