/*
 * Finds the recycler view and refresh layout by id in the source view and stores them in the
 * activity's fields; unbind clears those fields and drops the activity reference.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

public class SafeAlarmActivity_ViewBinding implements Unbinder {
  private SafeAlarmActivity target;

  public SafeAlarmActivity_ViewBinding(SafeAlarmActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SafeAlarmActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshlayout = null;
  }
}
