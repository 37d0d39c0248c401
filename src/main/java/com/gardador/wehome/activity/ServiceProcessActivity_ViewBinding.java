/*
 * Looks up the single ImageView iv for ServiceProcessActivity and clears it on unbind. There is no
 * click handling, so no view holder or listener is kept, and a second unbind throws.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ServiceProcessActivity_ViewBinding implements Unbinder {
  private ServiceProcessActivity target;

  public ServiceProcessActivity_ViewBinding(ServiceProcessActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServiceProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
