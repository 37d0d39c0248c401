/*
 * Binds ModelSelectActivity's recycler view by id and clears it on unbind, which works once; a
 * second call throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ModelSelectActivity_ViewBinding implements Unbinder {
  private ModelSelectActivity target;

  public ModelSelectActivity_ViewBinding(ModelSelectActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModelSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated call detectable.
    this.target = null;

    target.recyclerview = null;
  }
}
