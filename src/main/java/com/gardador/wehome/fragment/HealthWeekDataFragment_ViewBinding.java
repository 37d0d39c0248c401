/*
 * Looks up the eight views used by HealthWeekDataFragment and assigns them to its fields by
 * resource id. They are two line charts, each followed by fastest, slowest and average text views.
 * unbind clears the same eight fields and can run only once.
 */
package com.gardador.wehome.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.gardador.wehome.R;

public class HealthWeekDataFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private HealthWeekDataFragment target;

    public HealthWeekDataFragment_ViewBinding(HealthWeekDataFragment target, View source) {
        this.target = target;

        // Each lookup is required and fails with an exception naming the field if the id is
        // missing from source or the view has another type.
        target.hrLine = Utils.findRequiredViewAsType(source, R.id.hrLine, "field 'hrLine'", LineChart.class);
        target.tvFastHr = Utils.findRequiredViewAsType(source, R.id.tv_fast_hr, "field 'tvFastHr'", TextView.class);
        target.tvSlowHr = Utils.findRequiredViewAsType(source, R.id.tv_slow_hr, "field 'tvSlowHr'", TextView.class);
        target.tvAveHr = Utils.findRequiredViewAsType(source, R.id.tv_ave_hr, "field 'tvAveHr'", TextView.class);
        target.brLine = Utils.findRequiredViewAsType(source, R.id.brLine, "field 'brLine'", LineChart.class);
        target.tvFastBr = Utils.findRequiredViewAsType(source, R.id.tv_fast_br, "field 'tvFastBr'", TextView.class);
        target.tvSlowBr = Utils.findRequiredViewAsType(source, R.id.tv_slow_br, "field 'tvSlowBr'", TextView.class);
        target.tvAveBr = Utils.findRequiredViewAsType(source, R.id.tv_ave_br, "field 'tvAveBr'", TextView.class);
    }

    @Override
    public void unbind() {
        HealthWeekDataFragment target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hrLine = null;
        target.tvFastHr = null;
        target.tvSlowHr = null;
        target.tvAveHr = null;
        target.brLine = null;
        target.tvFastBr = null;
        target.tvSlowBr = null;
        target.tvAveBr = null;
    }
}
