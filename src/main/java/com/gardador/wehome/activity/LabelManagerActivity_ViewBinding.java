/*
 * Binds LabelManagerActivity to its layout. The constructor finds the list and the right-hand
 * title text by id, stores them in the activity's fields and makes taps on that text call
 * onViewClicked. Construction fails if either view is missing or of the wrong type.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class LabelManagerActivity_ViewBinding implements Unbinder {
  private LabelManagerActivity target;

  private View tvRightView;

  public LabelManagerActivity_ViewBinding(final LabelManagerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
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
    LabelManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvRight = null;

    // The text view is released through its own reference because the activity field is already
    // cleared; calling unbind a second time throws.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
