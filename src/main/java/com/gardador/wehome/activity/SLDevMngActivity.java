/*
 * Pairs the device's channels with IPC entries. It lists the channels passed in by the channel
 * list screen, shows whether each has an IPC address, and offers unbind per row plus a one-tap
 * bind of all unbound channels. A search on setup and on each resume writes bound entries'
 * addresses into matching channels and collects unbound entries into availableIps, one per
 * address. Bind and unbind replies update those channel objects and availableIps locally and then
 * refresh the adapter, with no new search. A row tap opens SLChangeIpActivity with that channel's
 * id and the free list.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ChannelInfo;
import com.gardador.wehome.bean.IpcList;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.widget.SwipeMenu;
import com.gardador.wehome.widget.TopDecoration;
import com.evmevex.qysdk.QySession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLDevMngActivity extends BaseActivity
{

    private QySession session;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Channels sent under data by the channel list screen, and also the adapter's data. Entries
     * are changed in place here, so address changes show on the next refresh.
     */
    private List<ChannelInfo> channelList;
    private JSONObject params;
    private String deviceId;
    /**
     * IPC entries from the last successful search, bound or not.
     */
    private List<IpcList.IpcInfoBean> ipcInfos;
    private CommonAdapter<ChannelInfo> deviceAdapter;
    /**
     * IPC entries with no bound channel, one per address. The search fills it, bind shrinks it and
     * unbind grows it.
     */
    private List<IpcList.IpcInfoBean> availableIps;

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_sl_dev_mng);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView()
    {
        super.initStateView();
        initTitleBar();
        titleView.setText("设备管理");
        rightText.setText("一键绑定");
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(ResourceUtils.getColor2(R.color.white));
        rightText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadingDialog.show();
                List<ChannelInfo> channelInfos = new ArrayList<>();
                boolean has = false;
                // Collects every channel with an empty IPC address; has ends true exactly when one
                // was found.
                for (int i = 0; i < channelList.size(); i++)
                {
                    if (CommonUtils.isEmpty(channelList.get(i).getIpc_net_addr()))
                    {
                        channelInfos.add(channelList.get(i));
                        has = true;
                    }
                }
                if (!has)
                {
                    ToastUtils.showToast("暂无可绑定的通道");
                    loadingDialog.dismiss();
                    return;
                }
                if (availableIps.size() == 0)
                {
                    ToastUtils.showToast("暂无可绑定的IP");
                    loadingDialog.dismiss();
                    return;
                }
                // Pairs free entries with unbound channels in list order, up to the shorter list's
                // length. Example: 3 unbound channels and 2 free entries give size 2, so channel 0
                // gets entry 0, channel 1 gets entry 1 and the third stays unbound.
                int size = channelInfos.size() <= availableIps.size() ? channelInfos.size() : availableIps.size();
                Logger.logDebug("一键通道号：" + availableIps.size() + ":" + channelInfos.size());
                for (int i = 0; i < size; i++)
                {
                    IpcList.IpcInfoBean ipc = availableIps.get(i);
                    ChannelInfo channel = channelInfos.get(i);
                    Logger.logDebug("一键通道号：" + channel.getChan_id());
                    // Each bind reply, success or failure, closes the loading dialog.
                    bindIpc(channel, ipc.getIpc_net_addr());
                }
            }
        });
        availableIps = new ArrayList<>();
        QySession qySession = MyApplication.qySession;
        // With no session the field stays null, and loadIpcInfo then skips the search.
        if (qySession == null)
        {
            Logger.logDebug("session为空");
        }
        else
        {
            session = qySession;
        }
        deviceId = getIntent().getStringExtra("dev_id");
        // Unchecked cast of the serializable extra back to the channel list.
        channelList = (List<ChannelInfo>) getIntent().getSerializableExtra("data");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        setupAdapter();
        loadIpcInfo();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Searching again on resume picks up changes made in the IP change screen.
        loadIpcInfo();
    }

    private void setupAdapter()
    {
        deviceAdapter = new CommonAdapter<ChannelInfo>(this, R.layout.item_sl_dev_mng, channelList)
        {
            @Override
            protected void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position)
            {
                holder.setText(R.id.tv_name, channelInfo.getChan_name());
                // A non-empty address marks the row bound and also makes its delete button
                // visible.
                holder.setText(R.id.tv_status, !CommonUtils.isEmpty(channelInfo.getIpc_net_addr()) ? "已绑定" : "未绑定");
                holder.setText(R.id.tv_ip, channelInfo.getIpc_net_addr());
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadingDialog.show();
                        SwipeMenu.closeMenu();
                        // mDatas is the list given to the adapter, channelList, so this unbinds
                        // the channel at the position this row was bound with.
                        unbindIpc(mDatas.get(position));
                    }
                });
                holder.setVisible(R.id.tv_del, !CommonUtils.isEmpty(channelInfo.getIpc_net_addr()));
            }
        };
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                Intent intent = new Intent(SLDevMngActivity.this, SLChangeIpActivity.class);
                intent.putExtra("ch_id", channelList.get(position).getChan_id());
                // The IP change screen gets the channel id and the current free list.
                intent.putExtra("ips", (Serializable) availableIps);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
    }

    /**
     * 拉取ipc信息
     */
    private void loadIpcInfo()
    {
        // Skips the call if this runs before the free-IP list exists or when there is no session.
        if (availableIps == null || session == null) return;
        params = new JSONObject();
        try
        {
            params.put("dev_serial", deviceId);
            params.put("time", 5);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        session.Call("/sdk/v4/config/searchipc", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                if (code == 0)
                {
                    Logger.logDebug(data);
                    IpcList ipcList = MyApplication.helper.fromJson(data, IpcList.class);
                    // A reply without ipc_info returns before availableIps is cleared, so the
                    // previous free list stays.
                    ipcInfos = ipcList.getIpc_info();
                    if (ipcInfos == null) return;
                    availableIps.clear();
                    for (int i = 0; i < ipcInfos.size(); i++)
                    {
                        IpcList.IpcInfoBean ipcInfoBean = ipcInfos.get(i);

                        // Gives every channel whose id equals this entry's bind_chan the entry's
                        // address. An unbound entry matches no channel here.
                        for (int j = 0; j < channelList.size(); j++)
                        {
                            if (!CommonUtils.isEmpty(ipcInfoBean.getBind_chan()) && ipcInfoBean.getBind_chan().equals(channelList.get(j).getChan_id()))
                            {
                                channelList.get(j).setIpc_net_addr(ipcInfoBean.getIpc_net_addr());
                            }
                        }
                        // An unbound entry joins availableIps unless one with the same address is
                        // already there. Example: A bound to x:1, then B unbound twice, give
                        // channel x:1 address A and a single B in the free list.
                        if (CommonUtils.isEmpty(ipcInfoBean.getBind_chan()))
                        {
                            boolean contains = false;
                            for (int j = 0; j < availableIps.size(); j++)
                            {
                                if (availableIps.get(j).getIpc_net_addr().equals(ipcInfoBean.getIpc_net_addr()))
                                {
                                    contains = true;
                                }
                            }
                            if (!contains)
                            {
                                availableIps.add(ipcInfoBean);
                            }
                        }
                    }
                    deviceAdapter.notifyDataSetChanged();
                }
                else
                {
                    Logger.logDebug("找不到ips");
                }

            }
        });
        // Runs as soon as the request is sent, before any reply, so the list redraws with current
        // data. A successful reply refreshes it again.
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定ipc
     */
    private void bindIpc(final ChannelInfo channelInfo, final String ip)
    {
        params = new JSONObject();
        try
        {
            // The channel id is sent as chan_serial, with the chosen address and ipc_type 0.
            params.put("chan_serial", channelInfo.getChan_id());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ipc_net_addr", ip);
            jsonObject.put("ipc_type", 0);
            params.put("ipc_info", jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        session.Call("/sdk/v4/config/bindipc", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                if (code == 0)
                {
                    loadingDialog.dismiss();
                    // The channel takes the address locally, so the next one-tap bind no longer
                    // counts it as unbound.
                    channelInfo.setIpc_net_addr(ip);
                    deviceAdapter.notifyDataSetChanged();
                    // Walks backwards so a removal does not shift an unchecked entry under the
                    // index. Every free entry with that address is removed.
                    for (int i = availableIps.size() - 1; i >= 0; i--)
                    {
                        if (availableIps.get(i).getIpc_net_addr().equals(ip))
                        {
                            availableIps.remove(i);
                        }
                    }
                }
                else
                {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * 解绑ipc
     */
    private void unbindIpc(final ChannelInfo channelInfo)
    {
        params = new JSONObject();
        try
        {
            params.put("dev_serial", deviceId);
            params.put("mode", 0);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // chan_no is the text after the first colon of the channel id, so x:3 gives 3. An id
            // without a colon is parsed whole, and that text must be an integer.
            jsonObject.put("chan_no", Integer.parseInt(channelInfo.getChan_id().substring(channelInfo.getChan_id().indexOf(":") + 1)));
            jsonObject.put("ipc_ip", channelInfo.getIpc_net_addr());
            jsonArray.put(jsonObject);
            params.put("unbind_list", jsonArray);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        session.Call("/sdk/v4/config/unbindipc", params.toString(), new QySession.OnSessionCallBack()
        {
            @Override
            public void on(int code, String data)
            {
                if (code == 0)
                {
                    IpcList.IpcInfoBean ipcInfoBean = new IpcList.IpcInfoBean();
                    // The old address is copied into a new free entry before the channel's address
                    // is cleared, so the IPC can be bound again.
                    ipcInfoBean.setIpc_net_addr(channelInfo.getIpc_net_addr());
                    channelInfo.setIpc_net_addr("");
                    availableIps.add(ipcInfoBean);
                    ToastUtils.showToast("解绑成功");
                    loadingDialog.dismiss();
                    deviceAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
