/*
 * Binds CaptureActivity's container and input views, and routes clicks on the input view to its
 * onViewClicked method through a debouncing listener. The input view is also kept in this binding
 * so that unbind can remove its click listener.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  /**
   * Kept apart from target.tvInput because unbind clears the target's field but still needs the
   * view to detach the listener.
   */
  private View tvInputView;

  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    target.flMyContainer = Utils.findRequiredViewAsType(source, R.id.fl_my_container, "field 'flMyContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tvInput' and method 'onViewClicked'");
    target.tvInput = Utils.castView(view, R.id.tv_input, "field 'tvInput'", TextView.class);
    tvInputView = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMyContainer = null;
    target.tvInput = null;

    // Removing the listener stops a later click on the view from calling into the activity after
    // its bindings are cleared.
    tvInputView.setOnClickListener(null);
    tvInputView = null;
  }
}
