/*
 * Binds MemberMngActivity's recyclerview field to its view, throwing if the id is absent, and
 * unbind clears it again; a second unbind throws because the first one nulls target.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MemberMngActivity_ViewBinding implements Unbinder {
  private MemberMngActivity target;

  public MemberMngActivity_ViewBinding(MemberMngActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberMngActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
