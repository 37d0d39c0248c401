/*
 * Binds SLFileActivity's recyclerview field to the view with id recyclerview, failing if that view
 * is missing or of another type. unbind nulls the field again, and a second unbind throws
 * IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLFileActivity_ViewBinding implements Unbinder {
  private SLFileActivity target;

  public SLFileActivity_ViewBinding(SLFileActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SLFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
