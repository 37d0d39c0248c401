/*
 * Binds InspectionListActivity.recyclerView from the source view and nulls it on unbind(). A
 * second unbind() throws because the target reference is cleared on the first.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class InspectionListActivity_ViewBinding implements Unbinder {
  private InspectionListActivity target;

  public InspectionListActivity_ViewBinding(InspectionListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InspectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
