/*
 * Wires WebFragment's annotated fields to views in its layout by id, and clears those fields again
 * when unbound.
 */
package com.gardador.wehome.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment fragment;

  public WebFragment_ViewBinding(WebFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
    fragment.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WVJBWebView.class);
    fragment.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
  }

  @Override
  public void unbind() {
    WebFragment fragment = this.fragment;
    // Unbinding twice throws, because the first call nulls the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mProgressBar = null;
    fragment.mWebView = null;
    fragment.status = null;
  }
}
