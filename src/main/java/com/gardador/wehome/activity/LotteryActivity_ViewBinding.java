/*
 * Binds LotteryActivity's one RecyclerView field for ButterKnife and clears it again in unbind.
 * The lookup throws if the layout lacks the id, and a second unbind throws because target is
 * already null.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LotteryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
