/*
 * Connects a HourWheelPopup's annotated view fields to views found under a source view, and later
 * clears them. The constructor looks up each of the thirteen ids and assigns the typed view to the
 * matching target field. unbind drops the target and nulls those same fields, and works once per
 * binding.
 */
package com.gardador.wehome.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.itheima.wheelpicker.WheelPicker;

public class HourWheelPopup_ViewBinding implements Unbinder {
  private HourWheelPopup target;

  public HourWheelPopup_ViewBinding(HourWheelPopup target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
    // source or the view is of another type; this stops the constructor partway.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelPicker.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", WheelPicker.class);
    target.hour2 = Utils.findRequiredViewAsType(source, R.id.hour2, "field 'hour2'", WheelPicker.class);
    target.minute2 = Utils.findRequiredViewAsType(source, R.id.minute2, "field 'minute2'", WheelPicker.class);
    target.tvWeek7 = Utils.findRequiredViewAsType(source, R.id.tv_week_7, "field 'tvWeek7'", TextView.class);
    target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tv_week_1, "field 'tvWeek1'", TextView.class);
    target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week_2, "field 'tvWeek2'", TextView.class);
    target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tv_week_3, "field 'tvWeek3'", TextView.class);
    target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tv_week_4, "field 'tvWeek4'", TextView.class);
    target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tv_week_5, "field 'tvWeek5'", TextView.class);
    target.tvWeek6 = Utils.findRequiredViewAsType(source, R.id.tv_week_6, "field 'tvWeek6'", TextView.class);
  }

  @Override
  public void unbind() {
    HourWheelPopup target = this.target;
    // A second unbind throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvOk = null;
    target.hour = null;
    target.minute = null;
    target.hour2 = null;
    target.minute2 = null;
    target.tvWeek7 = null;
    target.tvWeek1 = null;
    target.tvWeek2 = null;
    target.tvWeek3 = null;
    target.tvWeek4 = null;
    target.tvWeek5 = null;
    target.tvWeek6 = null;
  }
}
