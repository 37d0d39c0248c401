/*
 * Drives adding devices to the current home from a two-level product list. Tapping a product
 * either opens QR scanning at once or fetches a guide, and the guide's vendor and adding mode pick
 * a flow in showGuide. Flows continue through CaptureActivity results routed by request code in
 * onActivityResult, UDP gateway discovery, pairing a sensor under a known gateway, and Wi-Fi
 * provisioning by QR code, length-encoded broadcast or the device's own access point. Server
 * replies come through HttpUtils callbacks, and later progress through EventBus onEventMainThread
 * handlers and two broadcast receivers; several flows end in a label picker whose choice goes to
 * addSensorTag. The steps share fields such as selectedProduct, progressDialog, selectedGateway,
 * verifiedSn, setupCompleted and retryCount, so a product tap has to come first, and onDestroyView
 * undoes the registrations made in createContentView and initData2.
 */
package com.gardador.wehome.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.speech.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.CaptureActivity;
import com.gardador.wehome.activity.CmccNbAddGuideActivity;
import com.gardador.wehome.activity.CompleteAddressActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.AddGuide;
import com.gardador.wehome.bean.DevFirstList;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.EventSensor;
import com.gardador.wehome.bean.MergeLabel;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.bean.WssSensor;
import com.gardador.wehome.bean.brivaro.AddResp;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.ScanResp;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.udp.UdpCallback;
import com.gardador.wehome.udp.UdpClient;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.SensorStatusUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.IpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NetworkUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.SocketThread;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.UdpSender;
import com.gardador.wehome.utils.WifiUtils;
import com.gardador.wehome.widget.AddDevDialog;
import com.gardador.wehome.widget.BottomRightDecoration;
import com.gardador.wehome.widget.ConnectDialog;
import com.gardador.wehome.widget.EditDialog2;
import com.gardador.wehome.widget.SelectGatewayDialog;
import com.gardador.wehome.widget.SelectLabelDialog;

import de.greenrobot.event.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogInterface.OnDismissListener so progress dialogs can be given this fragment as
 * their dismiss listener. Its onDismiss cancels the shared TimerHelper timer, which stops the
 * rotating progress text whenever such a dialog closes.
 */
public class AddDevListFragment extends BaseFragment implements DialogInterface.OnDismissListener {

    /**
     * Filled by ButterKnife.bind in createContentView. It holds one row per second-level category,
     * and each row nests its own product grid.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Left empty; the list data comes from the fragment arguments in initData2 instead.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Read from the "devtype" argument, defaulting to 1. A value of 1 makes every device-added
     * event use "notify_dev_safe"; any other value uses "notify_dev_health".
     */
    private int deviceType;//一级产品类型
    /**
     * Taken from the application context in createContentView. It is used for scans, switching
     * networks, DHCP info, multicast locks and enabling Wi-Fi, so it must be set before any Wi-Fi
     * flow runs.
     */
    private WifiManager wifiManager;


    /**
     * Both receivers are created and registered in initData2 and unregistered in onDestroyView;
     * they have to stay paired with those two calls.
     */
    private WifiStateReceiver wifiStateReceiver;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * The second-level categories passed under the "list" argument; the outer adapter binds to
     * this list directly.
     */
    private List<DevFirstList.DataBean.SecondProductListBean> productList;
    /**
     * Outer adapter: one row per category, and each row builds its own inner grid adapter in
     * convert.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<DevFirstList.DataBean.SecondProductListBean> productAdapter;
    /**
     * Product sid parsed from the registration reply in NetworkChangeReceiver. It is a field
     * because the label listener reads it later. It is reset to 0 before parsing, so a failed
     * parse tags sid 0.
     */
    private int sensorSid;
    /**
     * Set in scanForDevices from the scan results whose SSID starts with "SC300". connectDeviceAp
     * matches scan results and saved Wi-Fi configurations against it.
     */
    private String deviceSsid; // 设备WiFi名称
    /**
     * Home network picked in connectToSelectedWifi. sendWifiSettings sends it to the device and
     * also looks up its security type by this name.
     */
    private String selectedWifiSsid; // 选择的WiFi名称
    /**
     * Password typed for selectedWifiSsid. It is stored when the user confirms and sent in the
     * sendWifiSettings message.
     */
    private String wifiPassword; // WiFi密码
    /**
     * Raw capabilities string of the device access point's scan result. If the SSID is missing
     * from the current results, it keeps the value from an earlier run, or stays null on the first
     * run.
     */
    private String wifiCapabilities; // WiFi加密种类
    /**
     * Reset to 0 when the user confirms the home Wi-Fi password. Both a failed UDP connection in
     * handler and each reconnect event add 1, and a retry only happens while it stays below 5. For
     * example, the first attempt plus four retries can run, and the fifth failure stops.
     */
    private int retryCount = 0; // 重试次数

    /**
     * Created in connectDeviceAp once the device network is reachable. sendWifiSettings posts the
     * settings message through its socketHandler.
     */
    private SocketThread udpThread; // UDP线程

    /**
     * Network id in use before switching to the device access point, captured in scanForDevices.
     * sendWifiSettings enables it again to return the phone to the home network.
     */
    private int originalNetworkId; // 原始wifi
    /**
     * Set by sendWifiSettings once the settings are sent. It stops handler retries, and it is one
     * of the two conditions NetworkChangeReceiver needs before registering the device.
     */
    private boolean setupCompleted; // 完成配置
    /**
     * Kept as a field so sendWifiSettings can unbind the process from the network that the
     * callback in connectDeviceAp bound it to.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Last MonitorStatus event received; it is only stored.
     */
    private MonitorStatus monitorStatus;
    /**
     * Acquired on first use by sendConfigPackets or waitForDeviceBroadcast and kept until
     * onDestroyView releases it. The lock that startUdpClient creates is a separate local one.
     */
    private WifiManager.MulticastLock multicastLock;
    private int homeId;
    /**
     * Gateway discovery client. startUdpClient stops any earlier instance before replacing it, and
     * onDestroyView stops the current one.
     */
    private UdpClient udpClient;
    /**
     * Set whenever a ScanResp arrives with a code other than 4407.
     */
    private boolean gotScanResult;
    /**
     * Product tapped in the grid. Almost every later request reads its product id, vendor id or
     * name, so each flow depends on a tap having set it.
     */
    private DevFirstList.DataBean.SecondProductListBean.ProductInfoListBean selectedProduct;
    /**
     * Shown in turn on the progress button while a timer runs. The index is (count + 1) % 9, so
     * tick 0 shows the second message and tick 8 wraps to the first.
     */
    private String[] progressMessages = new String[]{"正在准备...", "信号获取中...", "创建连接中...", "创建安全通信中...", "与网关同步中...", "匹配安全密钥中...", "正在连接安全中心...", "数据加密中...", "传输信号加密中..."};
    /**
     * Shared label picker. The add flows reuse it only while it is still showing; otherwise they
     * build a new one with the freshly fetched labels.
     */
    private SelectLabelDialog labelDialog;
    private boolean tagAdded;
    /**
     * Socket bound to local port 9090 by sendConfigPackets. Any socket from an earlier run is
     * closed before a new one is bound.
     */
    private DatagramSocket broadcastSocket;
    /**
     * Picker reused for known gateways, UDP-discovered MACs and other lists; setGateways replaces
     * what it shows.
     */
    private SelectGatewayDialog gatewayDialog;
    /**
     * MAC strings from discovery replies, each stored once. The fragment only adds to it and never
     * clears it, so the picker keeps gateways from earlier searches.
     */
    private List<String> gatewayMacs;
    /**
     * Set when the user starts a gateway search. Discovery replies open the picker only while it
     * is true, and dismissing the picker clears it.
     */
    private boolean gatewaySelectPending;
    /**
     * Gateway the sensor is paired under. It is chosen silently when only one exists, or from the
     * picker, and must be set before startPairing's confirm runs.
     */
    private PdevssBean selectedGateway;
    /**
     * Current step dialog. Each flow replaces it, and later callbacks check isShowing before
     * dismissing because the user may already have closed it.
     */
    private AddDevDialog progressDialog;
    /**
     * A 14-character device number the server reported as not yet added. While it is non-empty,
     * confirming the vendor 11 dialog goes straight to Wi-Fi setup. NetworkChangeReceiver clears
     * it after a successful registration, which stops repeat registrations on later network
     * changes.
     */
    private String verifiedSn;
    private String verifyCode;
    /**
     * Set by the "notify_sleep_device_sucess" event; after that, reconnect events no longer retry
     * the access point connection.
     */
    private boolean sleepDeviceConnected;

