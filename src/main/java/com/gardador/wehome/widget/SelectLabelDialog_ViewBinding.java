/*
 * Finds five views by id in a source view and assigns them to the matching fields of a
 * SelectLabelDialog, and unbind sets those fields back to null. A binding can be cleared only
 * once, because the target is forgotten on the first unbind.
 */
package com.gardador.wehome.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SelectLabelDialog_ViewBinding implements Unbinder {
  private SelectLabelDialog target;

  public SelectLabelDialog_ViewBinding(SelectLabelDialog target, View source) {
    this.target = target;

    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvBtm = Utils.findRequiredViewAsType(source, R.id.tv_btm, "field 'tvBtm'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectLabelDialog target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.ivPic = null;
    target.tvBtm = null;
    target.tvOk = null;
    target.ivClose = null;
  }
}
