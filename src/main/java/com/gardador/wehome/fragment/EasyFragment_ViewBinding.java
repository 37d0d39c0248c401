/*
 * Binds EasyFragment's two view fields: the constructor finds R.id.recyclerview and R.id.ll_title
 * in the given root and casts them, throwing if either is missing or the wrong type. unbind nulls
 * both fields and its own target, so a second unbind throws IllegalStateException.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class EasyFragment_ViewBinding implements Unbinder {
  private EasyFragment target;

  public EasyFragment_ViewBinding(EasyFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EasyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.llTitle = null;
  }
}
