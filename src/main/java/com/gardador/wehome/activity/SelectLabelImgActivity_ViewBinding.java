/*
 * Binds SelectLabelImgActivity's grid and routes clicks on tv_right to onViewClicked. unbind
 * releases the grid field and the click listener.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SelectLabelImgActivity_ViewBinding implements Unbinder {
  private SelectLabelImgActivity target;

  private View tvRightView;

  public SelectLabelImgActivity_ViewBinding(final SelectLabelImgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // No field is assigned for tv_right; the view is only kept here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectLabelImgActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
