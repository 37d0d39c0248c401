/*
 * ButterKnife binding for MngGateActivity: the constructor finds R.id.recyclerview in source and
 * stores it on the activity, throwing if it is missing or not a RecyclerView, and unbind clears
 * it.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MngGateActivity_ViewBinding implements Unbinder {
  private MngGateActivity target;

  public MngGateActivity_ViewBinding(MngGateActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MngGateActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
