/*
 * Guides the user through three taps that move a device from a wired link onto a chosen Wi-Fi
 * network, talking to it by UDP multicast. On start it takes a Wi-Fi multicast lock and starts a
 * thread that joins the group and reads replies. The step field drives the next button: step 1
 * lists scanned networks and sends command 1101, and step 2 checks the input and sends command
 * 1102 with the SSID, password and encryption type. Commands go out on the listener's socket. Only
 * a reply with ret 0 that arrives once step is 3 ends the activity. onDestroy releases the lock
 * and closes the socket.
 */
package com.gardador.wehome.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.WifiUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLWifiLineSetActivity extends BaseActivity {

  /**
   * Current stage: 0 intro, 1 router connection, 2 network picker, 3 waiting for the device. The
   * UI thread writes it, and the listener thread reads it.
   */
  int step = 0;
  @BindView(R.id.dot_2)
  ImageView dot2;
  @BindView(R.id.dot_3)
  ImageView dot3;
  @BindView(R.id.tv_next)
  TextView tvNext;
  @BindView(R.id.iv_logo)
  ImageView ivLogo;
  @BindView(R.id.tv_title)
  TextView tvtitle;
  @BindView(R.id.tv_tip)
  TextView tvTip;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.edt_pwd)
  EditText edtPwd;

  private WifiUtils wifiUtils;
  /**
   * Held from initStateView until onDestroy. Android filters out incoming multicast packets on
   * Wi-Fi unless such a lock is held, so without it the listener would receive no replies.
   */
  private WifiManager.MulticastLock multicastLock;
  private InetAddress groupAddress;
  /**
   * Created by the listener thread, also sent on by the threads that sendCommand starts, and
   * closed in onDestroy.
   */
  private MulticastSocket multicastSocket;
  private String selectedSsid;
  private String deviceId;
  /**
   * The most recently built command. sendCommand copies it into a local before its thread starts,
   * so the command that is sent is the one present at the time of the call.
   */
  private String commandJson;
  /**
   * Stays -1 until a network is picked. After that it is 0 for open, 1 for WEP and 2 for WPA, and
   * it is sent as-is in command 1102.
   */
  private int encryptType = -1;


  @Override
  protected void initViews() {
    setContentView(R.layout.activity_wifi_line_set);
    ButterKnife.bind(this);
  }

  @Override
  public void initStateView() {
    super.initStateView();
    initTitleBar();
    titleView.setText("配置网络");

    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
        Context.WIFI_SERVICE);
    multicastLock = wifiManager.createMulticastLock("test wifi");
    multicastLock.acquire();

    // If the intent has no "sn" extra, deviceId is null. org.json's put with a null value removes
    // the key, so the command would then carry no deviceId.
    deviceId = getIntent().getStringExtra("sn");
    // receive() blocks, so listening runs on its own thread and not on the UI thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        listenForDevice();
      }
    }).start();
  }

  @OnClick(R.id.tv_next)
  public void onViewClicked() {
    switch (step) {
      case 0:
        step = 1;
        dot2.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
        ivLogo.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.sl_line_wifilist));
        tvtitle.setText("连接WIFI");
        tvTip.setText("请将手机连接上网线所连接的无线路由器WIFI，连接成功后进入下一步");
        break;
      case 1:
        step = 2;
        tvNext.setText("确定");
        dot3.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.bg_maincolor_oval));
        ivLogo.setVisibility(View.GONE);
        titleView.setText("连接WIFI");
        tvTip.setText("请选择您要连接的WIFI网络");

        if (wifiUtils == null) {
          wifiUtils = new WifiUtils(this);
        }
        wifiUtils.scanAndLoadConfigs();
        // The list is held in a final local so that the click handler indexes the same list the
        // adapter displays.
        final List<ScanResult> scanResults = wifiUtils.getScanResults2();

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter adapter = new CommonAdapter<ScanResult>(this, R.layout.item_gateway_select,
            scanResults) {
          @Override
          protected void convert(ViewHolder commonViewHolder, ScanResult scanResult,
              int i) {
            commonViewHolder.setText(R.id.tv_name, scanResult.SSID);
          }
        };
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
            // The position i comes from the adapter built on scanResults, so it falls within this
            // list.
            ScanResult scanResult = scanResults.get(i);
            String capabilities = scanResult.capabilities;
            selectedSsid = scanResult.SSID;
            // WEP is tested first, so a capabilities string that mentions both WEP and WPA gives
            // 1. For example, "[WPA2-PSK-CCMP][ESS]" has no WEP but does contain WPA, giving
            // encryptType 2 and a visible password field.
            if (capabilities.contains("WEP") || capabilities.contains("wep")) {
              encryptType = 1;
              edtPwd.setVisibility(View.VISIBLE);
            } else if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
              encryptType = 2;
              edtPwd.setVisibility(View.VISIBLE);
            } else {
              encryptType = 0;
              edtPwd.setVisibility(View.GONE);
            }

          }

          @Override
          public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
            return false;
          }

        });

        // Command 1101 carries only the deviceId and the code. It is sent once, when the screen
        // enters step 2.
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("deviceId", deviceId);
          jsonObject.put("code", 1101);
          commandJson = jsonObject.toString();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        sendCommand();

        break;
      case 2:
        tvNext.setText("确定");

        // On failure the method returns before step changes, so the next tap runs the same checks
        // again.
        if (CommonUtils.isEmpty(selectedSsid)) {
          ToastUtils.showToast("请选择密码");
          return;
        }

        // A password is required only while the field is visible, that is, after a WEP or WPA
        // network has been picked.
        if (edtPwd.getVisibility() == View.VISIBLE) {
          if (CommonUtils.isEmpty(edtPwd.getText().toString())) {
            ToastUtils.showToast("请填写密码");
            return;
          }
        }
        // step becomes 3 before 1102 is sent. That way the listener already accepts a reply to it,
        // even if the reply comes back quickly.
        step = 3;

        JSONObject jsonObject2 = new JSONObject();
        try {
          jsonObject2.put("deviceId", deviceId);
          jsonObject2.put("code", 1102);
          jsonObject2.put("ssid", selectedSsid);
          // For an open network the field is hidden, and whatever text it holds, possibly empty,
          // is sent as the key.
          jsonObject2.put("key", edtPwd.getText().toString());
          jsonObject2.put("encryptType", encryptType);
          commandJson = jsonObject2.toString();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        sendCommand();

        break;
      // Nothing happens at step 3. The screen waits for the listener to see the success reply.
      case 3:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the lock acquired in initStateView.
    multicastLock.release();
    try {
      if (multicastSocket != null) {
        // Closing the socket makes the listener's blocked receive() throw. This ends its loop and
        // runs its finally block.
        multicastSocket.leaveGroup(groupAddress);
        multicastSocket.close();
      }
    } catch (IOException e) {
    }
  }

  /**
   * Hands the command on to the camera, which listens on the group and port the listener joins; the
   * setting wehome.lan.slgroup ("host:port") points it elsewhere. It goes from the listener's socket,
   * so the camera's reply comes back to it.
   */
  private void sendCommand() {
    final String command = commandJson;
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          String[] camera = System.getProperty("wehome.lan.slgroup", "230.1.1.2:58893").split(":");
          // Encoded as UTF-8, so SSIDs that are not ASCII keep their characters in the JSON.
          byte[] data = command.getBytes("utf-8");
          multicastSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(camera[0]), Integer.parseInt(camera[1])));
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  // Waits for multicast replies from the device and finishes once it reports success.
  private void listenForDevice() {
    try {

      // These are the same group and port as the default target in sendCommand, so commands and
      // replies share one socket.
      groupAddress = InetAddress.getByName("230.1.1.2");

      // Only the first run creates and joins the socket. The field is then shared with sendCommand
      // and onDestroy.
      if (multicastSocket == null) {
        multicastSocket = new MulticastSocket(58893);
        multicastSocket.joinGroup(groupAddress);
      }

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("deviceId", "A10018BG1U");
      jsonObject.put("code", 1103);
      jsonObject.put("ssid", "example-ssid");
      jsonObject.put("key", "WIFI_PASSWORD");
      jsonObject.put("encryptType", 2);




      while (true) {
        // The buffer is sized to the socket's receive buffer and allocated fresh for each packet.
        // A datagram no larger than that buffer arrives whole.
        byte[] data = new byte[multicastSocket.getReceiveBufferSize()];

        DatagramPacket packet = new DatagramPacket(data, data.length);
        multicastSocket.receive(packet); // 接收组播消息
        if (packet.getAddress() != null) {
          String remoteAddress = packet.getAddress().toString().replace("/", "");
          WifiUtils wifiUtils = new WifiUtils(SLWifiLineSetActivity.this);
          String localAddress = wifiUtils.getLocalIpAddress();
          Log.e("ip", remoteAddress + ":" + localAddress);
          // Packets sent from this phone's own address are skipped. Because the phone is a group
          // member, its own commands come back on the same group.
          if (!remoteAddress.equals(localAddress)) {
            String msg = new String(packet.getData(), 0, packet.getLength());
            // A packet that is not valid JSON, or has no "ret", is skipped and listening goes on.
            JSONObject jsonObjec2t;
            try {
              jsonObjec2t = new JSONObject(msg); // json对象
            } catch (JSONException e) {
              continue;
            }
            Log.e("ddddd", "status" + jsonObjec2t.toString());

            // A reply with ret 0 that arrives while step is still 1 or 2 is ignored. A reply
            // without ret gives -1 and is ignored too.
            if (jsonObjec2t.optInt("ret", -1)== 0 && step==3 ){
              // The event post, toast and finish() run on the UI thread because this loop is on a
              // background thread.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  EventBus.getDefault().post("notify_login_sl_video");
                  ToastUtils.showToast("无线配网成功");
                  finish();
                }
              });

            }


          }
        }
      }
    } catch (IOException e) {
      // Reached when receive() fails, for example after onDestroy has closed the socket. Listening
      // then stops for good.
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      // Runs after any exit from the loop. If onDestroy has already closed the socket, leaveGroup
      // throws, and the empty catch lets close() still run.
      if (multicastSocket != null) {
        try {
          multicastSocket.leaveGroup(groupAddress);
        } catch (IOException e) {
        }
        multicastSocket.close();
      }
    }
  }

}
