/*
 * Connects a WebDoctorActivity to its layout. The constructor finds the WebView and the back icon
 * by id, stores them in the activity's fields and sends back-icon clicks to onViewClicked. unbind
 * undoes all of this.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class WebDoctorActivity_ViewBinding implements Unbinder {
  private WebDoctorActivity target;

  /**
   * Kept so that unbind removes the click listener from the same view it was set on.
   */
  private View backView;

  public WebDoctorActivity_ViewBinding(final WebDoctorActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebDoctorActivity target = this.target;
    // target is set to null first, so any later unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ivBack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
