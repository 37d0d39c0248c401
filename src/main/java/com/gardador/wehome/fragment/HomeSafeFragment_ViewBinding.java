/*
 * ButterKnife binding for HomeSafeFragment: the constructor assigns the view with id
 * R.id.recyclerview_alarm to recyclerviewAlarm, and unbind sets that field back to null.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HomeSafeFragment_ViewBinding implements Unbinder {
  private HomeSafeFragment target;

  public HomeSafeFragment_ViewBinding(HomeSafeFragment target, View source) {
    this.target = target;

    target.recyclerviewAlarm = Utils.findRequiredViewAsType(source, R.id.recyclerview_alarm, "field 'recyclerviewAlarm'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeSafeFragment target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewAlarm = null;
  }
}
