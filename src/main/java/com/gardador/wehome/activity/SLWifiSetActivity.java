/*
 * Runs a four-stage wireless pairing flow for a camera over UDP, with the stage held in step: join
 * the camera's open access point, list nearby Wi-Fi networks, then send the chosen SSID, password
 * and encryption type to the camera. The UI thread and the network receiver never send anything
 * themselves; they place a JSON command in pendingMessage, and a polling send thread transmits it
 * and then clears it. A second thread blocks on the same DatagramSocket for replies and closes the
 * screen when the camera answers ret 0 after step 3. The receive thread creates that socket, and
 * onDestroy closes it to end the thread.
 */
package com.gardador.wehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NetworkUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.WifiUtils;
import com.gardador.wehome.widget.RoundProgressBar;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：添加无线带配对
 */
public class SLWifiSetActivity extends BaseActivity {

    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Wizard stage: 0 before joining the camera AP, 1 while connecting, 2 while picking a network,
     * 3 once the credentials are queued; a success reply only counts at 3.
     */
    int step = 0;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_title)
    TextView tvtitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.dot_2)
    ImageView dot2;
    @BindView(R.id.dot_3)
    ImageView dot3;
    @BindView(R.id.dot_4)
    ImageView dot4;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    /**
     * Acquired in initStateView and released in onDestroy; on Android this lock lets an app
     * receive multicast packets over Wi-Fi.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Shared by both threads: the receive thread binds it to port 58893 and the send thread sends
     * through it, so replies come back on the same port the commands leave from.
     */
    private DatagramSocket socket;
    /**
     * Single-slot handoff to the send thread: a newer command written before the older one is sent
     * replaces it, and the slot is cleared only after a send succeeds.
     */
    private volatile String pendingMessage;//命令
    private String selectedSsid;
    private String deviceSn;
    /**
     * Stays -1 until a network is tapped, then holds 0 for open, 1 for WEP or 2 for WPA, and goes
     * out in the 1102 command.
     */
    private int encryptType = -1;
    private WifiUtils wifiUtils;
    /**
     * Name of the camera access point, set by connectToDeviceAp; the receiver compares it with
     * quotes added.
     */
    private String apSsid;
    private NetworkChangeReceiver networkReceiver;
    private int savedNetworkId;//保存之前连接的路由器网络id

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sl_wifi_one);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("配置网络");
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("test wifi");
        multicastLock.acquire();
        deviceSn = getIntent().getStringExtra("sn");
        //接收udp
        new Thread(new Runnable() {
            @Override
            public void run() {
                receiveDeviceReplies();
            }
        }).start();
        // The send thread uses the socket that the receive thread started just above creates;
        // until that socket exists, send throws, the error is caught, and pendingMessage stays
        // queued for the next pass.
        sendPendingMessages();
        networkReceiver = new NetworkChangeReceiver();
        // Connectivity broadcasts drive rejoining the camera AP and queuing command 1100 when the
        // link comes back; the receiver is unregistered in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }


    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Each tap on tv_next moves forward one stage; stage 3 has no case, so later taps do
        // nothing while the screen waits for the camera.
        switch (step) {
            case 0:
                step = 1;
                dot2.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                tvtitle.setText("连接摄像头");
                ivLogo.setVisibility(View.GONE);
                roundProgressBar.setVisibility(View.VISIBLE);
                tvTip.setText(ResourceUtils.getString2(R.string.tip_sl_wifi_step2));
                //自动连接ssid 为IPCAM-AP-deviceid的wifi进行数据的传递,需要连接上之后在里面进行.
                connectToDeviceAp();
                // A tick value below 59 sets the progress to twice that value, e.g. 30 gives 60;
                // at 59, m is 1 and m - 1 is 0, so the timer is cancelled and the bar is set to
                // 100.
                TimerHelper.restartTimer(1, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long mills) {
                        long m = 60 - mills;
                        if (m - 1 > 0) {
                            roundProgressBar.setProgress((int) (mills * 2));
                        } else {
                            TimerHelper.cancelTimer();
                            roundProgressBar.setProgress(100);
                        }
                    }
                });
                break;
            case 1:
                step = 2;
                tvNext.setText("确定");
                dot3.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
                // Stopped here so the timer no longer writes progress once the bar is hidden.
                TimerHelper.cancelTimer();
                roundProgressBar.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                tvtitle.setText("连接WIFI");
                tvTip.setText("请选择您要连接的WIFI网络");
                // The adapter and the click handler both index this same list, so a tapped
                // position maps straight to its ScanResult.
                final List<ScanResult> scanResults = wifiUtils.getScanResults2();
                for (int i = 0; i < scanResults.size(); i++) {
                    //CCMP==WPA2   TKIP   WPA   PSK
                    Logger.logDebug(scanResults.get(i).capabilities + ":" + scanResults.get(i).SSID);
                }
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                CommonAdapter<ScanResult> mAdapter = new CommonAdapter<ScanResult>(this, R.layout.item_gateway_select, scanResults) {
                    @Override
                    protected void convert(ViewHolder holder, ScanResult item, int position) {
                        holder.setText(R.id.tv_name, item.SSID);
                    }
                };
                recyclerview.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                        ScanResult selected = scanResults.get(position);
                        // Encryption is read from the capabilities text: WEP is checked first,
                        // then WPA (which also matches WPA2 text), and anything else counts as
                        // open. For example "[WPA2-PSK-CCMP][ESS]" gives 2 and "[ESS]" gives 0;
                        // the password field is shown only for the encrypted cases.
                        String capabilities = selected.capabilities;
                        selectedSsid = selected.SSID;
                        if (!capabilities.contains("WEP") && !capabilities.contains("wep")) {
                            if (!capabilities.contains("WPA") && !capabilities.contains("wpa")) {
                                //OPEN
                                encryptType = 0;
                                edtPwd.setVisibility(View.GONE);
                            } else {
                                //WPA
                                encryptType = 2;
                                edtPwd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            encryptType = 1;
                            edtPwd.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                        return false;
                    }
                });
                // Command 1101 with the device id is queued for the send thread as soon as the
                // network list appears.
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("deviceId", deviceSn);
                    jsonObject1.put("code", 1101);
                    pendingMessage = jsonObject1.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //下一步 开始发送数据.
                tvNext.setText("确定");
                // An SSID must be chosen first; step stays at 2 so the user can tap again after
                // choosing.
                if (CommonUtils.isEmpty(selectedSsid)) {
                    ToastUtils.showToast("请选择密码");
                    return;
                }
                // A password is demanded only when the field is visible, which the item click sets
                // for WEP and WPA networks.
                if (edtPwd.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(edtPwd.getText().toString())) {
                    ToastUtils.showToast("请填写密码");
                    return;
                }
                // Moving to 3 before the command is queued means the next ret 0 reply is treated
                // as pairing success.
                step = 3;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceId", deviceSn);
                    jsonObject.put("code", 1102);
                    jsonObject.put("ssid", selectedSsid);
                    jsonObject.put("key", edtPwd.getText().toString());
                    jsonObject.put("encryptType", encryptType);
                    pendingMessage = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Creates wifiUtils on first use; step 1 reads it without a null check, so it depends on step
     * 0 having run this. It saves the current network id for onStop, then joins the camera AP as
     * an open network with an empty password, e.g. serial ABC gives IPCAM-AP-ABC.
     */
    private void connectToDeviceAp() {
        if (wifiUtils == null) {
            wifiUtils = new WifiUtils(this);
        }
        wifiUtils.scanAndLoadConfigs();
        this.savedNetworkId = wifiUtils.getNetworkId();
        Log.e("wifi", wifiUtils.getConnectionInfo2().getSSID());
        this.apSsid = "IPCAM-AP-" + deviceSn;
        wifiUtils.connectWifi(this.apSsid, "", WifiUtils.WifiEncType.OPEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        multicastLock.release();
        // Closing the socket makes the blocked receive() throw, which ends the receive thread; the
        // send thread stops by itself once isDestroyed() is true.
        if (socket != null) {
            socket.close();
        }
        socket = null;
        unregisterReceiver(networkReceiver);
    }

    /**
     * Loops until an IOException, normally raised when onDestroy closes the socket. A packet
     * counts only if it comes from another host and parses as JSON. The first such packet fills
     * the progress bar, and a ret of 0 while step is 3 shows success and finishes the activity on
     * the UI thread.
     */
    private void receiveDeviceReplies() {
        try {
            InetAddress.getByName("192.168.234.1");
            if (socket == null) {
                socket = new DatagramSocket(58893);
            }
            do {
                // The buffer matches the socket's receive buffer size so a whole datagram fits;
                // getLength below limits decoding to the bytes actually received.
                byte[] inBuffer = new byte[socket.getReceiveBufferSize()];
                DatagramPacket inPacket = new DatagramPacket(inBuffer, inBuffer.length);
                socket.receive(inPacket);
                if (inPacket.getAddress() == null) {
                    continue;
                }

                byte[] data = inPacket.getData();
                // For an address with no host name, toString gives "/a.b.c.d"; removing the slash
                // lets it be compared with getLocalIpAddress.
                String ip = inPacket.getAddress().toString().replace("/", "");
                String localip = wifiUtils.getLocalIpAddress();
                Log.e("ip", ip + ":" + localip);
                // 忽略本机发出的数据包
                if (ip.equals(localip)) {
                    continue;
                }
                String status = new String(data, 0, inPacket.getLength());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                Log.e("ddddd", "status" + jsonObject.toString());
                if (100 != roundProgressBar.getProgress()) {
                    roundProgressBar.setProgress(100);
                    TimerHelper.cancelTimer();
                }
                // optInt gives -1 when ret is missing or not a number, so only an explicit 0
                // counts.
                if (jsonObject.optInt("ret", -1) == 0 && step == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("无线配网成功");
                            finish();
                        }
                    });
                }
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls pendingMessage on a background thread until the activity is destroyed. Each non-null
     * command is encoded as UTF-8 and sent as one datagram to the configured host and port, then
     * cleared. Any failure, such as a null socket or a setting without a ":port", is caught, and
     * the command stays queued for the next pass.
     */
    private void sendPendingMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    if (pendingMessage != null) {
                        try {
                            // The camera's address in AP mode; the setting wehome.lan.slcamera ("host:port") replaces it.
                            String[] camera = System.getProperty("wehome.lan.slcamera", "192.168.234.1:58893").split(":");
                            InetAddress network = InetAddress.getByName(camera[0]);
                            //发送具体消息内容
                            byte[] sendData = pendingMessage.getBytes("utf-8");
                            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, network, Integer.parseInt(camera[1]));
                            socket.send(sendPacket);
                            Logger.logDebug("---------------发送数据了");
                            pendingMessage = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } while (!isDestroyed());
            }
        }).start();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Goes back to the saved router network only when the two SSIDs reported by wifiUtils
        // differ; if step 0 never ran, wifiUtils is null and nothing is restored.
        if (wifiUtils != null && !wifiUtils.getConnectionInfo2().getSSID().equals(wifiUtils.getCurrentConnectionInfo().getSSID())) {
            wifiUtils.connectNetwork(savedNetworkId);
        }
    }

    //判断WiFi是否可用：
    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Acts only on a change of state: losing the network sets networkLost, and the first
         * connected broadcast after that clears it. If the phone is then on the camera AP (getSSID
         * returns the name in quotes, hence the added quotes), command 1100 is queued; otherwise
         * the AP is joined again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果WiFi是开启的，当获取到信息是有效的才可用，其它时候都是不可用的，包括正在搜索时候
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                //可用
                if (NetworkUtils.isConnected(context) && networkLost) {
                    Logger.logDebug("网络恢复");
                    networkLost = false;
                    if (wifiUtils != null && ("\"" + apSsid + "\"").equals(wifiUtils.getCurrentConnectionInfo().getSSID())) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("AppID", "YOUR_APP_ID");
                            jsonObject.put("code", 1100);
                            pendingMessage = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        connectToDeviceAp();
                    }
                }
            } else {
                //不可用
                networkLost = true;
                Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts false, so a connected broadcast only triggers the reconnect logic after a loss has
     * been seen.
     */
    boolean networkLost = false;

}
