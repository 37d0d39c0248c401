/*
 * Test screen that fetches sleep heart-rate and sleep-stage data over HTTP and plots them: heart
 * rate as lines over a 24-hour minute axis, and stages as coloured bars over 5-minute slots.
 * initStateView first creates a Handler that appends message text to the TextView and hands it to
 * the speech ServiceClient. It then configures each chart's axes before requesting that chart's
 * data. Gson parses each response, and showHeartRate or showSleepStages builds the datasets and
 * redraws the chart. The line chart's axes live in fields that its gesture listener also reads,
 * and onDestroy releases the speech client.
 */
package com.gardador.wehome.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.PayResult;
import com.gardador.wehome.bean.SleepBrHr;
import com.gardador.wehome.bean.SleepState;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.speech.ServiceClient;
import com.gardador.wehome.utils.speech.config.RecognizerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends BaseActivity {

    @BindView(R.id.btn_voice)
    Button btnVoice;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.chart)
    LineChart lineChartHr;
    @BindView(R.id.chart2)
    HorizontalBarChart mHorizontalBarChart;
    @BindView(R.id.barchart)
    BarChart barchart;

    /**
     * Receives the speech recognizer's messages; it must exist before RecognizerConfig is built
     * from it in initStateView.
     */
    protected Handler mHandler;

    /**
     * Built in initStateView and released in onDestroy, so onDestroy relies on initStateView
     * having run.
     */
    protected ServiceClient mServiceClient;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }


    @Override
    public void initStateView() {
        super.initStateView();
        // Each message's obj text is appended on its own line; a message with a null obj, or one
        // arriving while tvContent is null, is ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (tvContent != null && msg.obj != null) {
                    tvContent.append(msg.obj.toString() + "\n");
                }
            }
        };
        /*
         * 为SDK设置Config
         */
        RecognizerConfig config = new RecognizerConfig(mHandler);
        mServiceClient = new ServiceClient(this, config);
        // Each chart's axes and formatters are set before its data request is made, so the data
        // lands in a chart that is already styled.
        initLineChart();
        loadSleepHr();
        initBarChart();
        loadSleepPhase();

        Logger.logDebug(FileUtils.getStorageDir(this));
        Logger.logDebug(FileUtils.getExternalRoot());
    }

    /**
     * Sends no parameters; only the heart-rate list is plotted, and the breathing list is only
     * counted in the log. onError does nothing, so the chart stays empty on failure.
     */
    private void loadSleepHr() {
        Map<String, String> params = new HashMap<>();

        HttpUtils.request(params, "https://forward.sleep-api.example/ecosystem/api/v4/ecosystem/getSleepHrAndBr", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                SleepBrHr data = new Gson().fromJson(result, SleepBrHr.class);
                List<SleepBrHr.DataBean.DataBrBean> dataBr = data.getData().getDataBr();
                List<SleepBrHr.DataBean.DataHrBean> dataHr = data.getData().getDataHr();
                Logger.logDebug("长度：" + dataBr.size());
                showHeartRate(dataHr);
            }

            @Override
            public void onError(String msg) {

            }
        });


    }

    /**
     * Stage values and timestamps come back as two parallel lists that are matched by index.
     */
    private void loadSleepPhase() {
        Map<String, String> params = new HashMap<>();

        HttpUtils.request(params, "https://forward.sleep-api.example/ecosystem/api/v4/ecosystem/getSleepPhase", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                SleepState sleepState = new Gson().fromJson(result, SleepState.class);
                SleepState.DataBean.AttrBeanX.AttrBean attr = sleepState.getData().getAttr().getAttr();
                attr.getIndex();
                List<Integer> stageList = attr.getStage().getStage();//睡眠阶段值
                List<String> timeBr = attr.getStage().getTime();//时间戳
                // With no timestamps nothing is drawn; stageList must be at least as long as
                // timeBr, because showSleepStages reads both lists at the same index.
                if (timeBr != null) {
                    showSleepStages(timeBr, stageList);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    /**
     * Splits the samples into one bar dataset per stage, so each stage gets its own colour and
     * legend entry.
     */
    private void showSleepStages(List<String> timeBr, List<Integer> stageList) {
        List<BarEntry> yValuesOffBed = new ArrayList<>();
        List<BarEntry> yValuesAwake = new ArrayList<>();//清醒
        List<BarEntry> yValuesRem = new ArrayList<>();
        List<BarEntry> yValuesLight = new ArrayList<>();
        List<BarEntry> yValuesDeep = new ArrayList<>();
        for (int i = 0; i < timeBr.size(); i++) {
            Integer currentStage = stageList.get(i);
            long time = CommonUtils.parseDateTime(timeBr.get(i));
            // Turns a timestamp into a 5-minute slot counted from a fixed origin: 30 minutes after
            // the origin is 1,800,000 ms, then 1800 s, then 30 min, which gives slot 6. Integer
            // division drops the remainder, so samples within the same 5 minutes share an x value.
            long xIndex = (time - 1571198400000L) / 1000 / 60 / 5;
            Logger.logDebug("5分钟坐标index" + xIndex);
            // The bar height is the stage times ten, so it lands on the left-axis labels set in
            // initBarChart; for example stage 3 gives 30, which that formatter labels "浅睡".
            BarEntry stage = new BarEntry(xIndex, currentStage * 10f);
            // Stage values outside 0 to 4 match no case and are dropped from every dataset.
            switch (currentStage) {
//            0离床，1清醒，2 REM，3浅睡，4深睡
                case 4:
                    yValuesDeep.add(stage);
                    break;
                case 3:
                    yValuesLight.add(stage);
                    break;
                case 2:
                    yValuesRem.add(stage);
                    break;
                case 1:
                    yValuesAwake.add(stage);
                    break;
                case 0:
                    yValuesOffBed.add(stage);
                    break;
            }
        }

        for (int i = 0; i < yValuesAwake.size(); i++) {
            Logger.logDebug(yValuesAwake.get(i).getX() + ":坐标:" + yValuesAwake.get(i).getY());
        }

        BarDataSet offBedBarDataSet = new BarDataSet(yValuesOffBed, "离床");
        BarDataSet awakeBarDataSet = new BarDataSet(yValuesAwake, "清醒");
        awakeBarDataSet.setColor(Color.parseColor("#FCCE10"));
        BarDataSet remBarDataSet = new BarDataSet(yValuesRem, "REM");
        remBarDataSet.setColor(Color.parseColor("#93F7A9"));
        BarDataSet lightBarDataSet = new BarDataSet(yValuesLight, "浅睡");
        lightBarDataSet.setColor(Color.parseColor("#26C0C0"));
        BarDataSet deepBarDataSet = new BarDataSet(yValuesDeep, "深睡");
        deepBarDataSet.setColor(Color.parseColor("#3397C9"));

        // The order in which datasets are added fixes the legend order, from off-bed through deep
        // sleep.
        BarData data = new BarData();

        data.addDataSet(offBedBarDataSet);
        data.addDataSet(awakeBarDataSet);
        data.addDataSet(remBarDataSet);
        data.addDataSet(lightBarDataSet);
        data.addDataSet(deepBarDataSet);
        data.setDrawValues(false);

        barchart.getDescription().setEnabled(false);
        barchart.setData(data);
        barchart.setFitBars(true);
        barchart.invalidate();
    }


    @OnClick({R.id.btn_voice, R.id.tv_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_voice:
                break;
            case R.id.tv_content:

                break;
        }
    }


    /**
     * Each message must carry a Map<String,String> in obj, because the cast is unchecked and
     * PayResult is built from it; TextUtils.equals also accepts a null status.
     */
    Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

            } else {

            }
        }
    };

    @Override
    protected void onDestroy() {
        mServiceClient.release();
        Log.i("ActivityAbstractRecog", "onDestory");
        super.onDestroy();


    }

    /**
     * Splits the samples into runs of nonzero heart rate, and each run becomes its own line, so no
     * line passes through zero readings. For heart rates 60,0,0,62,63 the runs are [60] and
     * [62,63]; a series of consecutive zeros closes at most one run.
     */
    private void showHeartRate(List<SleepBrHr.DataBean.DataHrBean> dataHr) {
        List<List<SleepBrHr.DataBean.DataHrBean>> heartRates = new ArrayList<>();
        List<SleepBrHr.DataBean.DataHrBean> heartRate = null;
        for (int i = 0; i < dataHr.size(); i++) {
            if (dataHr.get(i).getHr() == 0) {
                if (heartRate != null) {
                    heartRates.add(heartRate);
                    Logger.logDebug("添加了几次");
                    heartRate = null;
                }
            } else {
                if (heartRate == null) {
                    heartRate = new ArrayList<>();
                }
                heartRate.add(dataHr.get(i));
            }
        }
        // Keeps the last run when the list does not end in a zero.
        if (heartRate != null) {
            heartRates.add(heartRate);
        }

        LineData mHeartData = new LineData();
        for (int i = 0; i < heartRates.size(); i++) {

            heartRate = heartRates.get(i);
            List<Entry> yValue = new ArrayList<>();
            for (int j = 0; j < heartRate.size(); j++) {
                SleepBrHr.DataBean.DataHrBean dataHrBean = heartRate.get(j);
                // Converts the timestamp to minutes from a fixed origin, which matches the line
                // chart's 0 to 1440 x axis; a sample 90 minutes after the origin plots at x 90.
                long time = (dataHrBean.getTime() - 1571112000000L) / 1000 / 60;
                //相对起点的分钟数
                yValue.add(new Entry(time, dataHrBean.getHr()));
            }
            LineDataSet mHeartSet;

            // Only the first run carries the legend label; every later run passes null.
            if (i == 0) {
                mHeartSet = new LineDataSet(yValue, "心率");
            } else {
                mHeartSet = new LineDataSet(yValue, null);
            }

            // Every run gets the same styling and the main colour.
            styleDataSet(mHeartSet, ResourceUtils.getColor2(R.color.colorMain));
            mHeartData.addDataSet(mHeartSet);
        }
        lineChartHr.setData(mHeartData);
        lineChartHr.invalidate();

        Description description = new Description();
        description.setEnabled(false);
        lineChartHr.setDescription(description);
    }

    /**
     * The line chart's axes, assigned in initLineChart and read by its gesture listener;
     * initBarChart declares locals with the same names.
     */
    XAxis xAxis;
    YAxis axisLeft;
    YAxis axisRight;

    private void initLineChart() {
        lineChartHr.setDrawBorders(false);
        lineChartHr.setDrawGridBackground(false);
        xAxis = lineChartHr.getXAxis();
        axisLeft = lineChartHr.getAxisLeft();
        axisRight = lineChartHr.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x坐标显示位置
        // The y range is fixed at 0 to 110 with 6 forced labels, giving ticks at 0, 22, 44, 66, 88
        // and 110; both limit lines at 45 and 100 fall inside this range.
        axisLeft.setAxisMinimum(0f);//y轴最小值
        axisLeft.setAxisMaximum(110f);//y轴最大值
        axisLeft.setLabelCount(6, true);//y轴标签数量
        axisLeft.setSpaceTop(10f);
        axisRight.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        Date date = CommonUtils.noonOfDay(1571220742601L);
        long l = date.getTime();
        // The x axis covers 0 to 1440 minutes, and nine forced labels fall every 180 minutes,
        // which are exactly the values the formatter below maps to clock times.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(24 * 60f);
        xAxis.setLabelCount(9, true);//x坐标个数
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(60 * 6f);//间隔是60*6
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                Logger.logDebug("开始时间戳---" + value);
                String label = "";
                // The cast truncates, and any value that is not one of these multiples of 180 gets
                // an empty label.
                switch ((int) value) {
                    case 0:
                        label = "12:00";
                        break;
                    case 60 * 3:
                        label = "15:00";
                        break;
                    case 60 * 6:
                        label = "18:00";
                        break;
                    case 60 * 9:
                        label = "21:00";
                        break;
                    case 60 * 12:
                        label = "00:00";
                        break;
                    case 60 * 15:
                        label = "03:00";
                        break;
                    case 60 * 18:
                        label = "06:00";
                        break;
                    case 60 * 21:
                        label = "09:00";
                        break;
                    case 60 * 24:
                        label = "12:00";
                        break;

                }
                return label;
            }
        });
        axisRight.setDrawAxisLine(false);//是否绘制坐标轴
        axisLeft.setDrawAxisLine(true);
        axisRight.setEnabled(false);//是否绘制标签

        OnChartGestureListener onChartGestureListener = new OnChartGestureListener() {

            // Set at gesture start and cleared by a scale or a double tap; at gesture end, nine
            // evenly spaced labels are forced again only if the flag is still set and the gesture
            // was an x zoom.
            boolean zoomed = false;//是否被进行过缩放，判断是否需要重置

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zoomed = false;
                // An unforced count lets the chart place labels freely while scaling, and only the
                // positions the formatter knows get text.
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zoomed = true;
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zoomed && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    //重设x坐标个数
                    xAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

        };

        lineChartHr.setOnChartGestureListener(onChartGestureListener);
        // Vertical scaling and pinch zoom are off, so the y range and the limit lines stay fixed.
        lineChartHr.setScaleYEnabled(false);//是否支持在y轴方向缩放
        lineChartHr.setPinchZoom(false);

        // Both limits are drawn as red dashed lines with 10 px dashes and 10 px gaps; only the
        // lower limit places its label at the bottom right.
        LimitLine hLimitLine = new LimitLine(45f, "睡眠心率低限");
        hLimitLine.setLineColor(Color.RED);
        hLimitLine.setLineWidth(1f);
        hLimitLine.setTextColor(Color.RED);
        hLimitLine.setTextSize(12f);
        hLimitLine.enableDashedLine(10f, 10f, 0f);
        hLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        LimitLine sLimitLine = new LimitLine(100f, "睡眠心率高限");
        sLimitLine.setLineColor(Color.RED);
        sLimitLine.setLineWidth(1f);
        sLimitLine.setTextColor(Color.RED);
        sLimitLine.setTextSize(12f);//字体
        sLimitLine.enableDashedLine(10f, 10f, 0f);

        axisLeft.addLimitLine(hLimitLine);
        axisLeft.addLimitLine(sLimitLine);

        // The legend uses short line forms and sits centred below the chart, outside the plot
        // area.
        Legend l1 = lineChartHr.getLegend();

        l1.setForm(Legend.LegendForm.LINE);
        l1.setFormSize(3f);
        l1.setTextSize(10f);

        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setDrawInside(false);
    }

    /**
     * These local axes shadow the fields, and they are assigned once, so the gesture listener
     * below captures and changes the bar chart's x axis, not the line chart's.
     */
    private void initBarChart() {
        XAxis xAxis;
        YAxis axisLeft;
        YAxis axisRight;


        xAxis = barchart.getXAxis();
        axisLeft = barchart.getAxisLeft();
        axisRight = barchart.getAxisRight();
        axisRight.setAxisMinimum(0f);
        axisRight.setDrawAxisLine(false);
        axisRight.setEnabled(false);

        // These reference times are only logged and do not set the axis range.
        Logger.logDebug(1571307142601L + "");
        Date date = CommonUtils.noonOfDay(1571307142601L);
        long time = date.getTime() + 24 * 60 * 60 * 1000L;
        Logger.logDebug(time + "");
        Logger.logDebug(time - (24 * 60 * 60 * 1000) + "");
        // The x axis covers 288 five-minute slots (1440 / 5). Nine forced labels fall every 36
        // slots (60*3/5, which is exactly 3 hours), matching the formatter's cases 0, 36, … 288.
        xAxis.setAxisMaximum(60 * 24 / 5f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(9, true);//X轴的坐标标签，最大标签数和标签可重合
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(60 * 3 / 5f);//坐标轴标签间的最小距离，根据情况调整
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//坐标轴文字在底部
        xAxis.setDrawAxisLine(true);//是否绘制坐标轴
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String label = "";
                switch ((int) value) {
                    case 0:
                        label = "12:00";
                        break;
                    case 60 * 3 / 5:
                        label = "15:00";
                        break;
                    case 60 * 3 / 5 * 2:
                        label = "18:00";
                        break;
                    case 60 * 3 / 5 * 3:
                        label = "21:00";
                        break;
                    case 60 * 3 / 5 * 4:
                        label = "00:00";
                        break;
                    case 60 * 3 / 5 * 5:
                        label = "03:00";
                        break;
                    case 60 * 3 / 5 * 6:
                        label = "06:00";
                        break;
                    case 60 * 3 / 5 * 7:
                        label = "09:00";
                        break;
                    case 60 * 3 / 5 * 8:
                        label = "12:00";
                        break;

                }
                return label;
            }
        });

        // The y range 0 to 50 with 6 forced labels gives ticks 0, 10, … 50; the formatter names
        // stages at 0 to 40 and leaves 50 blank.
        axisLeft.setAxisMaximum(5 * 10f);//最大值，可根据实际情况调整
        axisLeft.setAxisMinimum(0f);//最小值
        axisLeft.setLabelCount(6, true);//y轴标签数量
        axisLeft.setDrawAxisLine(true);//是否绘制y轴线

        barchart.setScaleYEnabled(false);//是否支持在y轴方向缩放
        barchart.setPinchZoom(false);
        // Vertical drag and scale are off, so the stage labels stay aligned with the bar heights.
        barchart.setDragYEnabled(false);

        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                switch ((int) value) {
                    case 0:
                        return "离床";
                    case 10:
                        return "清醒";
                    case 20:
                        return "REM";
                    case 30:
                        return "浅睡";
                    case 40:
                        return "深睡";
                    default:
                        return "";
                }
            }
        });

        OnChartGestureListener onChartGestureListener = new OnChartGestureListener() {

            // Unlike the line chart's flag, this one is set only when the gesture reported at
            // start is X_ZOOM.
            boolean zoomed = false;

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                zoomed = false;
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2,
                                   float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    zoomed = true;
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                xAxis.setLabelCount(9);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zoomed && lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    //重设x坐标个数
                    xAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };
        barchart.setOnChartGestureListener(onChartGestureListener);
    }

    /**
     * 设置数据折线
     *
     * @param lineDataSet 数据集
     */
    private void styleDataSet(LineDataSet lineDataSet, int lineColor) {
        // Each line is drawn as a smooth cubic curve with no points, value text, fill or
        // highlight; the circle radius and hole settings have no effect while circles are off.
        lineDataSet.setDrawCircles(false);//设置数据是否以点的形式显示
        lineDataSet.setCircleRadius(10f);//设置数据点的大小
        lineDataSet.setDrawCircleHole(false);//设置数据点是否是实心
        lineDataSet.setLineWidth(1f);//设置线条宽度
        lineDataSet.setValueTextSize(15f);//数据点标签自大小
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        /*点击某点时是否显示十字线*/
        lineDataSet.setDrawFilled(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawValues(false);
    }


}
