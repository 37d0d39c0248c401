/*
 * Connects an InviteActivity to its layout. The constructor finds each view by id under the given
 * root, casts it and stores it in the activity's fields, and sends taps on the invite row to
 * onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View llInviteView;

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_invite, "field 'llInvite' and method 'onViewClicked'");
    target.llInvite = Utils.castView(view, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
    llInviteView = view;
    // The debouncing listener drops taps that arrive before the previous tap has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.recyclerview = null;
    target.llInvite = null;

    // The row is released through its own reference because the activity field was already nulled;
    // removing the listener stops it calling into the released activity.
    llInviteView.setOnClickListener(null);
    llInviteView = null;
  }
}
