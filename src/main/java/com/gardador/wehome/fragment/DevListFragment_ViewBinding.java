/*
 * Binds and releases the recyclerview field of a DevListFragment. The constructor looks the
 * required view up by id in the given source view, and unbind sets the field back to null.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class DevListFragment_ViewBinding implements Unbinder {
  private DevListFragment target;

  public DevListFragment_ViewBinding(DevListFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DevListFragment target = this.target;
    // Clearing target first means a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
