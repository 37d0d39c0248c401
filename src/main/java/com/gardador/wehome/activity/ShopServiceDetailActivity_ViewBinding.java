/*
 * Assigns ShopServiceDetailActivity's image and text fields from the layout and routes tv_ok
 * clicks to its onViewClicked; unbind reverses each step.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopServiceDetailActivity_ViewBinding implements Unbinder {
  private ShopServiceDetailActivity target;

  /**
   * Held so unbind can detach the listener.
   */
  private View okView;

  public ShopServiceDetailActivity_ViewBinding(final ShopServiceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    // The debouncing wrapper drops clicks that arrive before the previous one is processed, so a
    // double tap opens ShopBalanceActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShopServiceDetailActivity target = this.target;
    // target also marks whether the binding is still live. It is cleared first, so a second call
    // fails with this message instead of reaching the already nulled okView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvName = null;
    target.tvPrice = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
