/*
 * Connects SLWifiWayActivity's two setup rows to its fields and sends taps on either row to
 * onViewClicked, passing the tapped view so the handler can choose a screen by id. unbind reverses
 * both steps and may run only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLWifiWayActivity_ViewBinding implements Unbinder {
  private SLWifiWayActivity target;

  /**
   * The row views are kept here, apart from the activity's fields, so their listeners can still be
   * removed in unbind.
   */
  private View viewRlWifiLine;

  private View viewRlWifi;

  public SLWifiWayActivity_ViewBinding(final SLWifiWayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_wifi_line, "field 'rlWifiLine' and method 'onViewClicked'");
    target.rlWifiLine = Utils.castView(view, R.id.rl_wifi_line, "field 'rlWifiLine'", RelativeLayout.class);
    viewRlWifiLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the shared handler tell which of the two rows was tapped.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onViewClicked'");
    target.rlWifi = Utils.castView(view, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    viewRlWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SLWifiWayActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWifiLine = null;
    target.rlWifi = null;

    viewRlWifiLine.setOnClickListener(null);
    viewRlWifiLine = null;
    viewRlWifi.setOnClickListener(null);
    viewRlWifi = null;
  }
}
