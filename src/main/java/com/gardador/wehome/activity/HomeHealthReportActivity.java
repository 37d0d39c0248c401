/*
 * Shows one night's sleep and health report. initStateView reads the day timestamp, device code
 * and vendor number from the launching Intent, wires the share button and seven grid lists, then
 * chooses one of two layouts by vendor. For vendor 10 the ll_bozhi section is shown, its bar chart
 * is configured and loadSleepPhase fills the stage bars and sleep times; for any other vendor the
 * ll_boshi section is shown and setupLineCharts configures its four line charts. loadSleepReport
 * runs for every vendor and fills the grids and remark texts; outside vendor 10 it also feeds
 * drawSleepLines and drawVitalChart. Every chart places points by their distance from the noon of
 * timeCurrent, so each x axis runs from that noon to the next noon.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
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
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.HealthReport;
import com.gardador.wehome.bean.SleepChartData;
import com.gardador.wehome.bean.SleepState;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.WechatShareHelper;
import com.gardador.wehome.widget.SharePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康报告
 */
public class HomeHealthReportActivity extends BaseActivity {
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.barchart)
    BarChart barchart;
    @BindView(R.id.tv_sleep_start)
    TextView tvSleepStart;
    @BindView(R.id.tv_sleep_end)
    TextView tvSleepEnd;
    private CommonAdapter<HealthReport.DataBean> healthAdapter;
    private List<HealthReport.DataBean> healthDataList;
    @BindView(R.id.tv_sleep_times)
    TextView tvSleepTimes;
    @BindView(R.id.tv_sleep_off)
    TextView tvSleepOff;
    @BindView(R.id.rcv_monitor)
    RecyclerView rcvMonitor;
    @BindView(R.id.rcv_sleep)
    RecyclerView rcvSleep;
    @BindView(R.id.rcv_br)
    RecyclerView rcvBr;
    @BindView(R.id.rcv_br_btm)
    RecyclerView rcvBrBtm;
    @BindView(R.id.rcv_sp02)
    RecyclerView rcvSp02;
    @BindView(R.id.rcv_hr)
    RecyclerView rcvHr;
    @BindView(R.id.rcv_ill)
    RecyclerView rcvIll;

    /**
     * One adapter per report grid. Each renders its backing String list cell by cell into
     * tv_monitor, so a table row is just as many consecutive list entries as the grid has columns,
     * and the order of add calls decides which cell a value lands in.
     */
    private CommonAdapter<String> monitorAdapter;
    private CommonAdapter<String> sleepAdapter;
    private CommonAdapter<String> brAdapter;
    private CommonAdapter<String> brBottomAdapter;
    private CommonAdapter<String> sp02Adapter;
    private CommonAdapter<String> hrAdapter;
    private CommonAdapter<String> illAdapter;

    /**
     * Backing lists for the adapters above, created empty in initStateView and handed to the
     * adapters as the same instances. loadSleepReport clears and refills them in place and then
     * calls notifyDataSetChanged on the matching adapter, so replacing a list object instead of
     * mutating it would leave the adapter showing stale data.
     */
    private List<String> monitorList;
    private List<String> sleepList;
    private List<String> brList;
    private List<String> brBottomList;
    private List<String> sp02List;
    private List<String> hrList;
    private List<String> illList;

    @BindView(R.id.tv_remark1)
    TextView tvRemark1;
    @BindView(R.id.tv_remark2)
    TextView tvRemark2;
    @BindView(R.id.tv_remark3)
    TextView tvRemark3;
    @BindView(R.id.linechart_br)
    LineChart linechartBr;
    @BindView(R.id.linechart_hr)
    LineChart linechartHr;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Day of the report in epoch milliseconds, taken from the Intent with a default of 0. Every
     * chart x position is an offset from CommonUtils.noonOfDay of this value, and its formatted
     * date is prefixed to chart times, so it must be set before any response arrives.
     */
    private long timeCurrent;
    @BindView(R.id.ll_boshi)
    LinearLayout llBoshi;
    @BindView(R.id.ll_bozhi)
    LinearLayout llBozhi;
    @BindView(R.id.linechart_sleep)
    LineChart linechartSleep;
    @BindView(R.id.linechart_body)
    LineChart linechartBody;
    /**
     * Vendor number from the Intent, default 0. The value 10 selects the bar chart layout, the
     * phase request and the positional parsing of the report; any other value selects the line
     * chart layout and the structured report fields.
     */
    private int vendor;

    @Override
    protected void initViews() {
        // The content view must be set before ButterKnife.bind, because binding looks up every
        // @BindView id in the inflated layout; every later setup step reads these bound fields.
        setContentView(R.layout.activity_health_report);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        // Base setup runs first so the title bar views exist; everything after it uses the bound
        // views, so this depends on initViews having bound them.
        super.initStateView();
        initTitleBar();
        titleView.setText("健康报告");

        // Fetched once and captured by both share callbacks below, so each share goes through this
        // same helper instance.
        final WechatShareHelper wechatHelper = WechatShareHelper.getInstance(this);
        //设置分享标志
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.share_health);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything else, so no capture, permission prompt or popup happens
                // when WeChat is absent; the user only sees the long toast.
                if (!isWeChatInstalled()) {
                    Toast.makeText(HomeHealthReportActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                    return;
                }
                // The scroll view is drawn into a bitmap at tap time, before the permission dialog
                // appears, so the shared image reflects the report exactly as it looked when the
                // button was pressed, and the same bitmap object is reused by both share targets.
                final Bitmap bitmap = FileUtils.captureView(scrollView);

                // Storage access is requested before anything is written. The save and the share
                // popup happen only inside onGranted; a denial leaves nothing saved and shows
                // nothing.
                PermissionUtils.requestPermissions(HomeHealthReportActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Path handed to the share helper together with the bitmap; the file
                        // itself is written by saveBitmap under the same name.
                        String pathname = FileUtils.getImageDir() + "sharehealth.jpg";
                        // Each share rewrites sharehealth.jpg, because saveBitmap deletes an
                        // existing file of that name before writing.
                        saveBitmap(bitmap, "sharehealth.jpg");
                        final SharePopup sharePopup = new SharePopup(HomeHealthReportActivity.this);
                        // The popup is anchored to the share icon and shown at the bottom of the
                        // window; its listener is attached right after showing, before the user
                        // can pick an option.
                        sharePopup.showAtLocation(rightIcon, Gravity.BOTTOM, 0, 0);
                        sharePopup.setShareListener(new SharePopup.OnShareClickListener() {
                            @Override
                            public void onWechatShare() {
                                // The popup's onWechatShare passes target 0 and onCircleShare
                                // passes target 1; the helper interprets these two values, and
                                // both send the same bitmap and path.
                                wechatHelper.shareImage(bitmap, pathname, 0);
                            }

                            @Override
                            public void onCircleShare() {
                                wechatHelper.shareImage(bitmap, pathname, 1);
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        healthDataList=new ArrayList<>();
        recyclerview.setLayoutManager(new GridLayoutManager(this,2));
        recyclerview.setNestedScrollingEnabled(false);
        healthAdapter=new CommonAdapter<HealthReport.DataBean>(this,R.layout.item_report_health,healthDataList) {
            @Override
            protected void convert(ViewHolder holder, HealthReport.DataBean item, int position) {
                holder.setText(R.id.tv_name,item.getName());
                holder.setText(R.id.tv_index,item.getScore());
            }
        };
        recyclerview.setAdapter(healthAdapter);

        Intent intent = getIntent();
        // Stored in the field before either load starts, because showSleepBars, drawSleepLines and
        // drawVitalChart read timeCurrent rather than a parameter.
        long millis = intent.getLongExtra("timeCurrent", 0);
        this.timeCurrent = millis;
        // The device code is only forwarded as a request parameter; getStringExtra returns null
        // when the extra is absent, and that null is placed in the params map as is.
        String code = intent.getStringExtra("code");
        this.vendor = intent.getIntExtra("vendor", 0);
        monitorList = new ArrayList<>();
        // Four columns, so the monitor grid shows two label/value pairs per row in both layouts.
        rcvMonitor.setLayoutManager(new GridLayoutManager(this, 4));
        monitorAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, monitorList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvMonitor.setAdapter(monitorAdapter);

        sleepList = new ArrayList<>();
        // Three columns matching the stage table: stage name, minutes, and percent of sleep time.
        rcvSleep.setLayoutManager(new GridLayoutManager(this, 3));
        sleepAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, sleepList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvSleep.setAdapter(sleepAdapter);

        brList = new ArrayList<>();
        // Five columns: a parameter name followed by obstructive, mixed, central and total values.
        rcvBr.setLayoutManager(new GridLayoutManager(this, 5));
        brAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, brList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvBr.setAdapter(brAdapter);

        brBottomList = new ArrayList<>();
        // Three columns per breath row: label, measured value, reference range.
        rcvBrBtm.setLayoutManager(new GridLayoutManager(this, 3));
        brBottomAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, brBottomList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvBrBtm.setAdapter(brBottomAdapter);

        sp02List = new ArrayList<>();
        rcvSp02.setLayoutManager(new GridLayoutManager(this, 4));
        sp02Adapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, sp02List) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvSp02.setAdapter(sp02Adapter);

        hrList = new ArrayList<>();
        // Three columns per heart row: label, measured value, reference range.
        rcvHr.setLayoutManager(new GridLayoutManager(this, 3));
        hrAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, hrList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvHr.setAdapter(hrAdapter);

        illList = new ArrayList<>();
        // Three columns: condition name, score, reference threshold.
        rcvIll.setLayoutManager(new GridLayoutManager(this, 3));
        illAdapter = new CommonAdapter<String>(this, R.layout.item_sleep_report_monitor, illList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_monitor, item);
            }
        };
        rcvIll.setAdapter(illAdapter);

        // Vendor 10 gets the stage bar chart plus a separate phase request; every other vendor
        // gets the four line charts, which are fed by the report request alone. The matching
        // section is made visible and the other hidden, so only one set of charts is on screen.
        if (10 == vendor) {
            llBozhi.setVisibility(View.VISIBLE);
            llBoshi.setVisibility(View.GONE);
            // The axes and formatters are configured before the phase request is sent, so they are
            // already in place when its asynchronous response calls showSleepBars.
            setupBarChart();
            //查询睡眠分期
            loadSleepPhase(timeCurrent, code, vendor);
        } else {
            llBozhi.setVisibility(View.GONE);
            llBoshi.setVisibility(View.VISIBLE);
            setupLineCharts();
        }

        //查询睡眠报告
        loadSleepReport(timeCurrent, code, vendor);
    }

    /**
     * Configures the stage bar chart. For vendor 10 the x axis counts 5-minute slots from noon, so
     * 12 * 24 = 288 slots cover one full day, and granularity 36 slots equals 3 hours. The left
     * axis carries stage names instead of numbers, the right axis and legend are hidden, and a
     * gesture listener restores the label layout after horizontal zooming.
     */
    private void setupBarChart() {
        XAxis xAxis = barchart.getXAxis();
        if (10 == vendor) {
            xAxis.setAxisMaximum(12 * 24f);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(3f * 12);
        } else if (11 == vendor) {
            xAxis.setAxisMaximum(30 * 24f);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(30f * 3);
        }

        // Forcing 9 labels across 0..288 yields positions 0, 36, 72 and so on up to 288, exactly
        // the slot values the formatter below names; unforced, the library would pick its own
        // rounded positions.
        xAxis.setLabelCount(9, true);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        // Any value that is not one of the exact slot multiples gets an empty label, because the
        // value is truncated with (int) and matched against fixed cases; while zoomed, off-grid
        // label positions therefore appear blank.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String xlable = "";
                if (10 == vendor) {
                    int time = (int) value;
                    // Example for vendor 10: value 144 is 144 * 5 = 720 minutes after noon, so it
                    // is labelled 00:00; value 288 wraps back to 12:00 on the next day.
                    switch (time) {
                        case 0:
                            xlable = "12:00";
                            break;
                        case 3 * 12:
                            xlable = "15:00";
                            break;
                        case 6 * 12:
                            xlable = "18:00";
                            break;
                        case 9 * 12:
                            xlable = "21:00";
                            break;
                        case 12 * 12:
                            xlable = "00:00";
                            break;
                        case 15 * 12:
                            xlable = "03:00";
                            break;
                        case 18 * 12:
                            xlable = "06:00";
                            break;
                        case 21 * 12:
                            xlable = "09:00";
                            break;
                        case 24 * 12:
                            xlable = "12:00";
                            break;
                        default:
                    }
                } else if (11 == vendor) {
                    int time = (int) value;
                    switch (time) {
                        case 0:
                            xlable = "12:00";
                            break;
                        case 30 * 3:
                            xlable = "15:00";
                            break;
                        case 6 * 30:
                            xlable = "18:00";
                            break;
                        case 9 * 30:
                            xlable = "21:00";
                            break;
                        case 12 * 30:
                            xlable = "00:00";
                            break;
                        case 15 * 30:
                            xlable = "03:00";
                            break;
                        case 18 * 30:
                            xlable = "06:00";
                            break;
                        case 21 * 30:
                            xlable = "09:00";
                            break;
                        case 24 * 30:
                            xlable = "12:00";
                            break;
                        default:
                    }
                }
                return xlable;
            }
        });

        YAxis yAxisRight = barchart.getAxisRight();
        yAxisRight.setEnabled(false);

        // Y values come from showSleepBars as state * 10, so states 0..4 sit at 0, 10, 20, 30 and
        // 40. Six forced labels over 0..50 land exactly on those multiples of 10, and the top
        // position at 50 stays blank.
        YAxis yAxisLeft = barchart.getAxisLeft();
        yAxisLeft.setAxisMaximum(50f);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setLabelCount(6, true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String ylable = "";
                int time = (int) value;
                // The formatter truncates to int, so only the exact multiples produced by the
                // forced label count receive a name.
                switch (time) {
                    case 0:
                        ylable = "离床";
                        break;
                    case 10:
                        ylable = "清醒";
                        break;
                    case 20:
                        ylable = "REM";
                        break;
                    case 30:
                        ylable = "浅睡";
                        break;
                    case 40:
                        ylable = "深睡";
                        break;
                    case 50:
                        break;
                }
                return ylable;
            }
        });

        // Only horizontal zoom and drag remain, since the stage rows on the y axis are fixed
        // labels that must stay aligned.
        barchart.setScaleYEnabled(false);
        barchart.setPinchZoom(false);
        barchart.setDragYEnabled(false);
        barchart.getLegend().setEnabled(false);

        final XAxis finalXAxis = xAxis;
        // A one-element array because an anonymous class can only capture final locals, yet the
        // listener must change this flag between callbacks.
        final boolean[] zoomed = {false};
        OnChartGestureListener listener = new OnChartGestureListener() {
            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Sets the flag only when the gesture in progress is a horizontal zoom.
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM) {
                    zoomed[0] = true;
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Re-forces 9 evenly spaced labels after a horizontal zoom. zoomed is cleared by
                // onChartScale and onChartDoubleTapped, so this branch only runs when neither was
                // called after the start callback set it.
                if (zoomed[0]) {
                    //执行一些需要改变x轴标签的代码
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM)
                        finalXAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed[0] = false;
                // A double tap keeps the count at 9 but unforced, letting the library choose
                // rounded positions, which the exact-match formatter may leave blank.
                finalXAxis.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Same reset as a double tap: unforced labels during scaling and a cleared flag.
                zoomed[0] = false;
                finalXAxis.setLabelCount(9);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };
        barchart.setOnChartGestureListener(listener);

        // A fresh Description with enabled false hides the corner caption; the no-data text is
        // shown until showSleepBars sets data.
        Description description = new Description();
        description.setEnabled(false);
        barchart.setDescription(description);
        barchart.setNoDataText("暂时没有数据");
    }

    /**
     * Turns parallel label and state lists into one bar data set per sleep state, so each state
     * can carry its own color. lableList and stateList are read by the same index, so stateList
     * needs at least as many entries as lableList. Each label is parsed by
     * CommonUtils.parseDateTime and converted into a slot count from the day's noon reference;
     * states outside 0..4 are dropped.
     */
    private void showSleepBars(List<String> lableList, List<Integer> stateList) {
        //离床0,清醒1,REM2,浅睡3,深睡4
        List<BarEntry> yAxisValues0 = new ArrayList<>();
        List<BarEntry> yAxisValues1 = new ArrayList<>();
        List<BarEntry> yAxisValues2 = new ArrayList<>();
        List<BarEntry> yAxisValues3 = new ArrayList<>();
        List<BarEntry> yAxisValues4 = new ArrayList<>();

        for (int i = 0; i < lableList.size(); i++) {
            Integer sleepState = stateList.get(i);
            String dateTime = lableList.get(i);
            // Parsed to epoch milliseconds for the slot arithmetic below.
            long time = CommonUtils.parseDateTime(dateTime);

            //选择当前日期的12:00到第2天的12:00
            long timeCurrentTemp = CommonUtils.noonOfDay(timeCurrent).getTime();
            //当前数据距离当天中午的时间差
            long timeOffSet = 0L;
            // Example for vendor 10: a reading at 23:30 is 690 minutes after noon, and 690 / 5 =
            // 138, the bar's x slot. Integer division drops any partial slot, so readings within
            // the same 5 minutes share one slot.
            if (10 == vendor) {
                timeOffSet = (time - timeCurrentTemp) / 1000L / 60L / 5L;
            } else if (11 == vendor) {
                timeOffSet = (time - timeCurrentTemp) / 1000L / 60L / 2L;
            }

            // The bar height is state * 10, so a light-sleep state 3 becomes 30 and lines up with
            // the 浅睡 label on the left axis.
            BarEntry barEntry = new BarEntry(timeOffSet, sleepState * 10);
            // Sorting by state gives each state its own data set and color; for a state outside
            // 0..4 the entry is built but then discarded.
            switch (sleepState) {
                case 0:
                    yAxisValues0.add(barEntry);
                    break;
                case 1:
                    yAxisValues1.add(barEntry);
                    break;
                case 2:
                    yAxisValues2.add(barEntry);
                    break;
                case 3:
                    yAxisValues3.add(barEntry);
                    break;
                case 4:
                    yAxisValues4.add(barEntry);
                    break;
                default:
                    break;
            }
        }
        // The off-bed set keeps the data set's default color; the other four take theirs from
        // color resources.
        BarDataSet barDataSet0 = new BarDataSet(yAxisValues0, "离床");
        BarDataSet barDataSet1 = new BarDataSet(yAxisValues1, "清醒");
        barDataSet1.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_1));
        BarDataSet barDataSet2 = new BarDataSet(yAxisValues2, "REM");
        barDataSet2.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_2));
        BarDataSet barDataSet3 = new BarDataSet(yAxisValues3, "浅睡");
        barDataSet3.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_3));
        BarDataSet barDataSet4 = new BarDataSet(yAxisValues4, "深睡");
        barDataSet4.setColor(ResourceUtils.getColor2(R.color.line_sleep_state_4));

        // Data sets are added in state order 0..4, and values are hidden so only the bars
        // themselves show.
        BarData data = new BarData();

        data.addDataSet(barDataSet0);
        data.addDataSet(barDataSet1);
        data.addDataSet(barDataSet2);
        data.addDataSet(barDataSet3);
        data.addDataSet(barDataSet4);
        data.setDrawValues(false);

        barchart.getDescription().setEnabled(false);
        barchart.setData(data);
        // setFitBars pads the x range by half a bar width on each side so the first and last bars
        // are drawn fully.
        barchart.setFitBars(true);
        barchart.invalidate();
    }

    /**
     * 查询睡眠分期
     */
    private void loadSleepPhase(long time, String code, int vendor) {
        // Sends code, the noon-normalized time and vendor as form strings. Unlike loadSleepReport,
        // the time is first replaced by CommonUtils.noonOfDay(time), so the server receives the
        // same reference instant that the bar offsets are measured from.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", code);
        time = CommonUtils.noonOfDay(time).getTime();
        paramsMap.put("time", time + "");

        paramsMap.put("vendor", vendor + "");
        String session_url_ = "https://sleep.api.example/ecosystem/api/v4/ecosystem/getSleepPhase";
        HttpUtils.post(paramsMap, session_url_, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                SleepState sleepState = new Gson().fromJson(response, SleepState.class);
                SleepState.DataBean.AttrBeanX data = sleepState.getData().getAttr();
                // An absent attr or inner attr ends processing before any view changes, leaving
                // the times and chart as they were.
                if (null == data || null == data.getAttr()) {
                    return;
                }
                SleepState.DataBean.AttrBeanX.AttrBean attr = data.getAttr();
                SleepState.DataBean.AttrBeanX.AttrBean.IndexBean index = attr.getIndex();
                // Without an index block nothing further is shown, including the chart, even if
                // stage data is present.
                if (null != index) {
                    double total = index.getTS();
                    String sleepover = index.getFB();
                    // TS is a double, so a value of 7.5 displays as "7.5" and a whole value such
                    // as 8 as "8.0".
                    tvSleepTimes.setText(total + "");
                    tvSleepOff.setText(sleepover);
                } else {
                    return;
                }

                //查询睡眠分期图表
                List<Integer> stage = attr.getStage().getStage();
                //睡眠状态
                //stage-0-离床
                //stage-1-清醒
                //stage-2-REM
                //stage-3-浅睡期
                //stage-4-深睡期
                List<String> time = attr.getStage().getTime();
                // Start and end come from the first and last entries of the time list. Each entry
                // is split on a space and the second token is shown, so an entry "A B" displays as
                // "B"; an entry with no space throws ArrayIndexOutOfBoundsException.
                if (null != time && time.size() > 0) {
                    String date1 = time.get(0);
                    String date2 = time.get(time.size() - 1);
                    String s1 = date1.split(" ")[1];
                    String s2 = date2.split(" ")[1];
                    tvSleepStart.setText(s1);
                    tvSleepEnd.setText(s2);
                }

                // time and stage must both be present and equal in length. The bars are skipped when
                // time is null.
                if (null != time) {
                    showSleepBars(time, stage);
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * 查询睡眠报告
     */
    private void loadSleepReport(long time, String code, int vendor) {
        // Sends time exactly as received from the Intent, plus code and vendor. The response fills
        // every grid and the remark texts, and outside vendor 10 it also feeds the four line
        // charts.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("time", time + "");
        paramsMap.put("code", code);
        paramsMap.put("vendor", vendor + "");
        String session_url_ = "https://sleep.api.example/ecosystem/api/v4/ecosystem/getSleepReport";
        HttpUtils.post(paramsMap, session_url_, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                HealthReport healthReport = MyApplication.helper.fromJson(response, HealthReport.class);
                List<HealthReport.DataBean> data = healthReport.getData();
                // A null or empty data list shows a toast and leaves every view as it was.
                if(data==null||data.size()==0){
                    ToastUtils.showToast("暂时没有数据");
                    return;
                }
                // Only the first element carries the structured report read by the non-vendor-10
                // branch; the vendor 10 branch reads the whole list by position instead.
                HealthReport.DataBean dataBean = data.get(0);

                // Vendor 10 reads fixed positions: index 1 is heart rate, index 2 is breathing,
                // index 5 is the off-bed count and index 6 the sleep efficiency after it, as in
                // the other vendors' summary, indices 7..9 are the stage shares, the
                // second-to-last item is HRV and the last is AI. Fewer than 10 items throws here.
                if (10 == vendor) {
                    // Clearing first keeps a repeated response from appending to the previous grid
                    // contents; every other list is cleared the same way before refilling.
                    monitorList.clear();

                    // Each item contributes its name and then its score, so with 4 columns a row
                    // holds two name/score pairs; 12 items give 24 cells in 6 rows.
                    for (int i = 0; i < data.size(); i++) {
                        HealthReport.DataBean dataBean1 = data.get(i);
                        String name = dataBean1.getName();
                        String score = dataBean1.getScore();
                        monitorList.add(name);
                        monitorList.add(score);
                    }
                    monitorAdapter.notifyDataSetChanged();

                    //睡眠报告监测摘要
                    StringBuilder remark1 = new StringBuilder();
                    remark1.append("1、呼吸事件：平均呼吸:" + data.get(2).getScore() + "；呼吸受限指数AI：" + data.get(data.size() - 1).getScore() + "。\n");
                    remark1.append("2、心率事件：平均心率：" + data.get(1).getScore() + "；心率变异性指数HRV：" + data.get(data.size() - 2).getScore() + "。\n");
                    // The off-bed score must be an integer string, or parseInt throws
                    // NumberFormatException. A count of 2 yields "有，离床2次。" and 0 yields "无。".
                    int score = Integer.parseInt(data.get(5).getScore());
                    remark1.append("3、夜尿情况：" + (score >= 1 ? "有，离床" + score + "次。" : "无。"));

                    tvRemark1.setText(remark1.toString());

                    StringBuilder remark2 = new StringBuilder();
                    remark2.append("1、睡眠效率" + data.get(6).getScore() + "。\n");
                    remark2.append("2、睡眠结构：深睡占睡眠时间" + data.get(7).getScore() + "%，浅睡占睡眠时间" + data.get(8).getScore() + "%，R期占睡眠时间" + data.get(9).getScore() + "%。\n");
                    String score1 = data.get(data.size() - 2).getScore();
                    // HRV below 60 selects the reduced-activity wording; for example "45.5" parses
                    // to 45.5 and triggers it, while "60" reads as normal. A non-numeric value
                    // makes parseDouble throw.
                    remark2.append("3、心血管健康：" + (Double.parseDouble(score1) < 60d ? "副交感神经（植物神经系统）活性减弱" : "正常") + "。\n");
                    String ahi13 = data.get(data.size() - 1).getScore();
                    // The last item is compared strictly above 5, so a value of exactly 5 reads as
                    // normal and 5.1 selects the apnea wording.
                    remark2.append("4、OSAS：" + (Double.parseDouble(ahi13) > 5d ? "存在睡眠呼吸暂停的可能性" : "正常") + "。\n");
                    tvRemark2.setText(remark2.toString());

                    StringBuilder remark3 = new StringBuilder();
                    // Fixed closing text, identical in both branches.
                    remark3.append("请结合临床。\n");
                    remark3.append("备注：此结果仅限于本次睡眠监测。");
                    tvRemark3.setText(remark3.toString());
                } else {
                    monitorList.clear();
                    // monitorInfo is dereferenced without a check, so this branch needs it in the
                    // first report item.
                    HealthReport.DataBean.MonitorInfoBean monitor = dataBean.getMonitorInfo();
                    // Twelve label/value pairs fill 24 cells, which is 6 rows of the 4-column
                    // grid.
                    monitorList.add("报告编号");
                    monitorList.add(monitor.getReportNum());
                    monitorList.add("监测日期");
                    monitorList.add(monitor.getMonitorDate());
                    monitorList.add("上床时间");
                    monitorList.add(monitor.getGoBedTime());
                    monitorList.add("离床时间");
                    monitorList.add(monitor.getOffBedTime());
                    monitorList.add("总睡眠时间");
                    monitorList.add(monitor.getTotalSleepTime());
                    monitorList.add("卧床时间");
                    monitorList.add(monitor.getInBedTime());
                    monitorList.add("总记录时间");
                    monitorList.add(monitor.getTotalRecordTime());
                    monitorList.add("入睡后清醒时间");
                    monitorList.add(monitor.getWakingTime());
                    monitorList.add("睡眠潜伏时间");
                    monitorList.add(monitor.getSleepHideTime());
                    monitorList.add("R期潜伏时间");
                    monitorList.add(monitor.getRHideTime());
                    monitorList.add("清醒次数");
                    // Integer getters are turned into Strings with + "" because the adapter only
                    // holds Strings.
                    monitorList.add(monitor.getWakingCount() + "");
                    monitorList.add("离床次数");
                    // Kept in a local because the night-urination remark below reuses it.
                    int offBedCount = monitor.getOffBedCount();
                    monitorList.add(offBedCount + "");
                    monitorList.add("睡眠效率");
                    monitorList.add(monitor.getSleepEfficiency());

                    monitorAdapter.notifyDataSetChanged();

                    sleepList.clear();
                    // The first row of the 3-column stage table is the header; each stage then
                    // adds its name, minutes and percent.
                    sleepList.add("睡眠分期");
                    sleepList.add("持续时间(分)");
                    sleepList.add("%睡眠时间");

                    HealthReport.DataBean.SleepStagesInfoBean sleepStages = dataBean.getSleepStagesInfo();
                    sleepList.add("清醒期");
                    sleepList.add(sleepStages.getWakeupTime());
                    // The awake row has no percent, so an empty cell keeps the three-column
                    // alignment of the rows after it.
                    sleepList.add("");
                    sleepList.add("R期");
                    sleepList.add(sleepStages.getRTime());
                    sleepList.add(sleepStages.getRPercent());
                    sleepList.add("N1期");
                    sleepList.add(sleepStages.getN1Time());
                    sleepList.add(sleepStages.getN1Percent());
                    sleepList.add("N2期");
                    sleepList.add(sleepStages.getN2Time());
                    sleepList.add(sleepStages.getN2Percent());
                    sleepList.add("N3期");
                    sleepList.add(sleepStages.getN3Time());
                    sleepList.add(sleepStages.getN3Percent());

                    sleepAdapter.notifyDataSetChanged();

                    brList.clear();
                    // Header row of the 5-column breath-event table. The four data rows of count,
                    // AHI, average and longest time are added only when breathEvent is present;
                    // otherwise the table shows the header alone.
                    brList.add("参数");
                    brList.add("阻塞型");
                    brList.add("混合型");
                    brList.add("中枢性");
                    brList.add("总呼吸暂停");
                    HealthReport.DataBean.BreathEventBean breathEvent = dataBean.getBreathEvent();
                    if (breathEvent != null) {
                        brList.add("次数");
                        brList.add(breathEvent.getBlockCount());
                        brList.add(breathEvent.getMixCount());
                        brList.add(breathEvent.getMidCount());
                        brList.add(breathEvent.getTotalCount());
                        brList.add("指数AHI(/h)");
                        brList.add(breathEvent.getBlockAHI());
                        brList.add(breathEvent.getMixAHI());
                        brList.add(breathEvent.getMidAHI());
                        brList.add(breathEvent.getTotalAHI());
                        brList.add("平均时间(秒)");
                        brList.add(breathEvent.getBlockAvgTime());
                        brList.add(breathEvent.getMixAvgTime());
                        brList.add(breathEvent.getMidAvgTime());
                        brList.add(breathEvent.getTotalAvgTime());
                        brList.add("最长时间(秒)");
                        brList.add(breathEvent.getBlockMaxTime());
                        brList.add(breathEvent.getMixMaxTime());
                        brList.add(breathEvent.getMidMaxTime());
                        brList.add(breathEvent.getTotalMaxTime());
                    }
                    brAdapter.notifyDataSetChanged();
                    HealthReport.DataBean.BreathInfoBean breathInfo = dataBean.getBreathInfo();

                    // Each row is label, measured value with a bmp suffix, and reference range,
                    // matching the 3 columns; rows without a reference use "--".
                    brBottomList.clear();
                    brBottomList.add("睡眠期平均呼吸(次/分)");
                    brBottomList.add(breathInfo.getAvgBreathCount() + "bmp");
                    brBottomList.add("12~20bmp");
                    brBottomList.add("睡眠期最慢呼吸(次/分)");
                    brBottomList.add(breathInfo.getMinBreathCount() + "bmp");
                    brBottomList.add("--");
                    brBottomList.add("睡眠期最快呼吸(次/分)");
                    brBottomList.add(breathInfo.getMaxBreathCount() + "bmp");
                    brBottomList.add("--");
                    brBottomList.add("呼吸变异指数");
                    brBottomList.add(breathInfo.getBreathVariationIndex());
                    brBottomList.add("<6");

                    brBottomAdapter.notifyDataSetChanged();

                    sp02List.clear();
                    sp02List.add("最低SpO2(NREM)");
                    sp02List.add("--");
                    sp02List.add("<70%");
                    sp02List.add("0:00:00");
                    sp02List.add("最高SpO2(REM)");
                    sp02List.add("--");
                    sp02List.add("<60%");
                    sp02List.add("0:00:00");
                    sp02Adapter.notifyDataSetChanged();

                    HealthReport.DataBean.HeartInfoBean heartInfo = dataBean.getHeartInfo();
                    // Same three-column layout as the breath rows: label, value with suffix,
                    // reference range.
                    hrList.clear();
                    hrList.add("睡眠平均心率(次/分)");
                    hrList.add(heartInfo.getAvgHeartCount() + "bmp");
                    hrList.add("50~90bmp");
                    hrList.add("睡眠最慢心率(次/分)");
                    hrList.add(heartInfo.getMinHeartCount() + "bmp");
                    hrList.add("50~70bmp");
                    hrList.add("睡眠最快心率(次/分)");
                    hrList.add(heartInfo.getMaxHeartCount() + "bmp");
                    hrList.add("60~90bmp");
                    hrList.add("心率变异指数");
                    hrList.add(heartInfo.getHeartVariationIndex());
                    hrList.add("<10");

                    hrAdapter.notifyDataSetChanged();

                    HealthReport.DataBean.DementiaBean dementia = dataBean.getDementia();
                    // The dementia table is refilled only when that block is present; otherwise
                    // illList keeps what it held before, which is empty on the first response.
                    if (dementia != null) {
                        illList.clear();
                        illList.add("路易体失智症");
                        illList.add(dementia.getLDementia());
                        illList.add("<50");
                        illList.add("阿尔兹海默失智症");
                        illList.add(dementia.getADementia());
                        illList.add("<10");

                        illAdapter.notifyDataSetChanged();
                    }

                    StringBuilder remark1 = new StringBuilder();
                    // The remarks need breathEvent for the AHI, so without it all three remark
                    // views keep their previous text.
                    if (breathEvent != null) {
                        remark1.append("1、呼吸事件：最快呼吸:" + breathInfo.getMaxBreathCount() + "；呼吸暂停低通气指数AHI：" + breathEvent.getBlockAHI() + "。\n");
                        remark1.append("2、心率事件：最快心率：" + heartInfo.getMaxHeartCount() + "；最慢心率：" + heartInfo.getMinHeartCount() + "；心率变异指数：" + heartInfo.getHeartVariationIndex() + "。\n");
                        remark1.append("3、血氧情况：睡眠中平均血氧饱和度：--；最低血氧饱和度：--。\n");
                        // Example: offBedCount 3 yields "有，离床3次。" and 0 yields "无。".
                        remark1.append("4、夜尿情况：" + (offBedCount >= 1 ? "有，离床" + offBedCount + "次。" : "无。"));

                        tvRemark1.setText(remark1.toString());

                        StringBuilder remark2 = new StringBuilder();
                        remark2.append("1、睡眠效率" + monitor.getSleepEfficiency() + "，入睡后清醒" + monitor.getWakingCount() + "次，R期潜伏时间" + monitor.getRHideTime() + "。\n");
                        remark2.append("2、睡眠结构：N1、N2占睡眠时间" + sleepStages.getN12Percent() + "，N3占睡眠时间" + sleepStages.getN3Percent() + "，R期占睡眠时间" + sleepStages.getRPercent() + "。\n");
                        String heartVariationIndex = heartInfo.getHeartVariationIndex();
                        // The heart variation index must parse as a double. A value of 12.3 is at
                        // least 10 and produces the suspected-disease sentence quoting it, while 8
                        // gives the steady-rate wording.
                        remark2.append("3、心血管健康：" + (Double.parseDouble(heartVariationIndex) >= 10d ? "您在睡眠过程中，心率变异指数为" + heartVariationIndex + "，疑是心脑血管疾病" : "心率平稳") + "。\n");
                        // The block AHI must be an integer string for parseInt. Bands are below 5
                        // normal, 5 to 14 mild, 15 to 29 moderate, 30 and above severe; for
                        // example 12 falls in the mild band.
                        int ahi11 = Integer.parseInt(breathEvent.getBlockAHI());
                        String remark = 5 > ahi11 ? "正常范围" :
                                ahi11 < 15 ? "轻度睡眠呼吸暂停综合征" :
                                        ahi11 < 30 ? "中度睡眠呼吸暂停综合征" : "重度睡眠呼吸暂停综合征";
                        remark2.append("4、OSAS：" + remark + "。\n");
                        tvRemark2.setText(remark2.toString());

                        StringBuilder remark3 = new StringBuilder();
                        remark3.append("请结合临床。\n");
                        remark3.append("备注：此结果仅限于本次睡眠监测。");
                        tvRemark3.setText(remark3.toString());
                    }


                    //睡眠图
                    List<HealthReport.DataBean.SleepRangesBean> sleepRanges = dataBean.getSleepRanges();

                    // parentList holds one group per plotted status: subList2 for statuses 1 and
                    // 2, then subList3 to subList7 for statuses 3 to 7, in that order, so
                    // drawSleepLines can pick a color by group index.
                    List<List<List<SleepChartData>>> parentList = new ArrayList<List<List<SleepChartData>>>();
                    List<List<SleepChartData>> subList2 = new ArrayList<List<SleepChartData>>();
                    List<List<SleepChartData>> subList3 = new ArrayList<List<SleepChartData>>();
                    List<List<SleepChartData>> subList4 = new ArrayList<List<SleepChartData>>();
                    List<List<SleepChartData>> subList5 = new ArrayList<List<SleepChartData>>();
                    List<List<SleepChartData>> subList6 = new ArrayList<List<SleepChartData>>();
                    List<List<SleepChartData>> subList7 = new ArrayList<List<SleepChartData>>();

                    List<List<SleepChartData>> dotList = new ArrayList<List<SleepChartData>>(); //睡眠段之间的连接线
                    List<SleepChartData> dots = new ArrayList<SleepChartData>(); //睡眠段之间的连接点

                    // Each range becomes a two-point segment from its start time to its end time
                    // at a constant height equal to its status, which drawSleepLines plots
                    // directly against the 1..7 stage axis.
                    for (int i = 0; i < sleepRanges.size(); i++) {
                        HealthReport.DataBean.SleepRangesBean rangesBean = sleepRanges.get(i);
                        int sleepStatus = rangesBean.getSleepStatus();
                        int status = sleepStatus;
                        // Status 1 is raised to 2, so it is drawn on the same row and in the same
                        // group as status 2.
                        if (1 == status) {
                            status = 2;
                        }
                        List<SleepChartData> subList = new ArrayList<SleepChartData>();
                        SleepChartData sleepStatusBean0 = new SleepChartData();
                        sleepStatusBean0.setTime(rangesBean.getStartTime());
                        sleepStatusBean0.setValue(status);
                        subList.add(sleepStatusBean0);

                        SleepChartData sleepStatusBean1 = new SleepChartData();
                        sleepStatusBean1.setTime(rangesBean.getEndTime());
                        sleepStatusBean1.setValue(status);
                        subList.add(sleepStatusBean1);

                        // Statuses 0 and 8 and any other value get no segment, but they still add
                        // connector dots below.
                        switch (status) {
                            case 0:
                                break;
                            case 1:
                            case 2:
                                subList2.add(subList);
                                break;
                            case 3:
                                subList3.add(subList);
                                break;
                            case 4:
                                subList4.add(subList);
                                break;
                            case 5:
                                subList5.add(subList);
                                break;
                            case 6:
                                subList6.add(subList);
                                break;
                            case 7:
                                subList7.add(subList);
                                break;
                            case 8:
                                break;
                            default:
                        }

                        // A single range needs no connector, so dots are only collected when there
                        // are two or more ranges.
                        if (sleepRanges.size() > 1) {
                            // The first range contributes its end, the last its start and every
                            // middle range both. For n ranges that gives 2n - 2 dots, always an
                            // even count, so every dot gets a partner in the pairing loop.
                            if (i == 0) {
                                //首段睡眠
                                SleepChartData dot1 = new SleepChartData();
                                dot1.setValue(status);
                                dot1.setTime(rangesBean.getEndTime());
                                dots.add(dot1);
                            } else if (i == sleepRanges.size() - 1) {
                                //末段睡眠
                                SleepChartData dot1 = new SleepChartData();
                                dot1.setValue(status);
                                dot1.setTime(rangesBean.getStartTime());
                                dots.add(dot1);
                            } else {
                                //中间段睡眠
                                SleepChartData dot1 = new SleepChartData();
                                dot1.setValue(status);
                                dot1.setTime(rangesBean.getStartTime());
                                dots.add(dot1);

                                SleepChartData dot2 = new SleepChartData();
                                dot2.setValue(status);
                                dot2.setTime(rangesBean.getEndTime());
                                dots.add(dot2);
                            }
                        }
                    }

                    parentList.add(subList2);
                    parentList.add(subList3);
                    parentList.add(subList4);
                    parentList.add(subList5);
                    parentList.add(subList6);
                    parentList.add(subList7);

                    // Even indices start a pair with the next dot, joining one range's end to the
                    // following range's start. Example with ranges A, B, C: the dots are A.end,
                    // B.start, B.end, C.start, giving connectors A.end to B.start and B.end to
                    // C.start.
                    for (int i = 0; i < dots.size(); i++) {
                        if (i % 2 == 0) {
                            SleepChartData bean1 = dots.get(i);
                            List<SleepChartData> subList = new ArrayList<SleepChartData>();
                            subList.add(bean1);
                            if (i < dots.size() - 1) {
                                SleepChartData bean2 = dots.get(i + 1);
                                subList.add(bean2);
                            }
                            dotList.add(subList);
                        }
                    }
                    // Segments and connectors are handed over together so both are drawn on
                    // linechartSleep.
                    drawSleepLines(parentList, dotList);

                    //呼吸曲线数据
                    List<HealthReport.DataBean.BreathInfoBean.BreathPictureDataListBean> breathPictureDataList = dataBean.getBreathInfo().getBreathPictureDataList();
                    List<List<SleepChartData>> breathList = new ArrayList<List<SleepChartData>>();
                    // Each picture-data entry becomes one separate curve. Times and counts are
                    // paired by index, so the count list must be at least as long as the time list
                    // or get throws IndexOutOfBoundsException.
                    for (int i = 0; i < breathPictureDataList.size(); i++) {
                        HealthReport.DataBean.BreathInfoBean.BreathPictureDataListBean pictureDataListBean = breathPictureDataList.get(i);
                        List<String> breathTimeList = pictureDataListBean.getBreathTimeList();
                        List<Integer> breathCountList = pictureDataListBean.getBreathCountList();
                        List<SleepChartData> subList = new ArrayList<SleepChartData>();
                        for (int j = 0; j < breathTimeList.size(); j++) {
                            SleepChartData bean = new SleepChartData();
                            String time = breathTimeList.get(j);
                            bean.setTime(time);
                            Integer value = breathCountList.get(j);
                            bean.setValue(value);
                            subList.add(bean);
                        }
                        breathList.add(subList);
                    }
                    //呼吸曲线图
                    drawVitalChart(breathList, 1);

                    //心率曲线数据
                    List<HealthReport.DataBean.HeartInfoBean.HeartPictureDataListBean> heartPictureDataList = dataBean.getHeartInfo().getHeartPictureDataList();
                    List<List<SleepChartData>> heartList = new ArrayList<List<SleepChartData>>();
                    // Same pairing as the breath data: one curve per entry, with value and time
                    // taken from the same index.
                    for (int i = 0; i < heartPictureDataList.size(); i++) {
                        HealthReport.DataBean.HeartInfoBean.HeartPictureDataListBean pictureDataListBean = heartPictureDataList.get(i);
                        List<Integer> heartCountList = pictureDataListBean.getHeartCountList();
                        List<String> heartTimeList = pictureDataListBean.getHeartTimeList();
                        List<SleepChartData> subList = new ArrayList<SleepChartData>();
                        for (int j = 0; j < heartTimeList.size(); j++) {
                            SleepChartData bean = new SleepChartData();
                            bean.setValue(heartCountList.get(j));
                            String time = heartTimeList.get(j);
                            bean.setTime(time);
                            subList.add(bean);
                        }
                        heartList.add(subList);
                    }
                    //心率曲线图
                    drawVitalChart(heartList, 2);

                    //体动曲线数据
                    List<HealthReport.DataBean.BodyMotionPictureDataListBean> bodyMotionPictureDataList = dataBean.getBodyMotionPictureDataList();
                    //体动活动曲线图中有值的才显示，值为零的不显示。
                    List<List<SleepChartData>> bodyMotionList = new ArrayList<List<SleepChartData>>();
                    // Zero counts split a series into separate curves so the chart draws nothing
                    // where there was no motion. Example: counts 0, 3, 5, 0, 2 produce the curves
                    // [3, 5] and [2].
                    for (int i = 0; i < bodyMotionPictureDataList.size(); i++) {
                        HealthReport.DataBean.BodyMotionPictureDataListBean bodyMotionPictureDataListBean = bodyMotionPictureDataList.get(i);
                        List<Integer> bodyMotionCountList = bodyMotionPictureDataListBean.getBodyMotionCountList();
                        List<String> bodyMotionTimeList = bodyMotionPictureDataListBean.getBodyMotionTimeList();
                        List<SleepChartData> subList = null;
                        // The loop runs over the counts, so the time list needs at least as many
                        // entries.
                        for (int j = 0; j < bodyMotionCountList.size(); j++) {
                            Integer count = bodyMotionCountList.get(j);
                            if (count == 0) {
                                //体动为零
                                if (subList != null) {
                                    bodyMotionList.add(subList);
                                    subList = null;
                                }
                            } else {
                                //体动不为零
                                if(subList==null){
                                    subList=new ArrayList<SleepChartData>();
                                }
                                SleepChartData bean = new SleepChartData();
                                bean.setTime(bodyMotionTimeList.get(j));
                                bean.setValue(count);
                                subList.add(bean);
                            }
                        }
                        //末尾未结束的体动段
                        if (subList != null) {
                            bodyMotionList.add(subList);
                        }
                    }
                    //体动曲线图
                    drawVitalChart(bodyMotionList, 3);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 睡眠图
     */
    private void drawSleepLines(List<List<List<SleepChartData>>> parentList, List<List<SleepChartData>> dotList) {
        // Reference noon for every point in this chart. The connectors are added to lineData
        // before the stage segments; both use the same time-to-offset conversion.
        long timeCurrentTemp = CommonUtils.noonOfDay(timeCurrent).getTime();//当日的12点

        LineData lineData = new LineData();

        for (int i = 0; i < dotList.size(); i++) {
            List<SleepChartData> list = dotList.get(i);
            List<Entry> values1 = new ArrayList<>();

            for (int k = 0; k < list.size(); k++) {
                SleepChartData dataBean = list.get(k);
                String timeStr = dataBean.getTime();
                // Times must start with a two-digit hour, or parseInt throws. The string is
                // rewritten in place with a date prefix, so each SleepChartData can pass through
                // this conversion only once; after the rewrite it no longer starts with the hour.
                int hour = Integer.parseInt(timeStr.substring(0, 2));
                // Hours 13 to 23 belong to the report day and everything else, including 00 to 12,
                // to the following day. Example: "22:30" gets the report date and lies 630 minutes
                // after noon; "03:15" gets the next date and lies 915 minutes after noon.
                if (12 < hour && hour <= 23) {
                    dataBean.setTime(CommonUtils.formatDate(timeCurrent) + " " + timeStr);
                } else {
                    // 24 * 60 * 60 * 1000 is one day in milliseconds; the int product 86400000
                    // fits without overflow before it is added to the long.
                    dataBean.setTime(CommonUtils.formatDate(timeCurrent + 24 * 60 * 60 * 1000) + " " + timeStr);
                }

                long time = CommonUtils.parseDateTime(dataBean.getTime());
                //当前数据距离当天中午的分钟数
                long timeOffSet = (time - timeCurrentTemp) / 1000L / 60L;
                values1.add(new Entry(timeOffSet, dataBean.getValue()));
            }

            LineDataSet setOne;
            if (i == 0) {
                setOne = new LineDataSet(values1, "心率");
            } else {
                setOne = new LineDataSet(values1, null);//图例说明
            }
            // All connectors use the same resource color, whatever stages they join.
            styleLineSet(setOne, ResourceUtils.getColor2(R.color.blackw));
            lineData.addDataSet(setOne);
        }

        // Group index i follows the order of parentList: 0 holds statuses 1 and 2, and 1 through 5
        // hold statuses 3 through 7.
        for (int i = 0; i < parentList.size(); i++) {
            //第几条曲线
            List<List<SleepChartData>> list = parentList.get(i);
            for (int j = 0; j < list.size(); j++) {
                List<SleepChartData> subList = list.get(j);

                List<Entry> values1 = new ArrayList<>();
                for (int k = 0; k < subList.size(); k++) {
                    SleepChartData dataBean = subList.get(k);
                    String timeStr = dataBean.getTime();
                    int hour = Integer.parseInt(timeStr.substring(0, 2));
                    //图表范围为当日12:00到次日12:00，13~23点的数据属于当日，其余属于次日。
                    if (12 < hour && hour <= 23) {
                        dataBean.setTime(CommonUtils.formatDate(timeCurrent) + " " + timeStr);
                    } else {
                        dataBean.setTime(CommonUtils.formatDate(timeCurrent + 24 * 60 * 60 * 1000) + " " + timeStr);
                    }
                    // Logs each rewritten date-time string before it is parsed.
                    Logger.logDebug(dataBean.getTime());

                    long time = CommonUtils.parseDateTime(dataBean.getTime());
                    //当前数据距离当天中午的分钟数
                    long timeOffSet = (time - timeCurrentTemp) / 1000L / 60L;
                    values1.add(new Entry(timeOffSet, (float) dataBean.getValue()));
                }

                LineDataSet setOne;

                int color = ResourceUtils.getColor2(R.color.colorMain);
                // Colors are chosen per group: groups 1 and 2 (statuses 3 and 4) share one color,
                // and any index beyond 5 keeps colorMain.
                switch (i) {
                    case 0:
                        color = Color.parseColor("#afe699");
                        break;
                    case 1:
                    case 2:
                        color = Color.parseColor("#fec202");
                        break;
                    case 3:
                        color = Color.parseColor("#e1e900");
                        break;
                    case 4:
                        color = Color.parseColor("#55b0dd");
                        break;
                    case 5:
                        color = ResourceUtils.getColor2(R.color.bg_gray_shop);
                        break;
                    default:
                }

                setOne = new LineDataSet(values1, null);//图例说明
                setOne.setHighlightLineWidth(3f);
                styleLineSet(setOne, color);
                lineData.addDataSet(setOne);
            }
        }

        // Replaces any earlier data on the sleep chart; invalidate triggers the redraw.
        linechartSleep.setData(lineData);
        linechartSleep.invalidate();
    }

    /**
     * @param i chartType 数据类型 1，呼吸。2，心率。3，体动。4，睡眠。
     */
    private void drawVitalChart(List<List<SleepChartData>> giantList, int i) {
        // Builds one data set per inner list, so separate lists such as motion bursts are never
        // joined by a line, and routes the result to the chart chosen by i: 1 breath, 2 heart, 3
        // body motion.
        LineData lineData = new LineData();
        long timeCurrentTemp = CommonUtils.noonOfDay(timeCurrent).getTime();//当日的12点
        for (int j = 0; j < giantList.size(); j++) {
            List<SleepChartData> list = giantList.get(j);
            List<Entry> values = new ArrayList<>();
            for (int k = 0; k < list.size(); k++) {
                SleepChartData data = list.get(k);
                String timeStr = data.getTime();
                // Same in-place rewrite as in drawSleepLines: hours 13 to 23 fall on the report
                // day, all others on the next day, and each item may only be converted once.
                int hour = Integer.parseInt(timeStr.substring(0, 2));
                //图表范围为当日12:00到次日12:00，13~23点的数据属于当日，其余属于次日。
                if (12 < hour && hour <= 23) {
                    data.setTime(CommonUtils.formatDate(timeCurrent) + " " + timeStr);
                } else {
                    data.setTime(CommonUtils.formatDate(timeCurrent + 24 * 60 * 60 * 1000) + " " + timeStr);
                }
                Logger.logDebug(data.getTime());

                long time = CommonUtils.parseDateTime(data.getTime());
                //当前数据距离当天中午的分钟数
                long timeOffSet = (time - timeCurrentTemp) / 1000L / 60L;
                values.add(new Entry(timeOffSet, data.getValue()));
            }

            LineDataSet setOne;
            if (j == 0) {
                setOne = new LineDataSet(values, "心率");
            } else {
                setOne = new LineDataSet(values, null);//图例说明
            }
            // Fallback color for an unmatched type; types 1, 2 and 3 override it, and the breath
            // and heart colors match their limit lines in setupLineCharts.
            int color = ResourceUtils.getColor2(R.color.sleep_line_hr);
            if (1 == i) {
                color = Color.parseColor("#9ae07e");
            } else if (2 == i) {
                color = Color.parseColor("#fcada8");
            } else if (3 == i) {
                color = Color.parseColor("#55b0dd");
            }

            styleLineSet(setOne, color);
            lineData.addDataSet(setOne);
        }

        // The finished LineData replaces whatever the chosen chart showed before.
        if (1 == i) {
            linechartBr.setData(lineData);
            linechartBr.invalidate();
        } else if (2 == i) {
            linechartHr.setData(lineData);
            linechartHr.invalidate();
        } else if (3 == i) {
            linechartBody.setData(lineData);
            linechartBody.invalidate();
        } else if (4 == i) {
            linechartSleep.setData(lineData);
            linechartSleep.invalidate();
        }
    }

    /**
     * 设置折线图表信息
     */
    private void setupLineCharts() {
        // Heart chart first. The x axis spans 0..1440 minutes from noon; 9 forced labels fall
        // every 180 minutes, the multiples of 3 * 60 that the formatter names.
        XAxis xAxis = linechartHr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(24 * 60f);
        xAxis.setLabelCount(9, true);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(6 * 60f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String xlable = "";
                int time = (int) value;
                switch (time) {
                    case 0:
                        xlable = "12:00";
                        break;
                    case 3 * 60:
                        xlable = "15:00";
                        break;
                    case 6 * 60:
                        xlable = "18:00";
                        break;
                    case 9 * 60:
                        xlable = "21:00";
                        break;
                    case 12 * 60:
                        xlable = "00:00";
                        break;
                    case 15 * 60:
                        xlable = "03:00";
                        break;
                    case 18 * 60:
                        xlable = "06:00";
                        break;
                    case 21 * 60:
                        xlable = "09:00";
                        break;
                    case 24 * 60:
                        xlable = "12:00";
                        break;
                    default:
                }
                return xlable;
            }
        });
        linechartHr.getAxisRight().setEnabled(false);

        // 0..110 with 6 forced labels gives steps of 22; the limit lines at 45 and 100 mark the
        // sleep heart range.
        YAxis yAxis = linechartHr.getAxisLeft();
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(110f);
        yAxis.setLabelCount(6, true);
        yAxis.setSpaceTop(10f);
        yAxis.setDrawAxisLine(true);

        LimitLine limitLine1 = new LimitLine(45f, "睡眠心率低限");
        int color = Color.parseColor("#fcada8");
        limitLine1.setLineColor(color);
        limitLine1.setLineWidth(1f);
        limitLine1.setTextColor(color);
        limitLine1.setTextSize(12f);
        limitLine1.enableDashedLine(10f, 10f, 0f);
        // Only the lower limit's label is moved below its line at the right edge; the upper one
        // keeps the library's default position.
        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        LimitLine limitLine2 = new LimitLine(100f, "睡眠心率高限");
        limitLine2.setLineColor(color);
        limitLine2.setLineWidth(1f);
        limitLine2.setTextColor(color);
        limitLine2.setTextSize(12f);
        limitLine2.enableDashedLine(10f, 10f, 0f);

        yAxis.addLimitLine(limitLine1);
        yAxis.addLimitLine(limitLine2);

        //其他设置
        linechartHr.getLegend().setEnabled(false);//图例不可见

        final XAxis finalXAxis = xAxis;
        OnChartGestureListener listener = new OnChartGestureListener() {
            // Per-listener flag. Unlike the bar chart listener, any gesture start sets it, not
            // only a horizontal zoom.
            boolean zoomed;

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zoomed = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Re-forces the 9 even labels after a horizontal zoom unless onChartScale or
                // onChartDoubleTapped cleared the flag first.
                if (zoomed) {
                    //执行一些需要改变x轴标签的代码
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM)
                        finalXAxis.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                finalXAxis.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                zoomed = false;
                finalXAxis.setLabelCount(9);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };
        linechartHr.setOnChartGestureListener(listener);

        linechartHr.setNoDataText("暂时没有数据");

        //呼吸曲线图
        XAxis xAxis2 = linechartBr.getXAxis();
        // Breath chart: the same 0..1440 minute axis and 3-hour labels as the heart chart.
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setAxisMinimum(0f);
        xAxis2.setAxisMaximum(24 * 60f);
        xAxis2.setLabelCount(9, true);
        xAxis2.setGranularityEnabled(true);
        xAxis2.setGranularity(6 * 60f);
        xAxis2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String xlable = "";
                int time = (int) value;
                switch (time) {
                    case 0:
                        xlable = "12:00";
                        break;
                    case 3 * 60:
                        xlable = "15:00";
                        break;
                    case 6 * 60:
                        xlable = "18:00";
                        break;
                    case 9 * 60:
                        xlable = "21:00";
                        break;
                    case 12 * 60:
                        xlable = "00:00";
                        break;
                    case 15 * 60:
                        xlable = "03:00";
                        break;
                    case 18 * 60:
                        xlable = "06:00";
                        break;
                    case 21 * 60:
                        xlable = "09:00";
                        break;
                    case 24 * 60:
                        xlable = "12:00";
                        break;
                    default:
                }
                return xlable;
            }
        });
        linechartBr.getAxisRight().setEnabled(false);

        // 0..32 with 5 forced labels gives steps of 8; the limit lines at 12 and 20 match the
        // 12~20 reference quoted in the breath table.
        YAxis yAxis2 = linechartBr.getAxisLeft();
        yAxis2.setAxisMinimum(0f);
        yAxis2.setAxisMaximum(32f);
        yAxis2.setLabelCount(5, true);
        yAxis2.setSpaceTop(10f);
        yAxis2.setDrawAxisLine(true);

        LimitLine limitLine21 = new LimitLine(12f, "睡眠呼吸低限");
        int color2 = Color.parseColor("#9ae07e");
        limitLine21.setLineColor(color2);
        limitLine21.setLineWidth(1f);
        limitLine21.setTextColor(color2);
        limitLine21.setTextSize(12f);
        limitLine21.enableDashedLine(10f, 10f, 0f);
        limitLine21.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        LimitLine limitLine22 = new LimitLine(20f, "睡眠呼吸高限");
        limitLine22.setLineColor(color2);
        limitLine22.setLineWidth(1f);
        limitLine22.setTextColor(color2);
        limitLine22.setTextSize(12f);
        limitLine22.enableDashedLine(10f, 10f, 0f);

        yAxis2.addLimitLine(limitLine21);
        yAxis2.addLimitLine(limitLine22);

        //其他设置
        linechartBr.getLegend().setEnabled(false);//图例不可见

        // Same flag handling as the heart chart listener, acting on the breath chart's x axis.
        OnChartGestureListener listener2 = new OnChartGestureListener() {
            boolean zoomed;

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zoomed = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zoomed) {
                    //执行一些需要改变x轴标签的代码
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM)
                        xAxis2.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                xAxis2.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                zoomed = false;
                xAxis2.setLabelCount(9);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };

        linechartBr.setOnChartGestureListener(listener2);

        linechartBr.setNoDataText("暂时没有数据");
        //体动图
        XAxis xAxis3 = linechartBody.getXAxis();
        // Body motion chart: the same minute axis and 3-hour labels.
        xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis3.setAxisMinimum(0f);
        xAxis3.setAxisMaximum(24 * 60f);
        xAxis3.setLabelCount(9, true);
        xAxis3.setGranularityEnabled(true);
        xAxis3.setGranularity(6 * 60f);
        xAxis3.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String xlable = "";
                int time = (int) value;
                switch (time) {
                    case 0:
                        xlable = "12:00";
                        break;
                    case 3 * 60:
                        xlable = "15:00";
                        break;
                    case 6 * 60:
                        xlable = "18:00";
                        break;
                    case 9 * 60:
                        xlable = "21:00";
                        break;
                    case 12 * 60:
                        xlable = "00:00";
                        break;
                    case 15 * 60:
                        xlable = "03:00";
                        break;
                    case 18 * 60:
                        xlable = "06:00";
                        break;
                    case 21 * 60:
                        xlable = "09:00";
                        break;
                    case 24 * 60:
                        xlable = "12:00";
                        break;
                    default:
                }
                return xlable;
            }
        });
        linechartBody.getAxisRight().setEnabled(false);

        // 0..60 with 5 forced labels gives steps of 15; no limit lines are drawn for motion.
        YAxis yAxis3 = linechartBody.getAxisLeft();
        yAxis3.setAxisMinimum(0f);
        yAxis3.setAxisMaximum(60f);
        yAxis3.setLabelCount(5, true);
        yAxis3.setSpaceTop(10f);
        yAxis3.setDrawAxisLine(true);

        //其他设置
        linechartBody.getLegend().setEnabled(false);//图例不可见

        // Same zoom-flag handling, applied to the motion chart's x axis.
        OnChartGestureListener listener3 = new OnChartGestureListener() {
            boolean zoomed;

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zoomed = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zoomed) {
                    //执行一些需要改变x轴标签的代码
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM)
                        xAxis3.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                xAxis3.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                zoomed = false;
                xAxis3.setLabelCount(9);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };

        linechartBody.setOnChartGestureListener(listener3);

        linechartBody.setNoDataText("暂时没有数据");

        //睡眠图
        XAxis xAxis4 = linechartSleep.getXAxis();
        // Sleep stage chart: the same minute axis, with y values taken from the range status
        // numbers built in loadSleepReport.
        xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis4.setAxisMinimum(0f);
        xAxis4.setAxisMaximum(24 * 60f);
        xAxis4.setLabelCount(9, true);
        xAxis4.setGranularityEnabled(true);
        xAxis4.setGranularity(6 * 60f);
        xAxis4.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String xlable = "";
                int time = (int) value;
                switch (time) {
                    case 0:
                        xlable = "12:00";
                        break;
                    case 3 * 60:
                        xlable = "15:00";
                        break;
                    case 6 * 60:
                        xlable = "18:00";
                        break;
                    case 9 * 60:
                        xlable = "21:00";
                        break;
                    case 12 * 60:
                        xlable = "00:00";
                        break;
                    case 15 * 60:
                        xlable = "03:00";
                        break;
                    case 18 * 60:
                        xlable = "06:00";
                        break;
                    case 21 * 60:
                        xlable = "09:00";
                        break;
                    case 24 * 60:
                        xlable = "12:00";
                        break;
                    default:
                }
                return xlable;
            }
        });
        linechartSleep.getAxisRight().setEnabled(false);

        YAxis yAxis4 = linechartSleep.getAxisLeft();
        // 1..7 with 7 forced labels puts one label on each integer, so each status row gets its
        // own name; status 2, which also holds status 1, shows as N3, and level 1 stays blank.
        yAxis4.setAxisMinimum(1f);
        yAxis4.setAxisMaximum(7f);
        yAxis4.setLabelCount(7, true);
        yAxis4.setSpaceTop(10f);
        yAxis4.setDrawAxisLine(true);
        yAxis4.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String ylable = "";
                int time = (int) value;
                switch (time) {
                    case 1:

                        break;
                    case 2:
                        ylable = "N3";
                        break;
                    case 3:
                        ylable = "N2";
                        break;
                    case 4:
                        ylable = "N1";
                        break;
                    case 5:
                        ylable = "R";
                        break;
                    case 6:
                        ylable = "清醒";
                        break;
                    case 7:
                        ylable = "离床";
                        break;
                }
                return ylable;
            }
        });

        //其他设置
        linechartSleep.getLegend().setEnabled(false);//图例不可见

        // Same flag handling for the sleep chart's x axis.
        OnChartGestureListener listener4 = new OnChartGestureListener() {
            boolean zoomed;

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                zoomed = true;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (zoomed) {
                    //执行一些需要改变x轴标签的代码
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.X_ZOOM)
                        xAxis4.setLabelCount(9, true);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                zoomed = false;
                xAxis4.setLabelCount(9);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                zoomed = false;
                xAxis4.setLabelCount(9);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        };

        linechartSleep.setOnChartGestureListener(listener4);
        linechartSleep.setNoDataText("暂时没有数据");

        // One disabled Description is shared by all four charts, so changing it later would affect
        // each of them.
        Description description = new Description();
        description.setEnabled(false);
        linechartHr.setDescription(description);
        linechartBr.setDescription(description);
        linechartBody.setDescription(description);
        linechartSleep.setDescription(description);
    }

    /**
     * Common styling for every line data set built here: smooth cubic curves with no point
     * circles, fill, value text or highlight, and a thin line in the given color.
     */
    private void styleLineSet(LineDataSet set, int color) {
        set.setColor(color);
        set.setDrawCircles(false);
        set.setCircleRadius(10f);
        set.setDrawCircleHole(false);
        set.setLineWidth(1f);
        set.setValueTextSize(15f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(false);
        set.setHighlightEnabled(false);
        set.setDrawValues(false);
    }

    /**
     * Looks up the WeChat package. getPackageInfo throws NameNotFoundException when it is not
     * installed, and the catch turns that, or any other exception, into false.
     */
    private boolean isWeChatInstalled() {
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 以png格式保存
     */
    public void saveBitmap(Bitmap b, String strFileName) {
        // The image directory is created if needed before the file is opened.
        FileUtils.ensureDir(FileUtils.getImageDir());

        File file = new File(FileUtils.getImageDir(), strFileName);

        // An existing file is removed first, so the new image replaces the previous share.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Bitmap.compress ignores the quality argument for the lossless PNG format, so 90 has
            // no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            // Errors are printed and not rethrown, so onGranted continues to the share popup
            // either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
