/*
 * Connects a YSDevlistActivity to its layout. It finds the RecyclerView and the empty-page view by
 * id and stores them in the activity's fields. unbind sets both fields to null and throws if the
 * bindings were already cleared.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class YSDevlistActivity_ViewBinding implements Unbinder {
  private YSDevlistActivity target;

  public YSDevlistActivity_ViewBinding(YSDevlistActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.page_empty = Utils.findRequiredViewAsType(source, R.id.page_empty, "field 'page_empty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    YSDevlistActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.page_empty = null;
  }
}
