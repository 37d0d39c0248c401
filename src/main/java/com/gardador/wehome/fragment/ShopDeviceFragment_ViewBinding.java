/*
 * Connects ShopDeviceFragment to its layout: the constructor finds the recycler view by id and
 * stores it in the fragment. unbind clears that field and throws if it is called twice.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopDeviceFragment_ViewBinding implements Unbinder {
  private ShopDeviceFragment target;

  public ShopDeviceFragment_ViewBinding(ShopDeviceFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fails on any later call.
    this.target = null;

    target.recyclerview = null;
  }
}
