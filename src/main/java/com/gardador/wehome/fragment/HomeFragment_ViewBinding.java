/*
 * Connects a HomeFragment instance to the views of its layout. It follows the same pattern as
 * HomeFragment2_ViewBinding but binds a different set of views, including a banner with its
 * indicator and a recycler view. The constructor assigns each found view to the fragment field of
 * the same name. Thirteen views get a debouncing click listener, and all of those listeners call
 * the fragment's onViewClicked(View). Those thirteen views are kept in private fields so unbind()
 * can detach their listeners. unbind() nulls every fragment field the constructor assigned, and a
 * second unbind() throws.
 */
package com.gardador.wehome.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MySwipeRefreshLayout;
import com.gardador.wehome.widget.NoScrollViewPager;
import com.ms.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). Its being null is the only state unbind() checks to
   * reject a repeated call.
   */
  private HomeFragment target;

  /**
   * These are the views that received listeners. ivWeatherView is the only reference to its view,
   * since HomeFragment has no field for iv_weather, unlike HomeFragment2.
   */
  private View tvHomeView;
  private View rlWeatherView;
  private View tvTipMemberView;
  private View rlMemberView;
  private View rlLimitView;
  private View tvMsg1View;
  private View tvMsg2View;
  private View tvTop1View;
  private View tvTop2View;
  private View tvTop3View;
  private View tvTop4View;
  private View tvRightView;
  private View ivWeatherView;

  /**
   * All lookups search under source and are required. A missing id or a type mismatch, such as
   * tv_top_1 not being a TextView, makes the library throw, and the quoted description in the
   * message identifies the failing field. Fields are assigned in declaration order, so a failure
   * leaves earlier fields set on the fragment.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    // The listener captures the final target parameter, so each attached listener keeps the
    // fragment reachable from its view until unbind() removes it. Rapid repeat clicks are dropped
    // by the debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A single handler serves all thirteen clickable views, so the fragment distinguishes them
        // by the view it is passed.
        target.onViewClicked(v);
      }
    });
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvTimeUse = Utils.findRequiredViewAsType(source, R.id.tv_time_use, "field 'tvTimeUse'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", MySwipeRefreshLayout.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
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
    target.tvCarLimit = Utils.findRequiredViewAsType(source, R.id.tv_car_limit, "field 'tvCarLimit'", TextView.class);
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_msg1, "field 'tvMsg1' and method 'onViewClicked'");
    target.tvMsg1 = Utils.castView(view, R.id.tv_msg1, "field 'tvMsg1'", TextView.class);
    tvMsg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg2, "field 'tvMsg2' and method 'onViewClicked'");
    target.tvMsg2 = Utils.castView(view, R.id.tv_msg2, "field 'tvMsg2'", TextView.class);
    tvMsg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner, its indicator and their container are bound without listeners. Any interaction
    // with them is set up by the fragment itself.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", LinearLayout.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_top_1, "field 'tvTop1' and method 'onViewClicked'");
    target.tvTop1 = Utils.castView(view, R.id.tv_top_1, "field 'tvTop1'", TextView.class);
    tvTop1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_2, "field 'tvTop2' and method 'onViewClicked'");
    target.tvTop2 = Utils.castView(view, R.id.tv_top_2, "field 'tvTop2'", TextView.class);
    tvTop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_3, "field 'tvTop3' and method 'onViewClicked'");
    target.tvTop3 = Utils.castView(view, R.id.tv_top_3, "field 'tvTop3'", TextView.class);
    tvTop3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_4, "field 'tvTop4' and method 'onViewClicked'");
    target.tvTop4 = Utils.castView(view, R.id.tv_top_4, "field 'tvTop4'", TextView.class);
    tvTop4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The recycler view is bound as a field only. Its adapter and item clicks are not wired here.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // Bound only for its click, so the description mentions the method and no field.
    // HomeFragment2's binding, by contrast, also stores this view in a field.
    view = Utils.findRequiredView(source, R.id.iv_weather, "method 'onViewClicked'");
    ivWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy and nulling the field first makes a second call fail fast with
    // IllegalStateException before any listener is touched.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these 28 fields drops the fragment's hold on the views, so code in HomeFragment that
    // runs after unbind() sees null rather than detached views.
    target.tablayout = null;
    target.viewpager = null;
    target.tvHome = null;
    target.appBar = null;
    target.tvTimeUse = null;
    target.llTitle = null;
    target.refreshlayout = null;
    target.tvMinus = null;
    target.tvTemperature = null;
    target.tv_weather_range = null;
    target.rlWeather = null;
    target.coordinator = null;
    target.tvCarLimit = null;
    target.tvPos = null;
    target.tv_tip_member = null;
    target.rl_member = null;
    target.rl_limit = null;
    target.tvMsg1 = null;
    target.tvMsg2 = null;
    target.banner = null;
    target.indicator = null;
    target.rlBanner = null;
    target.tvTop1 = null;
    target.tvTop2 = null;
    target.tvTop3 = null;
    target.tvTop4 = null;
    target.tvRight = null;
    target.recyclerview = null;

    // Each of the thirteen stored views is guaranteed non-null here, because a binding object only
    // exists if the constructor completed. Removing each listener also removes its captured
    // fragment reference, and clearing the field drops this binding's own hold on the view.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    rlWeatherView.setOnClickListener(null);
    rlWeatherView = null;
    tvTipMemberView.setOnClickListener(null);
    tvTipMemberView = null;
    rlMemberView.setOnClickListener(null);
    rlMemberView = null;
    rlLimitView.setOnClickListener(null);
    rlLimitView = null;
    tvMsg1View.setOnClickListener(null);
    tvMsg1View = null;
    tvMsg2View.setOnClickListener(null);
    tvMsg2View = null;
    tvTop1View.setOnClickListener(null);
    tvTop1View = null;
    tvTop2View.setOnClickListener(null);
    tvTop2View = null;
    tvTop3View.setOnClickListener(null);
    tvTop3View = null;
    tvTop4View.setOnClickListener(null);
    tvTop4View = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivWeatherView.setOnClickListener(null);
    ivWeatherView = null;
  }
}
