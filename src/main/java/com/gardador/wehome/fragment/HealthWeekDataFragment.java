/*
 * Shows a seven-day sleep report for one sensor as two line charts, one for heart rate and one for
 * breathing rate, each with its fastest, slowest and average value in text views. initData2 fixes
 * the seven-day window in startTime and endTime. loadData then styles both charts in setupCharts
 * and calls loadSleepData. That method posts the sensor's code and vendor with either endTime or a
 * list of seven dates, parses the reply with Gson, and hands the date, heart-rate and breathing
 * lists to fillCharts before computing the summary figures. Chart x values are day offsets from
 * startTime, so the window must be set before data or labels are drawn, and the sensor must be set
 * through setSensor before loadData runs.
 */
package com.gardador.wehome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SleepWeekData;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthWeekDataFragment extends BaseFragment {
    /**
     * The device whose report is loaded. Its getSn value is sent as code, and getVendor decides
     * which shape the request takes.
     */
    private SensorsBean sensor;
    @BindView(R.id.hrLine)
    LineChart hrLine;
    @BindView(R.id.tv_fast_hr)
    TextView tvFastHr;
    @BindView(R.id.tv_slow_hr)
    TextView tvSlowHr;
    @BindView(R.id.tv_ave_hr)
    TextView tvAveHr;
    @BindView(R.id.brLine)
    LineChart brLine;
    @BindView(R.id.tv_fast_br)
    TextView tvFastBr;
    @BindView(R.id.tv_slow_br)
    TextView tvSlowBr;
    @BindView(R.id.tv_ave_br)
    TextView tvAveBr;

    /**
     * Bounds of the seven-day window in epoch milliseconds, both at the start of a day. startTime
     * is day 0 for the chart x values and their labels.
     */
    private long startTime, endTime;

    @Override
    protected void loadData() {
        // Styling comes before the request, so the axes, limit lines and formatters are already in
        // place whenever data is attached.
        setupCharts();
        loadSleepData();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isNavigationVisible) {
        // The layout is inflated without a parent. ButterKnife.bind then fills the @BindView
        // fields from this view, so those fields are null until createContentView has run.
        View baseView = inflater.inflate(R.layout.frag_sleep_week_data, null);
        ButterKnife.bind(this, baseView);
        return baseView;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

        // End is the start of yesterday and start is six days before that, seven days in all, so
        // each date lands on its own whole day offset, e.g. 9 June 00:00 gives 3 June 00:00.
        endTime = CommonUtils.todayStartMillis() - 24 * 60 * 60 * 1000;
        startTime = endTime - 6 * 24 * 60 * 60 * 1000;
    }


    private void setupCharts() {

        //心率图表
        final XAxis xAxis = hrLine.getXAxis();
        // The x axis is pinned to 0..6 with a step of 1 and 7 forced labels, one for each day
        // offset, so every label sits on a whole day.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(6f);
        xAxis.setLabelCount(7, true);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Converts an offset back into a date. For example, value 2 gives startTime plus
                // two days, formatted as month and day.
                return CommonUtils.formatMonthDay(startTime + (long) value * 24 * 60 * 60 * 1000);
            }
        });

        YAxis rightAxis = hrLine.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = hrLine.getAxisLeft();
        // The y range is fixed at 0 to 110 with 6 forced labels, so the ticks fall at 0, 22, 44,
        // 66, 88 and 110, and the limit lines at 45 and 100 both fit inside the range.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(110f);
        leftAxis.setLabelCount(6, true);
        leftAxis.setSpaceTop(10f);
        leftAxis.setDrawAxisLine(true);
        // Only vertical scaling and pinch zoom are turned off here.
        hrLine.setScaleYEnabled(false);
        hrLine.setPinchZoom(false);


        // Dashed reference lines sit at 45 and 100 in the same colour as the data. Only the lower
        // line moves its label to the right bottom; the upper line keeps the library's default
        // label position.
        LimitLine lower = new LimitLine(45f, "睡眠心率低限");
        lower.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        lower.setLineWidth(1f);
        lower.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        lower.setTextSize(12f);
        lower.enableDashedLine(10f, 10f, 0);
        lower.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        LimitLine upper = new LimitLine(100f, "睡眠心率高限");
        upper.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        upper.setLineWidth(1f);
        upper.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        upper.setTextSize(12f);
        upper.enableDashedLine(10f, 10f, 0);

        // 自定义最低与最高界限
        leftAxis.addLimitLine(lower);
        leftAxis.addLimitLine(upper);
        hrLine.getLegend().setEnabled(false);

        // 缩放手势监听（未设置到图表上）
        new OnChartGestureListener() {
            boolean zooming = false;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zooming = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zooming && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    xAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zooming = false;
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zooming = false;
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };
        hrLine.setNoDataText("暂时没有数据");// 没有数据时显示的文字


        //呼吸图表
        final XAxis brxAxis = brLine.getXAxis();
        brxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This is the same day-offset axis as the heart-rate chart, with its own formatter that
        // reads the same startTime.
        brxAxis.setAxisMinimum(0f);
        brxAxis.setAxisMaximum(6f);
        brxAxis.setLabelCount(7, true);
        brxAxis.setGranularityEnabled(true);
        brxAxis.setGranularity(1f);
        brxAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CommonUtils.formatMonthDay(startTime + (long) value * 24 * 60 * 60 * 1000);
            }
        });

        YAxis rightAxis2 = brLine.getAxisRight();
        rightAxis2.setEnabled(false);

        YAxis leftAxis2 = brLine.getAxisLeft();
        // The range 0 to 32 with 5 forced labels gives ticks at 0, 8, 16, 24 and 32. The limit
        // lines at 12 and 20 fall between those ticks.
        leftAxis2.setAxisMinimum(0f);
        leftAxis2.setAxisMaximum(32f);
        leftAxis2.setLabelCount(5, true);
        leftAxis2.setSpaceTop(10f);
        leftAxis2.setDrawAxisLine(true);
        brLine.setScaleYEnabled(false);
        brLine.setPinchZoom(false);


        LimitLine lower2 = new LimitLine(12f, "睡眠呼吸低限");
        lower2.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        lower2.setLineWidth(1f);
        lower2.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        lower2.setTextSize(12f);
        lower2.enableDashedLine(10f, 10f, 0);
        lower2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        LimitLine upper2 = new LimitLine(20f, "睡眠呼吸高限");
        upper2.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        upper2.setLineWidth(1f);
        upper2.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        upper2.setTextSize(12f);
        upper2.enableDashedLine(10f, 10f, 0);

        // 自定义最低与最高界限
        leftAxis2.addLimitLine(lower2);
        leftAxis2.addLimitLine(upper2);
        brLine.getLegend().setEnabled(false);

        // 缩放手势监听（未设置到图表上）
        new OnChartGestureListener() {
            boolean zooming = false;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zooming = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zooming && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    brxAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zooming = false;
                brxAxis.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zooming = false;
                brxAxis.setLabelCount(9);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };
        brLine.setNoDataText("暂时没有数据");// 没有数据时显示的文字


        // A single disabled Description object is shared by both charts, so neither chart draws a
        // description text.
        Description desc = new Description();
        desc.setEnabled(false);
        hrLine.setDescription(desc);
        brLine.setDescription(desc);
    }


    /**
     * Builds one data set for each chart from parallel lists. The value at index i of hrs or brs
     * is paired with the date at the same index, so dates must be at least as long as each value
     * list. Each date is parsed to milliseconds and turned into a day offset; a date one day after
     * startTime gives offset 1. Values of 0 are left out, so a missing day leaves a gap that the
     * curve joins across instead of dropping to zero. A value that is not an integer string makes
     * Integer.parseInt throw.
     */
    private void fillCharts(List<String> dates, List<String> hrs, List<String> brs) {
        //心率曲线数据集 根据日期来匹配值，
        List<Entry> lineEntries = new ArrayList<>();

        LineData data;
        data = new LineData();
        for (int i = 0; i < hrs.size(); i++) {
            long dateTime = CommonUtils.parseDate(dates.get(i));
            int count = Integer.parseInt(hrs.get(i));
            // Whole days since startTime, which is the start of a day.
            long offset = (dateTime - startTime) / 1000 / 60 / 60 / 24;
            if (count != 0) {
                lineEntries.add(new Entry(offset, count));
            }

        }
        // The label is empty because the legend is disabled in setupCharts. setData replaces any
        // earlier data, and invalidate redraws the chart.
        final LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
        int color2 = ResourceUtils.getColor2(R.color.sleep_line_hr);
        styleDataSet(lineDataSet, color2);
        data.addDataSet(lineDataSet);
        hrLine.setData(data);
        hrLine.invalidate();


        //呼吸曲线数据集 根据日期来匹配值，
        List<Entry> lineEntries2 = new ArrayList<>();

        LineData data2;
        data2 = new LineData();
        for (int i = 0; i < brs.size(); i++) {
            long dateTime = CommonUtils.parseDate(dates.get(i));
            int count = Integer.parseInt(brs.get(i));
            // This uses the same offset rule as heart rate. A date outside the window yields an
            // offset outside the 0 to 6 axis range.
            long offset = (dateTime - startTime) / 1000 / 60 / 60 / 24;
            if (count != 0) {
                lineEntries2.add(new Entry(offset, count));
            }

        }
        final LineDataSet lineDataSet2 = new LineDataSet(lineEntries2, "");
        int color3 = ResourceUtils.getColor2(R.color.sleep_line_br);
        styleDataSet(lineDataSet2, color3);
        data2.addDataSet(lineDataSet2);
        brLine.setData(data2);
        brLine.invalidate();

    }

    /**
     * Circles and values are hidden, so the line shows as a smooth filled curve in the given
     * colour, with highlights in the same colour. The circle colour and radius only matter if
     * circles are turned back on.
     */
    private void styleDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleRadius(10f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setValueTextSize(15f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighLightColor(color);
        lineDataSet.setFillColor(color);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawValues(false);
    }


    private void loadSleepData() {
        // A raw HashMap is converted into a JSONObject, so code and vendor are sent as strings.
        // Appending an empty string to vendorType turns the number into text.
        HashMap map = new HashMap<>();
        map.put("code", sensor.getSn());
        int vendorType = sensor.getVendor();
        map.put("vendor", vendorType + "");
        JSONObject jsonObject = new JSONObject(map);
        try {
            // Vendor 10 gets only the window's end, sent as a millisecond string. Every other
            // vendor gets a timeList of seven dates starting at startTime, one day apart; for
            // example, i = 3 gives startTime plus 259,200,000 ms.
            if (10 == vendorType) {
                jsonObject.put("time", endTime + "");
            } else {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < 7; i++) {
                    jsonArray.put(CommonUtils.formatDate(startTime + 24 * 60 * 60 * 1000 * i));
                }
                jsonObject.put("timeList", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.requestJson(jsonObject, "https://forward.example/ecosystem/api/v4/ecosystem/get7DaySleepReport", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is read through data.attr.attr into parallel date, hr and br lists of
                // numeric strings. A reply that lacks one of these levels makes this chain throw.
                Gson gson = new Gson();
                SleepWeekData weekData = gson.fromJson(result, SleepWeekData.class);
                SleepWeekData.DataBean.AttrBeanX.AttrBean bean = weekData.getData().getAttr().getAttr();
                List<String> hrs = bean.getHr();
                List<String> brs = bean.getBr();
                List<String> dates = bean.getDate();

                fillCharts(dates, hrs, brs);

                // Max and min come from non-zero values only, and the average divides the sum by
                // the count of non-zero values. Zeros add nothing to the sum, so 60, 0, 70 gives a
                // max of 70, a min of 60 and an average of 65 by integer division.
                List<Integer> temps = new ArrayList<>();
                int sum = 0;
                for (int i = 0; i < hrs.size(); i++) {
                    int value = Integer.parseInt(hrs.get(i));
                    if (value != 0) {
                        temps.add(value);
                    }
                    sum += value;
                }
                // If there are no non-zero values, the three text views keep whatever they showed
                // before.
                if (temps.size() > 0) {
                    tvFastHr.setText(Collections.max(temps) + "");
                    tvSlowHr.setText(Collections.min(temps) + "");
                    tvAveHr.setText(sum / temps.size() + "");
                }


                // temps and sum are reset so the breathing figures start from empty.
                temps.clear();
                sum = 0;
                for (int i = 0; i < brs.size(); i++) {
                    int value = Integer.parseInt(brs.get(i));
                    if (value != 0) {
                        temps.add(value);
                    }
                    sum += value;
                }
                if (temps.size() > 0) {
                    tvFastBr.setText(Collections.max(temps) + "");
                    tvSlowBr.setText(Collections.min(temps) + "");
                    tvAveBr.setText(sum / temps.size() + "");
                }


            }

            // Errors are ignored. The charts keep their no-data text unless data was set earlier,
            // and the text views stay unchanged.
            @Override
            public void onError(String response) {

            }
        });
    }


    /**
     * This only stores the device; nothing is requested until loadData runs.
     */
    public void setSensor(SensorsBean sensor) {
        this.sensor = sensor;
    }
}
