/*
 * Copies the recycler view from the inflated layout into ShopServiceFragment's field by id,
 * throwing if it is absent or not a RecyclerView. unbind nulls the field and throws on a second
 * call.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopServiceFragment_ViewBinding implements Unbinder {
  private ShopServiceFragment target;

  public ShopServiceFragment_ViewBinding(ShopServiceFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
