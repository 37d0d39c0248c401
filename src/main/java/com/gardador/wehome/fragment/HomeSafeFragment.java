/*
 * Runs a home security screen: a paged alarm list whose header view holds a horizontal strip of
 * sensors and an image carousel. loadData fires three independent HTTP posts, and their callbacks
 * fill the shared lists (sensors, alarms, banners, bannerUrls) and notify the adapters, so
 * initData2 must already have built those adapters and header views when responses arrive.
 * EventBus handlers, registered in createContentView and unregistered in onDestroy, patch sensor
 * statuses from push messages, drop alarms, or trigger reloads. The fields page and hasMore carry
 * paging state between loadAlarms, onLoadMoreRequested, resetPaging and the push handler.
 */
package com.gardador.wehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddDeviceListActivity;
import com.gardador.wehome.activity.HomeAlarmDetailActivity;
import com.gardador.wehome.activity.HomeAllDeviceActivity;
import com.gardador.wehome.activity.MonitorDetailActivity;
import com.gardador.wehome.activity.SLChannelListActivity;
import com.gardador.wehome.activity.SLVideoDetailActivity;
import com.gardador.wehome.activity.SensorDetailActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.BannerList;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.HomeDeviceList;
import com.gardador.wehome.bean.HomeSafeAlarm;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.widget.LoadMoreFooterView;
import com.gardador.wehome.widget.TopRightDecoration;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSafeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Lives in the separately inflated header layout, so it is looked up in initData2 rather than
     * bound by ButterKnife; the same holds for the next four fields.
     */
    RecyclerView headerRecycler;

    Banner banner;
    LinearLayout indicatorLayout;
    ImageView addButton;
    TextView moreText;
    LinearLayout deviceLayout;
    /**
     * The only view bound by ButterKnife, in createContentView; it scrolls the header and alarm
     * rows together as one list.
     */
    @BindView(R.id.recyclerview_alarm)
    RecyclerView recyclerviewAlarm;

    /**
     * Backing list of the sensor strip; both item delegates decide by comparing position with
     * size() - 1, so whatever sits at the last index is drawn as the "all devices" tile.
     */
    private List<SensorsBean> sensors;
    private MultiItemTypeAdapter<SensorsBean> sensorAdapter;

    private MyAdapter alarmAdapter;
    /**
     * The same list instance is handed to the adapter and to setNewData, so mutating it changes
     * what the adapter shows once notified.
     */
    private List<HomeSafeAlarm.DataBean> alarms;
    /**
     * Full image URLs, index-aligned with banners because both are built in one loop in
     * loadBanners.
     */
    private List<String> bannerUrls;
    private List<BannerList.DataBean> banners;
    /**
     * One indicator dot per banner in carousel order; onPageSelected indexes it modulo
     * bannerUrls.size().
     */
    private List<ImageView> dotViews = new ArrayList<>();
    /**
     * Last page position reported by the carousel, used to turn the previously active dot back to
     * normal.
     */
    private int currentIndex = 0;
    private int activeDotRes = R.drawable.home_dot_active;
    private int normalDotRes = R.drawable.home_dot_normal;
    /**
     * Next alarm page to request; starts at 1 and is incremented only after a page of 10 or more
     * items arrives.
     */
    int page = 1;
    boolean hasMore = true;

    @Override
    protected void loadData() {
        loadSensors();
        loadAlarms(true);
        loadBanners();
        Logger.logDebug("保全fragment懒加载");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        View view = inflater.inflate(R.layout.frag_home_safe_device, null);
        ButterKnife.bind(this, view);
        // Guard against double registration, since unregistering only happens in onDestroy while
        // this view may be created more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Created before the adapter because the adapter keeps this exact list as its data.
        alarms = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerviewAlarm.setLayoutManager(layoutManager);
        alarmAdapter = new MyAdapter(R.layout.item_home_safe_alarm, alarms);
        // Keeps the header visible alongside the empty view, so the sensor strip and carousel
        // still show when there are no alarms.
        alarmAdapter.setHeaderAndEmpty(true);
        alarmAdapter.setHeaderFooterEmpty(true, true);
        alarmAdapter.setEmptyView(R.layout.base_empty_alarm, recyclerviewAlarm);
        alarmAdapter.setLoadMoreView(new LoadMoreFooterView());
        alarmAdapter.setOnLoadMoreListener(this, recyclerviewAlarm);
        alarmAdapter.disableLoadMoreIfNotFullPage();
        alarmAdapter.setEnableLoadMore(true);
        recyclerviewAlarm.setAdapter(alarmAdapter);
        alarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter reports positions with header rows already subtracted, so
                // position indexes alarms directly.
                HomeSafeAlarm.DataBean alert = alarms.get(position);
                Intent intent = new Intent(getContext(), HomeAlarmDetailActivity.class);
                intent.putExtra("bean", alert);
                intent.putExtra("devtype", 1);
                startActivity(intent);
            }
        });
        // Added as a header of the alarm adapter so the device strip and carousel scroll away with
        // the alarm list instead of staying fixed.
        LinearLayout headView = (LinearLayout) ResourceUtils.inflateLayout(R.layout.home_safe_headview);
        addButton = (ImageView) headView.findViewById(R.id.iv_add);
        deviceLayout = (LinearLayout) headView.findViewById(R.id.ll_device);
        moreText = (TextView) headView.findViewById(R.id.tv_more);
        addButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        headerRecycler = (RecyclerView) headView.findViewById(R.id.recyclerview);
        banner = (Banner) headView.findViewById(R.id.banner);
        indicatorLayout = (LinearLayout) headView.findViewById(R.id.indicator);
        alarmAdapter.addHeaderView(headView);
        sensors = new ArrayList<>();
        recyclerviewAlarm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header row; when it is fully visible the list is at its top,
                // and a string event is posted for any subscriber that listens for it.
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                Logger.logDebug("recyclerview第一条：" + first);
                if (first == 0) {
                    EventBus.getDefault().post("home_refresh_enable_from_hometab");
                }
            }
        });

        //设置顶部设备列表属性
        headerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));//设置布局
        // The strip scrolls horizontally inside a vertically scrolling list, so it is kept out of
        // nested scrolling and from taking focus in touch mode.
        headerRecycler.setNestedScrollingEnabled(false);
        headerRecycler.setFocusableInTouchMode(false);
        headerRecycler.setHasFixedSize(true);
        headerRecycler.requestFocus();
        headerRecycler.addItemDecoration(new TopRightDecoration(ResourceUtils.dpToPx(5)));
        // Exactly one of the two delegates matches each position (below size() - 1 versus equal to
        // it), which the multi-type adapter needs to pick a layout.
        sensorAdapter = new MultiItemTypeAdapter<SensorsBean>(getContext(), sensors);
        sensorAdapter.addItemViewDelegate(new ItemViewDelegate<SensorsBean>() {
            @Override
            public boolean isForViewType(SensorsBean item, int position) {
                return position < sensors.size() - 1;
            }

            @Override
            public void convert(ViewHolder viewHolder, SensorsBean item, int position) {
                RelativeLayout layout = (RelativeLayout) viewHolder.getConvertView();
                // Four tiles share the screen width minus 35dp; e.g. a 1080px screen at density 3
                // gives (1080 - 105) / 4 = 243px per tile, with integer division dropping
                // remainders.
                int viewWidth = (ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(35)) / 4;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                viewHolder.setText(R.id.tv_name, item.getSname());
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_icon);
                Glide.with(getContext()).load("https://files.service.example:1443/fos" + item.getIconAddress()).apply(RequestOptions.circleCropTransform()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);
                //根据布防状态显示
                TextView tv_status = (TextView) viewHolder.getView(R.id.tv_status);
                // Colour depends on vendor: 4 and 5 are pink on even status; 8 is pink on status 0
                // or 4; 2 and 9 are pink on status 1, 2, 3 or when dismantletesting is 1; any
                // other special vendor is pink on odd status. E.g. vendor 8 with "4" is pink,
                // vendor 7 with "3" is pink (3 % 2 = 1). Status must be a numeric string here,
                // since Integer.parseInt throws otherwise.
                if (SensorStatusUtils.isSpecialSensor(item)) {
                    if (4 == item.getVendor() || 5 == item.getVendor()) {
                        if (Integer.parseInt(item.getStatus()) % 2 == 0) {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.pink));
                        } else {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        }
                    } else if (8 == item.getVendor()) {
                        if (Integer.parseInt(item.getStatus()) == 0 || Integer.parseInt(item.getStatus()) == 4) {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.pink));
                        } else {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        }
                    } else if (2 == item.getVendor() || 9 == item.getVendor()) {
                        if (Integer.parseInt(item.getStatus()) == 1 || Integer.parseInt(item.getStatus()) == 2 || Integer.parseInt(item.getStatus()) == 3 || 1 == item.getDismantletesting()) {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.pink));
                        } else {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        }
                    } else {
                        if (Integer.parseInt(item.getStatus()) % 2 == 0) {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                        } else {
                            tv_status.setTextColor(ResourceUtils.getColor2(R.color.pink));
                        }
                    }
                } else {
                    // Sensors that are not special get plain black status text; the text itself is
                    // still set below for every tile.
                    tv_status.setTextColor(ResourceUtils.getColor2(R.color.black));
                }
                tv_status.setText(SensorStatusUtils.getStatusText(item));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_safe_device;
            }
        });
        // Draws the trailing tile; the item passed in is the placeholder bean and is never read.
        sensorAdapter.addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return position == sensors.size() - 1;
            }

            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                RelativeLayout layout = (RelativeLayout) viewHolder.getConvertView();
                int viewWidth = (ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(35)) / 4;
                // Fixed 75dp height, unlike the wrap-content height of sensor tiles.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, ResourceUtils.dpToPx(75));
                layout.setLayoutParams(params);
                // The tile handles its own click on rl_add, which is why the strip's item listener
                // skips the last position.
                viewHolder.setOnClickListener(R.id.rl_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HomeAllDeviceActivity.class);
                        intent.putExtra("devtype", 1);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_dev_add;
            }
        });
        headerRecycler.setAdapter(sensorAdapter);
        sensorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only real sensor slots react here; the last slot is left to its own rl_add
                // listener.
                if (position < sensors.size() - 1) {
                    SensorsBean sensorsBean = sensors.get(position);
                    int vendor = sensorsBean.getVendor();
                    // Routing by vendor: 4 opens the monitor detail, 5 opens the channel list by
                    // serial when zonetype is 1 and the video detail otherwise, and every other
                    // vendor opens the generic sensor detail.
                    if (4 == vendor) {
                        Intent intent = new Intent(getActivity(), MonitorDetailActivity.class);
                        intent.putExtra("data", sensorsBean);
                        startActivity(intent);
                    } else if (5 == vendor) {
                        if (1 == sensorsBean.getZonetype()) {
                            Intent brivaroIntent = new Intent(getActivity(), SLChannelListActivity.class);
                            brivaroIntent.putExtra("dev_serial", sensorsBean.getSn());
                            startActivity(brivaroIntent);
                        } else {
                            Intent brivaroIntent = new Intent(getActivity(), SLVideoDetailActivity.class);
                            brivaroIntent.putExtra("data", sensorsBean);
                            startActivity(brivaroIntent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), SensorDetailActivity.class);
                        intent.putExtra("data", sensorsBean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        bannerUrls = new ArrayList<>();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                // banners stays null until the first banner response; position indexes it directly
                // because bannerUrls was built from it in the same order. Only jumpType 1 opens a
                // web page; other types do nothing.
                if (banners != null) {
                    BannerList.DataBean dataBean = banners.get(position);
                    if (1 == dataBean.getJumpType()) {
                        String url = dataBean.getLinkUrl();
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });
        // The carousel's own indicator style is left at 0; dots are drawn by addDots into
        // indicatorLayout instead.
        banner.setAutoPlay(true)
                .setBannerStyle(0)
                .setBannerAnimation(Transformer.Scale);

    }

    /**
     * 添加轮播指示点
     */
    private void addDots() {
        // Clears old dots from the layout; the caller clears dotViews first so the two stay in
        // step with bannerUrls. The first dot starts active to match page 0; margins are raw
        // pixels, not dp. The layout is made visible only when at least one dot is added.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < bannerUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 2;
            params.rightMargin = 2;
            if (i == 0) {
                imageView.setImageResource(activeDotRes);
            } else {
                imageView.setImageResource(normalDotRes);
            }
            dotViews.add(imageView);
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.addView(imageView, params);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // When the last page has already been seen, returns without a request; loadAlarms has
        // already put the footer into its end state.
        if (!hasMore) return;
        loadAlarms(false);
    }

    @Override
    public void onClick(View v) {
        // Both header controls lead to the same add-device list with devtype 1.
        switch (v.getId()) {
            case R.id.iv_add:
                Intent intent1 = new Intent(getContext(), AddDeviceListActivity.class);
                intent1.putExtra("devtype", 1);
                startActivity(intent1);
                break;
            case R.id.tv_more:
                Intent intent2 = new Intent(getContext(), AddDeviceListActivity.class);
                intent2.putExtra("devtype", 1);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Makes the next alarm refresh start from page 1 and clears dataLoaded, which loadSensors sets
     * on success; hasMore is recomputed by the next successful alarm load.
     */
    public void resetPaging() {
        page = 1;
        dataLoaded = false;
    }

    /**
     * Delivered on the posting thread in this EventBus version. Removes every alarm with the given
     * order id, walking backwards so a removal never shifts an index still to be visited.
     */
    public void onEvent(HomeSafeAlarm.DataBean bean) {
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (alarms.get(i).getOrderId() == bean.getOrderId()) {
                alarms.remove(i);
            }
        }
        alarmAdapter.notifyDataSetChanged();
    }

    //加载设备信息
    private void loadSensors() {
        // Every request on this screen sends type 1, the same devtype the activities it opens
        // receive.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtils.post(params, "https://api.service.example/ecosystem/api/v4/sensor/getMyHomeSensorList", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                // dataLoaded is set only on success, so a failed load leaves it unchanged.
                dataLoaded = true;
                HomeDeviceList deviceList = MyApplication.helper.parse(s, HomeDeviceList.class);
                List<SensorsBean> sensorsBeanList = deviceList.getData().getHomeSensorInfos();
                // With no sensors the strip is hidden and the add button shown; the sensors list
                // itself is not cleared in that case.
                if (sensorsBeanList == null || sensorsBeanList.size() == 0) {
                    addButton.setVisibility(View.VISIBLE);
                    deviceLayout.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.VISIBLE);
                    deviceList.getData().getMoreSensorDot();

                    sensors.clear();
                    sensors.addAll(sensorsBeanList);
                    // Normalises the strip: e.g. 3 sensors become 4 entries with an empty bean
                    // last, 10 sensors are cut to the first 7, and exactly 7 are left as they are.
                    if (sensors.size() <= 6) {
                        sensors.add(new SensorsBean());
                    } else if (sensors.size() > 7) {
                        sensors.subList(7, sensors.size()).clear();
                    }
                    //查询初始摄像头状态
                    for (int i = 0; i < sensorsBeanList.size(); i++) {
                        SensorsBean sensor = sensorsBeanList.get(i);
                        // For vendor 4, the camera's bid is matched against the cached online
                        // list; the loop does not stop early, so the last match wins. Its status
                        // is copied only when that entry's nid equals the sensor's serial,
                        // otherwise "0"; "0" is also used when no cached list exists.
                        if (4 == sensor.getVendor()) {
                            if (MyApplication.brivaroDevList != null) {
                                String sn = "";
                                BrivaroDevList.OnlinesBean onlinesBean = null;
                                List<BrivaroDevList.OnlinesBean> onlinesBeans = MyApplication.brivaroDevList.getOnlines();
                                for (int j = 0; j < onlinesBeans.size(); j++) {
                                    BrivaroDevList.OnlinesBean online = onlinesBeans.get(j);
                                    if (sensor.getMessagekeyandvalue().getBid().equals(online.getBid())) {
                                        onlinesBean = online;
                                        sn = online.getNid();
                                    }
                                }
                                if (!CommonUtils.isEmpty(sn) && sn.equals(sensor.getSn()) && onlinesBean != null) {
                                    sensor.setStatus(onlinesBean.getStatus() + "");
                                } else {
                                    sensor.setStatus("0");
                                }
                            } else {
                                sensor.setStatus("0");
                            }
                        }
                    }
                    sensorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {

            }
        });

    }

    //安全告警列表
    private void loadAlarms(boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", "1");
        HttpUtils.post(params, "https://api.service.example/ecosystem/api/v4/alert/getAlertInfoList", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                // Re-enabled on every response so a load-more in progress can be answered.
                alarmAdapter.setEnableLoadMore(true);
                HomeSafeAlarm safeAlarm = MyApplication.helper.parse(s, HomeSafeAlarm.class);
                List<HomeSafeAlarm.DataBean> datas = safeAlarm.getData();
                // An empty page ends loading; if nothing is shown yet it returns early, leaving
                // page and hasMore as they were. Otherwise it goes on with an empty list, so a
                // refresh clears the alarms and hasMore becomes false.
                if (datas == null || datas.size() == 0) {
                    datas = new ArrayList<>();
                    alarmAdapter.loadMoreEnd();
                    if (alarms.size() == 0) {
                        return;
                    }
                }
                // A refresh replaces the list and a load-more appends to it; neither resets page,
                // so callers wanting the first page set page = 1 first, as the push handler and
                // resetPaging do.
                if (refresh) {
                    alarms.clear();
                    alarms.addAll(datas);
                    alarmAdapter.setNewData(alarms);
                    alarmAdapter.loadMoreComplete();
                } else {
                    alarms.addAll(datas);
                    alarmAdapter.setNewData(alarms);
                }
                // 10 items per page is the threshold: e.g. 10 items keep loading enabled and move
                // page from 1 to 2, while 7 items mark the end and keep page where it was.
                hasMore = datas.size() >= 10;
                if (hasMore) {
                    alarmAdapter.loadMoreComplete();
                    page++;
                } else {
                    alarmAdapter.loadMoreEnd();
                }
                alarmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // A failed refresh leaves the current alarms untouched; only a failed load-more
                // shows the footer's failure state.
                alarmAdapter.setEnableLoadMore(true);
                if (!refresh) alarmAdapter.loadMoreFail();
            }
        });
    }

    //加载轮播图
    private void loadBanners() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtils.post(params, "https://api.service.example/ecosystem/api/v4/carouselFigure/getCarouseFigureList ", new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                BannerList bannerList = MyApplication.helper.parse(s, BannerList.class);
                banners = bannerList.getData();
                // Resets the carousel before rebuilding it, so the dot index and pages from an
                // earlier load are not mixed with the new ones.
                currentIndex = 0;
                banner.stopAutoPlay();
                banner.releaseBanner();
                bannerUrls.clear();
                for (int i = 0; i < banners.size(); i++) {
                    BannerList.DataBean dataBean = banners.get(i);
                    bannerUrls.add("https://files.service.example:1443/fos" + dataBean.getPicture());
                }
                // Dots and the page listener are set up only when there are at least two banners;
                // a single banner gets no indicator.
                if (banners.size() > 1) {
                    dotViews.clear();
                    addDots();
                    //监听页面切换
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (bannerUrls.size() > 0) {
                                // The modulo keeps the index within the dot list for any position
                                // the carousel reports: with 3 banners, position 4 gives (4 + 3) %
                                // 3 = 1.
                                dotViews.get((currentIndex + bannerUrls.size()) % bannerUrls.size()).setImageResource(normalDotRes);
                                dotViews.get(((position + bannerUrls.size()) % bannerUrls.size())).setImageResource(activeDotRes);
                                currentIndex = position;
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                // Each page receives one URL string from bannerUrls as its data, which
                // ImageBannerHolder loads.
                banner.setPages(bannerUrls, new ImageBannerHolder()).start();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Only the "notify_dev_safe" event type reloads the strip; other types are ignored here.
     */
    public void onEvent(EventSensor event) {
        if (event.getEvent_type().equals("notify_dev_safe")) {
            loadSensors();
        }
    }

    /**
     * Delivered on the main thread; updates every strip entry whose serial matches, then redraws
     * once.
     */
    public void onEventMainThread(OnlineResp onlineResp) {
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getSn() != null && sensors.get(i).getSn().equals(onlineResp.getSn())) {
                sensors.get(i).setStatus(onlineResp.getStatus() + "");
            }
        }
        sensorAdapter.notifyDataSetChanged();
        Logger.logDebug("首页猫眼");
    }

    //根据状态更新指定的UI
    public void onEventMainThread(MonitorStatus status) {
        // Status pushes are dropped while the fragment is not visible to the user; this handler
        // does not replay them later.
        if (!userVisible) {
            return;
        }
        for (int i = 0; i < sensors.size(); i++) {
            SensorsBean bean = sensors.get(i);
            if (bean.getSn() != null && bean.getSn().equals(status.getName())) {
                bean.setStatus(status.getStatus() + "");
                // Notifies once per matching bean, so the strip is redrawn as each match is
                // updated.
                sensorAdapter.notifyDataSetChanged();
            }
        }
    }


    //接受所加入的设备信息
    public void onEvent(WssSensor.SensorBean wssSensor) {
        // Types 0, 3, 4, 5, 6 and 7 update a sensor, 2 deletes one, 10001 reloads the whole strip,
        // and any other type is ignored. Updates match a bean's deviceid against the push serial,
        // while deletes match it against the push device id.
        int type = wssSensor.getType();
        if (6 == type || 4 == type || 5 == type || 0 == type || 3 == type || 7 == type) {
            for (int i = 0; i < sensors.size(); i++) {
                SensorsBean bean = sensors.get(i);
                if (bean.getDeviceid() != null && bean.getDeviceid().equals(wssSensor.getSn())) {
                    //更改特殊状态
                    if (wssSensor.getStatus() == 0 && 3 != wssSensor.getType()) {
                        bean.setStatus("0");
                    } else {
                        if (1 == wssSensor.getStatus()) {
                            if (4 == wssSensor.getType() || 7 == wssSensor.getType()) {
                                bean.setStatus("1");
                            }
                            if (5 == wssSensor.getType()) {
                                bean.setStatus("3");
                            } else if (6 == wssSensor.getType()) {
                                bean.setStatus("2");
                            } else {
                                bean.setStatus(wssSensor.getStatus() + "");
                            }
                        }
                    }
                    //处理拆除和测试状态
                    if (3 == type) {
                        bean.setDismantletesting(wssSensor.getStatus());
                    }
                    if (7 == type) {
                        bean.setDismantletesting(wssSensor.getRemove());
                    }
                    //更新扩展信息
                    bean.setMessagekeyandvalue(wssSensor.getExData());
                    //更新电量
                    if (!CommonUtils.isEmpty(wssSensor.getElectric())) {
                        bean.setValue(wssSensor.getElectric());
                    }
                }
                // Runs for every strip entry scanned, matched or not.
                sensorAdapter.notifyDataSetChanged();
            }

            // Pushes from vendors 10 and 11 leave the alarm list alone; all others reload it from
            // page 1.
            if (10 != wssSensor.getVendor() && 11 != wssSensor.getVendor()) {
                page = 1;
                loadAlarms(true);
            }
        } else if (2 == type) {//通知删除
            // Deletes walk backwards so removals do not skip entries; the null check spares the
            // placeholder tile, whose deviceid is never set here. The same device is also dropped
            // from the application-wide sensor list.
            for (int i = sensors.size() - 1; i >= 0; i--) {
                SensorsBean bean = sensors.get(i);
                if (bean.getDeviceid() != null && wssSensor.getDeviceId().equals(bean.getDeviceid())) {
                    sensors.remove(i);
                }
            }
            for (int i = MyApplication.sensors.size() - 1; i >= 0; i--) {
                SensorsBean bean = MyApplication.sensors.get(i);
                if (wssSensor.getDeviceId().equals(bean.getDeviceid())) {
                    MyApplication.sensors.remove(i);
                }
            }
            sensorAdapter.notifyDataSetChanged();
        } else if (10001 == type) {
            loadSensors();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createContentView; releasing the banner also runs during
        // the banner rebuild in loadBanners.
        EventBus.getDefault().unregister(this);
        if (banner != null) banner.releaseBanner();
    }

    /**
     * Turns each URL from bannerUrls into a full-size ImageView stretched with FIT_XY to fill the
     * page.
     */
    class ImageBannerHolder implements BannerViewHolder<Object> {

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
     * Raw BaseQuickAdapter whose convert casts every item to an alarm bean, so only
     * HomeSafeAlarm.DataBean objects may be put into its list.
     */
    public class MyAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            HomeSafeAlarm.DataBean dataBean = (HomeSafeAlarm.DataBean) item;
            bindAlarm(helper, dataBean);
        }

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        /**
         * Builds the title from the non-empty name parts: first "A", second "B", third "C" gives
         * "A-B-[C]", and with only second "B" the title starts with the dash, "-B". The time line
         * is establish formatted by CommonUtils.
         */
        protected void bindAlarm(BaseViewHolder helper, HomeSafeAlarm.DataBean dataBean) {
            String firstName = dataBean.getFirstName();
            String secondName = dataBean.getSecondName();
            String thirdName = dataBean.getThirdName();

            ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
            Glide.with(HomeSafeFragment.this.getContext()).load("https://files.service.example:1443/fos" + dataBean.getIconAddress()).apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(imageView);
            helper.setText(R.id.tv_time, CommonUtils.formatDateTime(dataBean.getEstablish()));
            StringBuilder builer = new StringBuilder();
            if (!CommonUtils.isEmpty(firstName)) {
                builer.append(firstName);
            }
            if (!CommonUtils.isEmpty(secondName)) {
                builer.append("-" + secondName);
            }
            if (!CommonUtils.isEmpty(thirdName)) {
                builer.append("-[" + thirdName + "]");
            }
            helper.setText(R.id.tv_title, builer.toString());
        }
    }
}
