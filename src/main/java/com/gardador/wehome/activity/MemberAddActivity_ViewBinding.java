/*
 * Connects MemberAddActivity's @BindView fields to the views in its layout and routes taps on the
 * code and add labels to onViewClicked; unbind undoes all of it. The constructor keeps the two
 * clickable views so unbind can detach their listeners after the target's fields are cleared.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class MemberAddActivity_ViewBinding implements Unbinder {
  private MemberAddActivity target;

  private View viewVcode;
  private View viewAdd;

  public MemberAddActivity_ViewBinding(final MemberAddActivity target, View source) {
    this.target = target;

    View view;
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_tel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edt_tel'", EditText.class);
    target.edt_vcode = Utils.findRequiredViewAsType(source, R.id.edt_vcode, "field 'edt_vcode'", EditText.class);
    // findRequiredView throws with the given description if the id is absent, so a renamed or
    // deleted view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_vcode, "field 'tv_vcode' and method 'onViewClicked'");
    target.tv_vcode = Utils.castView(view, R.id.tv_vcode, "field 'tv_vcode'", TextView.class);
    viewVcode = view;
    // DebouncingOnClickListener drops rapid repeat taps, which keeps a quick double tap from
    // running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberAddActivity target = this.target;
    // The first call nulls target, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_name = null;
    target.edt_tel = null;
    target.edt_vcode = null;
    target.tv_vcode = null;
    target.tvAdd = null;

    viewVcode.setOnClickListener(null);
    viewVcode = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
