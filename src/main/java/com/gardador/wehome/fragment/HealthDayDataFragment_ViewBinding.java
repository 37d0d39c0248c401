/*
 * Looks up thirteen views in an inflated layout by resource id and stores them in fields of a
 * HealthDayDataFragment: two line charts, each followed by three text views, then one bar chart
 * and four text views. The constructor does every lookup at once and keeps the fragment. unbind
 * clears the same fields and releases the fragment, so it can run only once for each binding.
 */
package com.gardador.wehome.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.gardador.wehome.R;

public class HealthDayDataFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. It becomes null once unbind has run, which is how a
     * second unbind call is detected.
     */
    private HealthDayDataFragment target;

    public HealthDayDataFragment_ViewBinding(HealthDayDataFragment target, View source) {
        this.target = target;

        // Each lookup is required. findRequiredViewAsType fails with an exception naming the field
        // in its string argument if the id is absent from source or the view is not of the given
        // class. A layout change therefore shows up here rather than later as a null field.
        target.hrLine = Utils.findRequiredViewAsType(source, R.id.hrLine, "field 'hrLine'", LineChart.class);
        target.tvFastHr = Utils.findRequiredViewAsType(source, R.id.tv_fast_hr, "field 'tvFastHr'", TextView.class);
        target.tvSlowHr = Utils.findRequiredViewAsType(source, R.id.tv_slow_hr, "field 'tvSlowHr'", TextView.class);
        target.tvAveHr = Utils.findRequiredViewAsType(source, R.id.tv_ave_hr, "field 'tvAveHr'", TextView.class);
        target.brLine = Utils.findRequiredViewAsType(source, R.id.brLine, "field 'brLine'", LineChart.class);
        target.tvFastBr = Utils.findRequiredViewAsType(source, R.id.tv_fast_br, "field 'tvFastBr'", TextView.class);
        target.tvSlowBr = Utils.findRequiredViewAsType(source, R.id.tv_slow_br, "field 'tvSlowBr'", TextView.class);
        target.tvAveBr = Utils.findRequiredViewAsType(source, R.id.tv_ave_br, "field 'tvAveBr'", TextView.class);
        target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChart.class);
        target.tvSleepStart = Utils.findRequiredViewAsType(source, R.id.tv_sleep_start, "field 'tvSleepStart'", TextView.class);
        target.tvSleepEnd = Utils.findRequiredViewAsType(source, R.id.tv_sleep_end, "field 'tvSleepEnd'", TextView.class);
        target.tvSleepTimes = Utils.findRequiredViewAsType(source, R.id.tv_sleep_times, "field 'tvSleepTimes'", TextView.class);
        target.tvSleepOff = Utils.findRequiredViewAsType(source, R.id.tv_sleep_off, "field 'tvSleepOff'", TextView.class);
    }

    @Override
    public void unbind() {
        HealthDayDataFragment target = this.target;
        // A second call finds target already null and throws, because this.target is cleared
        // before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the fragment outlive its views without holding on to them.
        // Code that reads them after this point sees null.
        target.hrLine = null;
        target.tvFastHr = null;
        target.tvSlowHr = null;
        target.tvAveHr = null;
        target.brLine = null;
        target.tvFastBr = null;
        target.tvSlowBr = null;
        target.tvAveBr = null;
        target.barchart = null;
        target.tvSleepStart = null;
        target.tvSleepEnd = null;
        target.tvSleepTimes = null;
        target.tvSleepOff = null;
    }
}
