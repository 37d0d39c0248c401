/*
 * Lists the channels of one device, named by the serial in the intent, and opens SLVideoActivity
 * for a tapped channel or SLDevMngActivity from the title bar's right text. Setup sends one disarm
 * request. Each resume searches the device's channels through the session, refills the list in
 * place, and for each channel sends an all-day record plan and looks for a matching alarm event.
 * When no event matches, it adds one and then sets that event's alarm output. The session is read
 * once at setup, and when it is null the search and the disarm post a login notice on EventBus
 * instead.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AlarmEventList;
import com.gardador.wehome.bean.ChannelInfo;
import com.gardador.wehome.bean.ChannelList;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.TopDecoration;
import com.evmevex.qysdk.QySession;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLChannelListActivity extends BaseActivity
{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Backing list of the adapter. Each search clears and refills it in place, so the adapter
     * keeps the same list object.
     */
    private List<ChannelInfo> channels;
    private CommonAdapter<ChannelInfo> channelAdapter;
    private String deviceSerial;
    /**
     * Read once from MyApplication at setup. The search callback can only run when this was
     * non-null, so setRecordPlan and ensureAlarmEvent, reached only from there, call it without a
     * check.
     */
    private QySession session;
    /**
     * Every request method rebuilds this field. Each call serializes it with toString at once, so
     * a later rebuild does not alter a request already sent.
     */
    private JSONObject params;

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_sl_channel_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView()
    {
        super.initStateView();
        initTitleBar();
        titleView.setText("通道列表");
        rightText.setText("设置");
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        session = MyApplication.qySession;
        channels = new ArrayList<>();
        // Used as the search keyword and as the device key for the disarm, alarm and both
        // follow-up screens.
        deviceSerial = getIntent().getStringExtra("dev_serial");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new CommonAdapter<ChannelInfo>(this, R.layout.item_slchannel, channels)
        {
            @Override
            protected void convert(ViewHolder holder, ChannelInfo channelInfo, int position)
            {
                // Status 1 draws the name and id in black; any other status draws them in gray.
                holder.setTextColor(R.id.tv_name, 1 == channelInfo.getStatus() ? ResourceUtils.getColor2(R.color.black) : ResourceUtils.getColor2(R.color.gray_line));
                holder.setTextColor(R.id.tv_chid, 1 == channelInfo.getStatus() ? ResourceUtils.getColor2(R.color.black) : ResourceUtils.getColor2(R.color.gray_line));
                holder.setText(R.id.tv_name, channelInfo.getChan_name());
                holder.setText(R.id.tv_chid, channelInfo.getChan_id());

            }
        };
        recyclerview.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // Only status 0 blocks opening video, with a toast. Any other value goes on to the
                // video screen.
                if (channels.get(position).getStatus() == 0)
                {
                    ToastUtils.showToast("通道离线");
                    return;
                }
                Intent intent = new Intent(SLChannelListActivity.this, SLVideoActivity.class);
                intent.putExtra("dev_serial", deviceSerial);
                // The whole list goes with the tapped index, so the video screen can start at that
                // channel.
                intent.putExtra("list", (Serializable) channels);
                intent.putExtra("index", position);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
        // Sent once per setup, not on resume; its reply is only logged.
        disarmAlarm();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Searching on every resume refreshes the rows after the user returns from the video or
        // management screen.
        loadChannels();
    }

    private void loadChannels()
    {
        params = new JSONObject();
        try
        {
            Logger.logDebug(deviceSerial);
            params.put("keyword", deviceSerial);
            // Only the first page, of at most 16 channels, is requested.
            params.put("page_index", 1);
            params.put("page_size", 16);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Without a session no search is made, and listeners get a login notice instead.
        if (session == null)
        {
            EventBus.getDefault().post("notify_login_sl_video");
            return;
        }
        session.Call("/sdk/v4/channel/searchchannel", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                if (code == 0)
                {
                    Logger.logDebug("搜索通道" + data);
                    List<ChannelInfo> channelInfos = MyApplication.helper.fromJson(data, ChannelList.class).getList();
                    // A reply without a list leaves the current rows untouched.
                    if (channelInfos == null) return;
                    channels.clear();
                    channels.addAll(channelInfos);
                    channelAdapter.notifyDataSetChanged();
                    // Each channel found gets an enabled all-day record plan and an alarm event
                    // check, and this repeats on every resume.
                    for (int i = 0; i < channels.size(); i++)
                    {
                        setRecordPlan(channels.get(i), 1);
                        ensureAlarmEvent(channels.get(i));
                    }
                }
                else
                {
                    Logger.logDebug("通道错误");
                }
            }
        });
    }
    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Does nothing until a search has filled the list.
        if (channels.size() == 0) return;
        Intent intent = new Intent(this, SLDevMngActivity.class);
        intent.putExtra("data", (Serializable) channels);
        intent.putExtra("dev_id", deviceSerial);
        startActivity(intent);
    }
    /**
     * 撤防功能
     */
    private void disarmAlarm()
    {
        params = new JSONObject();
        try
        {
            params.put("dev_serial", deviceSerial);
            // Only the device serial is sent with statu 1; no channel is named.
            params.put("statu", 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (session == null)
        {
            EventBus.getDefault().post("notify_login_sl_video");
            return;
        }

        session.Call("/sdk/v4/alarm/setdisarmstatu", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                Logger.logDebug(data);

            }
        });
    }

    /**
     * 保证存在报警事件
     */
    private void ensureAlarmEvent(final ChannelInfo channelInfo)
    {
        params = new JSONObject();
        try
        {
            params.put("page_index", 1);
            params.put("page_size", 10);
            // Looks up events by channel name as keyword on the first page of 10. The alarm and
            // sensor types match those addAlarmEvent sends.
            params.put("alarm_type", 1);
            params.put("sensor_type", 0);
            params.put("alarm_mode", 1);
            params.put("keyword", channelInfo.getChan_name());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.logDebug(params.toString());

        session.Call("/sdk/v4/alarm/getalarmeventlist", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                Logger.logDebug(data);
                List<AlarmEventList.ListBean> listBeans = MyApplication.helper.fromJson(data, AlarmEventList.class).getList();
                boolean contains = false;
                if (listBeans != null&&listBeans.size()>0)
                {
                    for (int i = 0; i < listBeans.size(); i++)
                    {
                        // An event counts as present only when its chan_id equals this channel's
                        // id; a name match alone is not enough. Example: events for ids x:1 and
                        // x:2 come back and the channel is x:2, so nothing is added.
                        if (channelInfo.getChan_id().equals(listBeans.get(i).getChan_id()))
                        {
                            contains = true;
                        }

                    }
                }
                // When no event matches, including a null or empty list, one is created.
                if (!contains)
                {
                    addAlarmEvent(channelInfo);
                }

            }
        });
    }

    /**
     * 添加一条报警事件
     */
    private void addAlarmEvent(final ChannelInfo channelInfo)
    {
        params = new JSONObject();
        try
        {
            // The name and source join the device serial and the channel name with a colon. For
            // example, serial S1 and name Cam1 give S1:Cam1.
            params.put("event_name", deviceSerial + ":" + channelInfo.getChan_name());
            params.put("event_source", deviceSerial + ":" + channelInfo.getChan_name());
            params.put("alarm_type", 1);
            params.put("sensor_type", 0);
            params.put("dev_id", deviceSerial);
            params.put("chan_id", channelInfo.getChan_id());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.logDebug(params.toString());

        session.Call("/sdk/v4/alarm/addalarmevent", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                Logger.logDebug(code + ":::" + data);
                try
                {
                    JSONObject jsonObject = new JSONObject(data);
                    // The callback's code is not checked; the body's ret decides. A body that is
                    // not JSON, or that lacks ret or event_id, ends in the catch and no output is
                    // set.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)
                    {
                        final String eventId = jsonObject.getString("event_id");
                        // The follow-up request reuses the shared params field and is built from
                        // the event_id the add returned.
                        params = new JSONObject();
                        try
                        {
                            params.put("event_id", eventId);
                            // Here source and name are the bare channel name, without the serial
                            // prefix used when adding.
                            params.put("event_source", channelInfo.getChan_name());
                            params.put("event_name", channelInfo.getChan_name());
                            params.put("chan_id", channelInfo.getChan_id());
                            JSONArray jsonArray = new JSONArray();
                            // A single output entry is sent, with id 0 and status 1.
                            JSONObject object = new JSONObject();
                            object.put("name", "客户端弹窗");
                            object.put("status", 1);
                            object.put("id", 0);
                            jsonArray.put(object);
                            params.put("list", jsonArray);

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        session.Call("/sdk/v4/alarm/setalarmout", params.toString(), new QySession.OnSessionCallBack()
                        {
                            @Override
                            public void on(int code, String data)
                            {
                                Logger.logDebug("设置报警输出" + data);

                            }
                        });

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置全天录像计划
     */
    private void setRecordPlan(ChannelInfo channelInfo, int record_enable)
    {
        params = new JSONObject();
        try
        {
            // The channel id is sent as dp_serial.
            params.put("dp_serial", channelInfo.getChan_id());
            params.put("template_name", "全天模板");
            params.put("cur_stream", 1);
            params.put("record_enable", record_enable);
            params.put("record_type", 0);
            // Holds seven entries, week 1 to 6 and then 0, each with one span from 0:0 to 24:0, so
            // every week value is covered all day.
            JSONArray jsonArray = new JSONArray("[{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":1},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":2},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":3},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":4},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":5},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":6},{\"plan_time\":[{\"start_s\":\"0:0\",\"end_s\":\"24:0\"}],\"week\":0}]");
            params.put("plan", jsonArray);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.logDebug(params.toString());
        // The reply is ignored.
        session.Call("/sdk/v4/record/setplan", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int i, String s)
            {

            }
        });
    }
}
