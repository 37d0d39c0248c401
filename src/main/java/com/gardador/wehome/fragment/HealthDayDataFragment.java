/*
 * Shows one day of sleep data for one sensor: a bar chart of sleep stages, line charts of heart
 * and breathing rate, and text views for the sleep window, sleep totals and the high, low and
 * average rates. initData2 styles the charts, then posts two HTTP requests keyed by the sensor's
 * serial, vendor and dayStart. Each success callback parses the JSON with Gson, fills the text
 * views and passes the lists to drawHrAndBrLines or drawSleepStages. The sensor and dayStart
 * fields feed every request and every x-coordinate, so both must be set before initData2 runs. An
 * EventBus event swaps dayStart and repeats both requests.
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

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.EventNotifyHealthData;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SleepBrHr;
import com.gardador.wehome.bean.SleepState;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The chart and text fields are bound in createContentView, and initData2 uses them straight away,
 * so createContentView has to run first.
 */
public class HealthDayDataFragment extends BaseFragment {

    /**
     * Each bar's x is a time slot counted from dayStart, and its height is the stage number times
     * 10, so the left-axis formatter can turn 0, 10, 20, 30 and 40 back into stage names.
     */
    @BindView(R.id.barchart)
    BarChart barchart;
    @BindView(R.id.tv_sleep_start)
    TextView tvSleepStart;
    @BindView(R.id.tv_sleep_end)
    TextView tvSleepEnd;
    /**
     * Shows the index's TS value as the string form of a double, for example "7.5".
     */
    @BindView(R.id.tv_sleep_times)
    TextView tvSleepTimes;
    @BindView(R.id.tv_sleep_off)
    TextView tvSleepOff;
    /**
     * This view and the two below show the highest, lowest and integer-average nonzero heart
     * reading. They change only when the response holds at least one nonzero reading, so an empty
     * day leaves the previous values in place.
     */
    @BindView(R.id.tv_fast_hr)
    TextView tvFastHr;
    @BindView(R.id.tv_slow_hr)
    TextView tvSlowHr;
    @BindView(R.id.tv_ave_hr)
    TextView tvAveHr;
    /**
     * Same rules as the heart-rate views, applied to the breathing readings.
     */
    @BindView(R.id.tv_fast_br)
    TextView tvFastBr;
    @BindView(R.id.tv_slow_br)
    TextView tvSlowBr;
    @BindView(R.id.tv_ave_br)
    TextView tvAveBr;
    /**
     * Heart-rate chart; x is whole minutes since dayStart, from 0 to 1440.
     */
    @BindView(R.id.hrLine)
    LineChart hrLine;
    /**
     * Breathing-rate chart, on the same minute x-axis as hrLine.
     */
    @BindView(R.id.brLine)
    LineChart brLine;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sleep_day_data, null);
        ButterKnife.bind(this, view);
        // A repeated call must not register this instance a second time, because EventBus rejects
        // duplicate registration; onDestroy removes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }



    /**
     * Left empty: data is fetched from initData2 and onEvent instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Each chart is styled before its request is posted, so the axes, formatters and listeners
        // are already set when the data arrives. All four calls read sensor, which must not be
        // null here.
        setupLineCharts();
        loadHrAndBrData();
        setupBarChart();
        loadSleepPhase();
    }

    private void setupBarChart() {
        XAxis xAxis = barchart.getXAxis();
        // The x-range depends on the vendor's slot length, set in drawSleepStages. Vendor 10 uses
        // 288 slots of 5 minutes and vendor 11 uses 720 slots of 2 minutes; both make 1440
        // minutes, or 24 hours. For any other vendor the range is left to the library.
        if(10 == sensor.getVendor()){
            xAxis.setAxisMaximum(288f);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(36f);
        }else if(11 == sensor.getVendor()){
            xAxis.setAxisMaximum(720f);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(90f);
        }
        // A forced count of 9 spaces the labels evenly across the range: 288 / 8 = 36 and 720 / 8
        // = 90. Those are exactly the steps the formatter below recognises.
        xAxis.setLabelCount(9,true);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        // Returns a label only for exact slot values in the table and an empty string otherwise.
        // Any vendor other than 10 or 11 gets no labels at all.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String time = "";
                if(10 == sensor.getVendor()){
                    switch ((int)value) {
                        case 0:
                            time = "12:00";
                            break;
                        // For vendor 10, a step of 36 slots is 36 × 5 = 180 minutes, so the cases
                        // at 0, 36, 72, 108, …, 288 move the clock on by three hours each.
                        // Position 0 is labelled 12:00.
                        case 6 * 6:
                            time = "15:00";
                            break;
                        case 72 * 1:
                            time = "18:00";
                            break;
                        case 72 * 3/2:
                            time = "21:00";
                            break;
                        case 72 * 2:
                            time = "00:00";
                            break;
                        case 72 * 5 / 2:
                            time = "03:00";
                            break;
                        case 72 * 3:
                            time = "06:00";
                            break;
                        case 72 * 7 / 2:
                            time = "09:00";
                            break;
                        case 72 * 4:
                            time = "12:00";
                            break;
                        default:
                            break;
                    }
                }else if(11 == sensor.getVendor()){
                    switch ((int) value) {
                        case 0:
                            time = "12:00";
                            break;
                        // For vendor 11, a step of 90 slots is 90 × 2 = 180 minutes, giving the
                        // same three-hour labels as vendor 10.
                        case 3*30:
                            time = "15:00";
                            break;
                        case 3*30*2:
                            time = "18:00";
                            break;
                        case 3*30*3:
                            time = "21:00";
                            break;
                        case 3*30*4:
                            time = "00:00";
                            break;
                        case 3*30*5:
                            time = "03:00";
                            break;
                        case 3*30*6:
                            time = "06:00";
                            break;
                        case 3*30*7:
                            time = "09:00";
                            break;
                        case 3*30*8:
                            time = "12:00";
                            break;
                        default:
                            break;
                    }
                }
                return time;
            }
        });

        barchart.getAxisRight().setEnabled(false);

        YAxis axisLeft = barchart.getAxisLeft();
        // The range 0 to 50 with 6 forced labels places ticks at 0, 10, 20, 30, 40 and 50. These
        // match the bar heights of stage × 10; the 50 tick has no case and shows blank.
        axisLeft.setAxisMaximum(50f);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setLabelCount(6,true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String label = "";
                switch ((int) value) {
                    case 0:
                        label = "离床";
                        break;
                    case 10:
                        label = "清醒";
                        break;
                    case 20:
                        label = "REM";
                        break;
                    case 30:
                        label = "浅睡";
                        break;
                    case 40:
                        label = "深睡";
                        break;
                    default:
                        break;
                }
                return label;
            }
        });

        barchart.getLegend().setEnabled(false);

        // The zooming flag is set only when a gesture starts as an X zoom, and it is cleared by
        // the two callbacks that call xAxis.setLabelCount(9). This lets the end-of-gesture callback tell an
        // X-zoom gesture from the others.
        final OnChartGestureListener listener = new OnChartGestureListener() {
            boolean zooming = false;
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if(lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM){
                    zooming = true;
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if(zooming && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM){
                    // A forced count puts the 9 labels back on evenly spaced positions at the end
                    // of an X-zoom gesture.
                    xAxis.setLabelCount(9,true);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zooming = false;
                // While scaling, the count is not forced, so the library can choose label
                // positions for the zoomed range; the formatter still labels only exact table
                // values.
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zooming = false;
                xAxis.setLabelCount(9);
            }
        };
        barchart.setOnChartGestureListener(listener);

        Description description = new Description();
        description.setEnabled(false);
        barchart.setDescription(description);
        // Shown until drawSleepStages supplies data, and also if no phase data ever arrives.
        barchart.setNoDataText("暂时没有数据");
    }

    private void setupLineCharts() {
        // The heart-rate x-axis spans 1440 minutes. With 9 forced labels the step is 1440 / 8 =
        // 180 minutes, so every label lands on a case in the formatter below.
        final XAxis xAxisHr = hrLine.getXAxis();
        xAxisHr.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisHr.setAxisMinimum(0f);
        xAxisHr.setAxisMaximum(1440f);
        xAxisHr.setLabelCount(9,true);
        xAxisHr.setGranularityEnabled(true);
        xAxisHr.setGranularity(360f);
        xAxisHr.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String time = "";
                switch ((int) value) {
                    case 0:
                        time = "12:00";
                        break;
                    case 180:
                        time = "15:00";
                        break;
                    case 360:
                        time = "18:00";
                        break;
                    case 540:
                        time = "21:00";
                        break;
                    case 720:
                        time = "00:00";
                        break;
                    case 900:
                        time = "03:00";
                        break;
                    case 1080:
                        time = "06:00";
                        break;
                    case 1260:
                        time = "09:00";
                        break;
                    case 1440:
                        time = "12:00";
                        break;
                    default:
                        break;
                }
                return time;
            }
        });
        hrLine.getAxisRight().setEnabled(false);

        final YAxis axisLeft = hrLine.getAxisLeft();
        axisLeft.setAxisMinimum(0f);
        // The range 0 to 110 with 6 forced labels gives ticks every 22. It keeps the 100 limit
        // line inside the chart.
        axisLeft.setAxisMaximum(110f);
        axisLeft.setLabelCount(6,true);
        axisLeft.setSpaceTop(10f);
        axisLeft.setDrawAxisLine(true);

        // Dashed guide lines at 45 and 100. The lower line's label sits below it on the right; the
        // upper one uses the library's default position.
        LimitLine low = new LimitLine(45f,"睡眠心率低限");
        low.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        low.setLineWidth(1f);
        low.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        low.setTextSize(12f);
        low.enableDashedLine(10f,10f,0f);
        low.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        LimitLine high = new LimitLine(100f,"睡眠心率高限");
        high.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        high.setLineWidth(1f);
        high.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_hr));
        high.setTextSize(12f);
        high.enableDashedLine(10f,10f,0f);
        axisLeft.addLimitLine(low);
        axisLeft.addLimitLine(high);

        hrLine.getLegend().setEnabled(false);

        final OnChartGestureListener listenerHr = new OnChartGestureListener() {
            boolean zoomingHr = false;
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Unlike the bar chart's listener, this flag is set at the start of any gesture,
                // not only X_ZOOM. Scaling or a double tap clears it.
                zoomingHr = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if(zoomingHr && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM){
                    xAxisHr.setLabelCount(9,true);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zoomingHr = false;
                xAxisHr.setLabelCount(9);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomingHr = false;
                xAxisHr.setLabelCount(9);
            }
        };
        hrLine.setOnChartGestureListener(listenerHr);
        hrLine.setNoDataText("暂时没有数据");

        final XAxis xAxisBr = brLine.getXAxis();
        xAxisBr.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisBr.setAxisMinimum(0f);
        // Same minute-based 0 to 1440 axis as the heart-rate chart, so the two charts line up in
        // time.
        xAxisBr.setAxisMaximum(1440f);
        xAxisBr.setLabelCount(9,true);
        xAxisBr.setGranularityEnabled(true);
        xAxisBr.setGranularity(360f);
        xAxisBr.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String time = "";
                switch ((int) value) {
                    case 0:
                        time = "12:00";
                        break;
                    case 180:
                        time = "15:00";
                        break;
                    case 360:
                        time = "18:00";
                        break;
                    case 540:
                        time = "21:00";
                        break;
                    case 720:
                        time = "00:00";
                        break;
                    case 900:
                        time = "03:00";
                        break;
                    case 1080:
                        time = "06:00";
                        break;
                    case 1260:
                        time = "09:00";
                        break;
                    case 1440:
                        time = "12:00";
                        break;
                    default:
                        break;
                }
                return time;
            }
        });
        brLine.getAxisRight().setEnabled(false);

        final YAxis axisLeftBr = brLine.getAxisLeft();
        axisLeftBr.setAxisMinimum(0f);
        // The range 0 to 32 with 5 forced labels gives ticks at 0, 8, 16, 24 and 32. It leaves
        // room above the 20 limit line.
        axisLeftBr.setAxisMaximum(32f);
        axisLeftBr.setLabelCount(5,true);
        axisLeftBr.setSpaceTop(10f);
        axisLeftBr.setDrawAxisLine(true);

        LimitLine brlow = new LimitLine(12f,"睡眠呼吸低限");
        brlow.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        brlow.setLineWidth(1f);
        brlow.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        brlow.setTextSize(12f);
        brlow.enableDashedLine(10f,10f,0f);
        brlow.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        LimitLine brhigh = new LimitLine(20f,"睡眠呼吸高限");
        brhigh.setLineColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        brhigh.setLineWidth(1f);
        brhigh.setTextColor(ResourceUtils.getColor2(R.color.sleep_line_br));
        brhigh.setTextSize(12f);
        brhigh.enableDashedLine(10f,10f,0f);
        axisLeftBr.addLimitLine(brlow);
        axisLeftBr.addLimitLine(brhigh);


        brLine.getLegend().setEnabled(false);

        final OnChartGestureListener brHr = new OnChartGestureListener() {
            boolean zoomingHr = false;
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // As in listenerHr, the flag is set at the start of every gesture and cleared by
                // scaling or a double tap.
                zoomingHr = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if(zoomingHr && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM){
                    xAxisBr.setLabelCount(9,true);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zoomingHr = false;
                xAxisBr.setLabelCount(9);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomingHr = false;
                xAxisBr.setLabelCount(9);
            }
        };
        brLine.setOnChartGestureListener(brHr);
        brLine.setNoDataText("暂时没有数据");


        // One Description instance, with the description turned off, is shared by both line
        // charts.
        Description description = new Description();
        description.setEnabled(false);
        hrLine.setDescription(description);
        brLine.setDescription(description);

    }

    /**
     * Splits each series into runs of nonzero readings and draws each run as its own LineDataSet,
     * so the line breaks at every zero reading instead of dropping to the axis. The lists are
     * expected in time order, and neither may be null.
     */
    private void drawHrAndBrLines(List<SleepBrHr.DataBean.DataHrBean> dataHr, List<SleepBrHr.DataBean.DataBrBean> dataBr) {

        // 过滤心率
        List<List<SleepBrHr.DataBean.DataHrBean>> hrs = new ArrayList<>();
        List<SleepBrHr.DataBean.DataHrBean> dataHr2 = null;
        // For example, heart values 60, 0, 0, 62, 63 give two runs, [60] and [62, 63]. Consecutive
        // zeros close only one run, because dataHr2 is null after the first zero.
        for (int i = 0; i < dataHr.size(); i++) {
            if(0 == dataHr.get(i).getHr()){
                //为0时，将已添的段加入总段中。
                if(dataHr2 != null){
                    hrs.add(dataHr2);
                    dataHr2 = null;
                }
            }else{
                if(dataHr2 == null){
                    dataHr2 = new ArrayList<>();
                }
                dataHr2.add(dataHr.get(i));
            }
        }
        // Adds the last run when the list does not end with a zero.
        if(dataHr2 != null){
            hrs.add(dataHr2);
        }

        LineData hrDatasets = new LineData();
        for (int i = 0; i < hrs.size(); i++) {
            List<SleepBrHr.DataBean.DataHrBean> hr = hrs.get(i);
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < hr.size(); j++) {
                SleepBrHr.DataBean.DataHrBean dataBean = hr.get(j);
                // Time is taken as epoch milliseconds, like dayStart, and turned into whole
                // minutes. For example, 9,000,000 ms after dayStart gives x = 150. Readings before
                // dayStart give negative x, which lies outside the 0 to 1440 axis.
                long temp = (dataBean.getTime() - dayStart) / 1000 / 60;
                Entry entry = new Entry(temp, dataBean.getHr());
                Logger.logDebug("呼吸坐标" + temp + ":" + dataBean.getHr());
                entries.add(entry);
            }
            LineDataSet dataSet;
            // Only the first run carries a label. The legend is turned off, so labels do not
            // appear on screen.
            if(i == 0){
                dataSet = new LineDataSet(entries, "心率");
            }else{
                dataSet = new LineDataSet(entries, null);
            }
            styleLineDataSet(dataSet, ResourceUtils.getColor2(R.color.sleep_line_hr));
            hrDatasets.addDataSet(dataSet);
        }

        // setData replaces the chart's earlier datasets, so a reload from onEvent redraws the
        // chart rather than adding to it.
        hrLine.setData(hrDatasets);
        hrLine.invalidate();


        List<List<SleepBrHr.DataBean.DataBrBean>> brs = new ArrayList<>();
        List<SleepBrHr.DataBean.DataBrBean> dataBr2 = null;
        // Splits breathing readings into nonzero runs in the same way as heart rate, and for the
        // same reason.
        for (int i = 0; i < dataBr.size(); i++) {
            if(0 == dataBr.get(i).getBr()){
                //为0时，将已添的段加入总段中。
                if(dataBr2 != null){
                    brs.add(dataBr2);
                    dataBr2 = null;
                }
            }else{
                if(dataBr2 == null){
                    dataBr2 = new ArrayList<>();
                }
                dataBr2.add(dataBr.get(i));
            }
        }
        if(dataBr2 != null){
            brs.add(dataBr2);
        }
        LineData brDatasets = new LineData();
        for (int i = 0; i < brs.size(); i++) {
            List<SleepBrHr.DataBean.DataBrBean> br = brs.get(i);
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < br.size(); j++) {
                SleepBrHr.DataBean.DataBrBean dataBean = br.get(j);
                // Uses the same minute conversion as heart rate, so both charts share one x-scale.
                long temp = (dataBean.getTime() - dayStart) / 1000 / 60;
                entries.add(new Entry(temp, dataBean.getBr()));
            }
            LineDataSet dataSet;
            if(i == 0){
                dataSet = new LineDataSet(entries, "心率");
            }else{
                dataSet = new LineDataSet(entries, null);
            }
            styleLineDataSet(dataSet, ResourceUtils.getColor2(R.color.sleep_line_br));
            brDatasets.addDataSet(dataSet);
        }

        brLine.setData(brDatasets);
        brLine.invalidate();

    }

    /**
     * Sorts each time and stage pair into one bar dataset per stage, so every stage can get its
     * own colour. stages must hold at least as many items as timeS, because item i is read for
     * each time.
     */
    private void drawSleepStages(List<String> timeS, List<Integer> stages) {

        List<BarEntry> barEntries0 = new ArrayList<>();
        List<BarEntry> barEntries1 = new ArrayList<>();
        List<BarEntry> barEntries2 = new ArrayList<>();
        List<BarEntry> barEntries3 = new ArrayList<>();
        List<BarEntry> barEntries4 = new ArrayList<>();

        for (int i = 0; i < timeS.size(); i++) {

            Integer integer = stages.get(i);
            // The parsed time is subtracted from dayStart, so it must use the same millisecond
            // scale.
            long temp = CommonUtils.parseDateTime(timeS.get(i));
            // 横轴单位：厂商10为5分钟，厂商11为2分钟
            long x = 0;
            if(10 == sensor.getVendor()){
                // The slot length depends on the vendor. A point 95 minutes after dayStart becomes
                // slot 19 for vendor 10 (95 / 5) and slot 47 for vendor 11 (95 / 2, rounded down
                // by long division). Other vendors leave x at 0.
                x = (temp - dayStart) / 1000 / 60 / 5;
            }else if(11 == sensor.getVendor()){
                x = (temp - dayStart) / 1000 / 60 / 2;
            }

            // Stage 0 gives a bar of height 0, so the stage-0 set draws nothing visible.
            BarEntry entry = new BarEntry(x, integer * 10.0f);
            // Stages outside 0 to 4 build an entry but add it to no list, so they are not drawn.
            switch (integer) {
                case 0:
                    barEntries0.add(entry);
                    break;
                case 1:
                    barEntries1.add(entry);
                    break;
                case 2:
                    barEntries2.add(entry);
                    break;
                case 3:
                    barEntries3.add(entry);
                    break;
                case 4:
                    barEntries4.add(entry);
                    break;
                default:
                    break;
            }

        }
        // This set gets no colour and keeps the library's default; its bars have height 0 anyway.
        BarDataSet outBedDataSet = new BarDataSet(barEntries0, "离床");
        BarDataSet sleepDataSet = new BarDataSet(barEntries1, "清醒");
        sleepDataSet.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_1));
        BarDataSet remDataSet = new BarDataSet(barEntries2, "REM");
        remDataSet.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_2));
        BarDataSet lightDataSet = new BarDataSet(barEntries3, "浅睡");
        lightDataSet.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_3));
        BarDataSet deepDataSet = new BarDataSet(barEntries4, "深睡");
        deepDataSet.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_4));
        BarData barData = new BarData();
        barData.addDataSet(outBedDataSet);
        barData.addDataSet(sleepDataSet);
        barData.addDataSet(remDataSet);
        barData.addDataSet(lightDataSet);
        barData.addDataSet(deepDataSet);
        barData.setDrawValues(false);
        Description description = barchart.getDescription();
        description.setEnabled(false);

        barchart.setData(barData);
        // Fits the x-range to the bars so the first and last bars are not cut in half at the
        // edges.
        barchart.setFitBars(true);
        barchart.invalidate();
    }

    /**
     * Gives every line segment the same look: a thin smooth cubic curve with no point markers,
     * value labels, fill or highlight on touch. The circle radius has no effect while circles are
     * off.
     */
    private void styleLineDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setCircleRadius(10f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setValueTextSize(15f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawValues(false);
    }

    /**
     * Posts the sensor serial, dayStart and vendor as string form fields. On success it fills the
     * high, low and average labels, then draws both line charts. On error nothing changes, so
     * earlier values and charts stay on screen.
     */
    private void loadHrAndBrData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("code",sensor.getSn());
        params.put("time",dayStart+"");
        params.put("vendor",sensor.getVendor()+"");
        HttpUtils.post(params, "https://forward.healthcloud.example/ecosystem/api/v4/ecosystem/getSleepHrAndBr", new ResultCallback() {
            @Override
            public void onError(String error) {

            }
            @Override
            public void onSuccess(String response) {
                SleepBrHr sleepBrHr = new Gson().fromJson(response, SleepBrHr.class);
                List<Integer> list = new ArrayList<>();
                // getData() and both lists are used without a null check, so the response must
                // contain them.
                List<SleepBrHr.DataBean.DataBrBean> dataBr = sleepBrHr.getData().getDataBr();
                int sum = 0;
                // Zero readings are left out of the list but still added to sum. They add nothing,
                // so sum equals the total of the nonzero readings.
                for (int i = 0; i < dataBr.size(); i++) {
                    int br = dataBr.get(i).getBr();
                    if( br!= 0){
                        list.add(br);
                    }
                    sum += br;
                }
                if(list.size() > 0){
                    tvFastBr.setText("" + Collections.max(list));
                    tvSlowBr.setText("" + Collections.min(list));
                    // The average uses integer division. For example, readings 12, 0 and 15 give
                    // list [12, 15] and sum 27, so the average shown is 13.
                    tvAveBr.setText("" + sum / list.size());
                }

                List<SleepBrHr.DataBean.DataHrBean> dataHr = sleepBrHr.getData().getDataHr();

                Logger.logDebug("长度：" + dataBr.size());

                // The same list is cleared and reused for heart rate, so the breathing values are
                // not mixed in.
                list.clear();
                int sum2 = 0;
                for (int i = 0; i < dataHr.size(); i++) {
                    int br = dataHr.get(i).getHr();
                    if( br!= 0){
                        list.add(br);
                    }
                    sum2 += br;
                }
                if(list.size() > 0){
                    tvFastHr.setText("" + Collections.max(list));
                    tvSlowHr.setText("" + Collections.min(list));
                    tvAveHr.setText("" + sum2 / list.size());
                }

                // The charts are drawn after the labels from the same lists. Zero readings are
                // filtered again in drawHrAndBrLines to make the gaps.
                drawHrAndBrLines(dataHr,dataBr);
            }
        });

    }

    /**
     * Posts the same three parameters to the phase endpoint. On success it walks the nested data,
     * attr, attr and index objects, stopping quietly at the first null. It then fills the sleep
     * summary labels and the bar chart. getData() itself is not checked for null.
     */
    private void loadSleepPhase() {
        HashMap<String,String> params = new HashMap<>();
        params.put("code",sensor.getSn());
        params.put("time",dayStart + "");
        params.put("vendor",sensor.getVendor() + "");
        HttpUtils.post(params, "https://forward.healthcloud.example/ecosystem/api/v4/ecosystem/getSleepPhase", new ResultCallback() {
            @Override
            public void onError(String error) {

            }
            @Override
            public void onSuccess(String response) {
                SleepState sleepState = new Gson().fromJson(response, SleepState.class);
                SleepState.DataBean.AttrBeanX attrx = sleepState.getData().getAttr();
                if(null != attrx){
                    SleepState.DataBean.AttrBeanX.AttrBean attr = attrx.getAttr();
                    if(attr != null){
                        SleepState.DataBean.AttrBeanX.AttrBean.IndexBean index = attr.getIndex();
                        if(null != index){
                            // TS is shown in its double string form, and FB is shown as it
                            // arrives.
                            double TS = index.getTS();
                            String fb = index.getFB();

                            tvSleepTimes.setText(TS + "");
                            tvSleepOff.setText(fb);

                            // getStage() is read without a null check once index is present.
                            List<Integer> stage = attr.getStage().getStage();
                            List<String> times = attr.getStage().getTime();
                            if(times != null && times.size() > 0){
                                String firstTime = times.get(0);
                                String lastTime = times.get(times.size() - 1);
                                // Each time string must contain a space; the text after the first
                                // space is shown, so a value such as "<date> <clock>" shows only
                                // the clock part.
                                tvSleepStart.setText(firstTime.split(" ")[1]);
                                tvSleepEnd.setText(lastTime.split(" ")[1]);
                            }
                            // This call is skipped when times is null, so drawSleepStages never
                            // receives a null time list.
                            if(times != null){
                                drawSleepStages(times,stage);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by the caller through setSensor before initData2. It supplies the serial and vendor for
     * both requests, and the vendor also decides the bar chart's slot length and labels.
     */
    private SensorsBean sensor;
    /**
     * Start of the day in milliseconds. Both requests send it, and every chart x-value is measured
     * from it. onEvent replaces it.
     */
    private long dayStart;

    public void setSensor(SensorsBean sensorsBean){
        this.sensor = sensorsBean;
    }
    public void setDayStart(long dayStart){
        this.dayStart = dayStart;
    }

    /**
     * Called by EventBus for each EventNotifyHealthData. It moves to the event's day and repeats
     * both requests; the chart styling from initData2 stays as it was.
     */
    public void onEvent(EventNotifyHealthData event){
        this.dayStart = event.getTime();
        loadHrAndBrData();
        loadSleepPhase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createContentView, so events stop reaching the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
