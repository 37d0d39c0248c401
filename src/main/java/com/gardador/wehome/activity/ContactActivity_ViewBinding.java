/*
 * Binds ContactActivity's phone text and QR image fields from a layout and forwards debounced taps
 * on the phone text to onViewClicked(), which takes no arguments. unbind nulls both fields,
 * detaches the listener and throws if called a second time.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Kept so unbind can still remove the listener after the tvTel field itself has been nulled.
   */
  private View tvTelClickView;

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onViewClicked'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    tvTelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so this binding discards the tapped view it receives.
        target.onViewClicked();
      }
    });
    target.ivQR = Utils.findRequiredViewAsType(source, R.id.iv_QR, "field 'ivQR'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTel = null;
    target.ivQR = null;

    tvTelClickView.setOnClickListener(null);
    tvTelClickView = null;
  }
}
