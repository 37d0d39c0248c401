/*
 * Binds SettingActivity's view fields and clicks to the inflated layout. The constructor looks up
 * each id in source and assigns the typed view to the matching target field. For the six clickable
 * views it also keeps a reference and installs a debounced listener that forwards to
 * target.onViewClicked. unbind reverses this: it nulls the fields, removes each listener, drops
 * the kept views, and may run only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null; that null is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * These view references are kept only so unbind can remove the listener from the same views it
   * was set on.
   */
  private View cacheView;
  private View changePwdView;
  private View versionView;
  private View gateView;
  private View exitView;
  private View addressView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type, so the layout ids
    // and the field types must match.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    // The description string names both the field and the handler method so that a missing id
    // reports which binding failed; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.rl_cache, "field 'rlCache' and method 'onViewClicked'");
    target.rlCache = Utils.castView(view, R.id.rl_cache, "field 'rlCache'", RelativeLayout.class);
    cacheView = view;
    // DebouncingOnClickListener calls doClick but ignores a click that arrives too soon after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked, and the activity tells them apart by the
        // view id passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_changepwd, "field 'rlChangepwd' and method 'onViewClicked'");
    target.rlChangepwd = Utils.castView(view, R.id.rl_changepwd, "field 'rlChangepwd'", RelativeLayout.class);
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'onViewClicked'");
    target.rlVersion = Utils.castView(view, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mnggate, "field 'rlGate' and method 'onViewClicked'");
    target.rlGate = Utils.castView(view, R.id.rl_mnggate, "field 'rlGate'", RelativeLayout.class);
    gateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently passing, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.tvCache = null;
    target.rlCache = null;
    target.rlChangepwd = null;
    target.tvVersion = null;
    target.rlVersion = null;
    target.rlGate = null;
    target.tvExit = null;
    target.rlAddress = null;

    // Each listener is removed before the reference is dropped, so these views can no longer call
    // into the activity.
    cacheView.setOnClickListener(null);
    cacheView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    gateView.setOnClickListener(null);
    gateView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
