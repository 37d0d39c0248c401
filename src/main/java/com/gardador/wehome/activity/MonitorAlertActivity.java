/*
 * Shows either alarm records or visitor (doorbell) records for one device, chosen in initStateView
 * from the "type" extra and the lists cached in DataHolder. Records arrive through EventBus; each
 * onEventMainThread handler refills only the list that is non-null for the chosen mode. Queries
 * come from refreshRecords, which covers the last 24 hours, or from the date picker, which covers
 * one chosen day. Edit mode shows row checkboxes, and leaving it removes the checked rows locally
 * and asks the client to delete them. The screen registers with EventBus in initViews and
 * unregisters in onDestroy.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.brivaro.icvss.core.module.alarm.AlarmType;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.DataHolder;
import com.gardador.wehome.bean.brivaro.AlarmMessageInfo;
import com.gardador.wehome.bean.brivaro.BrivaroCreatetimeLogin;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.BrivaroResp;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.bean.brivaro.RingList;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.brivaro.tools.imageloader.ImageLoaderThreadPool;
import com.gardador.wehome.widget.CalendarChoosePopup;
import com.gardador.wehome.widget.PhotoviewMonitorPopup;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//监控报警记录页面
public class MonitorAlertActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Taken from the intent. A value of 1 forces alarm mode with a fresh empty list and 2 forces
     * visitor mode, and refreshRecords issues a query only for these two values.
     */
    private int type;
    /**
     * A null value means the screen is not in alarm mode. Click handling and the event handlers
     * branch on this.
     */
    private List<AlarmMessageInfo> alertList;
    private CommonAdapter<AlarmMessageInfo> alertAdapter;
    /**
     * This one loader fetches every row thumbnail and is also handed to the full-screen popup.
     */
    private ImageLoaderThreadPool imageLoader;
    private CommonAdapter<RingList.RingsBean> visitAdapter;
    private List<RingList.RingsBean> visitList;
    /**
     * refreshRecords matches this against each online device's nid to find its bid.
     */
    private String sn;
    private long homeCreateTime;
    /**
     * This is set when a login event is posted for the home, so onDestroy posts
     * "notify_login_brivaro" on the way out.
     */
    private boolean notifyOnDestroy;
    /**
     * Both adapters read this in convert to show or hide the checkbox column, so it must change
     * before notifyDataSetChanged.
     */
    boolean editMode;
    /**
     * Starts as the intent extra and is replaced when refreshRecords finds a matching online
     * device. Every query, delete and the detail screen use it.
     */
    private String bid;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_monitor_alert);
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        type = getIntent().getIntExtra("type", 0);
        sn = getIntent().getStringExtra("sn");
        homeCreateTime = getIntent().getLongExtra("homeCreateTime", 0);
        int homeId = getIntent().getIntExtra("homeId", 0);
        bid = getIntent().getStringExtra("bid");
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. For example, 5 March shows as "3-5".
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        tvDate.setText(month + "-" + date);
        alertList = (List<AlarmMessageInfo>) DataHolder.getInstance().getData("monitor_alertlist");
        visitList = (List<RingList.RingsBean>) DataHolder.getInstance().getData("monitor_visitlist");
        imageLoader = ImageLoaderThreadPool.getInstance(3, ImageLoaderThreadPool.Type.LIFO);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (!CommonUtils.isEmpty(sn)) {
            // With no create time and the device list and client already present, records are
            // queried at once. Otherwise a login event is posted and refreshRecords runs later,
            // when an OnlineResp event arrives.
            if (0 == homeCreateTime && MyApplication.brivaroDevList != null && MyApplication.brivaroClient != null) {
                refreshRecords();
            } else {
                notifyOnDestroy = true;
                EventBus.getDefault().post(new BrivaroCreatetimeLogin(homeId, homeCreateTime));
            }
        }
        // Alarm mode is used when a cached alarm list exists or type is 1. Otherwise visitor mode
        // is used when a cached visit list exists or type is 2, and when neither holds no adapter
        // is set.
        if (alertList == null && type != 1) {
            if (visitList != null || type == 2) {
                tvTitle.setText("访客记录");
                // Type 2 discards any cached visit list and starts empty, waiting for a RingList
                // event.
                if (2 == type)
                    visitList = new ArrayList<>();
                visitAdapter = new CommonAdapter<RingList.RingsBean>(this, R.layout.item_monitor_alert, visitList) {
                    @Override
                    protected void convert(final ViewHolder holder, final RingList.RingsBean data, final int position) {
                        final View line1 = holder.getView(R.id.line_1);
                        final View line2 = holder.getView(R.id.line_2);
                        // The connector lines link rows into a timeline. With 3 rows, row 0 hides
                        // its upper line and row 2 hides its lower one.
                        if (position == 0)
                            line1.setVisibility(View.INVISIBLE);
                        else
                            line1.setVisibility(View.VISIBLE);
                        if (visitList.size() - 1 == position)
                            line2.setVisibility(View.INVISIBLE);
                        else
                            line2.setVisibility(View.VISIBLE);
                        holder.setVisible(R.id.rl_cb, editMode);
                        holder.setChecked(R.id.cb, data.isChecked());
                        holder.setText(R.id.tv_time, CommonUtils.formatDateTime(data.getRingtime()));
                        holder.setText(R.id.tv_desc, "有人按门铃");
                        ImageView pic = (ImageView) holder.getView(R.id.iv_pic);
                        // Each thumbnail is half the screen width minus 20dp, at a 4:3 ratio using
                        // integer division. For example, a width of 530 gives 530 / 4 = 132, and
                        // 132 * 3 = 396.
                        int width = (ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(20)) / 2;
                        pic.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 4 * 3));
                        String url = MyApplication.brivaroClient.getRingPictureUrl(data.getFid(), data.getBid()).toString();
                        Logger.logDebug(url);
                        // The local cache path is the ring image folder plus the fid. It is used
                        // as both the view tag and the loader's key and path.
                        String uri = FileUtils.getRingImagePath(MonitorAlertActivity.this) + data.getFid();
                        pic.setTag(uri);
                        imageLoader.loadImage(url, pic, uri, uri);
                        holder.setOnClickListener(R.id.rl_cb, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a toggle the header checkbox is recomputed, so it ends up
                                // checked only if every visit row is checked.
                                data.setChecked(!data.isChecked());
                                holder.setChecked(R.id.cb, data.isChecked());
                                boolean flag = true;
                                for (int i = 0; i < visitList.size(); i++) {
                                    if (!visitList.get(i).isChecked()) {
                                        flag = false;
                                        break;
                                    }
                                }
                                cb.setChecked(flag);
                            }
                        });
                    }
                };
                recyclerview.setAdapter(visitAdapter);
                visitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemview, RecyclerView.ViewHolder viewHolder, int position) {
                        // Tapping a row opens a popup with that single visit picture.
                        RingList.RingsBean data = visitList.get(position);
                        String url = MyApplication.brivaroClient.getRingPictureUrl(data.getFid(), data.getBid()).toString();
                        ArrayList<String> pics = new ArrayList<>();
                        pics.add(url);
                        String uri = FileUtils.getRingImagePath(MonitorAlertActivity.this) + data.getFid();
                        new PhotoviewMonitorPopup(MonitorAlertActivity.this, pics, imageLoader, uri)
                                .showAtLocation(itemview, Gravity.BOTTOM, 0, 0);
                    }

                    @Override
                    public boolean onItemLongClick(View itemview, RecyclerView.ViewHolder viewHolder, int position) {
                        return false;
                    }
                });
            }
        } else {
            // Alarm mode: any visit list is dropped, so the visitor code paths below see null.
            tvTitle.setText("报警记录");
            visitList = null;
            // Type 1 starts with an empty list, which is filled by the List<AlarmMessageInfo>
            // event.
            if (1 == type)
                alertList = new ArrayList<>();
            alertAdapter = new CommonAdapter<AlarmMessageInfo>(this, R.layout.item_monitor_alert, alertList) {
                @Override
                protected void convert(final ViewHolder holder, final AlarmMessageInfo data, final int position) {
                    // This local type holds the alarm's own type and hides the screen-mode field.
                    // PIR_VIDEO shows the video icon and PIR_ZIP shows the multi-picture icon.
                    int type = data.getType();
                    if (type == AlarmType.PIR_VIDEO.code)
                        holder.setVisible(R.id.iv_video, true);
                    else
                        holder.setVisible(R.id.iv_video, false);
                    if (type == AlarmType.PIR_ZIP.code)
                        holder.setVisible(R.id.iv_multi, true);
                    else
                        holder.setVisible(R.id.iv_multi, false);
                    final View line1 = holder.getView(R.id.line_1);
                    final View line2 = holder.getView(R.id.line_2);
                    if (position == 0)
                        line1.setVisibility(View.INVISIBLE);
                    else
                        line1.setVisibility(View.VISIBLE);
                    // mDatas is the adapter's own list, which here is the same object as
                    // alertList.
                    if (mDatas.size() - 1 == position)
                        line2.setVisibility(View.INVISIBLE);
                    else
                        line2.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.rl_cb, editMode);
                    holder.setChecked(R.id.cb, data.isChecked());
                    // Alarms show only the time of day, while visits above show the full date and
                    // time.
                    holder.setText(R.id.tv_time, CommonUtils.formatTimeOfDay(data.getAlarmTime()));
                    holder.setText(R.id.tv_desc, "人体侦测报警");
                    Logger.logDebug(type + "");
                    ImageView pic = (ImageView) holder.getView(R.id.iv_pic);
                    int width = (ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(20)) / 2;
                    pic.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 4 * 3));
                    List<String> pvids = data.getPvids();
                    // A picture loads only when the first pvid and the bid are both non-empty;
                    // otherwise the recycled view is left without an image.
                    pic.setTag(null);
                    pic.setImageDrawable(null);
                    if (!pvids.isEmpty()) {
                        String uri = FileUtils.getAlarmImagePath(MonitorAlertActivity.this) + pvids.get(0);
                        if (StringUtils.isNotEmpty(pvids.get(0)) && StringUtils.isNotEmpty(data.getBid())) {
                            String url = MyApplication.brivaroClient.getAlarmPictureUrl(pvids.get(0), data.getBid()).toString();
                            Logger.logDebug(url);
                            pic.setTag(uri);
                            imageLoader.loadImage(url, pic, uri, uri);
                        }
                    }
                    holder.setOnClickListener(R.id.rl_cb, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This works like the visitor rows. Select-all is re-derived over
                            // every item in the adapter's list.
                            data.setChecked(!data.isChecked());
                            holder.setChecked(R.id.cb, data.isChecked());
                            boolean flag = true;
                            for (int i = 0; i < mDatas.size(); i++) {
                                if (!((AlarmMessageInfo) mDatas.get(i)).isChecked()) {
                                    flag = false;
                                    break;
                                }
                            }
                            cb.setChecked(flag);
                        }
                    });
                }
            };
            alertAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemview, RecyclerView.ViewHolder viewHolder, int position) {
                    // The detail screen gets the tapped alarm and the current bid.
                    AlarmMessageInfo info = alertList.get(position);
                    Intent intent = new Intent(MonitorAlertActivity.this, AlarmDetailActivity.class);
                    intent.putExtra("alarm", info);
                    intent.putExtra("bid", bid);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemview, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerview.setAdapter(alertAdapter);
        }
    }

    /**
     * The right text toggles edit mode. Entering it shows the select-all bar, and leaving it
     * deletes every checked row in whichever lists exist.
     */
    @OnClick({R.id.tv_right, R.id.tv_date, R.id.ll_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                editMode = !editMode;
                if (editMode) {
                    rightText.setText("删除");
                    rightText.setTextColor(ResourceUtils.getColor2(R.color.black_light));
                    llAll.setVisibility(View.VISIBLE);
                } else {
                    rightText.setText("编辑");
                    rightText.setTextColor(ResourceUtils.getColor2(R.color.colorMain));
                    llAll.setVisibility(View.INVISIBLE);
                    if (alertList != null) {
                        List<String> selectAids = new ArrayList<>();
                        // The loop walks backwards so that removals don't shift rows not yet
                        // visited. For [a, b, c] with a and c checked, i=2 removes c and i=0
                        // removes a, which leaves [b] and ids [c, a].
                        for (int i = alertList.size() - 1; i >= 0; i--) {
                            if (alertList.get(i).isChecked()) {
                                selectAids.add(alertList.get(i).getAid());
                                alertList.remove(i);
                            }
                        }
                        String[] ids = selectAids.toArray(new String[selectAids.size()]);
                        // The local rows are already gone at this point, whatever the client's
                        // delete call does afterwards.
                        MyApplication.brivaroClient.deleteAlarmMessages(bid, ids, 0);
                    }
                    if (visitList != null) {
                        List<String> selectFids = new ArrayList<>();
                        for (int i = visitList.size() - 1; i >= 0; i--) {
                            if (visitList.get(i).isChecked()) {
                                selectFids.add(visitList.get(i).getFid());
                                visitList.remove(i);
                            }
                        }
                        String[] fids = selectFids.toArray(new String[selectFids.size()]);
                        MyApplication.brivaroClient.deleteRingRecords(bid, fids, 0);
                        visitAdapter.notifyDataSetChanged();
                    }
                }
                if (alertList != null)
                    alertAdapter.notifyDataSetChanged();
                if (visitList != null)
                    visitAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_date:
                CalendarChoosePopup popup = new CalendarChoosePopup(this);
                popup.showAtLocation(llAll, Gravity.BOTTOM, 0, 0);
                popup.setOnDateChosenListener(new CalendarChoosePopup.OnDateChosenListener() {
                    @Override
                    public void onDateChosen(CalendarDay date) {
                        // Addition runs left to right, so the month and 1 are summed before "-" is
                        // appended. For example, month 2 and day 9 show as "3-9".
                        tvDate.setText(date.getMonth() + 1 + "-" + date.getDay());
                        // The presence of alertList decides the mode, so visitor mode queries ring
                        // records for the chosen day.
                        if (alertList != null)
                            queryAlerts(date.getCalendar().getTimeInMillis());
                        else
                            queryVisits(date.getCalendar().getTimeInMillis());
                    }
                });
                break;
            case R.id.ll_all:
                // The header checkbox is flipped first, and its new state is then copied to every
                // row of each existing list.
                cb.setChecked(!cb.isChecked());
                if (alertList != null) {
                    for (int i = 0; i < alertList.size(); i++) {
                        alertList.get(i).setChecked(cb.isChecked());
                    }
                    alertAdapter.notifyDataSetChanged();
                }
                if (visitList != null) {
                    for (int i = 0; i < visitList.size(); i++) {
                        visitList.get(i).setChecked(cb.isChecked());
                    }
                    visitAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Queries alarms between the start and end of the chosen day, passing 1000 as refreshRecords
     * does. The results reach the list through the event handlers below.
     */
    private void queryAlerts(long time) {
        long start = CommonUtils.startOfDay(time).getTime();
        long end = CommonUtils.endOfDay(time).getTime();
        MyApplication.brivaroClient.queryAlarmMessages(bid, start, end, 1000);
    }

    private void queryVisits(long time) {
        long start = CommonUtils.startOfDay(time).getTime();
        long end = CommonUtils.endOfDay(time).getTime();
        MyApplication.brivaroClient.queryRingRecords(bid, start, end, 1000);
    }

    /**
     * Records are queried again each time an OnlineResp event arrives.
     */
    public void onEventMainThread(OnlineResp resp) {
        refreshRecords();
    }

    /**
     * The first online device whose nid equals sn supplies the bid, and if none matches the
     * current bid is kept. The window is the last 24 * 60 * 60 * 1000 = 86,400,000 ms, and a type
     * other than 1 or 2 sends no query.
     */
    private void refreshRecords() {
        if (MyApplication.brivaroDevList != null) {
            List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
            for (int i = 0; i < onlines.size(); i++) {
                if (onlines.get(i).getNid().equals(sn)) {
                    bid = onlines.get(i).getBid();
                    break;
                }
            }
        }
        long start = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        long end = System.currentTimeMillis();
        if (1 == type) {
            if (MyApplication.brivaroClient != null)
                MyApplication.brivaroClient.queryAlarmMessages(bid, start, end, 1000);
        } else if (2 == type) {
            if (MyApplication.brivaroClient != null)
                MyApplication.brivaroClient.queryRingRecords(bid, start, end, 1000);
        }
    }

    /**
     * Ignored outside alarm mode. The contents are replaced in place, because the adapter holds
     * this same list object.
     */
    public void onEventMainThread(List<AlarmMessageInfo> list) {
        if (alertList == null)
            return;
        alertList.clear();
        alertList.addAll(list);
        alertAdapter.notifyDataSetChanged();
    }

    /**
     * This is the visitor-mode counterpart of the alarm handler above, and it is ignored when
     * visitList is null.
     */
    public void onEventMainThread(RingList ringList) {
        List<RingList.RingsBean> list = ringList.getRings();
        if (visitList == null)
            return;
        visitList.clear();
        visitList.addAll(list);
        visitAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(BrivaroResp resp) {
        if ("delalm".equals(resp.getMethod())) {
        }
    }

    @OnClick
    public void onViewClicked() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The string event is posted only when initStateView posted a login event for this screen.
        if (notifyOnDestroy)
            EventBus.getDefault().post("notify_login_brivaro");
        EventBus.getDefault().unregister(this);
    }
}
