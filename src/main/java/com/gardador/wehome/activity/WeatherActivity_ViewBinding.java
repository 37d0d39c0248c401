/*
 * Looks up the nine views WeatherActivity displays in the inflated layout and stores them in its
 * fields, failing fast if any is missing or of the wrong type; unbind releases them once.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  public WeatherActivity_ViewBinding(WeatherActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent, and the
    // view is checked against the given class.
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    target.wen1 = Utils.findRequiredViewAsType(source, R.id.wen_1, "field 'wen1'", ImageView.class);
    target.wen2 = Utils.findRequiredViewAsType(source, R.id.wen_2, "field 'wen2'", ImageView.class);
    target.tvWtype = Utils.findRequiredViewAsType(source, R.id.tv_wtype, "field 'tvWtype'", TextView.class);
    target.tvWet = Utils.findRequiredViewAsType(source, R.id.tv_wet, "field 'tvWet'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.rcvIndex = Utils.findRequiredViewAsType(source, R.id.rcv_index, "field 'rcvIndex'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvFuture = Utils.findRequiredViewAsType(source, R.id.rcv_future, "field 'rcvFuture'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.tvMinus = null;
    target.wen1 = null;
    target.wen2 = null;
    target.tvWtype = null;
    target.tvWet = null;
    target.tvWind = null;
    target.rcvIndex = null;
    target.tvTitle = null;
    target.rcvFuture = null;
  }
}
