/*
 * Binds MemberDetailActivity's @BindView fields to its views and sends taps on the remove label to
 * the no-argument onViewClicked. unbind clears every field and that listener. Only tv_remove gets
 * a listener here; the activity itself sets up the owner-transfer action on rightText.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MemberDetailActivity_ViewBinding implements Unbinder {
  private MemberDetailActivity target;

  private View viewRemove;

  public MemberDetailActivity_ViewBinding(final MemberDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view is not of the stated type, so every view
    // listed here has to exist in the activity's content view.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tv_time_exit = Utils.findRequiredViewAsType(source, R.id.tv_time_exit, "field 'tv_time_exit'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'tv_remove' and method 'onViewClicked'");
    target.tv_remove = Utils.castView(view, R.id.tv_remove, "field 'tv_remove'", TextView.class);
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tap is forwarded without the view because the activity's handler takes no argument;
        // debouncing keeps a quick double tap from opening two confirm dialogs.
        target.onViewClicked();
      }
    });
    target.llExit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MemberDetailActivity target = this.target;
    // The first call nulls target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvRole = null;
    target.tvTel = null;
    target.tvTime = null;
    target.tvInvite = null;
    target.tv_time_exit = null;
    target.tv_reason = null;
    target.tv_remove = null;
    target.llExit = null;

    viewRemove.setOnClickListener(null);
    viewRemove = null;
  }
}
