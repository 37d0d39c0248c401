/*
 * ButterKnife binding for ModelLogFragment: the constructor assigns the view with id
 * R.id.recyclerview to the fragment's recyclerview field, and unbind clears it.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ModelLogFragment_ViewBinding implements Unbinder {
  private ModelLogFragment target;

  public ModelLogFragment_ViewBinding(ModelLogFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModelLogFragment target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
