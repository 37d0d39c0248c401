/*
 * Connects TJLeaveMsgActivity's fields to its layout and sends clicks on the OK button and on the
 * play and delete rows to onViewClicked. tv_voice is only looked up, because the activity attaches
 * its press-and-hold handling itself. Every lookup is required, so a layout missing any of the
 * four ids fails at bind time. unbind clears the four fields and the three click listeners, and it
 * throws if called twice.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJLeaveMsgActivity_ViewBinding implements Unbinder {
  private TJLeaveMsgActivity target;

  private View viewTvOk;

  private View viewLlDel;

  private View viewLlPlay;

  public TJLeaveMsgActivity_ViewBinding(final TJLeaveMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_del, "field 'llDel' and method 'onViewClicked'");
    target.llDel = Utils.castView(view, R.id.ll_del, "field 'llDel'", LinearLayout.class);
    viewLlDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play, "field 'llPlay' and method 'onViewClicked'");
    target.llPlay = Utils.castView(view, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    viewLlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No click listener is set and no view reference is kept here, so unbind only clears this
    // field. The touch listener added in setupViews stays on the view.
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
  }

  @Override
  public void unbind() {
    TJLeaveMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.llDel = null;
    target.llPlay = null;
    target.tvVoice = null;

    // Only the three views that were given click listeners are kept, so only those are detached
    // here.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewLlDel.setOnClickListener(null);
    viewLlDel = null;
    viewLlPlay.setOnClickListener(null);
    viewLlPlay = null;
  }
}
