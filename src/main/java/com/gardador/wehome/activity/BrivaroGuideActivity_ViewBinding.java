/*
 * Finds BrivaroGuideActivity's views under the source root and sends taps on the QR text to the
 * activity's no-argument onViewClicked. unbind nulls those fields and removes the one listener
 * through the saved viewTvQr reference.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Butter Knife binding for BrivaroGuideActivity: all seven views are required, and only the QR text
 * view gets a click listener.
 */
public class BrivaroGuideActivity_ViewBinding implements Unbinder {
  private BrivaroGuideActivity target;

  private View viewTvQr;

  /**
   * target is final so the anonymous listener can reach it; the clicked view is dropped because
   * the handler takes no argument.
   */
  public BrivaroGuideActivity_ViewBinding(final BrivaroGuideActivity target, View source) {
    this.target = target;

    View view;
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.edtWifiPwd = Utils.findRequiredViewAsType(source, R.id.edt_wifi_pwd, "field 'edtWifiPwd'", EditText.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_qr, "field 'tvQr' and method 'onViewClicked'");
    target.tvQr = Utils.castView(view, R.id.tv_qr, "field 'tvQr'", TextView.class);
    viewTvQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llSsid = Utils.findRequiredViewAsType(source, R.id.ll_ssid, "field 'llSsid'", LinearLayout.class);
    target.llQr = Utils.findRequiredViewAsType(source, R.id.ll_qr, "field 'llQr'", LinearLayout.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrivaroGuideActivity target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.edtWifiPwd = null;
    target.ivQr = null;
    target.tvQr = null;
    target.llSsid = null;
    target.llQr = null;
    target.llBtn = null;

    // The saved view is used here because target.tvQr was just nulled.
    viewTvQr.setOnClickListener(null);
    viewTvQr = null;
  }
}
