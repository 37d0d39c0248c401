/*
 * Connects RegisterActivity's view fields to the views under a given layout root and sends taps on
 * the send-code and confirm views to its onViewClicked; unbind undoes all of this. Every lookup is
 * required, so a missing id or a view of the wrong type fails at bind time, and the error message
 * carries the quoted field name. Only the two clickable views are kept here, because unbind needs
 * them to remove their listeners.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View vcodeView;
  private View okView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtAgain = Utils.findRequiredViewAsType(source, R.id.edt_again, "field 'edtAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    vcodeView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled. Both clickable views share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing this.target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMobile = null;
    target.edtVcode = null;
    target.edtPwd = null;
    target.edtAgain = null;
    target.tvVcode = null;

    vcodeView.setOnClickListener(null);
    vcodeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
