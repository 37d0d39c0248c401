/*
 * Looks up an InfraredSettingActivity's add label and recycler view. Clicks on the add label go to
 * onViewClicked with the clicked view, and unbind() releases everything. Because unbind() nulls
 * the target first, a second call throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class InfraredSettingActivity_ViewBinding implements Unbinder {
  private InfraredSettingActivity target;

  private View tvAddView;

  public InfraredSettingActivity_ViewBinding(final InfraredSettingActivity target, View source) {
    this.target = target;

    View view;
    // The add label is both a field and a click source, so its view is found once, cast for the
    // field and kept in tvAddView for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets the activity's handler tell which control fired.
        target.onViewClicked(v);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InfraredSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdd = null;
    target.recyclerview = null;

    // The listener is removed through the saved view because target.tvAdd has already been nulled.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
