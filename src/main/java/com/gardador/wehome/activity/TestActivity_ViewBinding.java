/*
 * ButterKnife binder for TestActivity. Its constructor finds each required view in source, stores
 * it in the activity's field, and sends clicks on the button and the text view to onViewClicked
 * through debouncing listeners. unbind reverses this by nulling the fields and removing the
 * listeners, and it can succeed only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.gardador.wehome.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View btnVoiceView;

  private View tvContentView;

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onViewClicked'");
    target.btnVoice = Utils.castView(view, R.id.btn_voice, "field 'btnVoice'", Button.class);
    // Kept so that unbind can remove this view's click listener.
    btnVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onViewClicked'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    tvContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The charts are bound by type check only and get no listeners.
    target.lineChartHr = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChartHr'", LineChart.class);
    target.mHorizontalBarChart = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'mHorizontalBarChart'", HorizontalBarChart.class);
    target.barchart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barchart'", BarChart.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVoice = null;
    target.tvContent = null;
    target.lineChartHr = null;
    target.mHorizontalBarChart = null;
    target.barchart = null;

    btnVoiceView.setOnClickListener(null);
    btnVoiceView = null;
    tvContentView.setOnClickListener(null);
    tvContentView = null;
  }
}
