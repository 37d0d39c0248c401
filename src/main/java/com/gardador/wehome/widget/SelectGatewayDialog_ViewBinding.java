/*
 * Fills the five annotated view fields of SelectGatewayDialog from a source view by id, and unbind
 * sets them back to null.
 */
package com.gardador.wehome.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SelectGatewayDialog_ViewBinding implements Unbinder {
  private SelectGatewayDialog target;

  /**
   * All binding happens in the constructor, so the fields are set as soon as this object exists.
   */
  public SelectGatewayDialog_ViewBinding(SelectGatewayDialog target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or holds another view type, and names the field in
    // its message.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvBtm = Utils.findRequiredViewAsType(source, R.id.tv_btm, "field 'tvBtm'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectGatewayDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.ivPic = null;
    target.tvBtm = null;
    target.tvOk = null;
    target.ivClose = null;
  }
}
