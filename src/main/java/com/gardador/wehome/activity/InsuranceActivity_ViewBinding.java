/*
 * Binds InsuranceActivity's recycler view and StateView from the source view and nulls both on
 * unbind(). Repeating unbind() throws IllegalStateException because the target is cleared first.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.gardador.wehome.R;

public class InsuranceActivity_ViewBinding implements Unbinder {
  private InsuranceActivity target;

  public InsuranceActivity_ViewBinding(InsuranceActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The lookup throws, naming mSuperFileView's sibling field mStateView, if the stateView id is
    // missing or not a StateView.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    InsuranceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mStateView = null;
  }
}
