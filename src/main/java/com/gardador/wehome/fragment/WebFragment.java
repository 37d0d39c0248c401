/*
 * Hosts the in-app shop web page inside a fragment. A JavaScript bridge lets the page and the app
 * call each other. When the content view is built, views are bound and the fragment registers with
 * the event bus. initData2 then configures the web view, installs its clients, registers the
 * handlers the page can call, pushes the user's details to the page and loads the shop URL last.
 * Later reloads are triggered by event-bus strings, or by the fragment becoming visible again
 * after a load that did not end with the network available. The hidden and networkOk fields carry
 * that state between callbacks.
 */
package com.gardador.wehome.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.BridgeWebViewActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.EventWebBack;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.NetworkUtils;
import com.gardador.wehome.widget.CustomServiceDialog;
import com.gardador.wehome.widget.jsbridge.BridgeWebViewClient;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseFragment to call createContentView before initData2, since initData2 uses the
 * views bound there.
 */
public class WebFragment extends BaseFragment {

    @BindView(R.id.web_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WVJBWebView mWebView;
    Unbinder unbinder;
    @BindView(R.id.status)
    View status;
    /**
     * Mirrors the last onHiddenChanged value so that "home_network_refresh" events only reload
     * while the fragment is on screen.
     */
    boolean hidden;
    /**
     * Starts false and is only set when a load reaches 100 percent, so the first time the fragment
     * is shown again it reloads even if nothing failed.
     */
    boolean networkOk;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // Inflates without a parent, so the layout's root layout params are not applied from a
        // container.
        View view = inflater.inflate(R.layout.frag_web, null);
        unbinder = ButterKnife.bind(this, view);
        immersionBar=ImmersionBar.with(getActivity());
        // Binds the immersion bar to the status placeholder view; the onEvent colour switches
        // reuse this same instance.
        immersionBar.statusBarView(status).init();
        // The isRegistered guard keeps a re-created view from registering the same fragment twice,
        // because register rejects duplicates.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
        // Reloads only when becoming visible and the last completed load did not find the network
        // available; being hidden never triggers a load.
        if(!hidden&&!networkOk){
            mWebView.loadUrl(HttpUtils.resolve("https://mall.example:3443/mall/"));
            Logger.logDebug("网页重连");
        }

    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        initData();
        // Clearing the cache and choosing LOAD_NO_CACHE makes each load fetch the shop page from
        // the network.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the page load some plain-HTTP resources even though it is
            // served over HTTPS.
            mWebView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setAllowContentAccess(true);     //允许访问 content 内容
        mWebView.getSettings().setDatabaseEnabled(true); //开启数据库
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);    // 开启 Application Caches 功能
        mWebView.getSettings().setSavePassword(false); //不保存密码
        mWebView.getSettings().setSaveFormData(false);//不保存表单数据
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // The extension is null when the browser core is not available, so the scrollbar calls are
        // skipped in that case.
        if(mWebView.getX5WebViewExtension()!=null){
            mWebView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
            mWebView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Only a full 100 hides the bar and records network availability; any lower value
                // shows the bar again.
                if (100 == newProgress) {
                    mProgressBar.setVisibility(View.GONE);
                    networkOk=NetworkUtils.isNetworkAvailable(MyApplication.getInstance());
                    mWebView.getSettings().setBlockNetworkImage(false);
                    Logger.logDebug("网页加载成功");
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    Logger.logDebug("网页加载失败");
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new FragmentWebViewClient(mWebView));

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands any download URL to the system as an ACTION_VIEW intent instead of
                // downloading inside the web view.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        //监听返回健
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consumes only the key-down of Back, and only when there is page history.
                // Returning false lets the host activity handle Back otherwise.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The page calls "UMEvent" with a JSON string holding eventId. That event is sent to the
        // analytics library with the user's mobile as account.
        mWebView.registerHandler("UMEvent", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback callback) {
                Logger.logDebug(data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String eventId = jsonObject.getString("eventId");
                    Map<String, Object> map = new HashMap<String, Object>();
                    User user = AppDataUtils.getUser();
                    map.put("account",user.getData().getMobile());
                    // A state of 1 is sent as "free"; any other value, such as 2, is sent as
                    // "member".
                    map.put("account_type",user.getData().getState()==1?"free":"member");
                    MobclickAgent.onEventObject(getContext(), eventId   , map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse("Response from testJavaCallback!");
            }
        });

        if (!isNetworkConnected()){
            mProgressBar.setVisibility(View.GONE);
        }

        // The same object, holding uid, state and MyApplication.gNum, is sent to both "initUserId"
        // and "UpdataShipping".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",AppDataUtils.getUser().getData().getUid());
            jsonObject.put("state",AppDataUtils.getUser().getData().getState());
            jsonObject.put("homeId",(MyApplication.gNum));
            Logger.logDebug(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.callHandler("initUserId", jsonObject, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("initUserId"+  data.toString());
            }
        });

