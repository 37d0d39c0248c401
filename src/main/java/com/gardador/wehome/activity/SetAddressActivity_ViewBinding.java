/*
 * Binds the three address inputs of SetAddressActivity and makes the tv_right view call its
 * no-argument onViewClicked. That view is kept only so unbind can remove the listener.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SetAddressActivity_ViewBinding implements Unbinder {
  private SetAddressActivity target;

  private View rightView;

  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    // tv_right has no field in the activity, so it is looked up only for its listener. A missing
    // id still throws at bind time.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetAddressActivity target = this.target;
    // A second unbind throws here, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtTel = null;
    target.edtAddress = null;

    rightView.setOnClickListener(null);
    rightView = null;
  }
}
