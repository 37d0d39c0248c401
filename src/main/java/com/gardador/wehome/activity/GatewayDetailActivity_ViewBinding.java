/*
 * Wires GatewayDetailActivity's fields to views found by id in a source view, attaches debounced
 * click listeners, and clears both again in unbind. Clicks on the three ring rows and on tv_right
 * go to onViewClicked(View), while rl_wifi goes to the no-argument onViewClicked, which keeps the
 * Wi-Fi flow apart from the ring choices. Each clickable view is kept in a field of its own so
 * unbind can remove its listener after the activity's fields are nulled. unbind works once only,
 * because the second call throws when target is already null.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class GatewayDetailActivity_ViewBinding implements Unbinder {
  private GatewayDetailActivity target;

  /**
   * One field per clickable view, used only by unbind to detach its listener.
   */
  private View ring1View;
  private View ring2View;
  private View ring3View;
  private View wifiView;
  private View rightView;

  public GatewayDetailActivity_ViewBinding(final GatewayDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout that drops any of these ids fails while binding rather than later.
    target.cbRing1 = Utils.findRequiredViewAsType(source, R.id.cb_ring1, "field 'cbRing1'", CheckBox.class);
    // Clickable views are looked up and then cast in two steps because the same View is needed
    // both for the typed field and for keeping the listener's view.
    view = Utils.findRequiredView(source, R.id.ll_ring1, "field 'llRing1' and method 'onViewClicked'");
    target.llRing1 = Utils.castView(view, R.id.ll_ring1, "field 'llRing1'", LinearLayout.class);
    ring1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbRing2 = Utils.findRequiredViewAsType(source, R.id.cb_ring2, "field 'cbRing2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring2, "field 'llRing2' and method 'onViewClicked'");
    target.llRing2 = Utils.castView(view, R.id.ll_ring2, "field 'llRing2'", LinearLayout.class);
    ring2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbRing3 = Utils.findRequiredViewAsType(source, R.id.cb_ring3, "field 'cbRing3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring3, "field 'llRing3' and method 'onViewClicked'");
    target.llRing3 = Utils.castView(view, R.id.ll_ring3, "field 'llRing3'", LinearLayout.class);
    ring3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekTip = Utils.findRequiredViewAsType(source, R.id.seek_tip, "field 'seekTip'", SeekBar.class);
    target.seekAlarm = Utils.findRequiredViewAsType(source, R.id.seek_alarm, "field 'seekAlarm'", SeekBar.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onViewClicked'");
    target.rlWifi = Utils.castView(view, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    wifiView = view;
    // Calls the no-argument overload, so the clicked view is not passed on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvValueTip = Utils.findRequiredViewAsType(source, R.id.tv_value_tip, "field 'tvValueTip'", TextView.class);
    target.tvValueAlarm = Utils.findRequiredViewAsType(source, R.id.tv_value_alarm, "field 'tvValueAlarm'", TextView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tvWifi'", TextView.class);
    target.edtWifi = Utils.findRequiredViewAsType(source, R.id.edt_wifi, "field 'edtWifi'", EditText.class);
    // tv_right has no field in the activity; it is looked up only to attach the click listener, so
    // unbind merely detaches it.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GatewayDetailActivity target = this.target;
    // Nulling target before anything else makes a second call throw instead of clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRing1 = null;
    target.llRing1 = null;
    target.cbRing2 = null;
    target.llRing2 = null;
    target.cbRing3 = null;
    target.llRing3 = null;
    target.seekTip = null;
    target.seekAlarm = null;
    target.tvMac = null;
    target.rlWifi = null;
    target.tvValueTip = null;
    target.tvValueAlarm = null;
    target.tvWifi = null;
    target.edtWifi = null;

    // The listeners capture target through the final constructor parameter, so detaching them
    // removes the views' references to the activity.
    ring1View.setOnClickListener(null);
    ring1View = null;
    ring2View.setOnClickListener(null);
    ring2View = null;
    ring3View.setOnClickListener(null);
    ring3View = null;
    wifiView.setOnClickListener(null);
    wifiView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
