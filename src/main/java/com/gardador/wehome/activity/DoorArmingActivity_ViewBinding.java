/*
 * Sets DoorArmingActivity's recyclerview, tvAdd and tvStatus fields from views looked up by id in
 * the given source, and sends debounced clicks on tv_add to onViewClicked with the clicked view.
 * unbind undoes all of it.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class DoorArmingActivity_ViewBinding implements Unbinder {
  private DoorArmingActivity target;

  /**
   * Kept only so that unbind can remove the click listener from tv_add.
   */
  private View tvAddView;

  public DoorArmingActivity_ViewBinding(final DoorArmingActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorArmingActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvAdd = null;
    target.tvStatus = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
