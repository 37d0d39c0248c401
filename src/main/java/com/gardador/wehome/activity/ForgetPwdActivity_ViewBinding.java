/*
 * Connects ForgetPwdActivity's fields to the views found by id in a source view, routes clicks on
 * the code and confirm buttons to onViewClicked, and undoes both in unbind. The constructor looks
 * up and casts each id and keeps the two clickable views in fields of its own, so unbind can
 * remove their listeners after the activity's references are cleared. unbind works once only,
 * because a second call finds target null and throws.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Held only so unbind can detach the click listeners; the activity's own fields are nulled
   * separately.
   */
  private View vcodeView;
  private View okView;

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so any such layout mismatch fails while binding.
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.edtVcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edtVcode'", EditText.class);
    target.edtNewpwd = Utils.findRequiredViewAsType(source, R.id.edt_newpwd, "field 'edtNewpwd'", EditText.class);
    target.edtAgain = Utils.findRequiredViewAsType(source, R.id.edt_again, "field 'edtAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    vcodeView = view;
    // DebouncingOnClickListener ignores clicks that follow one still pending, so a rapid double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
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
    ForgetPwdActivity target = this.target;
    // Because target is nulled first, a repeated call throws here and never touches the views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMobile = null;
    target.edtVcode = null;
    target.edtNewpwd = null;
    target.edtAgain = null;
    target.tvVcode = null;
    target.llParent = null;
    target.tvOk = null;

    // The listeners capture target through the constructor parameter, so removing them also drops
    // the views' hold on the activity.
    vcodeView.setOnClickListener(null);
    vcodeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
