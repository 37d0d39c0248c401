/*
 * Runs a health tab: one scrolling alarm list whose header holds a banner carousel and a list of
 * sensors, each with a live heart-rate and breathing chart. loadData starts three independent
 * requests: the sensor list, the first alarm page and the banners. A sensor-list response stops
 * the old timers, then for each sensor fetches vitals at once and schedules repeated fetches; each
 * result is stored on the sensor bean and only that sensor's row is redrawn. Timer handles in
 * disposables are disposed on pause, on invisibility and on teardown, and rebuilt in onResume and
 * lazyLoad2. EventBus events reload the sensor list, drop an ignored alarm, or reload alarms from
 * page one.
 */
package com.gardador.wehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.HomeAlarmDetailActivity;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.HomeHealthDataActivity;
import com.gardador.wehome.activity.HomeHealthDocumentActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.BannerList;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.HomeDeviceList;
import com.gardador.wehome.bean.HomeSafeAlarm;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SleepRealData;
import com.gardador.wehome.bean.SleepRealDataShow;
import com.gardador.wehome.bean.SleepRealHrBr;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.widget.BottomDecoration;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康模块
 */
public class HomeHealthFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * The only list ButterKnife binds; it shows the alarm rows, and the sensors and banner live in
     * its adapter's header view.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Nested inside the header view and looked up in initData2, not bound by ButterKnife.
     */
    private RecyclerView sensorRecyclerView;//传感器列表

    private ImageView addImage;//添加设备
    /**
     * Banner
     */
    private int bannerPosition;
    /**
     * One dot per banner page, in the same order as bannerUrls, so a page index modulo the URL
     * count selects its dot.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    //指示器样式
    private int indicatorSelectedRes;
    private int indicatorNormalRes;
    /**
     * Backs sensorAdapter; replaced as a whole on every sensor-list response, and it holds the
     * same bean objects as sensorList.
     */
    private List<SensorsBean> sensorData;//传感器列表数据
    private List<HomeSafeAlarm.DataBean> alarmData;//首页安居报警数据
    private CommonAdapter<SensorsBean> sensorAdapter;//传感器列表适配器
    private MyAdapter alarmAdapter;// 首页安居报警适配器
    /**
     * Filled even while paused, so onResume and lazyLoad2 can start one vitals timer per entry
     * later.
     */
    private List<SensorsBean> sensorList;//传感器-定时获取实时体征信息
    private List<BannerList.DataBean> bannerItems;
    private List<String> bannerUrls;
    /**
     * Next alarm page to request; loadAlarmList increments it only after a full page, and the
     * alarm push event resets it to 1.
     */
    int pageIndex = 1;
    /**
     * One handle per running vitals timer; created in loadData before loadSensorList, whose
     * callback disposes and clears it.
     */
    private List<Disposable> disposables;
    boolean isLoaded;
    /**
     * Set by onPause and cleared by onResume; while it is set, a sensor-list response records
     * sensors but starts no timers.
     */
    private boolean paused;
    LinearLayout indicatorLayout;
    /**
     * True only when the last alarm page held at least ten rows; onLoadMoreRequested does nothing
     * while it is false.
     */
    boolean hasMore;
    @Override
    protected void loadData() {
        if (disposables==null){
            disposables = new ArrayList<>();
        }
        loadSensorList();//加载传感器列表
        loadAlarmList(true);
        loadBanners();// 加载Banner
        Logger.logDebug("健康fragment懒加载");
    }

    Banner banner;


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        View view = layoutInflater.inflate(R.layout.frag_home_health_device, null);
        ButterKnife.bind(this, view);

        // The check stops a re-created view from registering the fragment twice; unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        sensorList = new ArrayList<>();
        bannerUrls = new ArrayList<>();
       alarmData = new ArrayList<>();//首页安居报警数据
        //recyclerview
        LinearLayoutManager layoutManager  = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        // The adapter wraps alarmData itself, so code below edits alarmData and then notifies the
        // adapter instead of passing new lists.
        alarmAdapter = new MyAdapter(R.layout.item_home_safe_alarm, alarmData);//首页安居报警适配器
        // The header and the empty view are shown together, so the sensors and banner stay on
        // screen when there are no alarms.
        alarmAdapter.setHeaderAndEmpty(true);
        alarmAdapter.setHeaderFooterEmpty(true, true);
        alarmAdapter.setEmptyView(R.layout.base_empty_alarm, recyclerview);
        alarmAdapter.setLoadMoreView(new LoadMoreFooterView());
        alarmAdapter.setOnLoadMoreListener(this, recyclerview);
        // Keeps the load-more footer from firing when the rows do not fill the screen.
        alarmAdapter.disableLoadMoreIfNotFullPage();
        alarmAdapter.setEnableLoadMore(true);
        recyclerview.setAdapter(alarmAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posts the string event only while the first item is fully visible, so its
                // subscriber knows the list is at its top.
                if (layoutManager.findFirstCompletelyVisibleItemPosition()==0){//在顶部才刷新
                    EventBus.getDefault().post("home_refresh_enable_from_hometab");
                }
            }
        });
        alarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i indexes alarmData directly, and the chosen bean is passed whole to the detail
                // screen.
                HomeSafeAlarm.DataBean safeAlarmBean = alarmData.get(i);
                Intent intent = new Intent(getContext(), HomeAlarmDetailActivity.class);
                intent.putExtra("bean", safeAlarmBean);
                intent.putExtra("devtype", 2);
                startActivity(intent);
            }
        });
        LinearLayout header = (LinearLayout) ResourceUtils.inflateLayout(R.layout.home_health_headview);
        addImage = header.findViewById(R.id.iv_add);
        // 传感器列表
        sensorRecyclerView = header.findViewById(R.id.recyclerview);
        banner  = header.findViewById(R.id.banner);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int i) {
                // bannerItems is null until the first banner response, so taps before that are
                // ignored.
                if (bannerItems!=null){
                    BannerList.DataBean dataBean = bannerItems.get(i);
                    // Only jump type 1 opens a web page with the item's link; any other type does
                    // nothing on tap.
                    if (1 == dataBean.getJumpType()) {
                        String url = dataBean.getLinkUrl();
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });
        this.indicatorLayout = header.findViewById(R.id.indicator);
        addImage.setOnClickListener(this);
        sensorData = new ArrayList<>();

        ((SimpleItemAnimator) sensorRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        sensorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the outer alarm list does all the scrolling and the sensor
        // list lays out at full height inside the header.
        sensorRecyclerView.setNestedScrollingEnabled(false);
        sensorRecyclerView.setFocusableInTouchMode(false);
        sensorRecyclerView.setHasFixedSize(true);
        sensorRecyclerView.requestFocus();

        sensorRecyclerView.addItemDecoration(new BottomDecoration(ResourceUtils.dpToPx(5)));
        // Binds one sensor row: name and tag, the more-link, and, once vitals have arrived, the
        // chart, the latest readings and the bed status.
        sensorAdapter = new CommonAdapter<SensorsBean>(getContext(), R.layout.item_home_health_device, sensorData) {
            @Override
            protected void convert(ViewHolder holder, SensorsBean data, int position) {
                holder.setText(R.id.tv_name,data.getSname());
                holder.setText(R.id.tv_label,data.getTagName());//标签
                // The tag label is hidden when the tag name is empty.
                holder.setVisible(R.id.tv_label,!CommonUtils.isEmpty(data.getTagName()));
                //查看更多
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), HomeAllDeviceActivity.class);
                        intent.putExtra("devtype", 2);
                        startActivity(intent);
                    }
                });
                LineChart chart = (LineChart) holder.getView(R.id.lineChart);
                //设置数据
                SleepRealDataShow sleepRealDataShows = data.getSleepRealDataShows();
                // Returns before the chart and document handlers are attached, so a sensor with no
                // vitals yet only has its name, tag and more-link bound.
                if (sleepRealDataShows == null){//暂时没有数据
                    return;
                }
                List<SleepRealHrBr> list = sleepRealDataShows.getList();
                if (list!=null&&list.size()>0){
                    // The first and last sample times are read here; setupChart builds the axis
                    // labels from startTime.
                    long startTime = list.get(0).getTime();
                    long endTime = list.get(list.size() - 1).getTime();

                    setupChart(chart,startTime,endTime,data.getVendor());
                    LineData chartData = new LineData();
                    List<Entry> hrEntries  = new ArrayList<>();
                    List<Entry> brEntries  = new ArrayList<>();
                    // The x value is the sample index, not a time; setupChart's formatter turns
                    // each index back into a clock time.
                    for (int i = 0; i < list.size(); i++) {
                        SleepRealHrBr realHrBr = list.get(i);
                        hrEntries.add(new Entry(i,realHrBr.getHr()));
                        brEntries.add(new Entry(i,realHrBr.getBr()));
                    }
                    LineDataSet hrDataSet = new LineDataSet(hrEntries,null);//心率
                    LineDataSet brDataSets = new LineDataSet(brEntries,null);// 呼吸

                    //红线
                    styleDataSet(hrDataSet,Color.parseColor("#ff510c"));
                    //蓝线
                    styleDataSet(brDataSets,Color.parseColor("#0e5ae5"));

                    chartData.addDataSet(hrDataSet);
                    chartData.addDataSet(brDataSets);
                    chart.setData(chartData);
                    chart.invalidate();
                    // The last sample drives the readouts. The stored list stays in chronological
                    // order for later binds.
                    SleepRealHrBr realHrBr = list.get(list.size() - 1);
                    holder.setText(R.id.tv_Hr,realHrBr.getHr()+"bmp");
                    holder.setText(R.id.tv_Br,realHrBr.getBr()+"次");
                    // An off flag of 1 shows the off-bed text in orange; any other value,
                    // including the default 0, shows the in-bed text in green.
                    holder.setText(R.id.tv_status,1==sleepRealDataShows.getOff()?"离床":"在床");
                    holder.setTextColor(R.id.tv_status, ResourceUtils.getColor2(1==sleepRealDataShows.getOff()?R.color.orange:R.color.green));
                } else{
                    holder.setText(R.id.tv_status,"离床");
                    holder.setTextColor(R.id.tv_status, ResourceUtils.getColor2(R.color.orange));
                }
                // The chart tap passes the whole sensor bean, including its stored vitals, to the
                // data screen.
                holder.setOnClickListener(R.id.lineChart, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), HomeHealthDataActivity.class);
                        intent.putExtra("bean",data);
                        startActivity(intent);
                    }
                });

                //查看健康档案
                holder.setOnClickListener(R.id.tv_document, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), HomeHealthDocumentActivity.class);
                        intent.putExtra("sid", data.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        sensorRecyclerView.setAdapter(sensorAdapter);
        // The header is attached last, after every header view has been wired up.
        alarmAdapter.addHeaderView(header);

    }

    /**
     * Styles one sensor chart: a fixed ten-slot x-axis whose labels are clock times derived from
     * the first sample's time and the vendor, a fixed 0 to 110 left axis, no right axis, no zoom,
     * no legend.
     */
    private void setupChart(LineChart chart, long startTime, long endTime, int vendor) {
        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false); //是否显示表格颜色
        XAxis xAxis = chart.getXAxis();
        YAxis yAxis = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        // 设置轴
        //x轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        // The range 0 to 9 holds ten samples; entries with an index past 9 lie outside the drawn
        // range.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(9f);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String format = null;
                long l1 = (long) value;
                // For vendor 10 each index is 6 seconds after startTime, so index 3 is labelled
                // with the time of startTime + 18000 ms; for vendor 11 each step is 60 seconds, so
                // index 3 is startTime + 180000 ms.
                if (10 == vendor) {
                    long l = l1 * 6 * 1000;
                    format = CommonUtils.formatTimeOfDay(startTime + l);
                } else if (11 == vendor) {
                    long l = l1 * 60 * 1000;
                    format = CommonUtils.formatTimeOfDay(startTime + l);
                } else {
                    // Every other vendor labels each index with the time-of-day text for time 0,
                    // whatever the sample times are.
                    format = CommonUtils.formatTimeOfDay(0L);
                }
                return format;
            }
        });

        yAxis.setAxisMinimum(0f);
        // Six forced labels between 0 and 110 give steps of 22: 0, 22, 44, 66, 88, 110.
        yAxis.setAxisMaximum(110f);
        yAxis.setLabelCount(6, true);
        yAxis.setSpaceTop(10f);
        axisRight.setAxisMinimum(0f);
        axisRight.setDrawAxisLine(false);
        axisRight.setEnabled(false);

        yAxis.setDrawAxisLine(true);
        // Scaling is turned off on both axes and for pinch, so the fixed ranges set above always
        // stay in place.
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);

        // 描述
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setNoDataText("暂时没有数据");

    }


    /**
     * 加载传感器列表
     */
    private void loadSensorList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        HttpUtils.request(map, "https://api.service.example/ecosystem/api/v4/sensor/getMyHomeSensorList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                dataLoaded = true;
                HomeDeviceList deviceList = MyApplication.helper.fromJson(result, HomeDeviceList.class);
                List<SensorsBean> homeSensorInfos = deviceList.getData().getHomeSensorInfos();
                // Old timers are stopped before the list is rebuilt, so each sensor ends up with
                // at most one timer from this response.
                if (disposables!=null){
                    for (int i = 0; i < disposables.size(); i++) {
                        Disposable disposable = disposables.get(i);
                        disposable.dispose();
                    }
                }
                sensorList.clear();
                disposables.clear();
                // With no sensors the add-device image replaces the sensor list, and the adapter
                // data is left unchanged.
                if (homeSensorInfos==null||homeSensorInfos.size()==0){
                    addImage.setVisibility(View.VISIBLE);
                    sensorRecyclerView.setVisibility(View.GONE);
                    return;
                }
                for (int i = 0; i < homeSensorInfos.size(); i++) {
                    final SensorsBean sensor = homeSensorInfos.get(i);
                    sensorList.add(sensor);
                    // While paused, sensors are only recorded in sensorList; onResume starts their
                    // fetches and timers later.
                    if (paused){//如果在后台，不用执行计时器
                        continue;
                    }
                    // One fetch runs right away, so the chart does not wait for the first timer
                    // tick.
                    loadSensorVitals(sensor);

                    // The timer argument is 6 for vendor 10 and 60 for all others, the same split
                    // as the chart's per-sample spacing.
                    Disposable disposable = TimerHelper.scheduleTimer(sensor.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                        @Override

                        public void onTick(long tick) {
                            loadSensorVitals(sensor);
                        }
                    });
                    disposables.add(disposable);

                }
                addImage.setVisibility(View.GONE);
                sensorRecyclerView.setVisibility(View.VISIBLE);
                // The adapter list gets the same bean objects the timers update, so stored vitals
                // show up on the next bind.
                sensorData.clear();
                sensorData.addAll(homeSensorInfos);
                sensorAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String result) {

            }
        });
    }

    /**
     * 加载传感器的实时体征信息
     *
     */
    private void loadSensorVitals(SensorsBean sensor) {
        // Fetches the recent heart-rate and breathing series for one sensor, zips them with their
        // times into samples, stores the result on the bean together with the off flag, and
        // redraws only that sensor's row.
        HashMap<String, String> sensorParams = new HashMap<>();
        sensorParams.put("code", sensor.getSn());
        sensorParams.put("vendor", sensor.getVendor() + "");
        HttpUtils.request(sensorParams, "https://api.service.example/ecosystem/api/v4/indexSleep/getRealTimeHrAndBr", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                SleepRealData realData = MyApplication.helper.fromJson(result, SleepRealData.class);
                SleepRealData.DataBean data = realData.getData();
                List<SleepRealHrBr> list = new ArrayList<>();
                SleepRealData.DataBean.AttrBeanX attr1 = data.getAttr();
                if (attr1!=null){
                    // Without an event block the off flag stays 0, which the row shows as in bed.
                    int off = 0;
                    SleepRealData.DataBean.AttrBeanX.EvtBean evt = attr1.getEvt();
                    if (evt!=null){
                        off = evt.getOff();
                    }
                    SleepRealData.DataBean.AttrBeanX.AttrBean attr = attr1.getAttr();
                    if (attr!=null){
                        List<String> times = attr.getTime();
                        // With no times nothing is stored and no row is redrawn, so the row keeps
                        // the vitals from its last successful fetch.
                        if (times!=null&&times.size()>0){
                            List<Integer> dataBrs = attr.getDataBr();// 呼吸
                            List<Integer> dataHrs = attr.getDataHr();// 心率
                            // Assumes the breathing and heart-rate lists have at least as many
                            // entries as the times; item i of each forms one sample.
                            for (int i = 0; i < times.size(); i++) {
                                String time = times.get(i);
                                Integer hr = dataHrs.get(i);
                                Integer br = dataBrs.get(i);
                                SleepRealHrBr realHrBr = new SleepRealHrBr();
                                realHrBr.setTime(CommonUtils.parseDateTime(time));
                                realHrBr.setHr(hr);
                                realHrBr.setBr(br);
                                list.add(realHrBr);
                            }
                            SleepRealDataShow sleepRealShow = new SleepRealDataShow();
                            sleepRealShow.setList(list);
                            sleepRealShow.setOff(off);
                            // The bean is the same object held in sensorData, so the redraw below
                            // reads the new vitals from it.
                            sensor.setSleepRealDataShows(sleepRealShow);
                            int position = 0;
                            // The row is found by matching sensor id, and only that row is
                            // notified.
                            for (int i = 0; i < sensorData.size(); i++) {
                                if (sensorData.get(i).getId() == sensor.getId()){
                                    position = i;
                                    break;
                                }
                            }
                            sensorAdapter.notifyItemChanged(position);
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // A page is requested only after the previous response found a full page of ten rows.
        if (!hasMore){
            return;
        }
        loadAlarmList(false);
    }

    @Override
    public void onClick(View v) {
        // The add-device image is the only view that uses this listener; it opens device adding
        // with devtype 2.
        switch (v.getId()) {
            case R.id.iv_add:
                Intent addIntent = new Intent(getContext(), AddDeviceListActivity.class);
                addIntent.putExtra("devtype", 2);
                startActivity(addIntent);
                break;
        }

    }

    /**
     * Draws a plain smooth line in the given colour, with no point circles, value labels or tap
     * highlight.
     */
    private void styleDataSet(LineDataSet dataSet, int color) {
        dataSet.setColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setCircleRadius(10.0f);
        dataSet.setDrawCircleHole(false);
        dataSet.setLineWidth(1F);
        dataSet.setValueTextSize(15f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
    }


    /**
     * 报警列表适配器
     */
    public class MyAdapter extends BaseQuickAdapter {

        /**
         * Raw types: items arrive as Object and convert casts each one to an alarm bean.
         */
        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            HomeSafeAlarm.DataBean safeAlarmBean = (HomeSafeAlarm.DataBean) item;
            bindAlarm(helper, safeAlarmBean);
        }

        /**
         * Binds one alarm row: the icon path is added to a fixed image host prefix and loaded with
         * a placeholder, the creation time is formatted, and the title is built from up to three
         * names.
         */
        protected void bindAlarm(BaseViewHolder helper, HomeSafeAlarm.DataBean safeAlarmBean) {
            String firstName = safeAlarmBean.getFirstName();
            String secondName = safeAlarmBean.getSecondName();
            String thirdName = safeAlarmBean.getThirdName();

            ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
            Glide.with(getContext())
                    .load("https://images.service.example:1443/fos" + safeAlarmBean.getIconAddress())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
                    .into(iv_pic);

            helper.setText(R.id.tv_time, CommonUtils.formatDateTime(safeAlarmBean.getEstablish()));
            StringBuilder sb= new StringBuilder();
            // Empty parts are skipped, and the separators go with the second and third parts:
            // names A, B, C give "A-B-[C]", and an empty first name with B gives "-B".
            if (!CommonUtils.isEmpty(firstName)){
                sb.append(firstName);
            }
            if (!CommonUtils.isEmpty(secondName)){
                sb.append("-"+secondName);
            }
            if (!CommonUtils.isEmpty(thirdName)){
                sb.append("-["+thirdName+"]");
            }
            helper.setText(R.id.tv_title,sb.toString());
        }
    }



    /**
     * Makes each banner page a full-size image stretched with FIT_XY and loaded by Glide from the
     * URL string passed as data.
     */
    class BannerImageHolder implements BannerViewHolder<Object> {
        @Override
        public View createView(Context context, int position, Object data) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(data).into(imageView);
            return imageView;
        }
    }

    /**
     * 让轮播图滚动起来
     */
    private void loadBanners(){
        // Fetches the banner list, rebuilds the URL list and, for two or more pages, the indicator
        // dots, then restarts the carousel with auto play.
        HashMap<String, String> params = new HashMap<>();
        params.put("type","2");
        HttpUtils.request(params,"https://api.service.example/ecosystem/api/v4/carouselFigure/getCarouseFigureList ", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                BannerList bannerList = MyApplication.helper.fromJson(result, BannerList.class);
                bannerItems = bannerList.getData();
                // Reset to 0 together with initIndicators selecting dot 0, so the saved position
                // and the highlighted dot agree.
                bannerPosition = 0;
                // The running carousel is stopped and released before its pages are replaced.
                banner.stopAutoPlay();
                banner.releaseBanner();
                bannerUrls.clear();
                for (int i = 0; i < bannerItems.size(); i++) {
                    BannerList.DataBean data = bannerItems.get(i);
                    bannerUrls.add("https://images.service.example:1443/fos" + data.getPicture());
                }
                // With a single banner no dots are rebuilt and no page listener is set.
                if (bannerItems.size()>1){//多于一张时才有指示器
                    indicatorViews.clear();
                    initIndicators();
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Both indexes are taken modulo the URL count: with 3 URLs, moving
                            // from position 2 to 3 clears dot 2 and highlights dot (3 + 3) % 3 =
                            // 0.
                            if (bannerUrls.size()>0){
                                //消失上一个
                                (indicatorViews.get((bannerPosition+bannerUrls.size()) % bannerUrls.size())).setImageResource(indicatorNormalRes);
                                //加载下一个
                                (indicatorViews.get((bannerUrls.size() + position) % bannerUrls.size())).setImageResource(indicatorSelectedRes);
                                //把当前的赋给全局
                                bannerPosition = position;
                            }
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                // Pages are the full image URLs built above, each drawn by BannerImageHolder.
                banner.setAutoPlay(true)
                        .setPages(bannerUrls,new HomeHealthFragment.BannerImageHolder())
                        .setBannerStyle(0)
                        .setBannerAnimation(Transformer.Scale)
                        .start();
            }

            @Override
            public void onError(String result) {
            }
        });

    }
    //初始化指示器
    private void initIndicators() {
        // Old dots are removed from the layout first; callers clear indicatorViews before calling,
        // so list index and dot order stay the same.
        this.indicatorLayout.removeAllViews();
        for (int i = 0; i < bannerUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            params.leftMargin = 2;
            params.rightMargin = 2;
            // Dot 0 starts selected, matching bannerPosition being reset to 0.
            if (i == 0){
                imageView.setImageResource(indicatorSelectedRes);
            }else{
                imageView.setImageResource(indicatorNormalRes);
            }
            indicatorViews.add(imageView);
            this.indicatorLayout.setVisibility(View.VISIBLE);
            this.indicatorLayout.addView(imageView,params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume after a pause does anything, and the flag is cleared so later resumes do
        // nothing until the next pause.
        if (paused) {//如果在后台只执行一次
            paused = false;
            // Timers restart only when the fragment is visible to the user.
            if (userVisible&&!isLoaded){//也要是可见了才行
                if (disposables!=null){
                    // The handles were disposed in onPause, so clearing them here only drops
                    // handles that are already stopped.
                    disposables.clear();
                }
                for (int i = 0; i < sensorList.size(); i++) {
                    final SensorsBean sensor = sensorList.get(i);
                    loadSensorVitals(sensor);

                    Disposable disposable = TimerHelper.scheduleTimer(sensor.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                        @Override

                        public void onTick(long tick) {
                            loadSensorVitals(sensor);
                        }
                    });
                    disposables.add(disposable);
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug("健康被覆盖了");
        // Stops all vitals timers; the handles stay in the list until a restart clears them.
        paused = true;
        if (disposables!=null){
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
        }

    }

    @Override
    protected void lazyLoad2() {
        super.lazyLoad2();


        // Every old timer is disposed and its handle dropped before one new timer per recorded
        // sensor is started.
        if (disposables!=null){
            // Earlier timers are disposed and dropped before new ones start.
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
            disposables.clear();
            for (int i = 0; i < sensorList.size(); i++) {
                final SensorsBean sensor = sensorList.get(i);
                loadSensorVitals(sensor);
                Disposable disposable = TimerHelper.scheduleTimer(sensor.getVendor() == 10 ? 6 : 60, new TimerHelper.TimerCallback() {
                    @Override

                    public void onTick(long tick) {
                        loadSensorVitals(sensor);
                    }
                });
                disposables.add(disposable);

            }
        }
    }
    @Override
    protected void onInvisible() {
        // Stops the vitals timers when the tab is hidden, without clearing the list of handles.
        super.onInvisible();
        Logger.logDebug("onInvisible 健康被覆盖了");
        if (disposables!=null){
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
        }
    }


    /**
     * 删除传感器后，进行列表信息的加载
     */
    public void onEvent(EventSensor event) {
        // Only the matching event type reloads the sensor list; other sensor events are ignored.
        if (event.getEvent_type().equals("notify_dev_health")){
            Logger.logDebug("删除回调");
            loadSensorList();
        }
    }

    /**
     * 忽略一条报警后，刷新列表
     *
     */
    public void onEvent(HomeSafeAlarm.DataBean cancel) {
        // The loop runs from the end so removing a row does not shift indexes still to be checked;
        // every alarm with the same order id is removed.
        for (int i = alarmData.size() - 1; i >= 0; i--) {
            HomeSafeAlarm.DataBean safeAlarmBean = alarmData.get(i);
            if(safeAlarmBean.getOrderId()== cancel.getOrderId()){
                alarmData.remove(i);
            }
        }
        // Once no alarms are left, the banner and its dots are shown again and the banners are
        // re-fetched.
        if (alarmData.size()==0){
            banner.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            loadBanners();
        }
        alarmAdapter.notifyDataSetChanged();
    }
    public void onEvent(WssSensor.SensorBean sensor){
        int type = sensor.getType();
        int vendor = sensor.getVendor();
        // Pushed updates from vendors 10 and 11 reload the alarm list from page one and replace
        // the current rows.
        if (10==vendor||11==vendor){
            pageIndex=1;
            loadAlarmList(true);
        }
    }

    /**
     * 首页-安居-报警-列表
     */
    private void loadAlarmList(final boolean refresh) {
        // Requests one page of alarms: a refresh replaces alarmData with the page, otherwise the
        // page is appended; hasMore and pageIndex then decide whether another page can be loaded.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("type","2");
        HttpUtils.request(map, "https://api.service.example/ecosystem/api/v4/alert/getAlertInfoList", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                alarmAdapter.setEnableLoadMore(true);
                HomeSafeAlarm safeAlarm = MyApplication.helper.fromJson(result, HomeSafeAlarm.class);
                List<HomeSafeAlarm.DataBean> list = safeAlarm.getData();
                // A null data field counts as an empty page.
                if (list==null){
                    list = new ArrayList<>();
                }
                // An empty page ends load more; if there are no rows yet it returns at once and
                // leaves the empty view as it is, and otherwise a refresh clears the rows.
                if (list==null||list.size()==0){
                    alarmAdapter.loadMoreEnd();
                    if (alarmData.size()==0){
                        return;
                    }
                }
                // A refresh drops every row shown before and keeps only this page.
                if (refresh) {
                    alarmData.clear();
                    alarmData.addAll(list);
                    alarmAdapter.setNewData(alarmData);
                    alarmAdapter.loadMoreComplete();
                } else{
                    alarmData.addAll(list);
                    alarmAdapter.setNewData(alarmData);
                }

                // A full page means more may follow: page 1 with 10 rows sets pageIndex to 2, and
                // a next page with 4 rows is appended and ends load more.
                hasMore = list.size() >= 10;
                if (hasMore) {
                    alarmAdapter.loadMoreComplete();
                    pageIndex++;
                } else {
                    alarmAdapter.loadMoreEnd();
                }
                alarmAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String result) {
                // Load more is turned back on; a failed next page shows the footer's fail state,
                // while a failed refresh leaves the list as it is.
                alarmAdapter.setEnableLoadMore(true);
                if (!refresh) alarmAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the vitals timers when the view is torn down, since their callbacks update views.
        if (disposables!=null){
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in createContentView, so no more events arrive after this.
        EventBus.getDefault().unregister(this);
        if (disposables!=null){
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
        }
        // The banner exists only after initData2 has run, hence the null check before releasing
        // it.
        if (banner!=null)
        banner.releaseBanner();
    }
}
