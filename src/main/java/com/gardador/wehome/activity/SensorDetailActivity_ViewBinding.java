/*
 * Binds SensorDetailActivity's views from one layout root. These include status and battery texts,
 * a BatteryView, a SwitchButton, smoke readings, alarm, label and sheet rows, a recycler view and
 * title labels. Only five views take clicks: the room label, the sheet row, the label row, the
 * read label and the dot icon. All five are forwarded to the single onViewClicked, which has to
 * branch on the view id. unbind nulls every field, detaches the five listeners and refuses to run
 * a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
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

public class SensorDetailActivity_ViewBinding implements Unbinder {
  private SensorDetailActivity target;

  /**
   * These are holders for the five clickable views. The other twenty-three bound fields have no
   * listener and need no holder.
   */
  private View tvRoomView;
  private View llSheetView;
  private View rlLabelView;
  private View tvReadedView;
  private View ivDotView;

  /**
   * target is final so the listeners' doClick bodies can reach it. They keep that reference until
   * unbind removes them.
   */
  public SensorDetailActivity_ViewBinding(final SensorDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or the view is not of the requested type, so
    // the layout must contain every id used in this constructor.
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_room, "field 'tvRoom' and method 'onViewClicked'");
    target.tvRoom = Utils.castView(view, R.id.tv_room, "field 'tvRoom'", TextView.class);
    tvRoomView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field ivRight is filled from the id iv_arrow_right. Renaming either side means changing
    // this line and the field together.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivRight'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.toggleDesc = Utils.findRequiredViewAsType(source, R.id.toggle_desc, "field 'toggleDesc'", TextView.class);
    target.tvSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.tv_smoke_temperature, "field 'tvSmokeTemperature'", TextView.class);
    target.tvSmokeShi = Utils.findRequiredViewAsType(source, R.id.tv_smoke_shi, "field 'tvSmokeShi'", TextView.class);
    target.tvSmokeCount = Utils.findRequiredViewAsType(source, R.id.tv_smoke_count, "field 'tvSmokeCount'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'tvRemove'", TextView.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tv_sname, "field 'tvSname'", TextView.class);
    // SwitchButton and BatteryView are the app's own widgets. The lookup only checks that the view
    // at each id is of that class.
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", BatteryView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvSheet = Utils.findRequiredViewAsType(source, R.id.tv_sheet, "field 'tvSheet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sheet, "field 'llSheet' and method 'onViewClicked'");
    target.llSheet = Utils.castView(view, R.id.ll_sheet, "field 'llSheet'", LinearLayout.class);
    llSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_label, "field 'rlLabel' and method 'onViewClicked'");
    target.rlLabel = Utils.castView(view, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    rlLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlElectric = Utils.findRequiredViewAsType(source, R.id.rl_electric, "field 'rlElectric'", RelativeLayout.class);
    target.rlSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.rl_smoke_temperature, "field 'rlSmokeTemperature'", RelativeLayout.class);
    target.rlSmokeShi = Utils.findRequiredViewAsType(source, R.id.rl_smoke_shi, "field 'rlSmokeShi'", RelativeLayout.class);
    target.rlSmokeCount = Utils.findRequiredViewAsType(source, R.id.rl_smoke_count, "field 'rlSmokeCount'", RelativeLayout.class);
    // tv_readed and iv_dot keep their underscore field names on the activity, while their holders
    // here use camel case. The quoted descriptions use the activity's names, and those names
    // appear in bind errors.
    view = Utils.findRequiredView(source, R.id.tv_readed, "field 'tv_readed' and method 'onViewClicked'");
    target.tv_readed = Utils.castView(view, R.id.tv_readed, "field 'tv_readed'", TextView.class);
    tvReadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAlarm = Utils.findRequiredViewAsType(source, R.id.rl_alarm, "field 'rlAlarm'", RelativeLayout.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_dot, "field 'iv_dot' and method 'onViewClicked'");
    target.iv_dot = Utils.castView(view, R.id.iv_dot, "field 'iv_dot'", ImageView.class);
    ivDotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes any later call throw instead of clearing twice.
    SensorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTag = null;
    target.tvRoom = null;
    target.ivRight = null;
    target.tvStatus = null;
    target.tvBattery = null;
    target.toggleDesc = null;
    target.tvSmokeTemperature = null;
    target.tvSmokeShi = null;
    target.tvSmokeCount = null;
    target.pic = null;
    target.tvRemove = null;
    target.tvSname = null;
    target.switchBtn = null;
    target.battery = null;
    target.recyclerview = null;
    target.tvSheet = null;
    target.llSheet = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlLabel = null;
    target.rlElectric = null;
    target.rlSmokeTemperature = null;
    target.rlSmokeShi = null;
    target.rlSmokeCount = null;
    target.tv_readed = null;
    target.rlAlarm = null;
    target.rlSwitch = null;
    target.iv_dot = null;

    // Listener removal goes through the holders, because activity fields such as tvRoom were
    // already nulled above.
    tvRoomView.setOnClickListener(null);
    tvRoomView = null;
    llSheetView.setOnClickListener(null);
    llSheetView = null;
    rlLabelView.setOnClickListener(null);
    rlLabelView = null;
    tvReadedView.setOnClickListener(null);
    tvReadedView = null;
    ivDotView.setOnClickListener(null);
    ivDotView = null;
  }
}
