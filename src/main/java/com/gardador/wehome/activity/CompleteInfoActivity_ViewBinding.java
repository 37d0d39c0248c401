/*
 * Connects CompleteInfoActivity's view fields to the views in an inflated layout and sends taps on
 * seven of those views to the activity's shared onViewClicked(View) handler, then undoes both in
 * unbind. The constructor looks up each view by id, casts it to the field's type and stores it on
 * the target. For each clickable view it also keeps the view in a private field so the listener
 * can be removed later. unbind may run only once: it clears the target reference first, nulls
 * every bound field and then detaches each stored listener.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  private CompleteInfoActivity target;

  /**
   * Views that got a click listener, kept only so unbind can remove it; each is set once in the
   * constructor.
   */
  private View addressClickView;
  private View homeClickView;
  private View okClickView;
  private View faceClickView;
  private View addClickView;
  private View rlAddClickView;
  private View rightClickView;

  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, so a layout missing any of these views fails at bind time rather than
    // later.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rbFemale, "field 'rbFemale'", RadioButton.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.edt_address, "field 'edtAddress' and method 'onViewClicked'");
    target.edtAddress = Utils.castView(view, R.id.edt_address, "field 'edtAddress'", EditText.class);
    addressClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. It passes the tapped view on so the shared handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_home, "field 'edtHome' and method 'onViewClicked'");
    target.edtHome = Utils.castView(view, R.id.edt_home, "field 'edtHome'", EditText.class);
    homeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtDong = Utils.findRequiredViewAsType(source, R.id.edt_dong, "field 'edtDong'", EditText.class);
    target.edtDanyuan = Utils.findRequiredViewAsType(source, R.id.edt_danyuan, "field 'edtDanyuan'", EditText.class);
    target.edtShi = Utils.findRequiredViewAsType(source, R.id.edt_shi, "field 'edtShi'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onViewClicked'");
    target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", ImageView.class);
    faceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClicked'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.rbRole1 = Utils.findRequiredViewAsType(source, R.id.rbRole1, "field 'rbRole1'", RadioButton.class);
    target.rbRole2 = Utils.findRequiredViewAsType(source, R.id.rbRole2, "field 'rbRole2'", RadioButton.class);
    target.rgRole = Utils.findRequiredViewAsType(source, R.id.rg_role, "field 'rgRole'", RadioGroup.class);
    target.llRole = Utils.findRequiredViewAsType(source, R.id.ll_role, "field 'llRole'", LinearLayout.class);
    target.edtIcNum = Utils.findRequiredViewAsType(source, R.id.edt_ic_num, "field 'edtIcNum'", EditText.class);
    // iv_right has no field on the activity; it is looked up only to attach the click listener, so
    // it must still exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding stops referring to the activity even
    // though the local copy is still in use below.
    this.target = null;

    // Nulling the activity's fields lets the view hierarchy be released while the activity object
    // lives on.
    target.edtName = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.edtAddress = null;
    target.edtHome = null;
    target.edtDong = null;
    target.edtDanyuan = null;
    target.edtShi = null;
    target.edtTel = null;
    target.tvOk = null;
    target.tv_right = null;
    target.ivFace = null;
    target.ivAdd = null;
    target.rlAdd = null;
    target.rg = null;
    target.rbRole1 = null;
    target.rbRole2 = null;
    target.rgRole = null;
    target.llRole = null;
    target.edtIcNum = null;

    // Listeners are removed through the stored views, not the activity's fields, because those
    // were nulled above and iv_right never had a field.
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
    faceClickView.setOnClickListener(null);
    faceClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    rlAddClickView.setOnClickListener(null);
    rlAddClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}
