/*
 * Shows a web page in a WebView whose URL and optional title come from the launching intent.
 * Settings are applied first. When a network is available, clients are attached that drive the
 * progress bar, fill an empty title bar from the page, hand downloads to other apps and map Back
 * to web history. Otherwise the web view and progress bar are hidden. The URL is loaded in both
 * cases, and network images stay blocked until a page finishes loading.
 */
package com.gardador.wehome.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;

public class WebActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.web_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.status)
    View status;

    private int typeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();

        // The title bar's back icon walks back through web history and closes the activity only
        // when none is left.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mWebView.setBackgroundColor(Color.TRANSPARENT);//设置webview背景为透明
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // No caching: loads go to the network, the app cache is off and clearCache(true) also
        // removes cached disk files.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is off, and on API 16+ file URLs also cannot reach other files or origins;
        // those two setters exist only from that level.
        mWebView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Images load only after text; onPageFinished lifts this block and it stays lifted for
        // later pages.
        mWebView.getSettings().setBlockNetworkImage(true);
        // Web SQL databases go in the app-private "database" directory, which getDir creates if
        // missing.
        final String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(dbPath);
        mWebView.getSettings().setGeolocationEnabled(true);

        // Without a network no clients are attached, so progress, title, download and Back
        // handling don't apply, yet loadUrl below still runs.
        if (isNetworkAvailable()) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // The bar is hidden only at exactly 100 and shown again whenever a new load
                    // reports lower progress.
                    if (100 == newProgress) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    int SDK_INT = android.os.Build.VERSION.SDK_INT;
                    // Matching is by substring: any title containing "404", "500" or "Error" swaps
                    // in about:blank.
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        view.loadUrl("about:blank");// 避免出现默认的错误界面
                        Logger.logDebug("页面加载错误");
                    }

                    // Page titles only fill an empty title bar, so a title from the intent, set
                    // before loading starts, keeps priority.
                    if (CommonUtils.isEmpty(titleView.getText().toString())) {
                        if (!CommonUtils.isEmpty(title)) {
                            titleView.setText(title);
                        }
                    }

                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mWebView.getSettings().setBlockNetworkImage(false);
                    if (CommonUtils.isEmpty(titleView.getText().toString())) {
                        if (!CommonUtils.isEmpty(view.getTitle())) {
                            titleView.setText(view.getTitle());
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link inside this WebView instead of handing it
                    // to another app.
                    return false;
                }
            });

            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    // Downloads are handed to another app through ACTION_VIEW; without a handler
                    // the download is ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.logDebug("no app to open download");
                    }
                }
            });

            mWebView.setOnKeyListener(new View.OnKeyListener() {// webview can go back
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Back with history is consumed; everything else returns
                    // false and falls through to the activity's normal handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                            mWebView.goBack();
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

        Intent intent = getIntent();
        // typeid defaults to 1 when absent.
        typeId = intent.getIntExtra("typeid", 1);
        String title = intent.getStringExtra("title");
        if (!CommonUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(HttpUtils.resolve(url));
    }


    /**
     * A network that is still connecting counts as available; getActiveNetworkInfo returns null
     * when no network is active, which reads as unavailable.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
