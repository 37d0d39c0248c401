/*
 * Fills WebActivity's status, progress bar and web view fields from the inflated layout, failing
 * if any id is missing or of the wrong type, and clears them on unbind.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // status is stored as a plain View, so no type check is made.
    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
