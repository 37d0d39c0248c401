/*
 * Connects a HomeFragment2 instance to the views of its inflated layout. The constructor looks up
 * each view id under the source view and stores it in the matching fragment field. For eleven of
 * those views it also installs a debouncing click listener that forwards to the fragment's single
 * onViewClicked(View) method, and keeps the view in a private field here. unbind() later uses
 * those fields to detach the listeners and clears every fragment field the constructor assigned.
 * The constructor must run first, and unbind() may run at most once afterwards; a second call
 * throws.
 */
package com.gardador.wehome.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MyRelativelayout;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.NoScrollViewPager;

public class HomeFragment2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value here marks the binding as used
   * up, which is how unbind() detects a repeated call.
   */
  private HomeFragment2 target;

  /**
   * Each of these fields holds a view that received a click listener and exists only so unbind()
   * can remove it. vfView is the only reference to its view, because HomeFragment2 has no field
   * for it.
   */
  private View tvHomeView;
  private View ivTelView;
  private View ivWeatherView;
  private View rlWeatherView;
  private View ivAddDevView;
  private View ivSosView;
  private View tvSloganTipView;
  private View tvTipMemberView;
  private View rlMemberView;
  private View rlLimitView;
  private View vfView;

  /**
   * source is the root under which every id is searched. Every lookup is required, so an absent id
   * or a view of the wrong class makes the library throw. The description string, for example
   * "field 'tablayout'", then names the binding that failed. The fragment fields are written
   * directly, so they cannot be private in HomeFragment2.
   */
  public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw View is found once, cast for the fragment field, and
    // kept in a private field for later listener removal.
    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    // The anonymous listener captures target, so while it stays attached the view keeps the
    // fragment reachable; unbind() detaches it for that reason. The debouncing base class drops
    // rapid repeat clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler. onViewClicked receives the clicked view,
        // so any per-view behaviour there has to be chosen from v.
        target.onViewClicked(v);
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tel, "field 'ivTel' and method 'onViewClicked'");
    target.ivTel = Utils.castView(view, R.id.iv_tel, "field 'ivTel'", ImageView.class);
    ivTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimeUse = Utils.findRequiredViewAsType(source, R.id.tv_time_use, "field 'tvTimeUse'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.llLimit = Utils.findRequiredViewAsType(source, R.id.ll_limit, "field 'llLimit'", LinearLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", MySwipeRefreshLayout.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_weather, "field 'ivWeather' and method 'onViewClicked'");
    target.ivWeather = Utils.castView(view, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    ivWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tv_weather_range = Utils.findRequiredViewAsType(source, R.id.tv_weather_range, "field 'tv_weather_range'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_weather, "field 'rlWeather' and method 'onViewClicked'");
    target.rlWeather = Utils.castView(view, R.id.rl_weather, "field 'rlWeather'", RelativeLayout.class);
    rlWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_dev, "field 'ivAddDev' and method 'onViewClicked'");
    target.ivAddDev = Utils.castView(view, R.id.iv_add_dev, "field 'ivAddDev'", ImageView.class);
    ivAddDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sos, "field 'ivSos' and method 'onViewClicked'");
    target.ivSos = Utils.castView(view, R.id.iv_sos, "field 'ivSos'", ImageView.class);
    ivSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarLimit = Utils.findRequiredViewAsType(source, R.id.tv_car_limit, "field 'tvCarLimit'", TextView.class);
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_slogan_tip, "field 'tv_slogan_tip' and method 'onViewClicked'");
    target.tv_slogan_tip = Utils.castView(view, R.id.tv_slogan_tip, "field 'tv_slogan_tip'", TextView.class);
    tvSloganTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_member, "field 'tv_tip_member' and method 'onViewClicked'");
    target.tv_tip_member = Utils.castView(view, R.id.tv_tip_member, "field 'tv_tip_member'", TextView.class);
    tvTipMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_member, "field 'rl_member' and method 'onViewClicked'");
    target.rl_member = Utils.castView(view, R.id.rl_member, "field 'rl_member'", RelativeLayout.class);
    rlMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_limit, "field 'rl_limit' and method 'onViewClicked'");
    target.rl_limit = Utils.castView(view, R.id.rl_limit, "field 'rl_limit'", RelativeLayout.class);
    rlLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlSos is a custom layout class, so the type check in this lookup fails if the layout
    // declares a plain RelativeLayout under this id.
    target.rlSos = Utils.findRequiredViewAsType(source, R.id.rl_sos, "field 'rlSos'", MyRelativelayout.class);
    // This view is bound for its click only. No fragment field receives it, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.vf, "method 'onViewClicked'");
    vfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared right after the null check. A second unbind()
    // call therefore throws IllegalStateException instead of walking already-cleared state.
    HomeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view references lets the views be released even if the fragment
    // instance outlives its view hierarchy.
    target.tablayout = null;
    target.viewpager = null;
    target.tvHome = null;
    target.appBar = null;
    target.ivTel = null;
    target.tvTimeUse = null;
    target.llTitle = null;
    target.llLimit = null;
    target.refreshlayout = null;
    target.tvMinus = null;
    target.ivWeather = null;
    target.tvTemperature = null;
    target.tv_weather_range = null;
    target.rlWeather = null;
    target.coordinator = null;
    target.ivAddDev = null;
    target.ivSos = null;
    target.tvCarLimit = null;
    target.tvPos = null;
    target.tv_slogan_tip = null;
    target.tv_tip_member = null;
    target.rl_member = null;
    target.rl_limit = null;
    target.rlSos = null;

    // Each stored view is non-null here because the constructor either assigned all eleven or
    // threw before a binding existed. Passing null removes the listener and with it the captured
    // reference to the fragment.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    ivTelView.setOnClickListener(null);
    ivTelView = null;
    ivWeatherView.setOnClickListener(null);
    ivWeatherView = null;
    rlWeatherView.setOnClickListener(null);
    rlWeatherView = null;
    ivAddDevView.setOnClickListener(null);
    ivAddDevView = null;
    ivSosView.setOnClickListener(null);
    ivSosView = null;
    tvSloganTipView.setOnClickListener(null);
    tvSloganTipView = null;
    tvTipMemberView.setOnClickListener(null);
    tvTipMemberView = null;
    rlMemberView.setOnClickListener(null);
    rlMemberView = null;
    rlLimitView.setOnClickListener(null);
    rlLimitView = null;
    vfView.setOnClickListener(null);
    vfView = null;
  }
}
