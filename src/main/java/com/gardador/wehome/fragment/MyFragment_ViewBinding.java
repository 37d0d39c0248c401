/*
 * Binds MyFragment's views from an inflated layout and wires up their clicks, following the
 * ButterKnife Unbinder pattern. The constructor looks up each view by id in source and stores it
 * on the fragment's fields. For clickable views it also keeps the view here and attaches a
 * debounced listener that forwards to target.onViewClicked. unbind later reverses all of this. The
 * fragment must create the binding after its layout exists and call unbind once when its view goes
 * away; a second unbind throws.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Refers to the fragment being bound; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private MyFragment target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener; views
   * bound without a listener have no field here.
   */
  private View tvManagerDeviceView;
  private View tvManagerRoomView;
  private View tvManagerHomeView;
  private View ivSettingView;
  private View headView;
  private View tvHomenameView;
  private View llInfoView;
  private View ivOrderWorkView;
  private View ivOrderGoodsView;
  private View rlServiceView;
  private View rlProductView;
  private View rlFeedbackView;
  private View rlVipView;
  private View rlSettingView;

  /**
   * source is the root of the inflated layout, and every lookup below searches within it. A
   * missing required id stops the binding at that point with an exception that carries the quoted
   * description.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView then throws if the view is not a
    // TextView; the description string only names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_manager_device, "field 'tvManagerDevice' and method 'onViewClicked'");
    target.tvManagerDevice = Utils.castView(view, R.id.tv_manager_device, "field 'tvManagerDevice'", TextView.class);
    tvManagerDeviceView = view;
    // The anonymous listener captures target, so the view tree holds a reference to the fragment
    // until unbind clears it. All clickable views share one onViewClicked(View), which must tell
    // them apart by view id. The debouncing base class ignores a repeat click that arrives before
    // clicks are re-enabled on the main thread, so a quick double tap calls onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager_room, "field 'tvManagerRoom' and method 'onViewClicked'");
    target.tvManagerRoom = Utils.castView(view, R.id.tv_manager_room, "field 'tvManagerRoom'", TextView.class);
    tvManagerRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager_home, "field 'tvManagerHome' and method 'onViewClicked'");
    target.tvManagerHome = Utils.castView(view, R.id.tv_manager_home, "field 'tvManagerHome'", TextView.class);
    tvManagerHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; these views take no clicks, so nothing
    // is stored here for unbind.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'onViewClicked'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_homename, "field 'tvHomename' and method 'onViewClicked'");
    target.tvHomename = Utils.castView(view, R.id.tv_homename, "field 'tvHomename'", TextView.class);
    tvHomenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo' and method 'onViewClicked'");
    target.llInfo = Utils.castView(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_work, "field 'iv_order_work' and method 'onViewClicked'");
    // iv_order_work and iv_order_goods are cast to TextView despite their prefix, so the layout
    // must hold a TextView or a subclass under these ids, or binding fails.
    target.iv_order_work = Utils.castView(view, R.id.iv_order_work, "field 'iv_order_work'", TextView.class);
    ivOrderWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order_goods, "field 'iv_order_goods' and method 'onViewClicked'");
    target.iv_order_goods = Utils.castView(view, R.id.iv_order_goods, "field 'iv_order_goods'", TextView.class);
    ivOrderGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onViewClicked'");
    target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    rlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_product, "field 'rlProduct' and method 'onViewClicked'");
    target.rlProduct = Utils.castView(view, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
    rlProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onViewClicked'");
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    rlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last five views are plain displays. If any of these ids is missing, the fields bound
    // above are already set, but construction still fails.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
  }

  /**
   * First clears the fragment's view fields so it keeps no view tree after its view is destroyed,
   * then detaches each listener so the views no longer reach the fragment.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Copying target into a local and nulling the field first means a second call finds null and
    // throws IllegalStateException instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvManagerDevice = null;
    target.tvManagerRoom = null;
    target.tvManagerHome = null;
    target.recyclerview = null;
    target.llTitle = null;
    target.ivSetting = null;
    target.head = null;
    target.tvName = null;
    target.tvHomename = null;
    target.llInfo = null;
    target.iv_order_work = null;
    target.iv_order_goods = null;
    target.rlService = null;
    target.rlProduct = null;
    target.rlFeedback = null;
    target.tvMy = null;
    target.rlVip = null;
    target.rlSetting = null;
    target.rlTop = null;
    target.tvRole = null;
    target.tvDeviceNum = null;
    target.tvLevel = null;
    target.tvTimeLeft = null;

    // Setting each listener to null breaks the chain from view to listener to fragment; dropping
    // the stored views afterwards leaves this binding holding nothing either.
    tvManagerDeviceView.setOnClickListener(null);
    tvManagerDeviceView = null;
    tvManagerRoomView.setOnClickListener(null);
    tvManagerRoomView = null;
    tvManagerHomeView.setOnClickListener(null);
    tvManagerHomeView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    headView.setOnClickListener(null);
    headView = null;
    tvHomenameView.setOnClickListener(null);
    tvHomenameView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    ivOrderWorkView.setOnClickListener(null);
    ivOrderWorkView = null;
    ivOrderGoodsView.setOnClickListener(null);
    ivOrderGoodsView = null;
    rlServiceView.setOnClickListener(null);
    rlServiceView = null;
    rlProductView.setOnClickListener(null);
    rlProductView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
  }
}
