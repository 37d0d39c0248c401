/*
 * Attaches the activity's button to its btn field and sends its clicks to onViewClicked through
 * Butter Knife's debouncing listener; unbind detaches the listener and clears both references.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class UdpConnectActivity_ViewBinding implements Unbinder {
  private UdpConnectActivity target;

  private View btnView;

  public UdpConnectActivity_ViewBinding(final UdpConnectActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no R.id.btn.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UdpConnectActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
