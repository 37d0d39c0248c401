/*
 * Binds the ten text views of CalendarActivity by id into its fields, and clears them on unbind.
 * Every id is required, so activity_calendar must declare all of them. A second call to unbind
 * throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Each lookup both checks that the id exists and casts the view to TextView, so an id that
    // points at another widget type fails right here instead of later when text is set.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvYearNong = Utils.findRequiredViewAsType(source, R.id.tv_year_nong, "field 'tvYearNong'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvCalendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvCs = Utils.findRequiredViewAsType(source, R.id.tv_cs, "field 'tvCs'", TextView.class);
    target.tvYi = Utils.findRequiredViewAsType(source, R.id.tv_yi, "field 'tvYi'", TextView.class);
    target.tvJi = Utils.findRequiredViewAsType(source, R.id.tv_ji, "field 'tvJi'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind is caught by this
    // check instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvYear = null;
    target.tvYearNong = null;
    target.tvToday = null;
    target.tvCalendar = null;
    target.tvWeek = null;
    target.tvWx = null;
    target.tvCs = null;
    target.tvYi = null;
    target.tvJi = null;
  }
}
