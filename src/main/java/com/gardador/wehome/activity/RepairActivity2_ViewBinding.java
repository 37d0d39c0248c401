/*
 * Fills RepairActivity2's view fields from a layout root and sends taps on six views to its single
 * onViewClicked, which must branch on the view id. The six are the submit button, both type rows,
 * their two labels and the voice label. Views with no click handler, such as the edit texts, the
 * recycler view, the district and address labels and the check box, are only looked up and cast.
 * Each clickable view is also kept in a private field so unbind can remove its listener. After
 * unbind all the activity's bound fields are null, and a second unbind throws.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class RepairActivity2_ViewBinding implements Unbinder {
  private RepairActivity2 target;

  /**
   * These hold the views that carry listeners and are used only by unbind. The target's own fields
   * are cleared first, so they cannot be used to reach these views afterward.
   */
  private View btnSubmitView;
  private View rlTypeView;
  private View rlTypeOrderView;
  private View tvTypeView;
  private View tvTypeOrderView;
  private View tvVoiceView;

  public RepairActivity2_ViewBinding(final RepairActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the typed field and the
    // listener. A missing id or a view of another type throws, and the message uses the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener suppresses a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // rl_type and tv_type, and likewise rl_type_order and tv_type_order, each get their own
    // listener. A tap on a label or on its row therefore reaches the same handler, but with a
    // different id.
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onViewClicked'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_type_order, "field 'rlTypeOrder' and method 'onViewClicked'");
    target.rlTypeOrder = Utils.castView(view, R.id.rl_type_order, "field 'rlTypeOrder'", RelativeLayout.class);
    rlTypeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_type_order, "field 'tvTypeOrder' and method 'onViewClicked'");
    target.tvTypeOrder = Utils.castView(view, R.id.tv_type_order, "field 'tvTypeOrder'", TextView.class);
    tvTypeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onViewClicked'");
    target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    tvVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RepairActivity2 target = this.target;
    // Clearing this.target first makes a second call fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.edtName = null;
    target.edtMobile = null;
    target.edtDesc = null;
    target.recyclerview = null;
    target.rlType = null;
    target.rlTypeOrder = null;
    target.tvType = null;
    target.tvDistrict = null;
    target.tvAddress = null;
    target.tvTypeOrder = null;
    target.tvVoice = null;
    target.cb = null;

    // Removing the listeners drops their references to the activity, so these views no longer call
    // into it.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    rlTypeOrderView.setOnClickListener(null);
    rlTypeOrderView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvTypeOrderView.setOnClickListener(null);
    tvTypeOrderView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
  }
}
