/*
 * Hosts a WebView that loads the URL passed in the "url" extra, with JavaScript and DOM storage
 * turned on. When a page asks for a file, onShowFileChooser stores the WebView callback in a field
 * and opens a system image picker. onActivityResult later hands the picked URIs, or null, to that
 * callback and clears the field. Links with a few app schemes go to other apps through an
 * ACTION_VIEW intent, and every other URL stays in the WebView. The hardware back key walks the
 * WebView history. The on-screen back icon, shown only when there is no history, closes the
 * activity.
 */
package com.gardador.wehome.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

/**
 * 在线医生
 */

public class WebDoctorActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Single-Uri callback: handleFileResult and the cancel path in onActivityResult deliver to it
     * and then set it to null.
     */
    private ValueCallback uploadMessage;
    /**
     * Holds the WebView file-chooser callback from onShowFileChooser until onActivityResult. It is
     * set to null after each delivery, so one pick answers one request.
     */
    private ValueCallback uploadMessageAboveL;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_web_doctor);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorMain).navigationBarColor(R.color.white).init();

        String url = getIntent().getStringExtra("url");
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // Mixed-content mode exists only from Lollipop, hence the version check. Compatibility
        // mode lets an HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true tells the WebView the app will answer through this callback.
                // onActivityResult does so on both the success path and the cancel path.
                uploadMessageAboveL = filePathCallback;
                WebDoctorActivity.this.openFileChooser();
                return true;
            }

        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A null URL is left for the WebView to handle.
                if (s == null) return false;
                try {
                    // Only these four schemes leave the WebView. Any other URL returns false and
                    // loads in the WebView.
                    if (s.startsWith("weixin://") || s.startsWith("alipays://") || s.startsWith("mailto:") || s.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked again after every page load: once the WebView has history the icon
                // hides, and the back key takes over navigation.
                ivBack.setVisibility(webview.canGoBack() ? View.GONE : View.VISIBLE);
            }
        };
        webview.setWebViewClient(webViewClient);
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN is consumed, so one press goes back one page. With no history
                // this returns false, so the activity handles back and closes.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
                    webview.goBack();
                    return true;
                }

                return false;
            }
        });
        webview.loadUrl(url);
        if (webview.canGoBack()) {
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * onActivityResult matches request code 10000 to route the pick back to the WebView callback.
     * The picker offers only openable images.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or a missing result delivers null, so the page can open the chooser
        // again.
        if (requestCode == 10000) {
            // A null intent is caught before the handlers run, because they call methods on the
            // intent.
            if (resultCode != RESULT_OK || null == intent) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                return;
            }
            // Lollipop and later answer through the Uri[] callback stored by onShowFileChooser;
            // older versions answer through the single-Uri callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handleFileResultAboveL(requestCode, resultCode, intent);
            } else {
                handleFileResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Passes the single data URI to the older callback. If that callback is not set, nothing
     * happens.
     */
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (uploadMessage != null) {
            Uri result = intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (uploadMessageAboveL != null) {
            // A clip with three items produces an array of three URIs, in clip order.
            Uri[] results = null;
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    results[i] = uri;
                }
            }
            // If the intent carries both, the data URI replaces the clip list: three clip items
            // plus a data string give an array of one.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
            // With neither clip data nor a data string, results stays null, so null is delivered,
            // as on the cancel path.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }

    }



    /**
     * The icon is visible only while the WebView has no history, so tapping it closes the screen
     * rather than stepping back a page.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
