/*
 * Binds InsuranceDetailActivity.mSuperFileView from the source view and nulls it on unbind(). A
 * second unbind() throws IllegalStateException because the target is cleared on the first call.
 */
package com.gardador.wehome.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.SuperFileView;

public class InsuranceDetailActivity_ViewBinding implements Unbinder {
  private InsuranceDetailActivity target;

  public InsuranceDetailActivity_ViewBinding(InsuranceDetailActivity target, View source) {
    this.target = target;

    target.mSuperFileView = Utils.findRequiredViewAsType(source, R.id.mSuperFileView, "field 'mSuperFileView'", SuperFileView.class);
  }

  @Override
  public void unbind() {
    InsuranceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuperFileView = null;
  }
}
