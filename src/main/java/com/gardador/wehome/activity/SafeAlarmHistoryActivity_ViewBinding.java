/*
 * Finds the recycler view by id in the source view and stores it in the activity's field; unbind
 * clears it and drops the activity reference, and throws if called a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SafeAlarmHistoryActivity_ViewBinding implements Unbinder {
  private SafeAlarmHistoryActivity target;

  public SafeAlarmHistoryActivity_ViewBinding(SafeAlarmHistoryActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SafeAlarmHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
