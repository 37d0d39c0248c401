/*
 * Copies view references from an inflated layout into the fields of a HomeHealthReportActivity and
 * later clears them. The constructor looks up each required id under source and casts the view to
 * the expected chart, list, text or layout class before storing it on the target. unbind reverses
 * this once: it drops the stored target and sets every bound field back to null. A second unbind
 * call throws, so the binder must be unbound exactly once after a successful construction.
 */
package com.gardador.wehome.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.gardador.wehome.R;

/**
 * Class: HomeHealthReportActivity_ViewBinding <br>
 * Package: com.gardador.wehome.activity <br>
 */

public class HomeHealthReportActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. It doubles as the flag that tells unbind whether
     * the bindings were already cleared.
     */
    private HomeHealthReportActivity target;

    public HomeHealthReportActivity_ViewBinding(HomeHealthReportActivity target, View source) {
        this.target = target;

        // Lookups run top to bottom, and each id must exist under source with a compatible view
        // class. If one is missing or of the wrong type, the call fails with an error naming the
        // field in quotes, and every later field stays unassigned. Changing a field's type in the
        // activity means changing the class argument here too.
        target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChart.class);
        target.tvSleepStart = Utils.findRequiredViewAsType(source, R.id.tv_sleep_start, "field 'tvSleepStart'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvSleepEnd = Utils.findRequiredViewAsType(source, R.id.tv_sleep_end, "field 'tvSleepEnd'", TextView.class);
        target.tvSleepTimes = Utils.findRequiredViewAsType(source, R.id.tv_sleep_times, "field 'tvSleepTimes'", TextView.class);
        target.tvSleepOff = Utils.findRequiredViewAsType(source, R.id.tv_sleep_off, "field 'tvSleepOff'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.rcvMonitor = Utils.findRequiredViewAsType(source, R.id.rcv_monitor, "field 'rcvMonitor'", RecyclerView.class);
        target.rcvSleep = Utils.findRequiredViewAsType(source, R.id.rcv_sleep, "field 'rcvSleep'", RecyclerView.class);
        target.rcvBr = Utils.findRequiredViewAsType(source, R.id.rcv_br, "field 'rcvBr'", RecyclerView.class);
        target.rcvBrBtm = Utils.findRequiredViewAsType(source, R.id.rcv_br_btm, "field 'rcvBrBtm'", RecyclerView.class);
        target.rcvSp02 = Utils.findRequiredViewAsType(source, R.id.rcv_sp02, "field 'rcvSp02'", RecyclerView.class);
        target.rcvHr = Utils.findRequiredViewAsType(source, R.id.rcv_hr, "field 'rcvHr'", RecyclerView.class);
        target.rcvIll = Utils.findRequiredViewAsType(source, R.id.rcv_ill, "field 'rcvIll'", RecyclerView.class);
        target.linechartSleep = Utils.findRequiredViewAsType(source, R.id.linechart_sleep, "field 'linechartSleep'", LineChart.class);
        target.linechartBr = Utils.findRequiredViewAsType(source, R.id.linechart_br, "field 'linechartBr'", LineChart.class);
        target.linechartHr = Utils.findRequiredViewAsType(source, R.id.linechart_hr, "field 'linechartHr'", LineChart.class);
        target.linechartBody = Utils.findRequiredViewAsType(source, R.id.linechart_body, "field 'linechartBody'", LineChart.class);
        target.tvRemark1 = Utils.findRequiredViewAsType(source, R.id.tv_remark1, "field 'tvRemark1'", TextView.class);
        target.tvRemark2 = Utils.findRequiredViewAsType(source, R.id.tv_remark2, "field 'tvRemark2'", TextView.class);
        target.tvRemark3 = Utils.findRequiredViewAsType(source, R.id.tv_remark3, "field 'tvRemark3'", TextView.class);
        // llBoshi and llBozhi come from two separate ids, so the layout must contain both.
        target.llBoshi = Utils.findRequiredViewAsType(source, R.id.ll_boshi, "field 'llBoshi'", LinearLayout.class);
        target.llBozhi = Utils.findRequiredViewAsType(source, R.id.ll_bozhi, "field 'llBozhi'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared before any view field is
        // touched. A repeated call therefore sees null and throws instead of clearing fields
        // twice.
        HomeHealthReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's hold on the view tree. Any code that reads
        // these fields after unbind gets null.
        target.barchart = null;
        target.tvSleepStart = null;
        target.tvScore = null;
        target.tvSleepEnd = null;
        target.tvSleepTimes = null;
        target.tvSleepOff = null;
        target.recyclerview = null;
        target.scrollView = null;
        target.rcvMonitor = null;
        target.rcvSleep = null;
        target.rcvBr = null;
        target.rcvBrBtm = null;
        target.rcvSp02 = null;
        target.rcvHr = null;
        target.rcvIll = null;
        target.linechartSleep = null;
        target.linechartBr = null;
        target.linechartHr = null;
        target.linechartBody = null;
        target.tvRemark1 = null;
        target.tvRemark2 = null;
        target.tvRemark3 = null;
        target.llBoshi = null;
        target.llBozhi = null;
    }
}
