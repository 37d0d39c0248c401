/*
 * Connects an EditDefenceDialog to its inflated layout. The constructor finds the cancel and OK
 * views, stores them both in the dialog's fields and in this object, and gives each a click
 * listener that forwards to onViewClicked. It then fills the container and text-field fields.
 * unbind reverses this by clearing the dialog's fields and both listeners, and it throws
 * IllegalStateException if the target is already cleared.
 */
package com.gardador.wehome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class EditDefenceDialog_ViewBinding implements Unbinder {
  private EditDefenceDialog target;

  /**
   * These are this object's own references to the two clickable views, so unbind can still detach
   * their listeners after the dialog's fields are nulled.
   */
  private View cancelView;
  private View okView;

  @UiThread
  public EditDefenceDialog_ViewBinding(EditDefenceDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_dialog_cancel, "field 'myDialogCancel' and method 'onViewClicked'");
    target.myDialogCancel = Utils.castView(view, R.id.my_dialog_cancel, "field 'myDialogCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before clicking is re-enabled after
    // the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_dialog_ok, "field 'myDialogOk' and method 'onViewClicked'");
    target.myDialogOk = Utils.castView(view, R.id.my_dialog_ok, "field 'myDialogOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myDialogTwo = Utils.findRequiredViewAsType(source, R.id.my_dialog_two, "field 'myDialogTwo'", LinearLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDefenceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDialogCancel = null;
    target.myDialogOk = null;
    target.myDialogTwo = null;
    target.edtName = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
