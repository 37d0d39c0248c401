/*
 * Binds DevGuideActivity's single image field from the layout, failing at bind time if the view is
 * missing. unbind nulls that field and throws if it is called a second time.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class DevGuideActivity_ViewBinding implements Unbinder {
  private DevGuideActivity target;

  public DevGuideActivity_ViewBinding(DevGuideActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    DevGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
