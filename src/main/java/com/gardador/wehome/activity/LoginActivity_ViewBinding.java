/*
 * Connects LoginActivity's views and clicks for ButterKnife. The constructor looks up each bound
 * field in the source view and attaches click forwarding, and unbind undoes both. Required lookups
 * throw an exception that names the field when an id is missing or has the wrong type. Eight
 * clickable views each get a DebouncingOnClickListener that calls onViewClicked, and each is kept
 * in its own field so unbind can detach it. unbind may run only once per binding.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.ProgressButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * This and the following View fields keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View forgetView;

  private View loadbtnView;

  private View closeView;

  private View tvLoginView;

  private View tvLoginStyleView;

  private View tvLoginFreeView;

  private View tvVcodeView;

  private View tvNextView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // A single temporary is reused for each clickable view in turn.
    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    // The view is fetched as a plain View and then cast, because the uncast reference is also
    // needed for the listener and the saved field.
    view = Utils.findRequiredView(source, R.id.forget, "field 'forget' and method 'onViewClicked'");
    target.forget = Utils.castView(view, R.id.forget, "field 'forget'", TextView.class);
    forgetView = view;
    // ButterKnife's debouncing base class ignores further clicks until its posted re-enable runs,
    // so a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loadbtn, "field 'loadbtn' and method 'onViewClicked'");
    target.loadbtn = Utils.castView(view, R.id.loadbtn, "field 'loadbtn'", ProgressButton.class);
    loadbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_style, "field 'tvLoginStyle' and method 'onViewClicked'");
    target.tvLoginStyle = Utils.castView(view, R.id.tv_login_style, "field 'tvLoginStyle'", TextView.class);
    tvLoginStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_free, "field 'tvLoginFree' and method 'onViewClicked'");
    target.tvLoginFree = Utils.castView(view, R.id.tv_login_free, "field 'tvLoginFree'", TextView.class);
    tvLoginFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tvVcode' and method 'onViewClicked'");
    target.tvVcode = Utils.castView(view, R.id.tv_vcode, "field 'tvVcode'", TextView.class);
    tvVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail fast
    // instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtPwd = null;
    target.forget = null;
    target.loadbtn = null;
    target.close = null;
    target.tvLogin = null;
    target.tvLoginStyle = null;
    target.tvLoginFree = null;
    target.tvVcode = null;
    target.tvNext = null;

    // Detaching each listener drops the anonymous classes' reference to the activity before the
    // saved views are released.
    forgetView.setOnClickListener(null);
    forgetView = null;
    loadbtnView.setOnClickListener(null);
    loadbtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvLoginStyleView.setOnClickListener(null);
    tvLoginStyleView = null;
    tvLoginFreeView.setOnClickListener(null);
    tvLoginFreeView = null;
    tvVcodeView.setOnClickListener(null);
    tvVcodeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
