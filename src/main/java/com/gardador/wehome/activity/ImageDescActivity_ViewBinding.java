/*
 * Binds an ImageDescActivity's image view and back button from a source view and sends back-button
 * clicks to the activity's onViewClicked(). The constructor must run first. unbind() nulls the
 * target, so a second call throws instead of touching cleared fields.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ImageDescActivity_ViewBinding implements Unbinder {
  private ImageDescActivity target;

  /**
   * Kept so unbind() can still reach the back button and remove its click listener after the
   * target's fields are nulled.
   */
  private View backView;

  public ImageDescActivity_ViewBinding(final ImageDescActivity target, View source) {
    this.target = target;

    View view;
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener drops quick repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ImageDescActivity target = this.target;
    // The guard makes a repeated unbind() fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.back = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
