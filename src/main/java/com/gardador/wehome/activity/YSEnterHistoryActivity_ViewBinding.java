/*
 * Connects a YSEnterHistoryActivity to its layout. It finds the RecyclerView by id and stores it
 * in the activity's field. unbind sets that field to null and throws if called a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class YSEnterHistoryActivity_ViewBinding implements Unbinder {
  private YSEnterHistoryActivity target;

  public YSEnterHistoryActivity_ViewBinding(YSEnterHistoryActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YSEnterHistoryActivity target = this.target;
    // target is set to null next, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