        // Sends only uid and state, without homeId, to the page handler "getUerId".
        JSONObject jsonObject_userId = new JSONObject();
        try {
            jsonObject_userId.put("userId",AppDataUtils.getUser().getData().getUid());
            jsonObject_userId.put("state",AppDataUtils.getUser().getData().getState());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //userId
        mWebView.callHandler("getUerId", jsonObject_userId, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("initUserId"+  data.toString());
            }
        });


        //UpdataShipping
        mWebView.callHandler("UpdataShipping", jsonObject, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("initUserId"+  data.toString());
            }
        });

        //打开新html
        mWebView.registerHandler("PushNewHtml", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback CallBack) {
                Logger.logDebug("openPage"+  data.toString());
                try {
                    // Expects "data" as an object, plus "url" and an int "jumpType". If any is
                    // missing, the JSONException is caught and nothing opens.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONObject data1= jsonObject.getJSONObject("data");
                    String url = jsonObject.getString("url");
                    int jumpType = jsonObject.getInt("jumpType");
                    switch (jumpType){
                        // Only jumpType -1 is handled: it opens BridgeWebViewActivity with the url
                        // and the data object serialised as a string. Other values do nothing.
                        // This handler never calls CallBack.
                        case -1:
                            Intent intent=new Intent(getContext(), BridgeWebViewActivity.class);
                            intent.putExtra("data",data1.toString());
                            intent.putExtra("url",url);
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        //获取地址
        mWebView.registerHandler("getShippingAddress", new WVJBWebView.BridgeHandler() {
            // Logs the request only; no address is returned to the page.
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback CallBack) {
                Logger.logDebug("openPage"+  data.toString());
            }
        });

        //发送工程师定位
        mWebView.registerHandler("EngineerPosition", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback CallBack) {
                Logger.logDebug("openPage"+  data.toString());
            }
        });


        mWebView.registerHandler("updata", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback CallBack) {
            }
        });

        //点击在线客服
        mWebView.registerHandler("ClickCustomer", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback CallBack) {
                Logger.logDebug("ClickCustomer"+  data.toString());
                // Opens the customer service dialog on the hosting activity each time the page
                // reports the click.
                new CustomServiceDialog(getActivity()).show();
            }
        });

        mWebView.registerHandler("testJavaCallback", new WVJBWebView.BridgeHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {
                Logger.logDebug(data.toString());
                jsCallback.onResponse("Response from testJavaCallback!");
            }

        });
        // Loads the page only after every handler has been registered and every initial call
        // queued.
        mWebView.loadUrl(HttpUtils.resolve("https://mall.example:3443/mall/"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in createContentView.
        EventBus.getDefault().unregister(this);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void loadData() {

    }

    private void initData() {

    }
    /**
     * Returns false when there is no active network, and true while connected or still connecting.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Handles string commands posted on the event bus. Unknown strings are ignored.
     */
    public void onEvent(String type) {
        if(type.equals("refresh_webshop")){
            mWebView.loadUrl(HttpUtils.resolve("https://mall.example:3443/mall/"));
            Logger.logDebug("网页商城：reload");
        }else if(type.equals("notify_shop_status_color")){
            // The shop can switch the status bar between light text (dark font off) and dark text
            // tinted at 0.2.
            immersionBar.statusBarView(status).statusBarDarkFont(false, 0f).init();
        }else if(type.equals("notify_shop_status_color_black")){
            immersionBar.statusBarView(status).statusBarDarkFont(true, 0.2f).init();
        }else if(type.equals("home_network_refresh")){
            if(!hidden){
                //首页网络刷新
                AppDataUtils.getUser().getData();
                mWebView.loadUrl(HttpUtils.resolve("https://mall.example:3443/mall/"));
            }

        }

    }

    /**
     * Adds nothing to BridgeWebViewClient except a log line when a page finishes loading; URL
     * handling is left to the bridge client.
     */
    public class FragmentWebViewClient extends BridgeWebViewClient {

        public FragmentWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            Logger.logDebug("网页加载完成");
        }
    }

    /**
     * Forwards an EventWebBack to the page's "back" handler as {"back": value} and logs the page's
     * reply.
     */
    public void onEvent(EventWebBack back){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("back",back.getBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.callHandler("back", jsonObject, new WVJBWebView.ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                Logger.logDebug("back"+  data.toString());
            }
        });
    }

}