    /**
     * Inflates the layout, binds views, registers for EventBus and gets the WifiManager before
     * initData2 runs. The isRegistered check keeps a recreated view from registering the same
     * subscriber twice, which EventBus rejects.
     */
    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, boolean isCreate) {
        View view = inflater.inflate(R.layout.frag_device_add_list, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Uses the application context so the WifiManager does not keep the activity alive.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return view;
    }


    /**
     * Reads the arguments, builds the two-level list and registers the Wi-Fi state and
     * connectivity receivers.
     */
    @Override
    protected void initData2(final Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        deviceType = bundle.getInt("devtype", 1);
        // Home id used in nearly every request below; it is read once, so a home switched later is
        // not picked up here.
        homeId = AppDataUtils.getHomeId2();
        productList = (List<DevFirstList.DataBean.SecondProductListBean>) bundle.getSerializable("list");
        gatewayMacs = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each category row gets a title and a three-column grid of its products; clicks on grid
        // items start the add flows.
        productAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<DevFirstList.DataBean.SecondProductListBean>(getContext(), R.layout.item_devlist, productList) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DevFirstList.DataBean.SecondProductListBean bean, int position) {
                holder.setText(R.id.tv_secondtype, bean.getName());
                RecyclerView grid = (RecyclerView) holder.getView(R.id.rcv_grid);
                // Disabling nested scrolling and touch focus lets the outer list handle scrolling
                // while the inner grid only lays out its items.
                grid.setNestedScrollingEnabled(false);
                grid.setFocusableInTouchMode(false);
                grid.requestFocus();
                grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
                grid.addItemDecoration(new BottomRightDecoration(ResourceUtils.dpToPx(10)));
                final List<DevFirstList.DataBean.SecondProductListBean.ProductInfoListBean> infos = bean.getProductInfoList();
                // Categories without products return here before any adapter or click listener is
                // set.
                if (infos == null || infos.size() == 0) return;
                com.zhy.adapter.recyclerview.CommonAdapter<DevFirstList.DataBean.SecondProductListBean.ProductInfoListBean> gridAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<DevFirstList.DataBean.SecondProductListBean.ProductInfoListBean>(getContext(), R.layout.item_devlist_grid, infos) {

                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DevFirstList.DataBean.SecondProductListBean.ProductInfoListBean bean, int position) {
                        holder.setText(R.id.tv_name, bean.getName());
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                        Glide.with(getActivity()).load(bean.getIcon())
                                .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
                    }
                };

                grid.setAdapter(gridAdapter);
                gridAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View parent, RecyclerView.ViewHolder holder, int position) {

                        // Missing init data ends the click silently; a power state of 0 blocks
                        // adding and shows a message.
                        if (MyApplication.initData == null) return;
                        if (MyApplication.initData.getPowerState() == 0) {
                            ToastUtils.showToast("您没有该操作权限，请联系业主");
                            return;
                        }
                        selectedProduct = infos.get(position);
                        int vendor = selectedProduct.getVendorId();
                        selectedProduct.getProductTypeId();
                        int add_type = selectedProduct.getAddingMode();

                        // Product ids 36 to 41 and 43 map in order to request codes 8 to 14; for
                        // example 36 gives 8, 41 gives 13 and 43 gives 14. Any other id leaves 0
                        // and goes on to the guide lookup.
                        int requestCode = 0;
                        switch (selectedProduct.getProductId()) {
                            case 36:
                                requestCode = 8;
                                break;
                            case 37:
                                requestCode = 9;
                                break;
                            case 38:
                                requestCode = 10;
                                break;
                            case 39:
                                requestCode = 11;
                                break;
                            case 40:
                                requestCode = 12;
                                break;
                            case 41:
                                requestCode = 13;
                                break;

                            case 43:
                                requestCode = 14;
                                break;

                        }
                        // These scan-only products first need MyApplication.yFlag. Without it,
                        // CompleteAddressActivity opens and no scan starts.
                        if (requestCode != 0) {
                            if (!MyApplication.yFlag) {
                                startActivity(new Intent(getContext(), CompleteAddressActivity.class));
                                return;
                            }

                            // Copied into a final local because the anonymous permission callback
                            // cannot capture requestCode, which is assigned more than once.
                            final int rCode=requestCode;
                            PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent, rCode);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                            return;
                        }


                        // Other products ask the server for this product's adding guide in the
                        // current home.
                        Map<String, Object> map = new HashMap<>();
                        map.put("homeId", homeId);
                        map.put("sensorId", selectedProduct.getProductId() + "");

                        HttpUtils.post(map, "https://api.example/ecosystem/productListGuide", new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                AddGuide addGuide = MyApplication.helper.parse(result, AddGuide.class);
                                AddGuide.DataBean location = addGuide.getData();
                                // A null guide list means no guided flow. Product 33 then goes
                                // straight to QR scanning with request code 7, and any other
                                // product shows a not-yet-available message.
                                if (location.getGuides() == null) {
                                    if (33 == selectedProduct.getProductId()) {
                                        PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                                startActivityForResult(intent, 7);
                                            }

                                            @Override
                                            public void onDenied() {

                                            }
                                        });
                                    } else ToastUtils.showToast("产品内测中，敬请期待~");
                                    return;
                                }
                                // The vendor and adding mode read at click time choose the flow;
                                // the guides supply the text.
                                showGuide(vendor, add_type, location.getGuides());
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }

                    @Override
                    public boolean onItemLongClick(View parent, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        };

        recyclerview.setAdapter(productAdapter);
        // 初始化Wifi扫描接口
        wifiStateReceiver = new WifiStateReceiver();
        getContext().registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // 初始化网络变化接口
        networkChangeReceiver = new NetworkChangeReceiver();
        getContext().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Dispatches on vendor, then adding mode, and uses only the first guide: its content becomes
     * the dialog text and its describe becomes the pairing hint. Combinations not listed do
     * nothing. Each camera branch uses its own request code so onActivityResult knows the flow:
     * vendor 1 mode 5 uses 4, vendor 1 mode 1 uses 5, vendor 2 mode 4 uses 3, vendor 5 uses 0,
     * vendor 8 uses 2, and vendor 10 mode 5 uses 6.
     */
    private void showGuide(int vendor, int add_type, List<AddGuide.DataBean.GuidesBean> guidesBeans) {

        // Precondition: the guide list is non-empty, since only a null list is handled by the
        // caller.
        AddGuide.DataBean.GuidesBean bean = guidesBeans.get(0);
        final String content = bean.getContent();
        final String gwPairGuide = bean.getDescribe();

        switch (vendor) {
            case 1:
                // Vendor 1 mode 5 opens the scanner without dismissing this dialog. The later
                // addBind success for request code 4 writes progress text onto the same dialog.
                if (add_type == 5) {
                    progressDialog = new AddDevDialog(getContext(), 2);
                    progressDialog.show();
                    progressDialog.setContent(content);

                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {
                            PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent, 4);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    });
                }

                else if (add_type == 1) {
                    // Vendor 1 mode 1 dismisses the dialog before scanning. Request code 5 binds a
                    // gateway and stores it in MyApplication.pdevsList.
                    progressDialog = new AddDevDialog(getContext(), 2);
                    progressDialog.show();
                    progressDialog.setContent(content);
                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {
                            progressDialog.dismiss();

                            PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent, 5);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    });

                }
                break;
            case 2:
                // Vendor 2 mode 1 finds gateways on the LAN. Confirm starts the rotating progress
                // text and a UDP search; the first time it creates the client, and later it only
                // sends the broadcast again. Setting gatewaySelectPending lets the next reply open
                // the gateway picker.
                if (add_type == 1) {
                    progressDialog = new AddDevDialog(getContext(), 1);
                    progressDialog.show();
                    progressDialog.setContent(content);
                    progressDialog.setButtonText("开始添加");

                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {
                            progressDialog.setButtonText(progressMessages[0]);
                            // Restarts the shared timer with the value 4 as given to TimerHelper.
                            // When a tick reports a count of 15 or more, it stops, restores the
                            // button and asks the user to retry, so ticks 0 to 15 run at most.
                            TimerHelper.restartTimer(4, new TimerHelper.TimerCallback() {
                                @Override
                                public void onTick(long count) {
                                    progressDialog.setButtonText(progressMessages[(int) ((count + 1) % progressMessages.length)]);
                                    if (count >= 15) {
                                        TimerHelper.cancelTimer();
                                        progressDialog.setButtonText("开始添加");
                                        ToastUtils.showToast("请重试");
                                    }
                                }
                            });
                            // startUdpClient does not send a search itself; later searches come
                            // from this branch or the "notify_gate_udpsend" event.
                            if (udpClient == null) {
                                startUdpClient();
                            } else {
                                sendUdpBroadcast();
                            }
                            gatewaySelectPending = true;
                        }
                    });
                    // Passing the fragment means closing this dialog cancels the timer through
                    // onDismiss.
                    progressDialog.setOnDismissListener(this);
                }

                else if (add_type == 2) {
                    // Vendor 2 mode 2 pairs a sensor under a known gateway. With one gateway it is
                    // chosen silently; with several, the user picks one by its devicemac.
                    final List<PdevssBean> pdevs = MyApplication.pdevsList;
                    if (pdevs == null || pdevs.size() == 0) {
                        ToastUtils.showToast("请先添加一个网关");
                        return;
                    }
                    if (pdevs.size() == 1) {
                        selectedGateway = pdevs.get(0);
                        startPairing(content, gwPairGuide, 1);
                    } else {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < pdevs.size(); i++) {
                            list.add(pdevs.get(i).getDevicemac());
                        }
                        if (gatewayDialog == null) {
                            gatewayDialog = new SelectGatewayDialog(getContext(), list);
                        } else gatewayDialog.setGateways(list);
                        if (!gatewayDialog.isShowing()) gatewayDialog.show();

                        // The listener is set after show, so it stays in place for the list given
                        // above.
                        gatewayDialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                            @Override
                            public void onSelect(int position) {
                                selectedGateway = pdevs.get(position);
                                gatewayDialog.dismiss();
                                startPairing(content, gwPairGuide, 1);

                            }
                        });
                    }
                }
                else if (add_type == 4) {
                    // Vendor 2 mode 4 scans with request code 3. The scanned code goes to
                    // addSensorToGateway with an empty gateway id.
                    progressDialog = new AddDevDialog(getContext(), 2);
                    progressDialog.show();
                    progressDialog.setContent(content);

                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {
                            progressDialog.dismiss();

                            PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    });
                }
                break;
            case 4:
                // Vendor 4 only handles mode 3, the Wi-Fi QR flow in startWifiScan; other modes do
                // nothing.
                if (add_type == 3) {
                    startWifiScan(gwPairGuide);
                }
                break;

            case 5:
                // Vendor 5 scans with request code 0, and the scanned serial goes to
                // addPickUpSensor.
                progressDialog = new AddDevDialog(getContext(), 2);
                progressDialog.show();
                progressDialog.setContent(content);

                progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                    @Override
                    public void onConfirm() {
                        progressDialog.dismiss();

                        PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                startActivityForResult(intent, 0);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                });
                break;
            case 8:
                // Vendor 8 scans with request code 2, and the scanned serial goes to
                // addSecuritySensor.
                progressDialog = new AddDevDialog(getContext(), 2);
                progressDialog.show();
                progressDialog.setContent(content);

                progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                    @Override
                    public void onConfirm() {
                        progressDialog.dismiss();

                        PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                    }
                });
                break;
            case 9:
                // Vendor 9 works like vendor 2 mode 2 but also needs Wi-Fi. It lists gateways by
                // name and passes 2 rather than 1 as the dialog type. When Wi-Fi is off, it shows
                // a message, asks WifiUtils to enable it and returns, so the user has to tap
                // again.
                final List<PdevssBean> pdevs = MyApplication.pdevsList;
                if (pdevs == null || pdevs.size() == 0) {
                    ToastUtils.showToast("请先添加一个网关");
                    return;
                }else if(!NetworkUtils.isWifiConnected(getContext())){
                    ToastUtils.showToast("请用wifi配置网络");
                    WifiUtils wifiUtils=new WifiUtils(getContext());
                    wifiUtils.ensureWifiEnabled();
                    return;
                }
                if (pdevs.size() == 1) {
                    selectedGateway = pdevs.get(0);
                    startPairing(content, gwPairGuide, 2);
                } else {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < pdevs.size(); i++) {
                        list.add(pdevs.get(i).getSname());
                    }
                    if (gatewayDialog == null) {
                        gatewayDialog = new SelectGatewayDialog(getContext(), list);
                    } else gatewayDialog.setGateways(list);
                    if (!gatewayDialog.isShowing()) gatewayDialog.show();

                    gatewayDialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                        @Override
                        public void onSelect(int position) {
                            selectedGateway = pdevs.get(position);
                            gatewayDialog.dismiss();

                            startPairing(content, gwPairGuide, 2);

                        }
                    });
                }
                break;

            case 10:
                // Vendor 10 mode 5 scans with request code 6. That result runs an existence check
                // and then waitForDeviceBroadcast.
                if (add_type == 5) {
                    progressDialog = new AddDevDialog(getContext(), 2);
                    progressDialog.show();
                    progressDialog.setContent(content);

                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {

                            PermissionUtils.requestPermission(AddDevListFragment.this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent, 6);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    });
                }
                break;
            case 11:
                if (add_type == 1) {
                    // One-element arrays let the anonymous listeners below change these values,
                    // which plain locals captured by them cannot.
                    final int[] step = {1};
                    final boolean[] firstRequest = {true};
                    progressDialog = new AddDevDialog(getContext(), 2);
                    progressDialog.show();
                    progressDialog.setContent(content);
                    int[] images = new int[]{R.drawable.health_wifi_guide1, R.drawable.health_wifi_guide2};
                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Once a device number is verified, both branches call
                            // checkWifiThenScan; the first one also clears firstRequest.
                            if (!CommonUtils.isEmpty(verifiedSn)) {
                                if (firstRequest[0]) {
                                    firstRequest[0] = false;
                                    checkWifiThenScan();
                                } else {
                                    checkWifiThenScan();
                                }
                            } else {
                                // Without a verified number, the user types one. Only input
                                // exactly 14 characters long is sent for the existence check.
                                EditDialog2 dialog = new EditDialog2(getContext(), "");
                                dialog.setHintText("请输入设备号");
                                dialog.show();
                                dialog.setListener(new EditDialog2.OnEditDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(final String st) {

                                        if (14 != st.length()) {
                                            ToastUtils.showToast("请校验设备号");
                                            return;
                                        }

                                        Map<String, Object> map = new HashMap<>();
                                        map.put("code", st);
                                        map.put("vendor", selectedProduct.getVendorId() + "");
                                        map.put("homeId", homeId);
                                        HttpUtils.post(map, "https://api.example/ecosystem/api/v4/sensor/getSensorIsExist", new ResultCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    JSONObject data = jsonObject.getJSONObject("data");
                                                    int exist = data.getInt("exist");
                                                    // exist 0 means the device is not yet added. The
                                                    // code closes the input, sets the button to network
                                                    // setup, shows the first guide image and records
                                                    // verifiedSn, so the next confirm takes the branch
                                                    // above.
                                                    if (exist == 0) {
                                                        step[0] = 2;
                                                        dialog.dismiss();
                                                        progressDialog.setButtonText("开始配置网络");
                                                        progressDialog.setImage(images[0]);
                                                        verifiedSn = st;

                                                    } else ToastUtils.showToast("该设备已经添加");

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(String msg) {

                                            }
                                        });


                                    }
                                });
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }


    }

    private void startWifiScan(String gwPairGuide) {
        // Wi-Fi scan results need location turned on, so a disabled GPS provider stops here with a
        // message; the empty then-branch simply lets the flow continue.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        } else {
            ToastUtils.showToast("未打开GPS开关,无法扫描Wifi");
            return;
        }
        // Location permissions are needed to read scan results; if they are denied, nothing
        // happens.
        PermissionUtils.requestPermissions(AddDevListFragment.this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                List<ScanResult> sra = WifiUtils.getUniqueScanResults(getContext());
                final ArrayList<String> ssids = new ArrayList<>();

                for (int i = 0; i < sra.size(); i++) {
                    Logger.logDebug(sra.get(i).SSID);
                    ssids.add(sra.get(i).SSID);
                }
                // The picker is built from this scan's SSIDs; the chosen position indexes the same
                // list for the name and for the QR code.
                final SelectGatewayDialog dialog = new SelectGatewayDialog(getContext(), ssids);
                dialog.show();
                dialog.setTitle("请选择wifi");
                dialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                    @Override
                    public void onSelect(final int position) {
                        dialog.dismiss();
                        ConnectDialog dialog2 = new ConnectDialog(getActivity(), ssids.get(position));
                        dialog2.show();
                        dialog2.setOnConnectListener(new ConnectDialog.OnConnectListener() {
                            @Override
                            public void onConfirm(String psw) {
                                // Without brivaroClient, an event asks for its login and no QR
                                // code is shown, so the user must pick the network again.
                                if (MyApplication.brivaroClient == null) {
                                    EventBus.getDefault().post("notify_login_brivaro");
                                } else {
                                    Bitmap qrCode = MyApplication.brivaroClient.createQrCode(ssids.get(position), psw, "YOUR_BRIVARO_APP_KEY", AppDataUtils.buildInitCode(MyApplication.initData), 5, 230);
                                    // Passing 1 here keeps the dialog open with the QR image and
                                    // pairing hint; confirming only starts the progress text.
                                    progressDialog = new AddDevDialog(getContext(), 1);
                                    progressDialog.show();
                                    progressDialog.setImage(qrCode);
                                    progressDialog.setGuideText(gwPairGuide);
                                    progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            progressDialog.setButtonText(progressMessages[0]);
                                            // The result comes later through the ScanResp and
                                            // AddResp handlers; AddResp cancels this timer, and
                                            // the dialog's dismiss listener cancels it too.
                                            TimerHelper.restartTimer(4, new TimerHelper.TimerCallback() {
                                                @Override
                                                public void onTick(long count) {
                                                    progressDialog.setButtonText(progressMessages[(int) ((count + 1) % progressMessages.length)]);
                                                    if (count >= 15) {
                                                        TimerHelper.cancelTimer();
                                                        progressDialog.setButtonText("下一步");
                                                        ToastUtils.showToast("请重试");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    progressDialog.setOnDismissListener(AddDevListFragment.this);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void startPairing(String content, String gwPairGuide, int twoBUtton) {
        // Tracks whether confirm was pressed, so dismissing cancels the timer only when this
        // dialog started it. It is a one-element array so both listeners can write to it.
        final boolean[] first = {false};
        progressDialog = new AddDevDialog(getContext(), twoBUtton);
        progressDialog.show();
        progressDialog.setContent(content);
        progressDialog.setButtonText("开始匹配");
        // Confirm shows progress and asks the server to add a sensor under selectedGateway with an
        // empty code. The SensorBean event handler cancels the same timer and continues with
        // labelling.
        progressDialog.setListener(new AddDevDialog.AddDevDialogListener() {
            @Override
            public void onConfirm() {
                first[0] = true;
                progressDialog.setButtonText(progressMessages[0]);
                TimerHelper.restartTimer(4, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long count) {
                        progressDialog.setButtonText(progressMessages[(int) ((count + 1) % progressMessages.length)]);
                        if (count >= 15) {
                            TimerHelper.cancelTimer();
                            progressDialog.setButtonText("开始匹配");
                            ToastUtils.showToast("请重试");
                        }
                    }
                });
                // selectedGateway must already be set; both callers set it before calling
                // startPairing.
                addSensorToGateway("", selectedGateway.getId() + "");
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (first[0]) {
                    TimerHelper.cancelTimer();
                }
                first[0] = false;
            }
        });
    }
    private void startUdpClient() {
        // Without a WifiManager or connection info, it only logs and leaves udpClient as it was.
        if (wifiManager != null) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {

                Logger.logDebug("wifi ssid:" + wifiInfo.getSSID());

                // This multicast lock is a local object handed to the client; it is not the field
                // that onDestroyView releases.
                WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("test wifi");
                String ipString = IpUtils.intToIp(wifiInfo.getIpAddress());
                // Stopping the old client first keeps two discovery clients from running on the
                // same interface.
                if (udpClient != null) udpClient.stop();
                udpClient = new UdpClient(ipString, multicastLock, udpCallback);
                udpClient.start();
                Logger.logDebug("init UdpClient!");
            } else Logger.logDebug("wifiInfo is null!");
        } else {
            Logger.logDebug("wifiManager is null!");
        }
    }

    public void sendUdpBroadcast() {
        if (wifiManager != null) {
            // Uses DHCP info for the phone's own address and netmask; no search runs without DHCP
            // info or a started client.
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                int address = dhcpInfo.ipAddress;
                int netmaskAddress = dhcpInfo.netmask;
                Logger.logDebug("ipAddress:" + IpUtils.intToIp(address));
                Logger.logDebug("netmask:" + IpUtils.intToIp(netmaskAddress));
                if (udpClient == null) {
                    Logger.logDebug("udpSocket is not init!");
                    return;
                }
                String broadcast = System.getProperty("wehome.lan.broadcast", IpUtils.intToIp(((netmaskAddress ^ -1) | address)));
                udpClient.search(broadcast);
            }
        }
    }

    private UdpCallback udpCallback = new UdpCallback() {
        @Override
        public void onReceive(String ip) {
            try {
                JSONObject jsonObject = new JSONObject(ip);
                if (jsonObject.has("MAC")) {
                    String MAC = jsonObject.getString("MAC");
                    Logger.logDebug("MAC____" + MAC);
                    boolean contains = false;
                    // A linear check keeps each MAC in the list once, so repeated replies from one
                    // gateway do not add duplicates.
                    for (int i = 0; i < gatewayMacs.size(); i++) {
                        if (gatewayMacs.get(i).equals(MAC)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) gatewayMacs.add(MAC);
                    // UI work is posted to the main thread because dialogs cannot be touched from
                    // the client's callback thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (gatewayMacs.size() == 0) {
                                ToastUtils.showToast("没有搜索到网关");
                                return;
                            }

                            // Replies arriving after the picker was closed, or before any search
                            // was started, only add to gatewayMacs.
                            if (!gatewaySelectPending) {
                                return;
                            }
                            // The progress dialog is closed so the picker is visible; in the
                            // vendor 2 mode 1 flow this also cancels the timer through onDismiss.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (gatewayDialog == null) {
                                gatewayDialog = new SelectGatewayDialog(getContext(), gatewayMacs);
                            }
                            if (!gatewayDialog.isShowing()) {
                                gatewayDialog.show();
                            }
                            // The list is refreshed on every reply, so MACs found while the picker
                            // is open appear in it. Picking one binds that MAC as a gateway with
                            // an empty bind id and password.
                            gatewayDialog.setGateways(gatewayMacs);
                            gatewayDialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                                @Override
                                public void onSelect(int position) {
                                    bindGateway("", "", gatewayMacs.get(position));
                                }
                            });
                            // Closing the picker ends the pending search, so later replies only
                            // collect MACs.
                            gatewayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    gatewaySelectPending = false;
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                Logger.logDebug(e.getMessage());
            }
        }

        @Override
        public void onError(int err) {
            Logger.logDebug("errCode:" + err);
        }

        @Override
        public void onClosed() {
            Logger.logDebug("onErr");
        }
    };

    public void onEventMainThread(String event) {
        // EventBus delivers these string events on the main thread, matched by the method name.
        // "notify_gate_udpsend" repeats the subnet search.
        if ("notify_gate_udpsend".equals(event)) {
            sendUdpBroadcast();
        } else if ("notify_sleep_device_reconnect".equals(event)) {
            // Reconnect events share retryCount with handler failures, so together they allow at
            // most four retries after the first attempt.
            retryCount++;
            if (retryCount < 5 && !sleepDeviceConnected) {
                connectDeviceAp();
            }
        } else if ("notify_sleep_device_sucess".equals(event)) {
            sleepDeviceConnected = true;
            ToastUtils.showToast("床垫入网成功");
        }

    }

    public void onEventMainThread(WssSensor.SensorBean message) {
        // Events that arrive while the fragment is not visible are dropped without cancelling the
        // timer.
        if (!userVisible) return;
        // The timer is cancelled for every event type, including the ones only logged.
        TimerHelper.cancelTimer();
        int type = message.getType();
        message.getSn();
        // Type 1 closes the progress dialog, fetches the label choices and tags the event's sid.
        // Type 2 shows the overwrite message and asks the user to repeat. Any other type is only
        // logged.
        if (1 == type) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Map<Object, Object> map = new HashMap<>();
            map.put("homeId", homeId);
            HttpUtils.post(map, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);

                    List<MergeLabel.DataBean> data = labels.getData();
                    // A picker that is already showing keeps its old labels and only gets a new
                    // listener; otherwise a new picker is built with the fetched labels.
                    if (labelDialog == null || !labelDialog.isShowing()) {
                        labelDialog = new SelectLabelDialog(getContext(), data);
                    }
                    if (!labelDialog.isShowing()) {
                        labelDialog.show();
                    }
                    labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                        @Override
                        public void onLabelSelected(MergeLabel.DataBean label) {
                            addSensorTag(message.getSid(), label);
                        }
                    });
                }

                @Override
                public void onError(String msg) {

                }
            });
            Logger.logDebug("调用一次");
        } else if (2 == type) {
            ToastUtils.showToast("此为覆盖添加操作，请根据指示再操作一次");
        } else Logger.logDebug("状态反馈");
    }

    public void onEventMainThread(ScanResp message2) {
        // Code 4407 shows the already-added message only when the progress dialog is still
        // showing.
        if (message2.getCode() == 4407) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                ToastUtils.showToast("此猫眼已经添加");
            }
        } else {
            gotScanResult = true;
            // With no extra or an empty oldbdy, the add is confirmed with brivaroClient. A
            // non-empty oldbdy is handled as an already-added device.
            if (message2.getExtra() == null || CommonUtils.isEmpty(message2.getExtra().getOldbdy())) {
                MyApplication.brivaroClient.confirmAdd(message2.getReqid(), 1);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast("此猫眼已经添加");
            }
        }

    }

    public void onEventMainThread(AddResp message3) {
        // Cancels the timer for every code. Code 4407 binds with the reply's bid and devname, 4000
        // binds with the first online entry's bid and the bdyname, and 4002 shows a timeout. Both
        // binds run only while the progress dialog is showing.
        TimerHelper.cancelTimer();
        if (message3.getCode() == 4407) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                bindSensor(message3.getBid(), message3.getDevname());
            }

        } else if (message3.getCode() == 4002) {
            ToastUtils.showToast("请求超时");
        } else if (message3.getCode() == 4000) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Assumes the onlines list has at least one entry.
                bindSensor(message3.getOnlines().get(0).getBid(), message3.getBdyname());
            }
        }
    }

    private void bindSensor(final String bid, String bdyname) {

        // Registers the device under this home and product with the bid in exData. The user's
        // mobile number comes from AppDataUtils, which must hold a logged-in user.
        Map<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("code", bdyname);
        map.put("tel", AppDataUtils.getUser().getData().getMobile());

        map.put("productId", selectedProduct.getProductId() + "");
        map.put("vendor", selectedProduct.getVendorId() + "");
        JSONObject exData = new JSONObject();
        try {
            exData.put("bid", bid);
            map.put("exData", exData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success it refreshes device lists, asks for a brivaroClient login again, parses the
        // sid and opens the label picker. If either this request or the label fetch fails,
        // cancelAdd(bid) is sent.
        HttpUtils.post(map, "https://api.example/ecosystem/sdkAddSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("猫眼添加成功");
                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                EventBus.getDefault().post(eventSensor);
                EventBus.getDefault().post("notify_login_brivaro");

                // If the reply has no data.sid, the parse fails and the label is tagged with sid
                // 0.
                int sid = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    sid = data.getInt("sid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<Object, Object> map2 = new HashMap<>();
                map2.put("homeId", homeId);

                final int sid2 = sid;
                HttpUtils.post(map2, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                        List<MergeLabel.DataBean> data = labels.getData();

                        if (labelDialog == null || !labelDialog.isShowing()) {
                            labelDialog = new SelectLabelDialog(getContext(), data);
                        }
                        if (!labelDialog.isShowing()) {
                            labelDialog.show();
                        }
                        labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                            @Override
                            public void onLabelSelected(MergeLabel.DataBean label) {
                                addSensorTag(sid2, label);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        MyApplication.brivaroClient.cancelAdd(bid);
                    }
                });

            }

            @Override
            public void onError(String msg) {
                MyApplication.brivaroClient.cancelAdd(bid);
            }
        });
    }

    public void onEventMainThread(MonitorStatus message4) {
        // Only stored; nothing in this fragment reads it.
        monitorStatus = message4;
    }

    /**
     * Set by checkWifiThenScan before turning Wi-Fi on, so the next enabled-state broadcast runs
     * scanForDevices once.
     */
    private boolean scanWhenWifiOn;

    //wifi广播监听
    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the Wi-Fi that checkWifiThenScan turned on starts the scan.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) && scanWhenWifiOn) {
                // States other than enabled are ignored and keep the flag set, so a later enabled
                // state still starts the scan.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_ENABLED: {
                        // The flag is cleared before scanning so a repeated enabled broadcast does
                        // not scan again.
                        scanWhenWifiOn = false;
                        scanForDevices();
                        break;
                    }
                }
            }
        }
    }

    // 网络状态监听类
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity broadcast. It acts only when a network is available,
            // Wi-Fi is ready, a device number is verified and sendWifiSettings has set
            // setupCompleted, that is, after the phone is back on the home network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && NetworkUtils.isWifiReady(context)) {
                Logger.logDebug("网络恢复");
                if (CommonUtils.isEmpty(verifiedSn) || !setupCompleted) return;

                // The progress dialog closes before registration; its "wait for the label dialog"
                // text has served its purpose.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Registers the provisioned device by its verified number, with the same product
                // and user fields as the other registrations.
                Map<Object, Object> map = new HashMap<>();
                map.put("homeId", homeId);
                map.put("code", verifiedSn);
                map.put("tel", AppDataUtils.getUser().getData().getMobile());
                map.put("productId", selectedProduct.getProductId() + "");
                map.put("vendor", selectedProduct.getVendorId() + "");

                HttpUtils.post(map, "https://api.example/ecosystem/sdkAddSensor", new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Clearing verifiedSn on success stops later connectivity changes from
                        // registering the same device again.
                        verifiedSn = "";
                        EventSensor eventSensor = new EventSensor();
                        eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                        EventBus.getDefault().post(eventSensor);

                        // Stored in the field because the label listener below runs later and
                        // reads it.
                        sensorSid = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            sensorSid = data.getInt("sid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Map<Object, Object> map = new HashMap<>();
                        map.put("homeId", homeId);
                        HttpUtils.post(map, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                                List<MergeLabel.DataBean> data = labels.getData();
                                if (labelDialog == null || !labelDialog.isShowing()) {
                                    labelDialog = new SelectLabelDialog(getContext(), data);
                                }
                                if (!labelDialog.isShowing()) {
                                    labelDialog.show();
                                }
                                labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                                    @Override
                                    public void onLabelSelected(MergeLabel.DataBean label) {
                                        addSensorTag(sensorSid, label);
                                    }
                                });
                                labelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });


                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Routes each CaptureActivity result by request code. result_type 1 carries the scanned
        // text in "result_string", and result_type 2 shows the decode-failure message. A null
        // intent or missing extras end the method.
        super.onActivityResult(requestCode, resultCode, result);
        if (result == null) {
            return;
        }
        // Request code 0 adds a pick-up sensor, 1 registers a direct device, 2 adds a security
        // sensor, and 3 adds a sensor to a gateway. Codes 4 and 5 bind a gateway from its QR code,
        // 6 checks existence and then waits for the device, 7 registers a device with establish
        // data, and 8 to 14 go to addScannedSensor.
        if (requestCode == 0) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    addPickUpSensor(sn);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    registerDirectDevice(sn);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 2) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    addSecuritySensor(sn);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 3) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {

                    String sn = bundle.getString("result_string");
                    addSensorToGateway(sn, "");

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 4) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    final String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    // Expected text is key, "GT", bind id, "pass", password, with an optional
                    // "FHA" to strip from the key. For example "FHAk1GTb2passp3" gives key "k1",
                    // bind id "b2" and password "p3". Text with too few parts shows the
                    // decode-failure message.
                    final String[] psk = sn.split("GT");
                    if (psk.length < 2 || psk[1].split("pass").length < 2) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final String secretKey = psk[0].replace("FHA", "");
                    String pwd = psk[1];
                    final String arr[] = pwd.split("pass");

                    HashMap<String, Object> pam = new HashMap<>();
                    pam.put("homeId", homeId);
                    pam.put("bindId", arr[0]);
                    pam.put("pwd", arr[1]);
                    pam.put("sName", "" + selectedProduct.getName());
                    pam.put("deviceMac", "");
                    // Request code 4 sends an empty secretKey to addBind; the parsed key is kept
                    // for sendConfigPackets, which binds again with it after the device answers.
                    pam.put("secretKey", "");
                    pam.put("productId", "" + selectedProduct.getProductId());
                    pam.put("vendorId", "" + selectedProduct.getVendorId());

                    HttpUtils.post(pam, "https://api.example/ecosystem/api/v2/ecosystem/addBind", new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Relies on the progress dialog left open by vendor 1 mode 5.
                            progressDialog.setButtonText("正在配置网络...");
                            WifiInfo connectionInfo = WifiUtils.getConnectionInfo3(getContext());
                            // Android reports SSIDs wrapped in double quotes, so the first and
                            // last characters are removed; a reported name of "Home" in quotes
                            // becomes Home.
                            final String ssid = connectionInfo.getSSID().substring(1, WifiUtils.getConnectionInfo3(getContext()).getSSID().length() - 1);
                            ConnectDialog dialog = new ConnectDialog(getActivity(), ssid);
                            dialog.show();
                            dialog.setOnConnectListener(new ConnectDialog.OnConnectListener() {
                                @Override
                                public void onConfirm(String psw) {
                                    // The bind id, password, home SSID and typed password go to
                                    // the length-encoded broadcast.
                                    sendConfigPackets(secretKey, arr, ssid, psw);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 5) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    final String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    final String[] psk = sn.split("GT");
                    if (psk.length < 2 || psk[1].split("pass").length < 2) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final String secretKey = psk[0].replace("FHA", "");
                    String pwd = psk[1];
                    final String arr[] = pwd.split("pass");

                    HashMap<String, Object> pam = new HashMap<>();
                    pam.put("homeId", homeId);
                    pam.put("bindId", arr[0]);
                    pam.put("pwd", arr[1]);
                    pam.put("sName", "" + selectedProduct.getName());
                    pam.put("deviceMac", "");
                    // Unlike request code 4, the parsed key is sent here, and the new gateway is
                    // stored with that key as its devicemac.
                    pam.put("secretKey", secretKey);
                    pam.put("productId", "" + selectedProduct.getProductId());
                    pam.put("vendorId", "" + selectedProduct.getVendorId());

                    HttpUtils.post(pam, "https://api.example/ecosystem/api/v2/ecosystem/addBind", new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtils.showToast("网关添加成功");
                            if (gatewayDialog != null && gatewayDialog.isShowing()) {
                                gatewayDialog.dismiss();
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The new gateway's id comes from data.pdevs; the fixed display
                                // name and the key are stored with it.
                                int pdevs = data.getInt("pdevs");

                                //添加至自己的网关列表，保存在内存
                                PdevssBean pb = new PdevssBean();
                                pb.setId(pdevs);
                                pb.setSname("有线网关");
                                pb.setDevicemac(secretKey);

                                // The shared list is created on first use, so the pairing flows
                                // can list this gateway without a reload.
                                if (MyApplication.pdevsList == null) {
                                    List<PdevssBean> list = new ArrayList<>();
                                    list.add(pb);
                                    MyApplication.pdevsList = list;
                                } else {
                                    MyApplication.pdevsList.add(pb);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(String msg) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 6) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    // The scanned code is checked against the server first; only a device not yet
                    // added goes on to network setup.
                    final String code = bundle.getString("result_string");
                    Logger.logDebug(code);
                    Map<String, Object> map = new HashMap<>();
                    map.put("homeId", homeId);
                    map.put("code", code);
                    map.put("vendor", selectedProduct.getVendorId() + "");
                    HttpUtils.post(map, "https://api.example/ecosystem/api/v4/sensor/getSensorIsExist", new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                int exist = data.getInt("exist");
                                if (exist == 0) {
                                    // exist 0 moves to waitForDeviceBroadcast with the same code;
                                    // any other value shows the already-added message.
                                    waitForDeviceBroadcast(code);

                                } else ToastUtils.showToast("该设备已经添加");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 7) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    // Registers the scanned device with the home's establish value in exData, then
                    // posts "notify_login_sl_video" and opens the label picker for the returned
                    // sid.
                    final String code = bundle.getString("result_string");
                    Logger.logDebug(code);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("homeId", homeId);
                    map.put("code", code);
                    map.put("tel", AppDataUtils.getUser().getData().getMobile());
                    map.put("productId", selectedProduct.getProductId() + "");
                    map.put("vendor", selectedProduct.getVendorId() + "");
                    JSONObject exData = new JSONObject();
                    try {
                        exData.put("establish", MyApplication.initData.getEstablish());
                        map.put("exData", exData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpUtils.post(map, "https://api.example/ecosystem/sdkAddSensor", new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            EventSensor eventSensor = new EventSensor();
                            eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                            EventBus.getDefault().post(eventSensor);
                            EventBus.getDefault().post("notify_login_sl_video");
                            int sid = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                sid = data.getInt("sid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Map<Object, Object> map2 = new HashMap<>();
                            map2.put("homeId", homeId);

                            final int sid2 = sid;
                            HttpUtils.post(map2, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                                    List<MergeLabel.DataBean> data = labels.getData();

                                    if (labelDialog == null || !labelDialog.isShowing()) {
                                        labelDialog = new SelectLabelDialog(getContext(), data);
                                    }
                                    if (!labelDialog.isShowing()) {
                                        labelDialog.show();
                                    }
                                    labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                                        @Override
                                        public void onLabelSelected(MergeLabel.DataBean label) {
                                            addSensorTag(sid2, label);
                                        }
                                    });
                                    labelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {

                                        }
                                    });

                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 8) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    // Keeps only the text before the first ";" as the serial, so "A1;B2" becomes
                    // "A1". The other scan-only codes pass the whole text.
                    String newSn = sn.split(";")[0];
                    addScannedSensor(newSn, 2);
                }
            }
        } else if (requestCode == 9) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 1);
                }
            }
        } else if (requestCode == 10) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 0);
                }
            }
        } else if (requestCode == 11) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 3);
                }
            }
        } else if (requestCode == 12) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 4);
                }
            }
        } else if (requestCode == 13) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 5);
                }
            }
        } else if (requestCode == 14) {
            if (result != null) {
                Bundle bundle = result.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String sn = bundle.getString("result_string");
                    Logger.logDebug(sn);
                    addScannedSensor(sn, 6);
                }
            }
        }
    }

    private void addScannedSensor(final String sn, final int kind) {
        // Form-posts vendor, product id and serial. kind comes from the request code: 8 gives 2, 9
        // gives 1, 10 gives 0, 11 gives 3, 12 gives 4, 13 gives 5 and 14 gives 6.
        HashMap<String, Object> map = new HashMap<>();
        map.put("vendor", selectedProduct.getVendorId() + "");
        map.put("p_sensorsproductlist_id", selectedProduct.getProductId() + "");
        map.put("sn", sn);

        HttpUtils.postForm(map, "https://api.example/ecosystem/apiScanAddSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int sid = data.getInt("sid");
                    // On success it opens the guide activity with the serial, sid, product name
                    // and kind as a string. A reply without data.sid is caught and nothing opens.
                    Intent intent = new Intent(getContext(), CmccNbAddGuideActivity.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("sid", sid);
                    intent.putExtra("name", selectedProduct.getName());
                    intent.putExtra("device_Type", kind + "");
                    startActivity(intent);

                    // Posted without an event type, unlike the other device-added events.
                    EventSensor eventSensor = new EventSensor();
                    EventBus.getDefault().post(eventSensor);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {

            }
        });

    }


    private void checkWifiThenScan() {
        // Same GPS gate as startWifiScan, because reading scan results needs location turned on.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        } else {
            ToastUtils.showToast("未打开GPS开关,无法扫描Wifi");
            return;
        }
        PermissionUtils.requestPermissions(AddDevListFragment.this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {

                // With Wi-Fi off it sets scanWhenWifiOn and turns Wi-Fi on, so WifiStateReceiver
                // starts the scan once the radio is enabled; otherwise it scans right away.
                if (!wifiManager.isWifiEnabled()) {
                    ToastUtils.showToast("Wifi不可用，正在打开Wifi");
                    scanWhenWifiOn = true;
                    wifiManager.setWifiEnabled(true);

                } else {
                    scanForDevices();
                }
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void scanForDevices() {
        // startScan only requests a scan, and the results are read right after, so the list is the
        // latest one the system already holds.
        wifiManager.startScan();
        ArrayList<String> ssids = new ArrayList<>();
        // The current network is recorded before any switch, so sendWifiSettings can return to it.
        originalNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        Logger.logDebug("初始wifi" + originalNetworkId);

        ArrayList<ScanResult> srcList = (ArrayList<ScanResult>) wifiManager.getScanResults();
        final ArrayList<ScanResult> destList = new ArrayList<>();
        for (ScanResult sc : srcList) {
            String ssid = sc.SSID;
            // Only access points whose SSID starts with "SC300" are device candidates.
            if (ssid.startsWith("SC300")) {
                ssids.add(ssid);
                destList.add(sc);
            }
        }
        // No candidate shows a message. One candidate is used directly, and several open a picker.
        if (ssids.size() == 0) {
            ToastUtils.showToast("未检测到设备，请确认设备开启无线设置，并重新点击");
            return;
        } else if (ssids.size() == 1) {
            deviceSsid = ssids.get(0);
            connectToSelectedWifi();
        } else {
            final SelectGatewayDialog deviceDialog = new SelectGatewayDialog(getContext(), ssids);
            deviceDialog.show();
            deviceDialog.setTitle("请选择一个设备号");
            deviceDialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                @Override
                public void onSelect(final int position) {
                    deviceDialog.dismiss();
                    deviceSsid = ssids.get(position);
                    connectToSelectedWifi();
                }
            });
        }
    }

    private void connectToSelectedWifi() {
        // Uses the dialog created in the vendor 11 flow, which must still exist.
        progressDialog.setButtonText("正在配网请耐心等待");
        Logger.logDebug("设备wifi:" + deviceSsid);
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        } else {
            ToastUtils.showToast("未打开GPS开关,无法扫描Wifi");
            return;
        }
        PermissionUtils.requestPermissions(AddDevListFragment.this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Lists the home networks from the same scan data; the chosen name is stored in
                // selectedWifiSsid before the password is asked.
                List<ScanResult> sra = WifiUtils.getUniqueScanResults(getContext());
                final ArrayList<String> ssids = new ArrayList<>();

                for (int i = 0; i < sra.size(); i++) {
                    ssids.add(sra.get(i).SSID);
                }
                final SelectGatewayDialog dialog = new SelectGatewayDialog(getContext(), ssids);
                dialog.show();
                dialog.setTitle("请选择wifi");
                dialog.setOnGatewaySelectListener(new SelectGatewayDialog.OnGatewaySelectListener() {
                    @Override
                    public void onSelect(final int position) {
                        dialog.dismiss();
                        selectedWifiSsid = ssids.get(position);
                        Logger.logDebug("选择wifi:" + selectedWifiSsid);
                        ConnectDialog dialog2 = new ConnectDialog(getActivity(), ssids.get(position));
                        dialog2.show();
                        dialog2.setOnConnectListener(new ConnectDialog.OnConnectListener() {
                            @Override
                            public void onConfirm(String psw) {
                                // Password and retry count are set before the first connection
                                // attempt, so retries start counting from 0.
                                wifiPassword = psw;
                                retryCount = 0;
                                // 初始UDP连接
                                connectDeviceAp();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void connectDeviceAp() {
        // Moves the phone onto the device's access point and starts the UDP thread to it.
        try {
            // Disconnecting first frees the interface for the switch.
            wifiManager.disconnect();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Takes the capabilities of the first scan result with the device SSID; the config
            // builders below read them.
            for (ScanResult sr : scanResults) {
                if (deviceSsid.equals(sr.SSID)) {
                    wifiCapabilities = sr.capabilities;
                    break;
                }
            }
            int netId;
            // A saved configuration is removed and rebuilt with buildWifiConfig. If removal fails
            // but a configuration exists, its id is reused. With none saved, a new one is built
            // with buildWifiConfigAlt. Both builders get an empty password.
            if (removeNetworkForSsid(deviceSsid)) {
                Logger.logDebug("移除,新建config");
                netId = wifiManager.addNetwork(buildWifiConfig(wifiCapabilities, deviceSsid, ""));
                Logger.logDebug("睡眠卫士：移除后" + netId);

            } else {
                if(findConfiguredNetwork(deviceSsid)!=null){
                   Log.i("fffff","这个wifi是连接过");
                   netId = findConfiguredNetwork(deviceSsid).networkId;
                }else{
                    Log.i("fffff","没连接过的，新建一个wifi配置");
                    netId = wifiManager.addNetwork(buildWifiConfigAlt(wifiCapabilities, deviceSsid, ""));
                }
                Logger.logDebug("睡眠卫士：" + netId);

            }
            // addNetwork returns a negative id on failure; then a message is shown and no switch
            // or UDP thread starts.
            if (netId >= 0) {
                wifiManager.enableNetwork(netId, true);
            } else {
                ToastUtils.showToast("切换失败");
                return;
            }
            // 针对Android 5.0及其以上系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above, a request for a Wi-Fi network with internet capability
                // waits for the switch.
                connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder request = new NetworkRequest.Builder();
                request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // 绑定进程到指定网络
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Binding the process sends this app's sockets over that network; API
                            // 23 and above use bindProcessToNetwork, and older versions the static
                            // setProcessDefaultNetwork.
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        // UDP建立连接
                        try {
                            // The host comes from a system property with a built-in default, on
                            // port 333; the thread reports success or failure to handler.
                            udpThread = new SocketThread(handler, System.getProperty("wehome.lan.ap", "192.168.4.1"), 333);
                            new Thread(udpThread).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unregisters itself so the thread is started once per request.
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                };
                connectivityManager.requestNetwork(request.build(), networkCallback);
                // 针对Android 5.0以下系统
            } else {
                // Below API 21 the thread starts at once, without waiting for the switch to
                // finish.
                try {
                    udpThread = new SocketThread(handler, System.getProperty("wehome.lan.ap", "192.168.4.1"), 333);
                    new Thread(udpThread).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            // Only null pointers are caught here and logged; other exceptions propagate to the
            // caller.
            e.printStackTrace();
        }
    }

    private String getWifiSecurityType(String SSID) {
        // Returns "0" when no scan result has this SSID.
        String sec = "";
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult sr : scanResults) {
            if (SSID.equals(sr.SSID)) {
                sec = sr.capabilities;
                break;
            }
        }
        // WEP gives "3", then WPA2 gives "2", then any other WPA gives "1", and none gives "0".
        // WPA2 is tested before WPA because "WPA" is part of "WPA2"; for example
        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives "2".
        if (sec.indexOf("WEP") >= 0) {
            return "3";
        } else if (sec.indexOf("WPA2") >= 0) {
            return "2";
        } else if (sec.indexOf("WPA") >= 0) {
            return "1";
        } else {
            return "0";
        }
    }

    private WifiConfiguration buildWifiConfig(String Capabilities, String SSID, String Password) {
        // Type 3 (WPA with a pre-shared key) if the capabilities contain "WPA", otherwise type 2
        // (WEP) if they contain "WEP", otherwise type 1 (open). For example "[WPA2-PSK-CCMP][ESS]"
        // gives 3 and "[ESS]" gives 1. Capabilities must not be null.
        int type = 1;
        if (Capabilities.indexOf("WPA") >= 0) {
            type = 3;
        } else if (Capabilities.indexOf("WEP") >= 0) {
            type = 2;
        }
        WifiConfiguration newConfig = new WifiConfiguration();
        switch (type) {
            case 1:
                // WifiConfiguration expects a text SSID wrapped in double quotes.
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedAuthAlgorithms.clear();
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                break;
            case 2:
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // Text WEP keys are quoted the same way, and key slot 0 is used for sending.
                newConfig.wepKeys[0] = "\"" + Password + "\"";
                newConfig.wepTxKeyIndex = 0;
                break;
            case 3:
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                // The pre-shared key is quoted as a text passphrase.
                newConfig.preSharedKey = "\"" + Password + "\"";
                break;
            default:
                break;
        }
        return newConfig;
    }

    public boolean removeNetworkForSsid(String ssid) {
        // Returns false both when nothing is saved for the SSID and when the system refuses the
        // removal; connectDeviceAp tells the two apart with findConfiguredNetwork.
        WifiConfiguration wifiConfig = findConfiguredNetwork(ssid);
        if (wifiConfig != null) {
            return removeNetworkById(wifiConfig.networkId);
        } else {
            return false;
        }
    }

    public boolean removeNetworkById(int networkId) {
        return wifiManager.removeNetwork(networkId);
    }

    public WifiConfiguration findConfiguredNetwork(String targetSsid) {
        // Returns the first saved configuration whose SSID equals the quoted name, so "Dev"
        // matches a stored "\"Dev\""; null when none matches.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfig : configuredNetworks) {
            if (wifiConfig.SSID.equals(String.format("\"%s\"", targetSsid))) {
                return wifiConfig;
            }
        }
        return null;
    }

    // 以广播包长度编码发送WiFi信息，收到回复后绑定网关
    private void sendConfigPackets(final String secretKey, final String[] bindInfo, final String ssid, final String password) {
        // The lock is acquired once and kept until onDestroyView.
        if (multicastLock == null) {
            multicastLock = wifiManager.createMulticastLock("test wifi");
            multicastLock.acquire();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All bytes of the buffer are zero and each packet sends the first lengths[i] of
                // them, so every length must fit within 1500.
                byte[] buffer = new byte[1500];
                // The encoder is built from the home SSID and password; the packets sent are its
                // output, in order.
                SensorStatusUtils.FrameEncoder encoder = new SensorStatusUtils.FrameEncoder(ssid, password);
                try {
                    if (broadcastSocket != null) {
                        broadcastSocket.close();
                        broadcastSocket.disconnect();
                        broadcastSocket = null;
                    }
                    // Fixed local port 9090; the earlier socket is closed first so this bind can
                    // take the port.
                    broadcastSocket = new DatagramSocket(9090);
                    broadcastSocket.setBroadcast(true);
                    int[] lengths = encoder.toArray();
                    for (int i = 0; i < lengths.length; i++) {
                        // Sent to port 10000 at an address from a system property that defaults to
                        // the limited broadcast address.
                        DatagramPacket packet = new DatagramPacket(buffer, lengths[i],
                                InetAddress.getByName(System.getProperty("wehome.lan.broadcast", "255.255.255.255")), 10000);
                        broadcastSocket.send(packet);
                        // A 4 ms pause between packets keeps them in order and spaced.
                        Thread.sleep(4);
                    }
                    String reply;
                    // receive blocks with no timeout until a datagram arrives.
                    do {
                        Log.e("", "statusrunning");
                        byte[] receiveBuffer = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                        broadcastSocket.receive(packet);
                        byte[] data = packet.getData();
                        reply = new String(data);
                        LogUtil.e("status" + reply);
                    } while (TextUtils.isEmpty(reply));
                    // Logs only the text after the last ":" in the reply.
                    LogUtil.e("call: " + reply.substring(reply.lastIndexOf(":") + 1, reply.length()));
                    broadcastSocket.close();
                    // The reply ends the wait: the progress timer stops and the gateway is bound
                    // with the bind id, password and key from the QR code. This runs on the
                    // background thread.
                    TimerHelper.cancelTimer();
                    bindGateway(bindInfo[0], bindInfo[1], secretKey);
                } catch (Exception e) {
                    // Any failure, including a bind or send error, is only logged, and the socket
                    // is closed in finally.
                    e.printStackTrace();
                    Log.e("", "call: " + e.getMessage());
                } finally {
                    if (broadcastSocket != null) {
                        broadcastSocket.close();
                        broadcastSocket.disconnect();
                    }
                }
            }
        }).start();
    }

    public void sendWifiSettings() {
        try {
            byte[] tagBytes = new byte[]{0x01};
            Message msg = new Message();
            // Fields are joined with the control character 0x01. For SSID "Ab", password "x" and
            // WPA2 the body is "SVWWAb", 0x01, "x", 0x01, "2", followed by the checksum.
            String msgBody = "SVWW" + selectedWifiSsid
                    + bytesToAscii(tagBytes) + wifiPassword
                    + bytesToAscii(tagBytes) + getWifiSecurityType(selectedWifiSsid);
            // The socket thread's handler receives the body plus checksum under this what value.
            msg.what = 837;
            msg.obj = msgBody + computeChecksum(msgBody);
            udpThread.socketHandler.sendMessage(msg);
            ToastUtils.showToast("设置Wifi成功");
            // Unbinds the process so sockets use the default network again before reconnecting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 判断API版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 解除进程与指定网络的绑定
                    connectivityManager.bindProcessToNetwork(null);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
            // setupCompleted is set before reconnecting, so the connectivity broadcast that
            // follows can register the device.
            setupCompleted = true;
            wifiManager.disconnect();
            // Leaves the device access point and enables the network that scanForDevices recorded.
            wifiManager.enableNetwork(originalNetworkId, true);
            wifiManager.reconnect();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setButtonText("请耐心等待弹出标签框...");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 计算数据校验码，返回四位十六进制字符串
    private String computeChecksum(String msg) {
        String checksum = "";
        try {
            // Non-ASCII characters become '?' in US-ASCII, so every byte is 0 to 127 and the sum
            // stays positive. For "AB" the sum is 65 + 66 = 131, which is hex 83 and gives "0083".
            // Only the last four hex digits are kept, so sums from 0x10000 up wrap.
            byte[] checksumBytes = msg.getBytes("US-ASCII");
            int total = 0;
            for (int i = 0; i < checksumBytes.length; i++) {
                total += checksumBytes[i];
            }
            checksum = Integer.toHexString(total);
            checksum = "0000" + checksum;
            checksum = checksum.substring(checksum.length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum;
    }

    // Bytes转ASCII码
    private String bytesToAscii(byte[] bytes) {
        String ascii;
        try {
            // For the byte 0x01 this gives the one-character string used as the field separator.
            ascii = new String(bytes, "US-ASCII");
        } catch (Exception e) {
            ascii = "";
        }
        return ascii;
    }

    private WifiConfiguration buildWifiConfigAlt(String Capabilities, String SSID, String Password) {
        // Builds the same configuration as buildWifiConfig field for field; connectDeviceAp uses
        // this one for SSIDs with no saved configuration.
        int type = 1;
        if (Capabilities.indexOf("WPA") >= 0) {
            type = 3;
        } else if (Capabilities.indexOf("WEP") >= 0) {
            type = 2;
        }
        WifiConfiguration newConfig = new WifiConfiguration();
        switch (type) {
            case 1:
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedAuthAlgorithms.clear();
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                break;
            case 2:
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                newConfig.wepKeys[0] = "\"" + Password + "\"";
                newConfig.wepTxKeyIndex = 0;
                break;
            case 3:
                newConfig.SSID = "\"" + SSID + "\"";
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                newConfig.preSharedKey = "\"" + Password + "\"";
                break;
            default:
                break;
        }
        return newConfig;
    }


    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment, normally the main thread, where sendWifiSettings and retries then run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291: // UDP连接失败
                    // 再次连接
                    retryCount++;
                    // Retries only until the count reaches 5 and only while setupCompleted is
                    // unset, so a late failure after success does not switch back to the device.
                    if (retryCount < 5 && !setupCompleted)
                        connectDeviceAp();
                    break;
                case 292: // UDP连接成功
                    // A working connection to the device sends the home Wi-Fi settings at once.
                    sendWifiSettings();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Undoes the setup from createContentView and initData2: stops discovery, unregisters from
        // EventBus and both receivers, and releases the shared multicast lock.
        super.onDestroyView();
        if (udpClient != null) udpClient.stop();
        EventBus.getDefault().unregister(this);
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
        getContext().unregisterReceiver(wifiStateReceiver);
        getContext().unregisterReceiver(networkChangeReceiver);
    }


    private void addSensorTag(final int sid, final MergeLabel.DataBean label) {
        // Tags the added device with a label for this home.
        Map<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("sid", sid + "");
        // A label with c_family_id 0 is sent by icon and name with an empty tagId; any other label
        // is sent by its existing tagId alone.
        if (label.getC_family_id() == 0) {
            map.put("iconId", label.getIconId() + "");
            map.put("tagName", label.getTagName() + "");
            map.put("tagId", "");
        } else {
            map.put("iconId", "");
            map.put("tagName", "");
            map.put("tagId", label.getTagId() + "");
        }
        HttpUtils.post(map, "https://api.example/ecosystem/sensorAddTag  ", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // On success it closes the picker, refreshes device lists and shows a success
                // message.
                tagAdded = true;
                labelDialog.dismiss();
                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                EventBus.getDefault().post(eventSensor);
                ToastUtils.showToast("添加设备成功");
                if (label.getC_family_id() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // For a label sent by name, the returned tagId is posted as a "label_add"
                        // EventLabel for family MyApplication.gNum, so label lists can add it.
                        int tagroomId = data.getInt("tagId");
                        EventLabel eventLabel = new EventLabel();
                        eventLabel.setEvent_type("label_add");
                        SortBean sb = new SortBean();
                        sb.setC_familyroom_id(tagroomId);
                        sb.setC_family_id(MyApplication.gNum);
                        sb.setTagName(label.getTagName() + "");
                        List<SortBean> sbl = new ArrayList<>();
                        sbl.add(sb);
                        eventLabel.setSortBean(sbl);
                        EventBus.getDefault().post(eventLabel);
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void registerDirectDevice(final String verifyCode) {
        // Used for request code 1. The verification code is stored in the field only once the
        // server replies with success.
        Map<Object, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("verifyCode", verifyCode);
        map.put("tel", AppDataUtils.getUser().getData().getMobile());
        HttpUtils.post(map, "https://203.0.113.10:38080/test/RegisterDirectlyDivice", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    AddDevListFragment.this.verifyCode = verifyCode;
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    private void addSecuritySensor(final String sn) {

        // Registers a scanned security sensor with the home's establish value and the product's
        // name and id.
        Map<Object, Object> map = new HashMap<>();

        map.put("homeId", homeId);
        map.put("establish", MyApplication.initData.getEstablish() + "");
        map.put("sn", sn);
        map.put("sname", selectedProduct.getName());
        map.put("productId", selectedProduct.getProductId() + "");

        HttpUtils.post(map, "https://api.example/ecosystem/addSecuritySensor  ", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                EventBus.getDefault().post(eventSensor);

                int sid = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    sid = data.getInt("sid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsBean sensor = new SensorsBean();
                sensor.setId(sid);
                sensor.setSn(sn);
                // The new sensor goes into the shared MyApplication.sensors list with the returned
                // sid and its serial; a failed parse stores sid 0.
                MyApplication.sensors.add(sensor);

                Map<Object, Object> map = new HashMap<>();
                map.put("homeId", homeId);

                final int sid2 = sid;
                HttpUtils.post(map, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                        List<MergeLabel.DataBean> data = labels.getData();

                        if (labelDialog == null || !labelDialog.isShowing()) {
                            labelDialog = new SelectLabelDialog(getContext(), data);
                        }
                        if (!labelDialog.isShowing()) {
                            labelDialog.show();
                        }
                        labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                            @Override
                            public void onLabelSelected(MergeLabel.DataBean label) {
                                addSensorTag(sid2, label);
                            }
                        });

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    private void addPickUpSensor(final String sn) {

        // Same steps as addSecuritySensor against the pick-up endpoint, and it also posts
        // "notify_login_sl_video".
        Map<Object, Object> map = new HashMap<>();

        map.put("homeId", homeId);
        map.put("establish", MyApplication.initData.getEstablish() + "");
        map.put("sn", sn);
        map.put("sname", selectedProduct.getName());
        map.put("productId", selectedProduct.getProductId() + "");

        HttpUtils.post(map, "https://api.example/ecosystem/newAddPickUpSensor  ", new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                EventSensor eventSensor = new EventSensor();
                eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                EventBus.getDefault().post(eventSensor);
                EventBus.getDefault().post("notify_login_sl_video");

                int sid = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    sid = data.getInt("sid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As above, the sensor is added to the shared list before the label picker opens.
                SensorsBean sensor = new SensorsBean();
                sensor.setId(sid);
                sensor.setSn(sn);
                MyApplication.sensors.add(sensor);

                Map<Object, Object> map = new HashMap<>();
                map.put("homeId", homeId);

                final int sid2 = sid;
                HttpUtils.post(map, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                        List<MergeLabel.DataBean> data = labels.getData();

                        if (labelDialog == null || !labelDialog.isShowing()) {
                            labelDialog = new SelectLabelDialog(getContext(), data);
                        }
                        if (!labelDialog.isShowing()) {
                            labelDialog.show();
                        }
                        labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                            @Override
                            public void onLabelSelected(MergeLabel.DataBean label) {
                                addSensorTag(sid2, label);
                            }
                        });

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });

            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    private void addSensorToGateway(final String verifyCode, String gatewayId) {
        // Called with a scanned code and an empty gateway id for request code 3, or with an empty
        // code and selectedGateway's id from startPairing. The callbacks are empty, so progress
        // depends on events and the timer.
        Map<Object, Object> map = new HashMap<>();
        map.put("code", verifyCode);
        map.put("tel", AppDataUtils.getUser().getData().getMobile());
        map.put("homeId", homeId);
        // Product fields are sent only when a product was tapped.
        if (selectedProduct != null) {
            map.put("productId", selectedProduct.getProductId() + "");
            map.put("vendor", selectedProduct.getVendorId() + "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gatewayId", gatewayId);
            map.put("exData", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(map, "https://api.example/ecosystem/apiAddSensor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    private void bindGateway(final String bindId, String pwd, final String secretKey) {

        // Binds a gateway. It is called from UDP discovery with an empty bind id and password and
        // the MAC as key, and from sendConfigPackets with the QR values.
        HashMap<String, Object> pam = new HashMap<>();
        pam.put("homeId", homeId);
        pam.put("bindId", bindId);
        pam.put("pwd", pwd);
        pam.put("sName", "" + selectedProduct.getName());
        pam.put("deviceMac", "");
        pam.put("secretKey", secretKey);
        pam.put("productId", "" + selectedProduct.getProductId());
        pam.put("vendorId", "" + selectedProduct.getVendorId());

        HttpUtils.post(pam, "https://api.example/ecosystem/api/v2/ecosystem/addBind", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // On success it closes both dialogs and adds the gateway to
                // MyApplication.pdevsList with a fixed display name and the key as its devicemac.
                ToastUtils.showToast("网关添加成功");
                if (gatewayDialog != null && gatewayDialog.isShowing()) {
                    gatewayDialog.dismiss();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int pdevs = data.getInt("pdevs");

                    //添加至自己的网关列表，保存在内存
                    PdevssBean pb = new PdevssBean();
                    pb.setId(pdevs);
                    pb.setSname("叮咚网关");
                    pb.setDevicemac(secretKey);

                    // The shared list is created on first use, like the gateway add for request
                    // code 5.
                    if (MyApplication.pdevsList == null) {
                        List<PdevssBean> list = new ArrayList<>();
                        list.add(pb);
                        MyApplication.pdevsList = list;
                    } else {
                        MyApplication.pdevsList.add(pb);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shared dismiss handler: cancels whichever progress timer is running.
        TimerHelper.cancelTimer();
    }


    private void waitForDeviceBroadcast(final String code) {
        // Asks for the password of the network the phone is on; its SSID has the surrounding
        // quotes removed.
        WifiInfo connectionInfo = WifiUtils.getConnectionInfo3(getContext());
        final String ssid = connectionInfo.getSSID().substring(1, WifiUtils.getConnectionInfo3(getContext()).getSSID().length() - 1);
        ConnectDialog dialog = new ConnectDialog(getActivity(), ssid);
        dialog.show();
        dialog.setOnConnectListener(new ConnectDialog.OnConnectListener() {
            @Override
            public void onConfirm(String psw) {
                progressDialog.setButtonText("正在配置网络...");
                // The lock is taken once and kept until onDestroyView.
                if (multicastLock == null) {
                    multicastLock = wifiManager.createMulticastLock("test wifi");
                    multicastLock.acquire();
                }
                // A background thread waits for the device's reply while UdpSender sends the
                // network name and password.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (true) {
                                // Address reuse is enabled before binding port 10000 so the socket
                                // can bind while another socket on the port is still closing.
                                DatagramSocket ds = new DatagramSocket(null);
                                ds.setReuseAddress(true);
                                ds.bind(new InetSocketAddress(10000));

                                byte[] buf = new byte[1024];
                                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                                // Blocks with no timeout until any datagram arrives on port 10000.
                                ds.receive(dp);
                                final String str = new String(dp.getData(), 0, dp.getLength()); // 取得对方的数据
                                InetAddress ia = dp.getAddress();

                                // A packet with no sender address is skipped and the wait starts
                                // again.
                                if (ia == null) {
                                    continue;
                                }
                                Log.e("DevLog", "广播过来的数据。。。。。" + str);
                                // The first datagram counts as success. Registration and the label
                                // picker run on the main thread, and then the loop ends.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("配网成功");
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // Registers the device with the scanned code that passed
                                        // the existence check; on failure only the progress dialog
                                        // is closed.
                                        Map<Object, Object> map = new HashMap<>();
                                        map.put("homeId", homeId);
                                        map.put("code", code);
                                        map.put("tel", AppDataUtils.getUser().getData().getMobile());
                                        map.put("productId", selectedProduct.getProductId() + "");
                                        map.put("vendor", selectedProduct.getVendorId() + "");

                                        HttpUtils.post(map, "https://api.example/ecosystem/sdkAddSensor", new ResultCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                ToastUtils.showToast("床垫添加成功");

                                                EventSensor eventSensor = new EventSensor();
                                                eventSensor.setEvent_type(1 == deviceType ? "notify_dev_safe" : "notify_dev_health");
                                                EventBus.getDefault().post(eventSensor);

                                                int sid = 0;
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    JSONObject data = jsonObject.getJSONObject("data");
                                                    sid = data.getInt("sid");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                Map<Object, Object> map = new HashMap<>();
                                                map.put("homeId", homeId);

                                                final int sid2 = sid;
                                                HttpUtils.post(map, "https://api.example/ecosystem/goRepeatIconList", new ResultCallback() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        MergeLabel labels = MyApplication.helper.parse(result, MergeLabel.class);
                                                        List<MergeLabel.DataBean> data = labels.getData();
                                                        if (labelDialog == null || !labelDialog.isShowing()) {
                                                            labelDialog = new SelectLabelDialog(getContext(), data);
                                                        }
                                                        if (!labelDialog.isShowing()) {
                                                            labelDialog.show();
                                                        }
                                                        labelDialog.setLabelListener(new SelectLabelDialog.OnLabelSelectedListener() {
                                                            @Override
                                                            public void onLabelSelected(MergeLabel.DataBean label) {
                                                                addSensorTag(sid2, label);
                                                            }
                                                        });
                                                        labelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {

                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onError(String msg) {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(String msg) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Sending starts right after the listener thread is launched, using the SSID and
                // the password just typed.
                UdpSender udpSender = new UdpSender();
                udpSender.start2(ssid, psw);
            }

            @Override
            public void onCancel() {

            }
        });
    }


}
