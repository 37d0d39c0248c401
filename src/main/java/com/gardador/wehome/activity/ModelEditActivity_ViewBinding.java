/*
 * Binds ModelEditActivity's views by id and wires its three picker icons to onViewClicked, and
 * unbind undoes both. The constructor looks up each required view in source and stores it in the
 * activity's fields. It keeps the clickable views so their listeners can be removed later. unbind
 * works once; a second call throws IllegalStateException because the first one clears target.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.SwitchButton;

public class ModelEditActivity_ViewBinding implements Unbinder {
  private ModelEditActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View addSensorView;
  private View addTimesView;
  private View selectModelView;

  public ModelEditActivity_ViewBinding(final ModelEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and for clickable views the handler, in the
    // library's error when the view cannot be found or cast.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_times, "field 'addTimes' and method 'onViewClicked'");
    target.addTimes = Utils.castView(view, R.id.add_times, "field 'addTimes'", ImageView.class);
    addTimesView = view;
    // DebouncingOnClickListener ignores a further click until the current one has been handled, so
    // a quick double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_sensor, "field 'addSensor' and method 'onViewClicked'");
    target.addSensor = Utils.castView(view, R.id.add_sensor, "field 'addSensor'", ImageView.class);
    addSensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSensor = Utils.findRequiredViewAsType(source, R.id.tv_sensor, "field 'tvSensor'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.toggleDesc = Utils.findRequiredViewAsType(source, R.id.toggle_desc, "field 'toggleDesc'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_model, "field 'selectModel' and method 'onViewClicked'");
    target.selectModel = Utils.castView(view, R.id.select_model, "field 'selectModel'", ImageView.class);
    selectModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectModel = Utils.findRequiredViewAsType(source, R.id.tv_select_model, "field 'tvSelectModel'", TextView.class);
    target.llSelectModel = Utils.findRequiredViewAsType(source, R.id.ll_select_model, "field 'llSelectModel'", LinearLayout.class);
    target.llSelectSensor = Utils.findRequiredViewAsType(source, R.id.ll_select_sensor, "field 'llSelectSensor'", LinearLayout.class);
    target.rlTitleAddsensor = Utils.findRequiredViewAsType(source, R.id.rl_title_addsensor, "field 'rlTitleAddsensor'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModelEditActivity target = this.target;
    // Clearing target first is what makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.addTimes = null;
    target.tvTimes = null;
    target.addSensor = null;
    target.tvSensor = null;
    target.switchBtn = null;
    target.toggleDesc = null;
    target.rlAdd = null;
    target.selectModel = null;
    target.tvSelectModel = null;
    target.llSelectModel = null;
    target.llSelectSensor = null;
    target.rlTitleAddsensor = null;

    // Removing the listeners drops their references to the activity.
    addTimesView.setOnClickListener(null);
    addTimesView = null;
    addSensorView.setOnClickListener(null);
    addSensorView = null;
    selectModelView.setOnClickListener(null);
    selectModelView = null;
  }
}
