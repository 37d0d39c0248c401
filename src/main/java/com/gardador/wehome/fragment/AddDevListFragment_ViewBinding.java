/*
 * Butter Knife binder: the constructor assigns the fragment's RecyclerView from the inflated view,
 * and unbind() clears that field again.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class AddDevListFragment_ViewBinding implements Unbinder {
  private AddDevListFragment target;

  public AddDevListFragment_ViewBinding(AddDevListFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddDevListFragment target = this.target;
    // A second unbind() throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
