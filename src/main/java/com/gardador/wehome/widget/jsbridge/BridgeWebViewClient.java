/*
 * Ties page loading to the bridge: both a finished load and the page's ready-signal URL make the
 * owning WVJBWebView inject its script.
 */
package com.gardador.wehome.widget.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The WebViewClient a WVJBWebView needs: it puts the bridge script into every finished page and
 * swallows the page's "bridge loaded" signal URL (the WebViewJavascriptBridge setup snippet) by
 * injecting at once.
 */
public abstract class BridgeWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public BridgeWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match is case-insensitive and by substring; returning true keeps the WebView from
        // navigating to the signal URL.
        if (url != null && url.toLowerCase().contains("__bridge_loaded__")) {
            webView.injectBridge();
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every finished page, since a newly loaded document no longer has the bridge
        // object.
        webView.injectBridge();
    }
}
