/*
 * Connects ConnectDialog to its layout for ButterKnife. It looks up each annotated view in the
 * source view, stores it in the dialog's field and routes clicks on the cancel and OK buttons to
 * onViewClicked. unbind reverses this once.
 */
package com.gardador.wehome.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ConnectDialog_ViewBinding implements Unbinder {
  private ConnectDialog target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View viewMyDialogCancel;

  private View viewMyDialogOk;

  public ConnectDialog_ViewBinding(final ConnectDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or of the wrong type. The quoted description
    // names the field in that error.
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.my_dialog_cancel, "field 'myDialogCancel' and method 'onViewClicked'");
    target.myDialogCancel = Utils.castView(view, R.id.my_dialog_cancel, "field 'myDialogCancel'", TextView.class);
    viewMyDialogCancel = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another one. A quick
    // double tap therefore cannot report twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_dialog_ok, "field 'myDialogOk' and method 'onViewClicked'");
    target.myDialogOk = Utils.castView(view, R.id.my_dialog_ok, "field 'myDialogOk'", TextView.class);
    viewMyDialogOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myDialogTwo = Utils.findRequiredViewAsType(source, R.id.my_dialog_two, "field 'myDialogTwo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConnectDialog target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSsid = null;
    target.edtPwd = null;
    target.myDialogCancel = null;
    target.myDialogOk = null;
    target.myDialogTwo = null;

    // Removing the listeners stops later clicks from reaching the dialog after its fields are
    // nulled.
    viewMyDialogCancel.setOnClickListener(null);
    viewMyDialogCancel = null;
    viewMyDialogOk.setOnClickListener(null);
    viewMyDialogOk = null;
  }
}
