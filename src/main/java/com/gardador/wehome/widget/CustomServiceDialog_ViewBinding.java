/*
 * Binds the five annotated views of a CustomServiceDialog from a given root view and clears them
 * again. The constructor looks up each view by id and casts it to the field's type. unbind nulls
 * the same fields and drops its target, so a second unbind throws.
 */
package com.gardador.wehome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class CustomServiceDialog_ViewBinding implements Unbinder {
  private CustomServiceDialog target;

  @UiThread
  public CustomServiceDialog_ViewBinding(CustomServiceDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the given field description, when the id is absent
    // from source or the view has another type.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvBtm = Utils.findRequiredViewAsType(source, R.id.tv_btm, "field 'tvBtm'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomServiceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.ivPic = null;
    target.tvBtm = null;
    target.tvOk = null;
    target.ivClose = null;
  }
}
