/*
 * Binds the four views of BridgeWebViewActivity by id into its package-visible fields, and clears
 * them again on unbind. findRequiredView throws if the layout lacks an id, so frag_web must
 * contain status, web_progressbar, webview and ll_title. Calling unbind a second time throws
 * IllegalStateException, because target has already been cleared.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;

public class BridgeWebViewActivity_ViewBinding implements Unbinder {
  private BridgeWebViewActivity target;

  public BridgeWebViewActivity_ViewBinding(BridgeWebViewActivity target, View source) {
    this.target = target;

    target.status = Utils.findRequiredView(source, R.id.status, "field 'status'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WVJBWebView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BridgeWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.llTitle = null;
  }
}
