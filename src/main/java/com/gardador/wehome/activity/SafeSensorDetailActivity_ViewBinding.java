/*
 * Looks up the sensor-detail screen's views by resource id under a given root view and stores them
 * in the fields of a SafeSensorDetailActivity. It also wires twelve clickable views to that
 * activity's single onViewClicked method through debouncing listeners. The constructor does all
 * the binding in one pass, and unbind reverses it by nulling those fields and detaching each
 * listener. The twelve private View fields keep their own references to the clickable views, so
 * unbind can still reach them after the activity's fields are cleared. The constructor must run
 * first, and unbind may be called at most once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.BatteryView;
import com.gardador.wehome.widget.SwitchButton;

/**
 * Implements butterknife's Unbinder so the owner can release every bound view with one unbind
 * call.
 */
public class SafeSensorDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SafeSensorDetailActivity target;

  /**
   * Held apart from target.tvDelete because unbind nulls the activity's fields before it detaches
   * listeners; each private View field below serves the same purpose for its view.
   */
  private View viewTvDelete;

  private View viewRlLabel;

  private View viewRlContact;

  private View viewRlArmingMode;

  private View viewTvRight;

  private View viewTvAlarmMode;

  private View viewTvArmingMode;

  private View viewRlAlarmMode;

  private View viewTvCallSet;

  private View viewTvCallTask;

  private View viewRlCallSet;

  private View viewRlCallTask;

  /**
   * Every listed id must exist under source. A failed required lookup throws IllegalStateException
   * whose message uses the quoted field or method description. The findRequiredViewAsType calls
   * also throw if the view is not of the stated class. Fields are assigned in order, so a failure
   * partway leaves the earlier fields and listeners already set.
   */
  public SafeSensorDetailActivity_ViewBinding(final SafeSensorDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast into the
    // activity field and kept in the matching private field.
    View view;
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tv_sname, "field 'tvSname'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.square = Utils.findRequiredViewAsType(source, R.id.square, "field 'square'", LinearLayout.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", BatteryView.class);
    target.rlElectric = Utils.findRequiredViewAsType(source, R.id.rl_electric, "field 'rlElectric'", RelativeLayout.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    target.llRemove = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'llRemove'", LinearLayout.class);
    target.tvSmokeCount = Utils.findRequiredViewAsType(source, R.id.tv_smoke_count, "field 'tvSmokeCount'", TextView.class);
    target.rlSmokeCount = Utils.findRequiredViewAsType(source, R.id.rl_smoke_count, "field 'rlSmokeCount'", RelativeLayout.class);
    target.tvSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.tv_smoke_temperature, "field 'tvSmokeTemperature'", TextView.class);
    target.rlSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.rl_smoke_temperature, "field 'rlSmokeTemperature'", RelativeLayout.class);
    target.tvSmokeShi = Utils.findRequiredViewAsType(source, R.id.tv_smoke_shi, "field 'tvSmokeShi'", TextView.class);
    target.rlSmokeShi = Utils.findRequiredViewAsType(source, R.id.rl_smoke_shi, "field 'rlSmokeShi'", RelativeLayout.class);
    target.rlGasArm = Utils.findRequiredViewAsType(source, R.id.rl_gas_arm, "field 'rlGasArm'", RelativeLayout.class);
    target.tvGasArm = Utils.findRequiredViewAsType(source, R.id.tv_gas_arm, "field 'tvGasArm'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // Views that also get a click handler are looked up with findRequiredView and then castView,
    // so a missing id and a wrong type are reported separately, with the combined field-and-method
    // description for the missing case.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    // The listener captures the final constructor parameter, not this.target, so it keeps calling
    // the activity until unbind removes it. DebouncingOnClickListener drops a click that arrives
    // while an earlier one is still being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve handlers pass the clicked view to this same method, so onViewClicked must
        // tell them apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_label, "field 'rlLabel' and method 'onViewClicked'");
    target.rlLabel = Utils.castView(view, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    viewRlLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'onViewClicked'");
    target.rlContact = Utils.castView(view, R.id.rl_contact, "field 'rlContact'", RelativeLayout.class);
    viewRlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSmokeTip = Utils.findRequiredViewAsType(source, R.id.tv_smoke_tip, "field 'tvSmokeTip'", TextView.class);
    // switchBtn receives no click listener here; only views looked up with findRequiredView also
    // get a handler.
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_alarm_mode, "field 'tvAlarmMode' and method 'onViewClicked'");
    target.tvAlarmMode = Utils.castView(view, R.id.tv_alarm_mode, "field 'tvAlarmMode'", TextView.class);
    viewTvAlarmMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm_mode, "field 'rlAlarmMode' and method 'onViewClicked'");
    target.rlAlarmMode = Utils.castView(view, R.id.rl_alarm_mode, "field 'rlAlarmMode'", RelativeLayout.class);
    viewRlAlarmMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_arming_mode, "field 'tvArmingMode' and method 'onViewClicked'");
    target.tvArmingMode = Utils.castView(view, R.id.tv_arming_mode, "field 'tvArmingMode'", TextView.class);
    viewTvArmingMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_arming_mode, "field 'rlArmingMode' and method 'onViewClicked'");
    target.rlArmingMode = Utils.castView(view, R.id.rl_arming_mode, "field 'rlArmingMode'", RelativeLayout.class);
    viewRlArmingMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_set, "field 'tvCallSet' and method 'onViewClicked'");
    target.tvCallSet = Utils.castView(view, R.id.tv_call_set, "field 'tvCallSet'", TextView.class);
    viewTvCallSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_task, "field 'tvCallTask' and method 'onViewClicked'");
    target.tvCallTask = Utils.castView(view, R.id.tv_call_task, "field 'tvCallTask'", TextView.class);
    viewTvCallTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call_set, "field 'rlCallSet' and method 'onViewClicked'");
    target.rlCallSet = Utils.castView(view, R.id.rl_call_set, "field 'rlCallSet'", RelativeLayout.class);
    viewRlCallSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call_task, "field 'rlCallTask' and method 'onViewClicked'");
    target.rlCallTask = Utils.castView(view, R.id.rl_call_task, "field 'rlCallTask'", RelativeLayout.class);
    viewRlCallTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the method clear this.target first and still null the activity's fields
    // below.
    SafeSensorDetailActivity target = this.target;
    // A second call fails here because the first call set target to null. Without this check, the
    // null View fields below would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the layout, so nothing reaches
    // these views through the activity after unbind.
    target.pic = null;
    target.tvSname = null;
    target.tvStatus = null;
    target.square = null;
    target.tvBattery = null;
    target.battery = null;
    target.rlElectric = null;
    target.tvRemove = null;
    target.llRemove = null;
    target.tvSmokeCount = null;
    target.rlSmokeCount = null;
    target.tvSmokeTemperature = null;
    target.rlSmokeTemperature = null;
    target.tvSmokeShi = null;
    target.rlSmokeShi = null;
    target.rlGasArm = null;
    target.tvGasArm = null;
    target.tvRoom = null;
    target.tvDelete = null;
    target.rlLabel = null;
    target.rlContact = null;
    target.tvRight = null;
    target.tvSmokeTip = null;
    target.switchBtn = null;
    target.tvAlarmMode = null;
    target.rlAlarmMode = null;
    target.tvArmingMode = null;
    target.rlArmingMode = null;
    target.tvCallSet = null;
    target.tvCallTask = null;
    target.rlCallSet = null;
    target.rlCallTask = null;

    // Removing each listener breaks the path from the view back to the activity that the anonymous
    // listener holds. The private reference is then cleared as well.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewRlLabel.setOnClickListener(null);
    viewRlLabel = null;
    viewRlContact.setOnClickListener(null);
    viewRlContact = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvAlarmMode.setOnClickListener(null);
    viewTvAlarmMode = null;
    viewRlAlarmMode.setOnClickListener(null);
    viewRlAlarmMode = null;
    viewTvArmingMode.setOnClickListener(null);
    viewTvArmingMode = null;
    viewRlArmingMode.setOnClickListener(null);
    viewRlArmingMode = null;
    viewTvCallSet.setOnClickListener(null);
    viewTvCallSet = null;
    viewTvCallTask.setOnClickListener(null);
    viewTvCallTask = null;
    viewRlCallSet.setOnClickListener(null);
    viewRlCallSet = null;
    viewRlCallTask.setOnClickListener(null);
    viewRlCallTask = null;
  }
}
