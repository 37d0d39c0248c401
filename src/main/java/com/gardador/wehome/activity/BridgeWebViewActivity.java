/*
 * Hosts a web page inside an X5 WVJBWebView and connects it to native screens through named bridge
 * handlers. initStateView reads the launch extras, sets up the web view, pushes the user's ids and
 * any passed data to the page, registers the handlers, and loads the page last, so the handlers
 * exist before the page's script can call them. Results that come back from other screens or from
 * speech recognition reach the page again through callHandler. EventBus joins these parts. The
 * activity subscribes for VoiceBean results and posts EventWebBack or refresh strings when it
 * closes.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventWebBack;
import com.gardador.wehome.bean.VoiceBean;
import com.gardador.wehome.bean.brivaro.AddressData;
import com.gardador.wehome.utils.speech.SpeechRecognizer;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.CustomServiceDialog;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 万能webview个
 */

public class BridgeWebViewActivity extends BaseActivity {
    /**
     * ButterKnife fills these four views in initViews. They stay null until then, so initStateView
     * must run after initViews.
     */
    @BindView(R.id.status)
    View status;
    @BindView(R.id.web_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WVJBWebView mWebView;
    /**
     * The visibility of this row also decides whether onPageFinished copies the page title into
     * the title bar.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;


    /**
     * Holds the value the page last sent through the cangoback handler. It starts at 1 until the
     * page sends one.
     */
    private int canGoBack = 1;
    /**
     * Holds a relative path appended to the shop base address. urlAll is a full address and is
     * used only when url is empty.
     */
    private String url;
    private String urlAll;
    /**
     * Cleared every time a new recognition session starts after permission is granted.
     */
    private String voiceText = "";
    /**
     * Created on the first granted voice request and reused after that. It is released in
     * onDestroy.
     */
    private SpeechRecognizer voiceHelper;
    /**
     * Holds the address last chosen in AddressListActivity. It is set in onActivityResult before
     * being sent to the page.
     */
    private AddressData shippingAddress;

    @Override
    protected void initViews() {
        setContentView(R.layout.frag_web);
        ButterKnife.bind(this);
        // This guard stops the same subscriber from being registered twice if initViews runs
        // again. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void initStateView() {
        super.initStateView();
        // The showtitle extra chooses between the app title bar and an immersive status bar.
        if (getIntent().getBooleanExtra("showtitle", false)) {
            llTitle.setVisibility(View.VISIBLE);
            initTitleBar();
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title-bar back arrow steps back through the web history first and closes
                    // the activity only when there is no history left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });

        } else {
            // With no title bar, ImmersionBar sizes the status placeholder view and sets a white
            // navigation bar.
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarView(status).navigationBarColor(R.color.white).init();
        }
        url = getIntent().getStringExtra("url");
        urlAll = getIntent().getStringExtra("url_all");
        // Carries an optional JSON string from the caller. PushNewHtml fills it with the page's
        // data object when it opens a new instance. It is forwarded to the page as updata.
        final String data = getIntent().getStringExtra("data");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode is set only on Lollipop and above, because the setting is only
        // offered from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 设置混合模式，允许http图片加载
        }
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //------------------------------缓存--------------------------//
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
            mWebView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        // The web view uses hardware layers on KitKat and above and software layers on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // When there is no connection, the web view and progress bar are hidden and no chrome
        // client, web client, download or key listener is attached. The bridge calls, the handler
        // registration and loadUrl below still run.
        if (isNetworkAvailable()) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int i) {
                    mProgressBar.setProgress(i);
                    // At 100 the bar hides and network images are unblocked. Any other value keeps
                    // the bar visible, so a page that never reaches 100 leaves the bar shown.
                    if (100 == i) {
                        mProgressBar.setVisibility(View.GONE);
                        mWebView.getSettings().setBlockNetworkImage(false);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    super.onProgressChanged(webView, i);
                }


            });

            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView));
            // Downloads are not handled here. The download URL goes to whatever app answers
            // ACTION_VIEW, and the MIME type and length are ignored.
            mWebView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            });
            // A back key-down while the web view has focus closes the activity at once, without
            // stepping back through history and without posting EventWebBack. onKeyDown below does
            // post it.
            mWebView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            return true;
                        }
                    }
                    return false;
                }
            });
        } else {
            mWebView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
        //刷新userid
        JSONObject userId = new JSONObject();
        try {
            // Both user payloads read the stored user's uid and state. The first also carries
            // MyApplication.gNum as homeId.
            userId.put("userId", AppDataUtils.getUser().getData().getUid());
            userId.put("state", AppDataUtils.getUser().getData().getState());
            userId.put("homeId", MyApplication.gNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // These calls are made before loadUrl at the end of this method, so the page receives them
        // before its own content has loaded.
        mWebView.callHandler("initUserId", userId, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("initUserId" + data.toString());
            }
        });
        //刷新uid
        JSONObject json_uid = new JSONObject();
        try {
            json_uid.put("userId", AppDataUtils.getUser().getData().getUid());
            json_uid.put("state", AppDataUtils.getUser().getData().getState());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sends the same ids without homeId, under the handler name getUerId.
        mWebView.callHandler("getUerId", json_uid, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("initUserId" + data.toString());
            }
        });


        //刷新普通数据
        if (!CommonUtils.isEmpty(data)) {
            Logger.logDebug("传递过来-------------" + data);
            JSONObject obj = null;
            try {
                // Data that does not parse as a JSON object is only logged, and nothing is sent to
                // the page.
                obj = new JSONObject(data);
                mWebView.callHandler("updata", obj, new WVJBWebView.ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        Logger.logDebug("updata" + data.toString());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        //跳转
        mWebView.registerHandler("getShippingAddress", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("getShippingAddress" + data.toString());
                // Opens the address list with type 1 and request code 0. The chosen address comes
                // back through onActivityResult, which replies through UpdataShipping rather than
                // through jsCallback.
                Intent intent = new Intent(BridgeWebViewActivity.this, AddressListActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 0);
            }
        });
        //地图
        mWebView.registerHandler("pushMapAccording", new WVJBWebView.BridgeHandler() {

            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("pushMapAccording" + data.toString());
                JSONObject json = null;
                try {
                    // Example: {"oid":"12","uid":"null","name":"A","tel":"1"} opens
                    // OrderMapActivity with oid 12 and no eid extra. A uid that is empty or the
                    // text "null" leaves eid out. A missing key raises JSONException, which is
                    // logged, and no screen opens.
                    json = new JSONObject(data.toString());
                    Intent intent = new Intent(BridgeWebViewActivity.this, OrderMapActivity.class);
                    intent.putExtra("oid", Integer.parseInt(json.getString("oid")));
                    String data_uid = json.getString("uid");
                    if (!CommonUtils.isEmpty(data_uid) && !"null".equals(data_uid)) {
                        intent.putExtra("eid", Integer.parseInt(data_uid));
                    }
                    intent.putExtra("engineerName", json.getString("name"));
                    intent.putExtra("engineerPhone", json.getString("tel"));
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });
        //跳转
        mWebView.registerHandler("PushNewHtml", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("openPage" + data.toString());
                try {
                    // The payload needs url, jumpType and a data object. If any is missing,
                    // JSONException is caught and nothing happens. The optional data.back text
                    // becomes the EventWebBack payload.
                    JSONObject json = new JSONObject(data.toString());
                    JSONObject data_h5 = json.getJSONObject("data");
                    String backText = null;
                    if (data_h5.has("back")) {
                        backText = data_h5.getString("back");
                    }
                    String url = json.getString("url");
                    int jumpType = json.getInt("jumpType");
                    // jumpType -1 opens a new instance of this activity with url as the relative
                    // path and data passed on as the data extra. A value of 1 or more closes this
                    // page and posts back only when it is non-empty. A value of 0, or below -1,
                    // does nothing.
                    if (-1 == jumpType) {
                        Intent intent = new Intent(BridgeWebViewActivity.this, BridgeWebViewActivity.class);
                        intent.putExtra("data", data_h5.toString());
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (1 <= jumpType) {
                        finish();
                        if (!CommonUtils.isEmpty(backText)) {
                            EventWebBack bean = new EventWebBack(backText);
                            EventBus.getDefault().post(bean);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        //cangoback可否返回
        mWebView.registerHandler("cangoback", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("cangoback" + data.toString());
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // The value arrives as a string and is parsed to an int. For example,
                    // {"cangoback":"0"} stores 0.
                    canGoBack = Integer.parseInt(json.getString("cangoback"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


        //联系客服
        mWebView.registerHandler("ClickCustomer", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("ClickCustomer" + data.toString());
                // Shows a new customer-service dialog on every call. The payload is only logged.
                CustomServiceDialog customServiceDialog = new CustomServiceDialog(BridgeWebViewActivity.this);
                customServiceDialog.show();
            }

        });
        //RefreshIndex
        mWebView.registerHandler("RefreshIndex", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                // Posts the plain string refresh_webshop on EventBus so that subscribers can
                // reload the shop, then closes this page.
                Logger.logDebug("RefreshIndex" + data.toString());
                //刷新首页
                EventBus.getDefault().post("refresh_webshop");
                //关闭界面
                finish();

            }

        });

        //PushVoiceClick
        mWebView.registerHandler("PushVoiceClick", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug("PushVoiceClick" + data.toString());
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // A start value of "1" asks for the audio, phone-state, network-state and
                    // storage permissions, and starts recognition only when they are granted. A
                    // denial does nothing. Any other value stops a running recognizer. Results
                    // come back through onEvent(VoiceBean).
                    String start = json.getString("start");
                    if ("1".equals(start)) { //开始语音识别
                        PermissionUtils.requestPermissions(BridgeWebViewActivity.this, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                voiceText = "";
                                if (voiceHelper == null) {
                                    voiceHelper = new SpeechRecognizer(BridgeWebViewActivity.this);
                                }
                                voiceHelper.start();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        );
                    } else {//关闭语音识别
                        if (voiceHelper != null) {
                            voiceHelper.stop();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


        // If url is "a.html", the page loads the shop base path plus "a.html". If url is empty,
        // url_all is used as it is. Both pass through HttpUtils.resolve.
        if (!CommonUtils.isEmpty(url)) {
            mWebView.loadUrl(HttpUtils.resolve("https://shop.example:3443/mall/" + url));
        } else {
            mWebView.loadUrl(HttpUtils.resolve(urlAll));
        }

    }


    /**
     * Extends the bridge's own web client, which must stay the client so that bridge messages are
     * handled. Its only addition is the title update after each page finishes loading.
     */
    public class BridgeWebViewClient extends com.gardador.wehome.widget.jsbridge.BridgeWebViewClient {

        public BridgeWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The title is copied only when the page has a non-empty title and the title row was
            // shown through showtitle.
            if (!CommonUtils.isEmpty(webView.getTitle())) {
                if (llTitle.getVisibility() == View.VISIBLE) {
                    titleView.setText(webView.getTitle());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the address list is left without picking one, leaves the
        // page without any update. The request and result codes are not checked.
        if (data == null) {
            return;
        }
        shippingAddress = (AddressData) data.getSerializableExtra("data");
        JSONObject json_object = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json_data.put("receivingName", shippingAddress.getReceivingName());
            json_data.put("receivingTel", shippingAddress.getReceivingTel());
            json_data.put("receivingAddress", shippingAddress.getReceivingAddress());
            // The address is placed under data as a JSON string rather than as a nested object,
            // for example {"data":"{\"receivingName\":...}"}, so the page must parse it a second
            // time.
            json_object.put("data", json_data.toString());
            Logger.logDebug(json_object.toString());
            mWebView.callHandler("UpdataShipping", json_object, new WVJBWebView.ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    Logger.logDebug("initUserId" + data.toString());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }


    /**
     * EventBus delivers VoiceBean posts here by the onEvent method name. Type 200 sends the
     * recognized text to the page as {"data":msg} through UpVoice. Any other type stops the
     * recognizer and shows a recognition-error toast.
     */
    public void onEvent(VoiceBean bean) {

        if (200 == bean.getType()) {
            JSONObject json = new JSONObject();
            try {
                json.put("data", bean.getMsg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebView.callHandler("UpVoice", json, new WVJBWebView.ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    Logger.logDebug("UpVoice" + data.toString());
                }
            });
        } else {
            if (voiceHelper != null) {
                voiceHelper.stop();
            }
            ToastUtils.showToast("识别错误");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is released only if a voice session was ever started.
        if (null != voiceHelper) {
            voiceHelper.release();
        }
        EventBus.getDefault().unregister(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back press outside the web view's own key listener posts EventWebBack with
        // "1" before closing, so listeners learn that the page closed by going back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventWebBack bean = new EventWebBack("1");
            EventBus.getDefault().post(bean);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
